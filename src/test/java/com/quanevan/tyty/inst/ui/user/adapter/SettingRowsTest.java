/*
 * Robolectric tests that open host jobs on a shared data set and read back the rows of an
 * institution settings list. The helpers lay out the RecyclerView so its view holders exist, read
 * text views, and judge a switch from the gravity of its knob. The first test also edits the
 * server's institution row and taps Reload, to check that the rows follow the newly read data. The
 * other tests check a list made only of switches, and a skin list that marks the chosen skin with
 * a selected icon.
 */
package com.quanevan.tyty.inst.ui.user.adapter;

import static com.quanevan.tyty.inst.app.jobs.AcctHost.DATA;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.open;
import static app.profile.JobHost.report;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.tap;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

    private static View row(HostActivity host, int position) {
        RecyclerView list = host.findViewById(R.id.acct_list);
        // A measure spec of 0 is UNSPECIFIED with size 0. Measuring and then laying out the list
        // makes it bind holders. Without these calls, findViewHolderForAdapterPosition returns
        // null. The 1000 by 4000 box has to be tall enough to reach the position asked for.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the row's switch is drawn on (its knob at the right). */
    private static boolean on(View row) {
        // The switch state is read from layout, not from a checked flag. Only the horizontal bits
        // of the knob's gravity are kept, so RIGHT with any vertical gravity counts as on, and
        // LEFT or CENTER counts as off.
        View knob = row.findViewById(R.id.switch_enable_register_view);
        return (((FrameLayout.LayoutParams) knob.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    @Test
    public void settingRowsShowTheInstitutionsSettings() {
        HostActivity host = open(DATA, "Institution settings");
        assertEquals("Riverside", report(host));
        View skin = row(host, 0);
        assertEquals("Ocean", text(skin, R.id.tv_value));
        // The skin row shows a value and an icon in place of a switch.
        assertEquals(View.GONE, skin.findViewById(R.id.switch_enable_register).getVisibility());
        assertEquals(View.VISIBLE, skin.findViewById(R.id.user_info_items_icon).getVisibility());
        assertEquals(true, on(row(host, 1)));
        View review = row(host, 2);
        assertEquals("Review new registrations", text(review, R.id.tv_sub_title));
        // This row puts its label in the subtitle and leaves the title empty.
        assertEquals("", text(review, R.id.tv_title));
        assertEquals(false, on(review));
        assertEquals(true, on(row(host, 5)));
        // "cannot tick words" on is shown as "may tick words" off
        assertEquals(false, on(row(host, 6)));
        assertEquals(true, on(row(host, 7)));

        // the rows follow the server's data when read again
        Server.table("institutions").get("i1").getAsJsonObject("instExtendConfig").addProperty("enableRegistrationReview", true);
        tap(host.getWindow().getDecorView(), "Reload");
        assertEquals(true, on(row(host, 2)));
    }

    @Test
    public void switchRowsShowTheirSettings() {
        HostActivity host = open(DATA, "Institution setting switches");
        assertEquals("Students may tick words as mastered", text(row(host, 0), R.id.tv_title));
        assertEquals(false, on(row(host, 0)));
        assertEquals(true, on(row(host, 1)));
        assertEquals(true, on(row(host, 2)));
    }

    @Test
    public void skinRowsMarkTheChosenSkin() {
        HostActivity host = open(DATA, "Skin colours");
        View universe = row(host, 0);
        View ocean = row(host, 1);
        assertEquals("Ocean", text(ocean, R.id.tv_title));
        // Drawables cannot be compared directly, so getCreatedFromResId tells which resource the
        // ImageView was loaded from. Here that is the unselected icon for Universe and the
        // selected one for Ocean.
        assertEquals(R.drawable.icon_course_unselect,
                shadowOf(((ImageView) universe.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_course_selected,
                shadowOf(((ImageView) ocean.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }
}
