/*
 * Collects the launcher's entries in one shared list. The static block calls each job group's add
 * method in a fixed order the first time Jobs is used. Groups such as AcctJobs then call add with
 * a title and an opener for each entry. The order of the list is the order in which the launcher
 * shows its buttons.
 */
package com.quanevan.tyty.inst.app;

import android.app.Activity;

import com.quanevan.tyty.inst.app.jobs.AcctJobs;
import com.quanevan.tyty.inst.app.jobs.AttainmentJobs;
import com.quanevan.tyty.inst.app.jobs.BasesJobs;
import com.quanevan.tyty.inst.app.jobs.BooksJobs;
import com.quanevan.tyty.inst.app.jobs.CellsJobs;
import com.quanevan.tyty.inst.app.jobs.ChatJobs;
import com.quanevan.tyty.inst.app.jobs.ClockInJobs;
import com.quanevan.tyty.inst.app.jobs.CoreJobs;
import com.quanevan.tyty.inst.app.jobs.DealJobs;
import com.quanevan.tyty.inst.app.jobs.HomeworkJobs;
import com.quanevan.tyty.inst.app.jobs.CustomTaskJobs;
import com.quanevan.tyty.inst.app.jobs.GroupsJobs;
import com.quanevan.tyty.inst.app.jobs.LessonJobs;
import com.quanevan.tyty.inst.app.jobs.LiveJobs;
import com.quanevan.tyty.inst.app.jobs.MediaJobs;
import com.quanevan.tyty.inst.app.jobs.MusicJobs;
import com.quanevan.tyty.inst.app.jobs.PagesJobs;
import com.quanevan.tyty.inst.app.jobs.PlaybackJobs;
import com.quanevan.tyty.inst.app.jobs.PickerJobs;
import com.quanevan.tyty.inst.app.jobs.PlayerJobs;
import com.quanevan.tyty.inst.app.jobs.ProfileJobs;
import com.quanevan.tyty.inst.app.jobs.SelectJobs;
import com.quanevan.tyty.inst.app.jobs.WordsJobs;

import java.util.ArrayList;
import java.util.List;

/** The app's jobs as the launcher lists them: each opens a screen, or a page, dialog or popup over the host. */
public final class Jobs {
    /** Opens one job from the activity that lists it, or hosts it in a {@link HostActivity}. */
    public interface Opener {
        void open(Activity from);
    }

    public static final class Job {
        public final String title;
        public final Opener opener;

        Job(String title, Opener opener) {
            this.title = title;
            this.opener = opener;
        }
    }

    /**
     * Entries are only ever appended, and titles are not compared. Two entries with the same title
     * both show.
     */
    public static final List<Job> ALL = new ArrayList<>();

    static {
        // This block runs once, on the first use of Jobs, such as the launcher reading ALL. The
        // list is therefore filled before anything reads it. Moving one of these calls moves that
        // group's buttons in the launcher.
        AcctJobs.add();
        AttainmentJobs.add();
        BasesJobs.add();
        BooksJobs.add();
        CellsJobs.add();
        ChatJobs.add();
        ClockInJobs.add();
        CoreJobs.add();
        DealJobs.add();
        HomeworkJobs.add();
        CustomTaskJobs.add();
        GroupsJobs.add();
        LessonJobs.add();
        LiveJobs.add();
        MediaJobs.add();
        MusicJobs.add();
        PagesJobs.add();
        PlaybackJobs.add();
        PickerJobs.add();
        PlayerJobs.add();
        ProfileJobs.add();
        SelectJobs.add();
        WordsJobs.add();
    }

    private Jobs() {
    }

    /**
     * Job's constructor is package-private, so the groups in the jobs package can only create
     * entries through this method.
     */
    public static void add(String title, Opener opener) {
        ALL.add(new Job(title, opener));
    }
}
