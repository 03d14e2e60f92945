/*
 * Registers launcher jobs that open picker pages and share sources, either inside a HostActivity
 * container or by starting a picker activity. Picker jobs wrap their page in PickReport.
 * PickReport builds a report line above a content frame and receives every pick, both as the
 * course provider and as the media listener. Share jobs first fetch the first class or the first
 * friend from the server, and only inside that callback do they build the page or start the picker
 * for that group or friend. The exam-paper job joins a cell list, an add action and a library
 * picker whose close reloads the list; SourcePage hands a loader and its cell binder to a paged
 * pull-refresh adapter.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToFriend;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToGroup;
import com.quanevan.tyty.inst.ui.select.media.SelectExamPaperShareToGroup;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.qpinst.ui.select.media.SelectBookActivity_V;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.garvatia.CategoryReadFragment;
import app.garvatia.PaperTabPage;
import app.garvatia.ReadListFragment;
import app.garvatia.RecentSharesLoader;
import app.garvatia.ShareCellAdapter;
import app.share.ExamPaperShareItem;
import app.share.ActivityEventsPage;
import app.ui.base.PullRefreshFragment;
import callback.FinishCallback;
import selection.CourseProvider;
import selection.MediaSelectListener;
import viewstack.ViewStack;

/** Launcher entries of the pickers' pages and share sources. */
public final class SelectJobs {
    /**
     * The class holds only static members and is never instantiated.
     */
    private SelectJobs() {
    }

