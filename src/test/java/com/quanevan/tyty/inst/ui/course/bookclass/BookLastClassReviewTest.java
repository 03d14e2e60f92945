/*
 * Robolectric tests of the last-class review page. Each test seeds the backend through JobHost,
 * opens the launcher's entry and builds the activity from the intent that entry started. The first
 * test reads the lecture's title, teacher, type and description, lays out the book list so its
 * rows bind, and taps a book's check image. The second test checks three cases for the
 * description: it folds when books are listed, shows whole when there are none, and hides when it
 * is empty. Each call to open seeds the data again before building a new page.
 */
package com.quanevan.tyty.inst.ui.course.bookclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import java.io.File;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.customView.ExpandTextView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The last class review as the launcher opens it: the lecture's names and type, its description folded while books show, the books checked by a tap. */
@RunWith(RobolectricTestRunner.class)
public class BookLastClassReviewTest {
    /**
     * A char array of 300 zero chars becomes 300 copies of the sentence, giving a description
     * thousands of characters long, far more than the folded view shows.
     */
    static final String LONG = new String(new char[300]).replace("\0", "Play the scale slowly. ");

    /**
     * Splices the description and the body of the books array into the seed JSON as they are, so
     * neither may contain a single quote. Passing an empty books string seeds an empty array.
     */
    static BookLastClassReviewActivity open(String description, String books) {
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + "'courses': [{'id': 'k1', 'title': 'Piano term 1'}],"
                + "'lectures': [{'id': 'l1', 'courseId': 'k1', 'title': 'Scales', 'teacherId': 't1', 'lectureType': 'offline', 'lectureStatus': 'done',"
                + " 'description': '" + description + "', 'books': [" + books + "]}]}");
        HostActivity host = JobHost.openJob("Courses: last class review");
        BookLastClassReviewActivity page = Robolectric.buildActivity(BookLastClassReviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Settling lets the page's loads finish, so the lecture and its books are on screen before
        // any assertion.
        JobHost.settle();
        return page;
    }

    /**
     * Casts whatever view has that id under root to TextView, so the id must name a TextView in
     * that tree.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLectureAndChecksABookByATap() {
        BookLastClassReviewActivity page = open("Hands together.", "{'bookId': 'b1', 'title': 'Piano Adventures 1'}, {'bookId': 'b2', 'title': 'Scale book'}");
        assertEquals("Scales", text(page.getWindow().getDecorView(), R.id.lecture_title));
        assertEquals("Teacher: Ms Li", text(page.getWindow().getDecorView(), R.id.tv_teacher_name));
        assertEquals("Offline", text(page.getWindow().getDecorView(), R.id.course_style));
        assertEquals("About the class: Hands together.", text(page.getWindow().getDecorView(), R.id.tvDesc));

        RecyclerView books = page.findViewById(R.id.rv);
        // The list gets no layout pass of its own here, so it is measured and laid out at 900 by
        // 2000. Until that happens it has no bound view holders for
        // findViewHolderForAdapterPosition to return.
        books.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 900, 2000);
        assertEquals(2, books.getAdapter().getItemCount());
        View row = books.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Scale book", text(row, R.id.tv_book_title));
        ImageView check = row.findViewById(R.id.iv_book_check);
        // The drawable is compared by the resource id it was created from. One tap swaps it from
        // the not-enabled check to the checked one.
        assertEquals(R.drawable.ls_check_no_enable, shadowOf(check.getDrawable()).getCreatedFromResId());
        check.performClick();
        assertEquals(R.drawable.ls_check_yes, shadowOf(check.getDrawable()).getCreatedFromResId());
        // the review's book list hands on its books from the book cache, made ready for them
        assertTrue(new File(page.getCacheDir(), "books").isDirectory());
    }

    @Test
    public void aLongDescriptionFoldsWhileBooksShowAndOpensByATap() {
        BookLastClassReviewActivity page = open(LONG, "{'bookId': 'b1', 'title': 'Piano Adventures 1'}");
        ExpandTextView description = page.findViewById(R.id.tvDesc);
        String folded = description.getText().toString();
        // Folded text ends in the expand marker and is shorter than the raw description, and the
        // raw description is itself shorter than the full text with its label.
        assertTrue(folded, folded.endsWith("... Expand") && folded.length() < LONG.length());
        description.performClick();
        // After a tap the label, the whole description and a collapse marker on its own line are
        // shown.
        assertEquals("About the class: " + LONG + "\nCollapse", description.getText().toString());

        // With no books the same long description shows whole, with no expand marker, and the
        // empty-books message is visible instead.
        page = open(LONG, "");
        assertEquals("About the class: " + LONG, text(page.getWindow().getDecorView(), R.id.tvDesc));
        assertEquals(View.VISIBLE, JobHost.findByText(page.getWindow().getDecorView(), "No books for this class").getVisibility());

        // An empty description hides the view entirely rather than showing the label alone.
        page = open("", "");
        assertEquals(View.GONE, page.findViewById(R.id.tvDesc).getVisibility());
    }
}
