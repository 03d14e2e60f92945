/*
 * Shows the current session group's members in a paged, pull-to-refresh grid of five columns, so
 * the user can pick one student. Normally the chosen user is returned as the "user" extra. When
 * jumpCourseList is set, lesson card selection opens for that student instead. Data flows from
 * PagedGridLoader to loadData, then to queryGroupUsers with the current search key, and
 * onUsersLoaded hands the result back to the loader's callback. The search button toggles: one tap
 * filters by an entered name, and the next clears the filter and reloads.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import paging.PagedGridLoader;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.PageDateStatusHelper;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserGridCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.lesson_card.SelectLessonCardActivity;
import com.quanevan.tyty.inst.ui.group.lesson_card.SelectLessonCardParam;

import titlebar.CourseTitleBar;
import titlebar.TitleBar;

import tracking.ClickTracker;

import resource.ResourceUtils;

public class SelectUser4BuyCourseActivity extends ViewBaseActivity implements CourseListCallback<SUser> {

    /**
     * Holds the search state that the search dialog writes and loadData reads on every page
     * request.
     */
    private PageDateStatusHelper pageStatus = new PageDateStatusHelper();
    private PagedGridLoader<SUser, GridView, UserGridCell> userGrid;

    private ColorFiltButton searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean jumpCourseList = getIntent().getBooleanExtra("jumpCourseList", false);

        TitleBar header = new CourseTitleBar(ResourceUtils.getString(R.string.title_select_course_for_student));
        bindHeader(header);
        searchButton = header.addButton(ResourceUtils.getString(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(this::onSearchClick);

        PullToRefreshGridView gridView = inflateGridContainer();
        gridView.getRefreshableView().setNumColumns(5);

        // This activity serves as both host and data source, so the loader calls loadData for its
        // pages.
        userGrid = new PagedGridLoader<>(this, this, UserGridCell.creator(), gridView, 20);
        userGrid.initialize();

        // The jumpCourseList flag is read once in onCreate and captured for every item click.
        userGrid.setOnItemClickListener((pageIndex, user) -> onUserSelected(jumpCourseList, pageIndex, user));
        userGrid.setOnBindListener((pageIndex, data, viewCell) -> bindUserCell(pageIndex, data, viewCell));
    }

    private static void bindUserCell(int pageIndex, SUser user, UserGridCell cell) {
        cell.bind(user, R.drawable.ls_teacher_logo);
    }

    private void onSearchClick(View view) {
        ClickTracker.onClick(view);
        showSearchDialog();
    }

    /**
     * Both branches finish this activity, so only one user can be chosen per launch.
     */
    private boolean onUserSelected(boolean jumpCourseList, int pageIndex, SUser user) {
        if (jumpCourseList) {
            SelectLessonCardParam param = new SelectLessonCardParam();
            // The lesson card parameter carries the chosen student. No result is set before
            // finishing in this branch.
            param.setJumSwitchStuBuyCourse(user);
            SelectLessonCardActivity.start(this, param, null);
            finish();
        } else {
            // Callers read the picked user from the "user" extra.
            setResult(RESULT_OK, new Intent().putExtra("user", user));
            finish();
        }

        return false;
    }

    public static void startCourseSelection(BaseActivity context, boolean jumpCourseList, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(context, SelectUser4BuyCourseActivity.class);
        intent.putExtra("jumpCourseList", jumpCourseList);
        context.startActivityForResult(intent, listener);
    }

    @Override
    public void loadData(int startPage, int pageSize, final DataCallback<SUser> callback) {
        // The loader's page values pass straight through, along with the current search key, so a
        // refresh after a search change reloads with the new filter.
        CommonServices.socialService.queryGroupUsers(AppConfig.session.groupId, eGroupQueryType.groupMember, startPage, pageSize, pageStatus.searchKey, null, null, null, (data, exception) -> onUsersLoaded(callback, data, exception));
    }

    private void onUsersLoaded(DataCallback callback, UserListResponse data, Exception exception) {
        // When the response fails the check, the callback gets a null list plus an ErrorResult
        // wrapping the exception, so the loader can show the failure.
        if (ResponseChecker.check(getActivityContext(), data, exception, ResourceUtils.getString(R.string.description_course_hqxyxx))) {
            callback.onResult(data.users, null);
        } else {
            callback.onResult(null, new ErrorResult(exception));
        }
    }

    /**
     * The search state is reset before the refresh, so the reload reads the reset state.
     */
    private void reloadUsers() {
        pageStatus.reset();
        userGrid.refresh();
    }

    public void showSearchDialog() {
        // While a search is active, a tap cancels it: the label returns to search and the list
        // reloads. With no button, the dialog opens instead.
        if (pageStatus.isSearching() && searchButton != null) {
            ResourceUtils.setText(searchButton, R.string.button_s_suo);
            reloadUsers();
            return;
        }

        new InputDialog(getActivityContext(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.textinput_qsrxyxm), new InputDialog.InputListener() {
            @Override
            public void onInput(String input) {
                // The label becomes cancel, signalling that the next tap clears the search.
                if (searchButton != null) {
                    ResourceUtils.setText(searchButton, R.string.button_q_xiao);
                }

                // The key is stored before refreshing, so the loadData calls triggered by the
                // refresh use it.
                pageStatus.setSearchKey(input);
                userGrid.refresh();
            }
        }).show();
    }
}
