/*
 * Lists classes 20 a page in a pull-to-refresh list and lets the user pick them. loadData gets the
 * user's own classes from ClassGroupDataSource, or all classes from the group service. It filters
 * each page by the search keyword before handing it on. setup should run before onInit, because
 * onInit reads noDataText when it builds the adapter. In single mode a tap hands the class to the
 * data source. In multi mode it toggles the class in an ordered map and sends the listener every
 * ticked class.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.ui.base.PullRefreshFragment;
import resource.ResourceUtils;

/**
 * A tab of classes: the signed-in user's own (as its role gives them, through ClassGroupDataSource)
 * or all of the institution's, 20 a page. A tap picks a class; where several may be picked, a tap
 * ticks or unticks it and the listener gets all ticked. The lock button searches by title.
 */
public class ClassListPage extends PullRefreshFragment implements CourseListCallback<SGroupInfo>, ListCell<SGroupInfo> {
    /**
     * The page size handed to PagedListAdapter.
     */
    private static final int PAGE_SIZE = 20;

    protected final ClassGroupDataSource dataSource;
    private eClassType classType = eClassType.mine;
    private GroupSelectListener listener;
    private boolean multiSelect;
    private boolean showClassNumber;
    private String keyword = "";
    /** What the list says when it has no class (null: nothing). */
    private String noDataText;
    /**
     * Ticked classes keyed by id, in the order they were ticked. Keying by id means a reloaded
     * SGroupInfo with the same id still shows as ticked.
     */
    private final Map<String, SGroupInfo> selected = new LinkedHashMap<>();
    private PagedListAdapter<SGroupInfo, AbsListView> adapter;

    public ClassListPage(BaseActivity activity, boolean selectable, boolean dialogMode) {
        super(activity, dialogMode);
        dataSource = new ClassGroupDataSource(activity, selectable);
    }

    /**
     * Which classes, how they load (config, or none), who hears of a pick, whether several may be
     * picked and whether a row shows its number of students, the search button (or none) and the
     * text shown when there is no class (or none).
     */
    public void setup(eClassType classType, SelectClassConfig config, GroupSelectListener listener, boolean multiSelect,
                      boolean showClassNumber, ColorFiltButton lockButton, String noDataText) {
        this.classType = classType;
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.showClassNumber = showClassNumber;
        this.noDataText = noDataText;
        dataSource.setConfig(config);
        dataSource.setListener(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onInit() {
        super.onInit();
        PullToRefreshAdapterViewBase<AbsListView> list = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        adapter = new PagedListAdapter<>(hostActivity, this, this, list, PAGE_SIZE);
        // The empty view is set only when a text was given. With null, an empty list shows no
        // text.
        if (noDataText != null) adapter.setEmptyView(0, noDataText, null);
        list.getRefreshableView().setOnItemClickListener((parent, view, position, id) ->
                pick((SGroupInfo) parent.getItemAtPosition(position)));
        adapter.start();
    }

    @Override
    public void refresh() {
        // adapter is null until onInit has run, so an earlier refresh does nothing.
        if (adapter != null) adapter.refresh();
    }

    /** The search button: the classes whose title holds the typed text. */
    public void onLockClick() {
        new InputDialog(hostActivity, ResourceUtils.getString(R.string.button_s_suo), keyword, null, text -> {
            // A null answer becomes the empty keyword, which matches every class. Text is trimmed,
            // so "  A " searches for "A".
            keyword = text == null ? "" : text.trim();
            refresh();
        }).show();
    }

    private void pick(SGroupInfo group) {
        if (group == null) return;
        if (!multiSelect) {
            dataSource.onSelectGroup(group);
            return;
        }
        // remove returns the class that was there, so one call tells the cases apart: a ticked
        // class is dropped, an unticked one is added.
        if (selected.remove(group.id) == null) selected.put(group.id, group);
        // Redraws the rows so bindCell adds or drops the ticked mark.
        adapter.notifyDataSetChanged();
        // The listener gets a new list of all ticked classes. It is empty after the last untick.
        if (listener != null) listener.onSelectGroupList(new ArrayList<>(selected.values()));
    }

    @Override
    public void loadData(int start, int count, DataCallback<SGroupInfo> callback) {
        // Wraps callback so every page is filtered by keyword. On error the groups are dropped and
        // null goes on with the error.
        DataCallback<SGroupInfo> found = (groups, error) -> callback.onResult(error != null ? null : matching(groups), error);
        if (classType == eClassType.mine) {
            dataSource.loadGroups(start, count, null, found);
        } else {
            CommonServices.groupService.getAllClasses(start, count, null, dataSource.getSid(), (response, e) -> {
                if (ResponseChecker.check(hostActivity, response, e, ResourceUtils.getString(R.string.message_tst_get_classes))) {
                    found.onResult(response.groups, null);
                } else {
                    // ErrorResult carries both the response and the exception from the failed
                    // check.
                    found.onResult(null, new ErrorResult(response, e));
                }
            });
        }
    }

    private List<SGroupInfo> matching(List<SGroupInfo> groups) {
        List<SGroupInfo> kept = new ArrayList<>();
        // A null page counts as empty. Filtering happens after loading, so a page of 20 may show
        // fewer rows. The match is a case-sensitive contains on the title, and a class with a null
        // title is kept only when the keyword is empty.
        for (SGroupInfo group : groups == null ? new ArrayList<SGroupInfo>() : groups) {
            if (keyword.isEmpty() || group.title != null && group.title.contains(keyword)) kept.add(group);
        }
        return kept;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        row.setId(R.id.class_list_title);
        row.setPadding(24, 24, 24, 24);
        row.setTag(row);
        return row;
    }

    @Override
    public void bindCell(int position, View cell, SGroupInfo group) {
        // With showClassNumber, the title and member count are formatted through
        // groups_class_number. A ticked class's text is then wrapped in groups_ticked.
        String title = showClassNumber ? ResourceUtils.formatString(R.string.groups_class_number, group.title, group.memberCount) : group.title;
        ((TextView) cell).setText(selected.containsKey(group.id) ? ResourceUtils.formatString(R.string.groups_ticked, title) : title);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        // Matches the TextView that createCellView builds for each row.
        return TextView.class;
    }
}
