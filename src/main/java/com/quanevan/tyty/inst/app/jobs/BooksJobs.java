/*
 * Registers launcher entries for the book screens with Jobs. Most entries open a HostActivity and,
 * inside its setup lambda, make one or two chained CommonServices requests. The result is passed
 * through ResponseChecker and then handed to a fragment, dialog, helper or opener that is attached
 * to the host's container. Where an entry takes the first record, it returns early on a failed
 * check or an empty list before calling get(0). A few entries, such as the Hai Ma page and the
 * category icon picker, build their own views and keep local state, like the icon list and the
 * selected index, that their click handlers change.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.common.model.task.TaskElement;
import android.widget.TextView;
import callback.FinishCallback;
import java.util.LinkedHashMap;
import java.util.Map;
import com.quanevan.tyty.inst.R;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.activity.SyncLearningSwitchBookActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.books.BookSubviewView;
import com.quanevan.tyty.inst.ui.books.BooksEntryManager;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;
import com.quanevan.tyty.inst.ui.books.PaperGridFragment;
import com.quanevan.tyty.inst.ui.books.StoryBookGridFragment;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.inst.ui.books.PaperCellHolder;
import com.quanevan.tyty.inst.ui.books.PaperGridFragment2;
import com.quanevan.tyty.inst.ui.books.PaperGridFragment3;
import com.quanevan.tyty.inst.ui.books.ShareGridFragment;
import com.quanevan.tyty.inst.ui.books.ShareHelper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eMediaType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;
import com.quanevan.tyty.qpinst.ui.books.dialog.SelectCategoryDialogFragment;
import com.quanevan.tyty.qpinst.ui.books.dialog.SelectIconTypeDialog;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryIconAdapter;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryManageAdapter;
import com.quanevan.service.apppages.model.PictureItem;
import com.quanevan.service.social.model.LSCategory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import rk.CategoryActionListener;

import java.util.ArrayList;
import java.util.List;

import app.usage.ShareMomentImageDialog;
import app.usage.UsageRecordFragment;
import toast.ToastUtils;
import viewstack.ViewStack;

/** Launcher entries of the book screens: lists, subviews, public material, entries and categories. */
public final class BooksJobs {
    private BooksJobs() {
    }

