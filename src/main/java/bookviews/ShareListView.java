/*
 * Shows a pull-to-refresh grid of shares, paged twenty at a time and queried by class, folder,
 * keyword and teachers-only flag. Views are built in initViews. The setters that change the query
 * call reload, which refreshes the adapter once it exists and does nothing before. Cells are drawn
 * by a ShareCellAdapter. A tap passes through the filter and then to the ShareLessonSource built
 * on the gate.
 */
package bookviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.ShareSelectFilter;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.garvatia.ShareCellAdapter;
import app.garvatia.ShareLessonSource;
import app.garvatia.ShareSource;
import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;
import callback.FinishCallback;
import resource.ResourceUtils;
import selection.CourseProvider;

/**
 * A page of shares: those shared to a class, those in a folder (or courseware group), or those
 * whose title holds a keyword. A tap hands the share to the share filter, which may open it (a
 * folder) instead; a share that passes is picked through the gate. A page opened from another
 * (not a tab's own page) has a back button.
 */
public class ShareListView extends PullRefreshFragment implements ListCell<SShare>, CourseListCallback<SShare>, ShareSource {
    /**
     * May be null, in which case isEnabled reports false.
     */
    protected final CourseProvider gate;
    /** Picks of lesson shares, handed to the gate. */
    private final ShareLessonSource lessons;
    /**
     * Passed negated to the header. The back button may come back null, and that is checked.
     */
    private final boolean isRoot;
    private final ShareCellAdapter cells;
    private ShareSelectFilter filter;
    private View.OnClickListener backListener;
    private TitleHeaderFragment header;
    /**
     * Starts empty so a header can be built before any setTitle. A setTitle before initViews only
     * stores the text.
     */
    private String title = "";
    private PagedListAdapter<SShare, GridView> adapter;
    protected String groupId;
    protected String folderId;
    /**
     * Sent with every query; subclasses set it in their constructors.
     */
    protected boolean teachersOnly;
    public String keyword;

    public ShareListView(BaseActivity activity, CourseProvider gate, boolean isRoot, iActivityListenerCreator<?> creator) {
        this(activity, gate, isRoot);
    }

    public ShareListView(BaseActivity activity, CourseProvider gate, boolean isRoot) {
        super(activity);
        this.gate = gate;
        this.lessons = new ShareLessonSource(gate);
        this.isRoot = isRoot;
        this.cells = new ShareCellAdapter(activity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Made here rather than in the constructor, so a title set earlier is used.
        header = new TitleHeaderFragment(title, !isRoot);
        addHeader(header);
        if (header.getBackButton() != null) {
            // The listener is read at click time, so setBackListener may come after initViews.
            // With none set, a click does nothing.
            header.getBackButton().setOnClickListener(v -> {
                if (backListener != null) backListener.onClick(v);
            });
        }
        PullToRefreshGridView grid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Twenty per page; the adapter asks this class both for data (loadData) and for cells.
        adapter = new PagedListAdapter<>(hostActivity, this, this, grid, 20);
        adapter.setOnItemClickListener((position, share) -> {
            // With no filter every tap picks. A filter that returns false, as when it opens a
            // folder in place, stops the pick. The tap is always reported as handled.
            if (filter == null || filter.accept(share, this, null)) {
                selectShare(share, null);
            }
            return true;
        });
        // Starts the first load. Until this line adapter is null and reload does nothing.
        adapter.start();
    }

    public void setShareCallback(ShareSelectFilter filter) {
        this.filter = filter;
    }

    public void setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (header != null) header.setTitle(title);
    }

    public void setPanelVisibility(int visibility) {
        // Dropped if the view does not exist yet.
        if (getView() != null) getView().setVisibility(visibility);
    }

    /** Shows the shares of the class. */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
        // Clearing the folder makes the query cover the whole class. setFolder leaves groupId as
        // it is, so both are sent.
        this.folderId = null;
        reload();
    }

    /** Shows the shares in the folder. */
    public void setFolder(String folderId) {
        this.folderId = folderId;
        reload();
    }

    /** Shows the courseware of the group (a folder of courseware shares). */
    public void setCoursewareGroup(String groupId) {
        // The group id is stored as folderId and queried as a folder.
        setFolder(groupId);
    }

    private void reload() {
        if (adapter != null) adapter.refresh();
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void loadData(int start, int count, DataCallback<SShare> callback) {
        // keyword is public and read at each query, so a change shows on the next reload.
        CommonServices.shareService.queryShares(groupId, folderId, keyword, teachersOnly, start, count, (response, e) -> {
            if (ResponseChecker.check(hostActivity, response, e, ResourceUtils.getString(R.string.message_tst_hqlsjj))) {
                callback.onResult(response.shares, null);
            } else {
                // The ErrorResult here is built from the exception alone, without the response.
                callback.onResult(null, new ErrorResult(e));
            }
        });
    }

    @Override
    public void selectShare(SShare share, FinishCallback callback) {
        // The callback may be null; the result is then dropped.
        lessons.selectShare(share, ok -> {
            if (callback != null) callback.onFinish(ok);
        });
    }

    @Override
    public boolean isEnabled() {
        // Without a gate this source reports itself disabled. ShareMemberListView checks this
        // before routing picks through a source.
        return gate != null;
    }

    @Override
    public eQueryMeidaType getType() {
        return lessons.getType();
    }

    /**
     * All cell work is delegated to the ShareCellAdapter made in the constructor.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        return cells.createCellView(parent);
    }

    @Override
    public void bindCell(int position, View cell, SShare share) {
        cells.bindCell(position, cell, share);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        cells.setCellVisible(cell, visible);
    }

    @Override
    public Class<?> getCellClass() {
        return cells.getCellClass();
    }
}