    /**
     * Each entry only stores a lambda that takes the launching Activity, so no page, request or
     * view is built until that job is chosen.
     */
    public static void add() {
        Jobs.add("Activity events", from -> HostActivity.open(from, (host, container) -> new ActivityEventsPage(host).attach(container)));
        Jobs.add("Pick: Haima Knight papers", from -> HostActivity.open(from, (host, container) -> {
            // picks.page(container) runs as an argument before attach, so the report line exists
            // before the page can deliver a pick to this PickReport.
            PickReport picks = new PickReport(host);
            new PaperTabPage(host, null, picks, new ViewStack(host)).attach(picks.page(container));
        }));
        Jobs.add("Pick: reading area books", from -> HostActivity.open(from, (host, container) -> {
            PickReport picks = new PickReport(host);
            ViewGroup content = picks.page(container);
            CategoryReadFragment page = new CategoryReadFragment(host, picks, false);
            // The button goes in at index 1 of the LinearLayout that PickReport.page built,
            // between the report line (index 0) and the content frame, and its touches go to the
            // page's own touch listener.
            Button categories = new Button(host);
            categories.setText(R.string.select_categories);
            categories.setOnTouchListener(page.createTouchListener());
            ((ViewGroup) content.getParent()).addView(categories, 1);
            page.attach(content);
        }));
        Jobs.add("Pick: expanding material", from -> HostActivity.open(from, (host, container) -> {
            PickReport picks = new PickReport(host);
            ViewGroup content = picks.page(container);
            // AppConfig.account is dereferenced here, so an account with a page template must
            // already be loaded when the job runs; the modules are those of the expand-material
            // area.
            List<SubassemblyBean> modules = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.manage_expandMaterial);
            ReadListFragment page = new ReadListFragment(modules, false, null, host, null, picks, new ViewStack(host), null);
            Button menu = new Button(host);
            menu.setText(R.string.select_modules);
            menu.setOnTouchListener(page.getTouchListener());
            ((ViewGroup) content.getParent()).addView(menu, 1);
            page.attach(content);
        }));
        // The page is attached only inside the firstClass callback, so the container stays empty
        // when the request fails its check or returns no class.
        Jobs.add("Share books to a group", from -> HostActivity.open(from, (host, container) -> firstClass(host, group ->
                new PaperTabPage(host, null, SelectBookShareToGroup.createParameter(group.id, group.title).create(host), new ViewStack(host)).attach(container))));
        // The share-to-group parameter travels to the portrait picker as an intent extra, and the
        // result callback writes "Picked" only for RESULT_OK.
        Jobs.add("Share a book to a group (portrait picker)", from -> ProfileJobs.host(from, (host, report) -> firstClass(host, group -> host.startActivityForResult(
                new Intent(host, SelectBookActivity_V.class).putExtra("kActivityLisstenerCreator", SelectBookShareToGroup.createParameter(group.id, group.title)),
                (code, data) -> report.setText(code == Activity.RESULT_OK ? "Picked" : "Nothing picked")))));
        Jobs.add("Share books to a friend", from -> HostActivity.open(from, (host, container) -> firstFriend(host, friend ->
                new PaperTabPage(host, null, SelectBookShareToFriend.createParameter(friend).create(host), new ViewStack(host)).attach(container))));
        // This result callback writes the same text whatever result code the picker returns.
        Jobs.add("Share books to a friend (book picker)", from -> ProfileJobs.host(from, (host, report) -> firstFriend(host, friend ->
                SelectBookActivity_H.startSingleSelect(host, SelectBookShareToFriend.createParameter(friend), SelectBookShareToFriend.createPresenterParameter(),
                        (code, data) -> report.setText("Picker closed")))));
        Jobs.add("Group: exam papers", SelectJobs::openExamPapers);
        Jobs.add("Shares: newest shows", from -> HostActivity.open(from, (host, container) -> {
            ShareCellAdapter shares = new ShareCellAdapter(host);
            // The same ShareCellAdapter is passed as both the loader and the cell, so one object
            // fetches the pages and draws their cells; this job uses the grid style and the next
            // uses the list style.
            new SourcePage<>(host, shares, shares, iRightBaseViewListener.eContentStyle.ePullToRefreshGrid).attach(container);
        }));
        Jobs.add("Shares: my latest works", from -> HostActivity.open(from, (host, container) -> {
            RecentSharesLoader shares = new RecentSharesLoader(host);
            new SourcePage<>(host, shares, shares, iRightBaseViewListener.eContentStyle.ePullToRefreshList).attach(container);
        }));
    }

    /** The institution's first class (the server's record), as a class's page hands its own. */
    static void firstClass(HostActivity host, Consumer<SGroupInfo> open) {
        // The request asks for one item from offset 0, so at most the first class comes back. open
        // runs only when the check passes and the list is non-empty; otherwise nothing further
        // happens.
        CommonServices.groupService.getAllClasses(0, 1, null, null, (classes, e) -> {
            if (ResponseChecker.check(host, classes, e) && !classes.groups.isEmpty()) open.accept(classes.groups.get(0));
        });
    }

    /** The signed-in user's first friend (the server's record), as a friend's page hands its own. */
    private static void firstFriend(HostActivity host, Consumer<SUser> open) {
        // Same single-item request as firstClass, for friends: open runs only on a passing check
        // with at least one user.
        CommonServices.social.getFriends(0, 1, (friends, e) -> {
            if (ResponseChecker.check(host, friends, e) && !friends.users.isEmpty()) open.accept(friends.users.get(0));
        });
    }

    /** The group page's part: the exam-paper shares in the item's cells (a tap opens one), and its add button. */
    static void openExamPapers(Activity from) {
        // Everything below is built inside the first-class callback, because the group id is
        // needed by the item, the query and the library picker.
        HostActivity.open(from, (host, container) -> firstClass(host, group -> {
            ExamPaperShareItem item = new ExamPaperShareItem(host, group.id, "ExaminationPaper");
            // CellsJobs.page builds the list, with the item creating and binding each row; a tap
            // on a row then looks up its share in rows by position and opens it through the item.
            CellsJobs.Rows<SShare> rows = CellsJobs.page(host, container, (inflater, parent) -> item.createView(parent), item::bindView);
            ((ListView) host.findViewById(R.id.cells_list)).setOnItemClickListener((parent, view, position, id) -> item.open(rows.getItem(position)));
            // The view with id job_report is reused as the add button. It shows the item title
            // plus the add label, and a click starts the item's own select flow.
            TextView add = host.findViewById(R.id.job_report);
            add.setText(item.getTitle() + ": " + host.getString(R.string.select_add));
            add.setOnClickListener(v -> item.select(success -> {
            }));
            // load fetches up to 50 shares of the group from offset 0 and keeps only those whose
            // content type is ExaminationPaper, replacing every row; for example, 50 shares of
            // which 3 are papers give 3 rows. It is a Runnable so the first load and the library
            // picker's close can both rerun it.
            Runnable load = () -> CommonServices.shareService.queryShares(group.id, null, null, false, 0, 50, (response, e) -> {
                // On a failed check, the rows keep whatever they showed before.
                if (!ResponseChecker.check(host, response, e, item.getTitle())) return;
                List<SShare> papers = new ArrayList<>();
                for (SShare share : response.shares) if (share.contentType == eContentType.ExaminationPaper) papers.add(share);
                rows.set(papers);
            });
            Button library = new Button(host);
            library.setText(host.getString(R.string.description_exampaper_library) + ": " + host.getString(R.string.select_add));
            // The picker's result callback ignores the code and reruns load, so papers shared from
            // the library show up when it closes.
            library.setOnClickListener(v -> SelectBookActivity_H.startSingleSelect(host, new SelectExamPaperShareToGroup.Parameter(group.id, group.title),
                    examLibrary(), (code, data) -> load.run()));
            ((ViewGroup) add.getParent()).addView(library, 1);
            // First fill of the list, made after both buttons are wired.
            load.run();
        }));
    }

    /** The picker's tabs when a group takes papers of the institution's exam library. */
    private static SelectBookPresenter.Parameter examLibrary() {
        // A fresh parameter is built on each call: the school-book tab removed and the exam-paper
        // tab on.
        SelectBookPresenter.Parameter tabs = new SelectBookPresenter.Parameter();
        tabs.removeSchoolBookItem = true;
        tabs.hasExaminationPaper = true;
        return tabs;
    }

    /** The picker's part: takes each pick and reports it on a line over the page. */
    static class PickReport implements CourseProvider, MediaSelectListener {
        private final HostActivity host;
        /**
         * Set only by page(), which must therefore run before any select method is called.
         */
        private TextView report;

        PickReport(HostActivity host) {
            this.host = host;
        }

        /** The report line over a container for the page. */
        ViewGroup page(FrameLayout container) {
            // A vertical layout holds the report line over a content frame. The frame has height 0
            // and weight 1, so it takes all the height left below the line.
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            report = new TextView(host);
            // The id lets code that searches the host by R.id.job_report find this line.
            report.setId(R.id.job_report);
            page.addView(report);
            FrameLayout content = new FrameLayout(host);
            page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            container.addView(page);
            return content;
        }

        @Override
        public eShowSelectType getShowSelectType() {
            return null;
        }

        @Override
        public boolean selectShare(SShare share, FinishCallback callback) {
            // The report shows the picked title through the format string, and the callback
            // finishes with true before the method returns true for an accepted pick.
            report.setText(host.getString(R.string.select_picked, share.title));
            callback.onFinish(true);
            return true;
        }

        @Override
        public boolean selectShareMedia(SShare share, FinishCallback callback) {
            // A share's media is reported exactly like the share itself.
            return selectShare(share, callback);
        }

        @Override
        public boolean isMultiSelect() {
            return true;
        }

        @Override
        public boolean selectMedia(com.quanevan.service.media.model.SMedia media, FinishCallback callback) {
            // Same reporting as selectShare, for a bare media record.
            report.setText(host.getString(R.string.select_picked, media.title));
            callback.onFinish(true);
            return true;
        }
    }

    /** A pull-refresh page of a source's cells, 20 a page. */
    static class SourcePage<T> extends PullRefreshFragment {
        /**
         * Fetches the pages; the constructor stores it and onInit hands it to the adapter.
         */
        private final CourseListCallback<T> loader;
        private final ListCell<T> cell;
        private final iRightBaseViewListener.eContentStyle style;

        SourcePage(BaseActivity activity, CourseListCallback<T> loader, ListCell<T> cell, iRightBaseViewListener.eContentStyle style) {
            super(activity);
            this.loader = loader;
            this.cell = cell;
            this.style = style;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onInit() {
            super.onInit();
            // createContentView builds the list or grid for the stored style. The adapter then
            // pages the loader 20 items at a time into it, and start begins the first load after
            // super.onInit has run.
            new PagedListAdapter<>(hostActivity, loader, cell, createContentView(style), 20).start();
        }
    }
}