    public static void add() {
        // Starts the screen directly with null for both extra arguments, without a host.
        Jobs.add("Sync learning: switch book", from -> SyncLearningSwitchBookActivity.start(from, null, null));
        // The edit and sort entries differ only in the show type passed to the same subview's
        // dialog; the container is left empty.
        Jobs.add("Books: edit categories", from -> HostActivity.open(from, (host, container) ->
                new OpenCourseCategorySubview(host).showEditDialog(OpenCourseCategorySubview.eShowType.eNormal)));
        Jobs.add("Books: sort categories", from -> HostActivity.open(from, (host, container) ->
                new OpenCourseCategorySubview(host).showEditDialog(OpenCourseCategorySubview.eShowType.eSort)));
        Jobs.add("Books: share to a category", from -> HostActivity.open(from, (host, container) ->
                CommonServices.categoryService.getCategories(0, 0, null, (categories, e) -> {
                    // Categories are fetched first; a failed check returns before the paper
                    // search, so no dialog opens.
                    if (!ResponseChecker.check(host, categories, e)) return;
                    CommonServices.paperService.searchPapers(eSearchType.book, null, "", 0, 0, (books, e2) -> {
                        if (!ResponseChecker.check(host, books, e2)) return;
                        List<ShareParamter> contents = new ArrayList<>();
                        // Each found Paper becomes one ShareParamter through its toShare() form,
                        // in search order.
                        for (Paper book : books.papers) contents.add(new ShareParamter(book.toShare()));
                        SelectCategoryDialogFragment dialog = new SelectCategoryDialogFragment(host, categories.categories, contents);
                        // The listener's boolean picks the toast: true shows "Shared", false shows
                        // "Closed".
                        dialog.setResultListener(shared -> ToastUtils.show(host, shared ? "Shared" : "Closed"));
                        dialog.show();
                    });
                })));
        Jobs.add("Books: paper grid", from -> HostActivity.open(from, (host, container) ->
                CommonServices.paperService.searchPapers(eSearchType.book, null, "", 0, 0, (books, e) -> {
                    // The fragment is created and attached only when the search passes the check;
                    // on failure the container stays empty.
                    if (ResponseChecker.check(host, books, e)) new PaperGridFragment3(host, books.papers).attach(container);
                })));
        Jobs.add("Books: share grid", from -> HostActivity.open(from, (host, container) ->
                CommonServices.categoryService.getCategories(0, 0, null, (categories, e) -> {
                    // The emptiness test comes after the check and before get(0), so an
                    // institution with no categories shows nothing.
                    if (ResponseChecker.check(host, categories, e) && !categories.categories.isEmpty()) new ShareGridFragment(host, categories.categories.get(0)).attach(container);
                })));
        Jobs.add("Books: category papers", from -> HostActivity.open(from, (host, container) ->
                CommonServices.categoryService.getCategories(0, 0, null, (categories, e) -> {
                    // Uses the id of the first category; null fills the fragment's second
                    // argument.
                    if (ResponseChecker.check(host, categories, e) && !categories.categories.isEmpty()) new PaperGridFragment2(host, null, categories.categories.get(0).id).attach(container);
                })));
        Jobs.add("Moments: share poster", from -> HostActivity.open(from, (host, container) ->
                CommonServices.community.getMoments(0, 1, (moments, e) -> {
                    // Asks for moments with the arguments (0, 1) and shows the poster dialog for
                    // the first one returned, if any.
                    if (ResponseChecker.check(host, moments, e) && !moments.moments.isEmpty()) new ShareMomentImageDialog(host, moments.moments.get(0)).show();
                })));
        // The library's list outside a picker (the portrait picker, SelectBookActivity_V, hosts it for picking).
        Jobs.add("Books: library list", from -> HostActivity.open(from, (host, container) -> {
            // A ViewStack holding the library subview; the stack itself is passed to the subview
            // as one of its arguments.
            ViewStack pages = new ViewStack(host);
            // The page is pushed before the stack is attached to the container.
            pages.push(new BookSubviewView(host, "0", host.getString(R.string.title_qbnr), false, null, pages, null));
            pages.attach(container);
        }));
        Jobs.add("Books: Hai Ma cells", from -> HostActivity.open(from, (host, container) -> {
            // The binder casts the row's tag to PaperCellHolder, so it relies on the maker's
            // inflateView leaving the holder as the row's tag.
            CellsJobs.Rows<Paper> rows = CellsJobs.page(host, container, (inflater, parent) -> new PaperCellHolder().inflateView(inflater, parent),
                    (position, row, paper) -> ((PaperCellHolder) row.getTag()).bindData(position, paper, false));
            CommonServices.paperService.searchPapers(eSearchType.book, null, "", 0, 0, (books, e) -> {
                // The rows stay empty until the search passes; rows.set then replaces them all.
                if (ResponseChecker.check(host, books, e)) rows.set(books.papers);
            });
        }));
        Jobs.add("Books: content entries", from -> ContentManagerActivity.start(from, "teachmaterialmanagement", "Teaching management"));
        // The Hai Ma screen's part: its exchange-code and mall buttons over the tab.
        Jobs.add("Books: Hai Ma tab", from -> HostActivity.open(from, (host, container) -> {
            // One grid instance serves both the buttons and the tab, so the buttons act on the
            // grid that is shown.
            PaperGridFragment grid = new PaperGridFragment(host);
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            LinearLayout buttons = new LinearLayout(host);
            // Makes two buttons, exchange code first and then mall; each click lambda captures its
            // own loop value.
            for (boolean exchange : new boolean[]{true, false}) {
                Button button = new Button(host);
                button.setText(exchange ? host.getString(R.string.title_exchange_code) : "Mall");
                button.setOnClickListener(v -> grid.openExchangeMall(exchange));
                buttons.addView(button);
            }
            page.addView(buttons);
            FrameLayout tab = new FrameLayout(host);
            // A zero height with weight 1 makes the tab take all the height left below the button
            // row.
            page.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            container.addView(page);
            // The grid is attached to the tab only after the page is in the container.
            grid.attach(tab);
        }));
        Jobs.add("Books: story books", from -> HostActivity.open(from, (host, container) ->
                CommonServices.paperService.searchPapers(eSearchType.book, null, "", 0, 1, (books, e) -> {
                    // Returns on a failed check or an empty result, so both later uses of get(0)
                    // have a paper.
                    if (!ResponseChecker.check(host, books, e) || books.papers.isEmpty()) return;
                    // Story books are asked for by the first paper's contentId; the same paper is
                    // then passed to the fragment.
                    CommonServices.attainmentService.getStoryBooks(books.papers.get(0).contentId, (stories, e2) -> {
                        if (ResponseChecker.check(host, stories, e2)) new StoryBookGridFragment(host, stories.storyBooks, books.papers.get(0), null).attach(container);
                    });
                })));
        Jobs.add("Books: open a paid book", from -> HostActivity.open(from, (host, container) ->
                CommonServices.paperService.getPaidPapers("HaiMaKnightG1", 0, 1, (papers, e) -> {
                    // Opens the first paid paper under the given key; the callback's boolean picks
                    // the toast.
                    if (ResponseChecker.check(host, papers, e) && !papers.papers.isEmpty()) BookOpener.openPaper(host, papers.papers.get(0), eActiveOrigin.paidBook, true, opened -> ToastUtils.show(host, opened ? "Opened" : "Not opened"));
                })));
        // The Hai Ma screen's part: its first book as each kind of content the screen holds.
        Jobs.add("Books: Hai Ma contents", from -> HostActivity.open(from, (host, container) ->
                CommonServices.paperService.getPaidPapers("Hmketang_Book", 0, 1, (papers, e) -> {
                    // Here the check gets a specific message string, and an empty list also ends
                    // the entry.
                    if (!ResponseChecker.check(host, papers, e, host.getString(R.string.message_tst_get_book)) || papers.papers.isEmpty()) return;
                    Paper paper = papers.papers.get(0);
                    // The SMedia and TaskElement copy the paper's contentId and title, so each
                    // kind of content below opens the same book.
                    SMedia media = new SMedia();
                    media.mediaId = paper.contentId;
                    media.title = paper.title;
                    TaskElement task = new TaskElement();
                    task.mediaId = paper.contentId;
                    task.title = paper.title;
                    FinishCallback shown = opened -> ToastUtils.show(host, opened ? "Opened" : "Not opened");
                    // A LinkedHashMap keeps insertion order, so the buttons appear in the order
                    // the kinds are put.
                    Map<String, Runnable> kinds = new LinkedHashMap<>();
                    // The story book receives true as its last flag only when the paper's openType
                    // is open_2.
                    kinds.put("Story book", () -> BookOpener.openStoryBook(host, new BookItem(media), paper.isLock, eActiveOrigin.paidBook, paper.openType == eOpenType.open_2, shown));
                    kinds.put("Book", () -> BookOpener.openBookPlain(host, new BookItem(media), paper.isLock, eActiveOrigin.paidBook, shown));
                    kinds.put("Share", () -> BookOpener.openShare(host, paper.toShare(), true, eActiveOrigin.paidBook, shown));
                    kinds.put("Locked share", () -> BookOpener.openShareLocked(host, paper.toShare(), eActiveOrigin.paidBook, true, shown));
                    kinds.put("Task book", () -> BookOpener.openTaskBook(host, task, eActiveOrigin.paidBook, true, shown));
                    // The cast expects the first child of the GroupsJobs page to be a TextView; it
                    // gets the paper's title.
                    LinearLayout page = GroupsJobs.page(host, container);
                    ((TextView) page.getChildAt(0)).setText(paper.title);
                    kinds.forEach((kind, open) -> {
                        Button button = new Button(host);
                        button.setText(kind);
                        // Each button runs its kind's opener on every click, and every opener
                        // reports to the same toast callback.
                        button.setOnClickListener(v -> open.run());
                        page.addView(button);
                    });
                })));
        Jobs.add("Books: change word book", from -> HostActivity.open(from, (host, container) -> new BooksEntryManager(host).openChangeWordBook()));
        Jobs.add("Books: clock-in rule card", from -> HostActivity.open(from, (host, container) ->
                CommonServices.social.getWorkcells(eWorkcellType.plan, "", 0, 1, (workcells, e) -> {
                    // Opens the first plan workcell's detail; whether the session is a teacher's
                    // is read when the response arrives.
                    if (ResponseChecker.check(host, workcells, e) && !workcells.workcells.isEmpty()) ShareHelper.openWorkcellDetail(host, workcells.workcells.get(0).workcellId, AppConfig.session.isTeacher(), false);
                })));
        Jobs.add("Books: shared work detail", from -> HostActivity.open(from, (host, container) ->
                CommonServices.shareService.getShares(0, 1, eMediaType.show, null, (shares, e) -> {
                    if (ResponseChecker.check(host, shares, e) && !shares.shares.isEmpty()) ShareHelper.showShareDialog(host, shares.shares.get(0).shareId, false);
                })));
        Jobs.add("Books: shared work card", from -> HostActivity.open(from, (host, container) ->
                CommonServices.shareService.getShares(0, 1, eMediaType.show, null, (shares, e) -> {
                    if (!ResponseChecker.check(host, shares, e) || shares.shares.isEmpty()) return;
                    SShare share = shares.shares.get(0);
                    // Reads the sharer's userId from share.user, so the first share must carry a
                    // user.
                    ShareHelper.showProductDetail(host, share.shareId, share.contentType, share.user.userId);
                })));
        Jobs.add("Books: reading history", from -> HostActivity.open(from, (host, container) -> {
            UsageRecordFragment history = new UsageRecordFragment(host);
            // The back button is enabled before the fragment is attached.
            history.enableBackButton();
            history.attach(container);
        }));
        // The host of the category list with logos: the institution's categories; what a row asks shows.
        Jobs.add("Books: categories with logos", from -> HostActivity.open(from, (host, container) -> {
            RecyclerView list = HomeworkJobs.list(host, container);
            // A one-element array lets the listener's own click lambdas read the listener, which
            // they do only at click time, after rows[0] has been assigned.
            CategoryActionListener[] rows = new CategoryActionListener[1];
            // Both handlers report the title of the category the listener returns at click time;
            // the two null arguments are left as passed.
            rows[0] = new CategoryActionListener(null, v -> CellsJobs.report(host, R.string.button_edit_category, rows[0].getCategory().title),
                    v -> CellsJobs.report(host, R.string.button_delete_category, rows[0].getCategory().title), null);
            CommonServices.categoryService.getCategories(0, 0, null, (response, e) -> {
                if (ResponseChecker.check(host, response, e, host.getString(R.string.message_tst_hqfl))) {
                    // One listener instance is handed to the adapter for all rows.
                    list.setAdapter(new CategoryManageAdapter(response.categories, rows[0]));
                }
            });
        }));
        // The host of the category icon picker: the icons the categories show, then the add
        // entry, which asks for the kind of icon; the icon picked or taken away, and the kind asked for, show.
        Jobs.add("Books: category icons", from -> HostActivity.open(from, (host, container) -> {
            RecyclerView list = HomeworkJobs.list(host, container);
            // Replaces the layout manager HomeworkJobs.list set up with a four-column grid.
            list.setLayoutManager(new GridLayoutManager(host, 4));
            CommonServices.categoryService.getCategories(0, 0, null, (response, e) -> {
                if (!ResponseChecker.check(host, response, e, host.getString(R.string.message_tst_hqfl))) return;
                List<PictureItem> icons = new ArrayList<>();
                for (LSCategory category : response.categories) {
                    // Categories with a null or empty logo URL give no icon, so the grid may hold
                    // fewer icons than there are categories.
                    if (category.categoryLogoUrl == null || category.categoryLogoUrl.isEmpty()) continue;
                    PictureItem icon = new PictureItem();
                    // Logo icons get itemType 1 and a picture URL; the trailing add entry gets
                    // neither.
                    icon.itemType = 1;
                    icon.pictureMaterial = new PictureItem.PictureMaterial();
                    icon.pictureMaterial.pictureUrl = category.categoryLogoUrl;
                    icons.add(icon);
                }
                // The bare item is appended after all logos, so it is always last.
                icons.add(new PictureItem());
                CategoryIconAdapter adapter = new CategoryIconAdapter(icons);
                adapter.setOnItemChildClickListener((a, view, position) -> {
                    // A click on the add button opens the icon-type dialog and returns before the
                    // code below reads pictureMaterial.
                    if (view.getId() == R.id.btn_add_icon) {
                        SelectIconTypeDialog dialog = new SelectIconTypeDialog(host);
                        // Type 0 reports the picture description; any other value reports the
                        // model description.
                        dialog.setListener(type -> CellsJobs.report(host, R.string.button_add_icon,
                                host.getString(type == 0 ? R.string.description_icon_type_picture : R.string.description_icon_type_model)));
                        dialog.show();
                        return;
                    }
                    // The URL is read before any removal, so the report names the icon that was
                    // tapped.
                    String url = icons.get(position).pictureMaterial.pictureUrl;
                    if (view.getId() == R.id.del_icon) {
                        icons.remove(position);
                        // Keeps the selection on the same icon after a removal in front of it. For
                        // example, with the selection at 3, removing 1 moves it to 2. Removing a
                        // later icon leaves it unchanged.
                        if (position < adapter.getSelectedPosition()) adapter.setSelectedPosition(adapter.getSelectedPosition() - 1);
                        CellsJobs.report(host, R.string.button_delete_category, url);
                    } else {
                        adapter.setSelectedPosition(position);
                        CellsJobs.report(host, R.string.title_category_icon, url);
                    }
                    // Redraws the whole grid after either a removal or a new selection.
                    adapter.notifyDataSetChanged();
                });
                list.setAdapter(adapter);
            });
        }));
        Jobs.add("Books: icon type", from -> HostActivity.open(from, (host, container) -> {
            SelectIconTypeDialog dialog = new SelectIconTypeDialog(host);
            // The toast shows the raw type number the dialog hands back.
            dialog.setListener(type -> ToastUtils.show(host, "Icon type " + type));
            dialog.show();
        }));
    }
}
