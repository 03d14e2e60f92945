/*
 * Tests of BooksEntryManager and the content entries against a seeded backend. Each test seeds
 * JSON through seedWith, drives the manager or the launcher entry, then reads either the next
 * started intent, via next, or the latest toast. Extras named handed hold "Key: value" strings,
 * such as "Book: hm1", which the tests match by containment.
 */
package com.quanevan.tyty.inst.ui.books;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcWorksActivity;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import story.StoryLauncher;

@RunWith(RobolectricTestRunner.class)
public class BooksEntryManagerTest {
    /**
     * features is placed inside institution i1's features object, and more is added as further
     * top-level keys. Both must be JSON fragments without surrounding braces. The seeded account
     * is user t1, a groupAdmin.
     */
    private static void seedWith(String features, String more) {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"username\":\"li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"features\":{" + features + "}}]," + more + "}");
    }

    /**
     * A plain BaseActivity serves as the screen the manager opens from.
     */
    private static BaseActivity screen() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * settle runs first so pending callbacks can start their screen. getNextStartedActivity then
     * consumes that intent, or returns null when nothing was started.
     */
    private static Intent next(BaseActivity activity) {
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contentEntriesOpenTheirModules() {
        // m9 is limited to groupTeacher while t1 is groupAdmin, so only m2's entry should appear.
        seedWith("", "\"modules\":[{\"moduleId\":\"m2\",\"moduleName\":\"Bridge book\",\"moduleApplyType\":\"book\",\"parentCode\":\"teachmaterialmanagement\",\"roles\":[\"groupAdmin\"]},"
                + "{\"moduleId\":\"m9\",\"moduleName\":\"Staff only\",\"moduleApplyType\":\"book\",\"parentCode\":\"teachmaterialmanagement\",\"roles\":[\"groupTeacher\"]}],"
                + "\"papers\":[{\"contentId\":\"br1\",\"title\":\"Bridge Reader\",\"moduleId\":\"m2\"}]");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Books: content entries").performClick();
        ContentManagerActivity page = Robolectric.buildActivity(ContentManagerActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        settle();
        View root = page.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080 by 1920 gives the page's views a size
        // before they are looked up by text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertNull(findByText(root, "Staff only"));
        ((View) findByText(root, "Bridge book").getParent()).performClick();
        Intent started = next(page);
        assertEquals(StoryLauncher.StoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Bridge Reader", ((SShare) started.getSerializableExtra("share")).title);
    }

    @Test
    public void paidSeriesOpenOnlyWhenBoughtAndResumeTheRecord() {
        // One usage record of series Hmketang_Book points at media hm1, which the opened screen
        // should resume.
        String records = "\"usageRecords\":[{\"id\":\"r1\",\"userId\":\"t1\",\"seriesId\":\"Hmketang_Book\",\"mediaId\":\"hm1\",\"lessonId\":\"l1\",\"date\":\"2024-05-01\"}]";
        seedWith("", records);
        BaseActivity activity = screen();
        new BooksEntryManager(activity).openHaiMa();
        // Without the paidContent feature, nothing starts and a toast explains why.
        assertNull(next(activity));
        assertEquals("This series is paid content that the institution has not bought", ShadowToast.getTextOfLatestToast());

        // Reseeding with paidContent true on the same activity lets the second call open the
        // series at the record's media.
        seedWith("\"paidContent\":true", records);
        new BooksEntryManager(activity).openHaiMa();
        Intent started = next(activity);
        assertEquals(HaiMaActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringArrayListExtra("handed").contains("Book: hm1"));
    }

    @Test
    public void theCreationModePickedReachesTheCreation() {
        seedWith("\"pictureFrame\":true", "\"opuses\":[]");
        BaseActivity activity = screen();
        new BooksEntryManager(activity).openCreation();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent started = next(activity);
        assertEquals(CreateAgcWorksActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringArrayListExtra("handed").contains("Picture frame: true"));
    }

    @Test
    public void teachingMaterialNeedsAClass() {
        // An empty groups list makes the call stop with a toast instead of starting a screen.
        seedWith("", "\"groups\":[]");
        BaseActivity activity = screen();
        new BooksEntryManager(activity).openTeachingMaterial(false);
        assertNull(next(activity));
        assertEquals("You have not joined a class yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOnlyWordBookIsPickedAndBound() {
        // One type without categories and one book of that type leave a single choice, so nothing
        // is asked. The empty learning list is where the binding is recorded.
        seedWith("", "\"wordBookTypes\":[{\"wordBookType\":\"primary\",\"wordBookCategory\":false}],"
                + "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\",\"wordBookType\":\"primary\"}],\"learningWordBooks\":[]");
        BaseActivity activity = screen();
        new BooksEntryManager(activity).openRememberWords();
        Intent started = next(activity);
        assertEquals(RememberWordsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringArrayListExtra("handed").contains("Word book: 11"));
        // The binding reaches the seeded server: t1's entry in learningWordBooks now lists 11
        // first.
        assertEquals("11", Server.table("learningWordBooks").get("t1").getAsJsonArray("wordBookIds").get(0).getAsString());
    }

    @Test
    public void withNoBookBoundYetThePublicMaterialOpensToPickOneToBind() {
        // With nothing bound yet, the public material screen opens in its bind mode instead of a
        // book.
        seedWith("", "\"boundBooks\":[]");
        BaseActivity activity = screen();
        new BooksEntryManager(activity).bindPublicBook("Readers", eBindType.Public_Book);
        Intent started = next(activity);
        assertEquals(PublicMetrialActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringArrayListExtra("handed").contains("Bind: true"));
    }

    @Test
    public void aSeriesOfSeveralBooksOpensTheirList() {
        // Two papers of paidBookType loveWithWord make the series open its list, and the handed
        // entry joins their titles with ", ".
        seedWith("", "\"papers\":[{\"contentId\":\"lw1\",\"title\":\"Words 1\",\"paidBookType\":\"loveWithWord\"},{\"contentId\":\"lw2\",\"title\":\"Words 2\",\"paidBookType\":\"loveWithWord\"}]");
        BaseActivity activity = screen();
        new BooksEntryManager(activity).loadBookCategory("Love with words", eMainItemActionType.loveWithWord);
        Intent started = next(activity);
        assertEquals(PaidBookNoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringArrayListExtra("handed").contains("Books: Words 1, Words 2"));
    }
}
