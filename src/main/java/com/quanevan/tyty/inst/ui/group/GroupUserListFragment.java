/*
 * Shows a group's users in a pull-to-refresh list and lets the viewer act on them; queryType picks
 * whether the list holds members or admins and teachers. The fragment is both the cell provider
 * and the data source for its PagedListAdapter: loadData calls the social service, the response
 * handlers fill the adapter, and bindCell draws each row from the filters, manage mode and the
 * selectedUsers map. Row action sheets and the batch bottom bar both put their targets into
 * selectedUsers, which GroupManagerHelper calls and the transfer pages read. Filters are fields
 * that loadData reads, so each filter change sets a field and then refreshes the adapter. After
 * adds, deletes and group events, refreshGroupInfo reloads the group, passes it to the helper and
 * reloads the list.
 */
package com.quanevan.tyty.inst.ui.group;

import adapter.ListCell;
import adapter.PagedListAdapter;

import task.PendingTask;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import app.ui.base.PullRefreshFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.RelationResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.StuPeriodResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eSearchUserType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserClassPeriod;
import com.quanevan.service.user.model.UsersPeriodResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.BatchButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.FilterArrow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.ExchangeGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;
import com.quanevan.tyty.inst.ui.manage.StudentRules;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.zhy.autolayout.AutoLinearLayout;

import callback.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tracking.ClickTracker;

import app.dialog.MessageDialog;

import points.SendPointsDialog;

import resource.ResourceUtils;

import events.EventBusKey;

import util.NameUtils;
import uiutils.SpanUtils;
import style.ViewStyler;

import errors.ErrorCodeMapper;
import toast.ToastUtils;

import density.DensityUtils;

import permission.UserPermissions;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as its own ListCell and CourseListCallback, so the adapter asks this class both for row
 * views and for data pages.
 */
public class GroupUserListFragment extends PullRefreshFragment<com.quanevan.common.UI.base.IBaseView, com.quanevan.common.UI.base.BasePresenter<com.quanevan.common.UI.base.IBaseView>> implements CourseListCallback<SUser>, ListCell<SUser> {

    /**
     * Replaced by the first group of each successful getGroup response in onGroupInfoLoaded, and
     * then also passed to managerHelper.
     */
    protected SGroupInfo groupInfo;

    /**
     * Set only by the constructor. It picks the service endpoint in loadData, the header columns,
     * the cell layout and which row controls appear.
     */
    protected eGroupQueryType queryType;
    /**
     * Passed to the service on every load. The popups get its toString() and the chosen string is
     * parsed back with valueOf, so popup values must match the enum constant names.
     */
    protected eQueryActiveType activeFilter = eQueryActiveType.all;
    protected eSearchUserType searchType = eSearchUserType.all;
    private UserFilterPopup filterPopup;
    private PendingTask pending;
    /**
     * Keyed by SUser.getID(). Both single-row menu actions and batch actions read their targets
     * from this map.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();
    /**
     * A null value sends no keyword to the service; editSearchKeyword(true) restores that state.
     */
    protected String filterText;

    /**
     * Flipped only by onManageToggleClick, which returns early unless the list holds members, so
     * teacher lists always stay out of manage mode.
     */
    protected boolean manageMode = false;

    /**
     * These views come from the bottom bar layout and stay null until initManagerBottomBar runs on
     * the first non-empty member response.
     */
    LinearLayout bottomLayout, countLayout;
    Button expelButton, removeButton, pointsButton, periodButton, transferButton, hoursButton;

    /**
     * Null until the bottom bar exists, so code that can run before it is built checks for null.
     */
    CheckBox selectAllCheck;
    TextView selectAllText, inUseText, inTryText, inActiveText;

    BatchButton batchButton;
    ImageView closeButton;

    private AutoLinearLayout bottomParent;
    /**
     * The order matters: onRoleTabSelected maps a label back to a role with
     * IntentUtils.roleFromLabel, and indexOfRole uses index 0 as the fallback for no role or an
     * unknown one. The strings are resolved once, when the fragment object is built.
     */
    private final String[] tabLabels = {
            ResourceUtils.getString(R.string.button_q_bu),
            ResourceUtils.getString(R.string.button_gly),
            ResourceUtils.getString(R.string.button_role_jiaowu),
            ResourceUtils.getString(R.string.button_fgly),
            ResourceUtils.getString(R.string.button_l_shi)
    };
    /**
     * Makes initManagerBottomBar run at most once. Later loads only show or hide bottomParent.
     */
    private boolean bottomViewInited;

    /**
     * Null means no role filter. indexOfRole maps null to the first sheet entry.
     */
    private eGroupRole roleFilter = null;
    /**
     * The number of non-sample users in the last member response. Select-all is ticked only when
     * the selection size equals it.
     */
    private int selectableCount = 0;
    /**
     * Holds selections parked when a reload starts at page 0. restoreSelection moves back the
     * users that appear again in the new result.
     */
    protected Map<String, SUser> removedUsers = new ArrayMap<>();

    /**
     * Set in setupContent and set back to null in onDestroyView. Only onGroupInfoLoaded checks it
     * for null before use.
     */
    protected PagedListAdapter<SUser, ListView> userAdapter;
    private GroupManagerHelper managerHelper;

    /**
     * The filter popup is created here with the activity, before any view exists, because the
     * header click handlers use it.
     */
    public GroupUserListFragment(BaseActivity activity, SGroupInfo group, eGroupQueryType queryType) {
        super(activity);

        groupInfo = group;
        this.queryType = queryType;

        filterPopup = new UserFilterPopup(activity);
    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // The last argument tells UserCell to build the member layout, which has the member-only
        // columns.
        return new UserCell().createView(getFooter(), parent, queryType.equals(eGroupQueryType.groupMember));
    }

    @Override
    public void setCellVisible(View titleView, boolean visible) {
    }

    /**
     * Views are reused for other users, so every visibility, text and listener is set on each
     * call; none is left from an earlier row.
     */
    @Override
    public void bindCell(int position, View contentView, SUser user) {
        // Only views whose tag holds a UserCell are bound; any other view is left as it is.
        if (contentView.getTag() instanceof UserCell) {
            UserCell cell = (UserCell) contentView.getTag();

            cell.bind(position, user, false);
            cell.bindActiveState(activeFilter.toString(), user);
            // level
            if(queryType.equals(eGroupQueryType.groupMember) && user.isMember()){
                cell.bindLevel(user);
                cell.levelView.setLevelIv(user.level, !AppConfig.account.me.userId.equalsIgnoreCase(user.userId));
            }else{
                cell.levelView.setLevelIv("", false);
            }

            // memberInfo may be absent from the teacher layout, hence the null check.
            if (cell.memberInfo != null) {
                cell.memberInfo.setVisibility(queryType.equals(eGroupQueryType.groupMember) ? View.VISIBLE : View.GONE);
            }
            // In teacher lists the tag marks the class manager, that is the user whose id equals
            // groupInfo.manager's id; no manager hides every tag. In member lists the same tag
            // marks audition users, with a different label.
            if (this.queryType == eGroupQueryType.adminAndTeacher) {
                cell.tagText.setVisibility(groupInfo.manager != null && groupInfo.manager.getID().equals(user.getID()) ? View.VISIBLE : View.GONE);
                cell.tagText.setText(ResourceUtils.getString(R.string.description_class_main_teacher));
            } else {
                cell.tagText.setText(ResourceUtils.getString(R.string.button_s_tin));
                cell.tagText.setVisibility(user.isAudition() ? View.VISIBLE : View.GONE);
            }

            cell.nameText.setText(NameUtils.displayName(user));
            // The period column appears only in manage mode. Sample accounts get INVISIBLE rather
            // than GONE, so the row keeps the space and the columns stay aligned.
            if (cell.periodText != null) {
                cell.periodText.setVisibility(manageMode ? (user.isSampleStudentOrTeacher() ? View.INVISIBLE : View.VISIBLE) : View.GONE);
            }

            cell.checkBox.setEnabled(true);
            // The tick state comes from selectedUsers and not from the view, so a reused view
            // shows the right state for its new user.
            cell.checkBox.setChecked(selectedUsers.containsKey(user.getID()));
            cell.checkBox.setOnClickListener(v -> onCheckboxClick(user, v));

            // The more button sits in a RelativeLayout wrapper, and the whole wrapper is hidden.
            // Manage mode hides it; member lists show it otherwise; teacher lists hide it when the
            // viewer is a teacher of the group.
            if (cell.moreButton.getParent() != null && cell.moreButton.getParent() instanceof RelativeLayout) {
                RelativeLayout moreLayout = ((RelativeLayout) cell.moreButton.getParent());

                if (manageMode) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    if (queryType == eGroupQueryType.groupMember) {
                        moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreLayout.setVisibility(groupInfo.amITeacher() ? View.GONE : View.VISIBLE);
                    }
                }
            }

            cell.moreButton.setOnClickListener(v -> onItemMenuClick(user, position, cell, v));
            // Checkboxes appear only in a member list in manage mode, and stay INVISIBLE for
            // sample accounts, which toggleUserSelection also refuses. Teacher lists show the role
            // column and never show checkboxes.
            if (queryType == eGroupQueryType.groupMember) {
                cell.roleText.setVisibility(View.GONE);
                if (manageMode) {
                    if (user.isSampleStudentOrTeacher()) {
                        cell.checkBox.setVisibility(View.INVISIBLE);
                    } else {
                        cell.checkBox.setVisibility(View.VISIBLE);
                    }

                } else {
                    cell.checkBox.setVisibility(View.GONE);
                }
            } else {
                cell.roleText.setVisibility(View.VISIBLE);
                cell.checkBox.setVisibility(View.GONE);
            }

            cell.roleText.setText(getRoleText(user));
        }
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        if (this.queryType == eGroupQueryType.groupMember) {
            // header
            addHeader(ResourceUtils.getString(R.string.title_x_yuan), UserCell.columnWidths(true)[0]);
            addFilterHeader(ResourceUtils.getString(R.string.description_l_xing), UserCell.columnWidths(true)[1], v -> onLevelFilterClick(v));
            addFilterHeader(ResourceUtils.getString(R.string.description_z_tai), UserCell.columnWidths(true)[2], v -> onStatusFilterClick(v));
            // periodView and draftView are kept so manage mode can swap them: the period column
            // shows and the operation column hides.
            periodView = addHeader(ResourceUtils.getString(R.string.description_jzrq), UserCell.columnWidths(true)[4]);
            draftView = addHeader(ResourceUtils.getString(R.string.description_c_zuo_cao), UserCell.columnWidths(true)[5]);

        } else {
            if (groupInfo.amITeacher()) {
                addHeader(ResourceUtils.getString(R.string.title_l_shi), UserCell.columnWidths(false)[0]);
                if(AppConfig.account.canFilterByRole()){
                    addFilterHeader(ResourceUtils.getString(R.string.description_j_se), UserCell.columnWidths(false)[1], v -> onJiSeFilterClick(v));
                }else{
                    addHeader(ResourceUtils.getString(R.string.description_j_se), UserCell.columnWidths(false)[1]);
                }
                addFilterHeader(ResourceUtils.getString(R.string.description_z_tai), UserCell.columnWidths(false)[2], v -> onActiveFilterClick(v));
                periodView = addHeader(ResourceUtils.getString(R.string.description_yxq), UserCell.columnWidths(false)[3]);
            } else {
                addHeader(ResourceUtils.getString(R.string.title_l_shi), UserCell.columnWidths(false)[0]);
                if(AppConfig.account.canFilterByRole()){
                    addFilterHeader(ResourceUtils.getString(R.string.description_j_se), UserCell.columnWidths(false)[1], v -> onSetFilterClick(v));
                }else{
                    addHeader(ResourceUtils.getString(R.string.description_j_se), UserCell.columnWidths(false)[1]);
                }
                addFilterHeader(ResourceUtils.getString(R.string.description_z_tai), UserCell.columnWidths(false)[2], v -> onPeriodFilterClick(v));
                periodView = addHeader(ResourceUtils.getString(R.string.description_yxq), UserCell.columnWidths(false)[3]);
                addHeader(ResourceUtils.getString(R.string.description_c_zuo_cao), UserCell.columnWidths(false)[5]);
            }
        }
        getHeader().setHeaderBackground(R.drawable.top_rec_half_circle_head);
        // setContentStyle returns the content view it creates; the cast relies on the
        // pull-to-refresh list style being requested.
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pullToRefreshListView.setDividerHeight(0);

        int padding = DensityUtils.dpToPx(1);
        // The divider is a 1dp colored line drawn by the list; the divider height set above is 0.
        pullToRefreshListView.setDivider(padding, ResourceUtils.getColor(R.color.ls_color_grayish));

        getContentView().setBackgroundColor(ResourceUtils.getColor(R.color.white));

        // this is passed twice: once as the data source that loadData serves, and once as the cell
        // provider that builds and binds rows.
        userAdapter = new PagedListAdapter<>(getActivity(), this, this, pullToRefreshListView, -1);
        // This empty view is replaced further down by a variant that matches the account mode; it
        // only covers the time until then.
        userAdapter.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                queryType == eGroupQueryType.groupMember ? R.string.nodata_message_header_no_member_yet : R.string.nodata_message_header_no_teacher_yet);
        userAdapter.load();

        // Row taps go through onUserItemClick, which toggles the selection in manage mode and
        // opens the user's profile otherwise.
        userAdapter.setOnItemClickListener((position, u) -> onUserItemClick(position, u));

        // The helper shares the adapter and group with this fragment. The flag is true for teacher
        // lists and changes how the helper acts on users.
        managerHelper = new GroupManagerHelper(activity, groupInfo, userAdapter, queryType == eGroupQueryType.adminAndTeacher);
        // GroupInstChanged and GroupChanged both lead to refreshGroupInfo; see onGroupRefreshInst
        // for how one leads into the other.
        registerEvent(EventBusKey.GroupInstChanged, (key, data) -> onGroupRefreshInst(key, data));
        registerEvent(EventBusKey.GroupChanged, (key, data) -> onGroupRefreshClass(key, data));

        // Outside simple mode the empty view offers an add action; in simple mode it shows only a
        // message. Any other query type keeps the empty view set above.
        if(!AppConfig.account.isSimpleMode()) {
            if (queryType == eGroupQueryType.groupMember) {
                userAdapter.setEmptyViewWithAction(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet, R.string.nodata_message_content_add_stx);
            } else if (queryType == eGroupQueryType.adminAndTeacher) {
                userAdapter.setEmptyViewWithAction(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), R.string.nodata_message_header_no_teacher_yet, R.string.nodata_message_content_no_teacher_yet, R.string.nodata_message_content_add_stx);
            }
        }else{
            if (queryType == eGroupQueryType.groupMember) {
                userAdapter.setEmptyView(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), R.string.nodata_message_header_no_member_yet);
            } else if (queryType == eGroupQueryType.adminAndTeacher) {
                userAdapter.setEmptyView(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), R.string.nodata_message_header_no_teacher_yet);
            }
        }

        // The period column is hidden until manage mode is turned on.
        if (periodView != null) {
            periodView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (selectedUsers != null) {
            selectedUsers.clear();
        }
        if (userAdapter != null) {
            userAdapter.release();
            userAdapter = null;
        }
        if (managerHelper != null) {
            managerHelper.release();
            managerHelper = null;
        }

        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /**
     * Member lists refuse to add once the class is full; otherwise the helper shows the add menu
     * anchored on the tapped view. A null group does nothing.
     */
    public void onAddClick(View view) {

        if (groupInfo == null) {
            return;
        }
        // Both counts default to 0 when the text is empty, which turns the capacity check off.
        int membersCount = 0;
        int maxMembersCount = 0;
        if (!TextUtils.isEmpty(groupInfo.studentCount)) {
            membersCount = Integer.parseInt(groupInfo.studentCount);
        }
        if (!TextUtils.isEmpty(groupInfo.studentMaxCount)) {
            maxMembersCount = Integer.parseInt(groupInfo.studentMaxCount);
        }

        // The capacity check applies only to member lists, and only to a class with a limit (an
        // empty studentMaxCount: none). Non-numeric count text makes parseInt throw.
        if (queryType == eGroupQueryType.groupMember && maxMembersCount > 0 && membersCount >= maxMembersCount) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.description_classuserfull));
            return;
        }

        // A successful add reloads the group through onAddDone, which also reloads the list.
        managerHelper.showAddMenu(activity, view, groupInfo.id, v -> onAddDone(v));
    }

    private void onAddDone(boolean b) {
        if (b) {
            refreshGroupInfo(null);
        }
    }

    @Override
    public void loadData(int i, int size, DataCallback<SUser> dataCallback) {
        // 初始化.
        if (i == 0) {
            // The current selection is parked before the reload. For example, with A and B
            // selected and a result of A and C, restoreSelection puts A back and leaves B in
            // removedUsers.
            removedUsers.putAll(selectedUsers);
            selectedUsers.clear();
        }
        if (eGroupQueryType.groupMember == this.queryType) {
            // Member lists use getGroupMembers, whose response also carries period data and
            // counts; other lists use getGroupUsers.
            CommonServices.socialService.getGroupMembers(this.groupInfo.id, this.queryType, this.activeFilter, this.searchType, false, this.roleFilter, this.filterText, 0, 0, (s, e) -> {
                onPeriodUsersLoaded(dataCallback, s, e);
            });
        } else {
            CommonServices.socialService.getGroupUsers(this.groupInfo.id, this.queryType, this.activeFilter, this.searchType, null, false, this.roleFilter, this.filterText, 0, 0, (s, e) -> {
                onUserListLoaded(dataCallback, s, e);
            });
        }
    }

    /**
     * On success the users are cached app-wide and earlier selections are restored before the
     * adapter receives them; a null user list is still passed on. On failure the adapter receives
     * an ErrorResult instead. selectableCount is not changed here.
     */
    private void onUserListLoaded(DataCallback<SUser> callback, UserListResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, ResourceUtils.getString(R.string.description_hqcy))) {
            if (response.users != null) {
                AppConfig.app.userCache.putAll(response.users);
                restoreSelection(response.users);
            }
            callback.onResult(response.users, null);
        } else {
            callback.onResult(null, new ErrorResult(response, e));
        }
    }

    /**
     * Looks up by userId. A parked user goes back only if the map does not already hold that id,
     * so a newer selection of the same user is kept.
     */
    public void restoreSelection(ArrayList<SUser> users) {
        for (SUser user : users) {
            if (removedUsers.containsKey(user.userId)) {
                SUser remove = removedUsers.remove(user.userId);
                if (!selectedUsers.containsKey(user.userId)) {
                    selectedUsers.put(user.userId, remove);
                }
            }
        }
    }

    /**
     * Manage mode turns a tap into a selection toggle; otherwise the tap opens the user's profile
     * through ShowUserInfoAction.
     */
    private boolean onUserItemClick(int position, SUser user) {
        if (manageMode) {
            toggleUserSelection(user);
        } else {
            ShowUserInfoAction.create(getActivity(), user).execute();
        }
        return false;
    }

    protected void toggleUserSelection(SUser user) {
        // Sample accounts can never be selected; this matches their INVISIBLE checkbox in
        // bindCell.
        if (user.isSampleStudentOrTeacher()) {
            return;
        }
        if (!selectedUsers.containsKey(user.getID())) {
            selectedUsers.put(user.getID(), user);
        } else {
            selectedUsers.remove(user.getID());
        }
        // Select-all is ticked only when the selection size equals the selectable count. For
        // example, with 5 loaded users of which 1 is a sample account, selectableCount is 4, so
        // selecting 4 ticks it. A count of 0 never ticks it.
        selectAllCheck.setChecked(selectableCount != 0 && selectedUsers.size() == selectableCount);
        // The adapter redraws every row, and bindCell reads the ticks from selectedUsers.
        userAdapter.notifyChanged();
    }

    /**
     * Items are added in a fixed order, each under its own permission: nickname and points only
     * for non-teachers when nicknames are editable, transfer when StudentRules allows it, remove
     * unless removing is disabled, and delete for non-sample, unprotected users when the viewer is
     * a data maintainer or the group's creator.
     */
    protected void showUserActionSheet(SUser user, int position, UserCell cell) {
        ActionSheet.SheetMenuBuilder sheet = new ActionSheet.SheetMenuBuilder();
        if (AppConfig.account.canEditNickname() && !user.isTeacher()) {
            sheet.addItem(ResourceUtils.getString(R.string.description_xgbznc), v -> onEditNicknameMenu(user, position, v));
            sheet.addItem(ResourceUtils.getString(R.string.button_jljf), v -> onSendPointsMenu(user, v));
        }
        if (StudentRules.canChangeClass(user)) {
            sheet.addItem(ResourceUtils.getString(R.string.button_h_ban), v -> onTransferMenu(user, v));
        }
        if (!AppConfig.account.isRemoveDisabled()) {
            sheet.addItem(ResourceUtils.getString(R.string.button_yi_chu), v -> onRemoveMenu(user, v));
        }
        if (!user.isSampleStudentOrTeacher()) {//示范账号不可以踢出
            if (UserPermissions.isDataMaintainer()
                    || AppConfig.account.isSelf(groupInfo.creatorId)
            ) {
                // Delete is offered in member lists, and in teacher lists only when the viewer is
                // not a class manager.
                boolean isMember = queryType == eGroupQueryType.groupMember || !AppConfig.account.isClassManager();
                if (!AppConfig.account.isProtectedUser(user) && isMember) {

                    sheet.addItem(ResourceUtils.getString(R.string.button_s_chu), v -> onExpelMenu(user, v));
                }
            }
        }
        sheet.setStyle(LSSheetMenu.Style.itemStyle);
        sheet.setWidth(220);
        sheet.attach(getActivity(), cell.moreButton);
        sheet.show();
    }

    /**
     * Each single-row action replaces the selection with only this user, so the shared batch code
     * acts on exactly one user.
     */
    private void onEditNicknameMenu(SUser u, int position, View v) {
        ClickTracker.onClick(v);
        selectedUsers.clear();
        selectedUsers.put(u.getID(), u);
        showNicknameEditDialog(u, position);
    }

    private void showNicknameEditDialog(SUser user, int position) {
        // The input starts with the note nickname if it is set, otherwise with the account
        // nickname. The hint differs for teachers and students, and input is capped at 50
        // characters.
        InputDialog dialog = new InputDialog(getActivity(), ResourceUtils.getString(R.string.title_t_shi), TextUtils.isEmpty(user.nicknameNote) ? user.nickname : user.nicknameNote,
                ResourceUtils.getString(user.isTeacher() ? R.string.description_set_nickname_num_limit : R.string.description_set_remark_nickname_num_limit), s -> {
            onNicknameEdited(user, s);
        });
        dialog.setMaxLength(50).show();
    }

    private void onNicknameEdited(SUser user, String s) {
        // The name is trimmed and saved only when it differs from the name shown now, so
        // confirming without a change makes no request.
        String name = s.trim();
        if (!NameUtils.displayName(user).equals(name)) {
            saveNickname(user, name);
        }
    }

    private void saveNickname(SUser user, String nickname) {
        // Only the nickname argument is set; the other fields are passed as null.
        CommonServices.userService.updateUser(user.userId, null, nickname, null, (s, e) -> {
            onNicknameSaved(user, s, e);
        });
    }

    /**
     * On success the note nickname becomes the display name of the user the server returned, and
     * the list is redrawn to show it. Both outcomes show a toast built from the same template,
     * filled with the user's current display name.
     */
    private void onNicknameSaved(SUser user, GetUserResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, ResourceUtils.getString(R.string.description_xgxybz))) {
            ToastUtils.makeText(activity, String.format(ResourceUtils.getString(R.string.message_tst_modify_user_role_successfully_enq_2s), NameUtils.displayName(user), ResourceUtils.getString(R.string.message_alt_remarks_nickname)), Toast.LENGTH_SHORT).show();
            user.nicknameNote = NameUtils.displayName(response.user);
            userAdapter.notifyChanged();

        } else {
            ToastUtils.makeText(activity, String.format(ResourceUtils.getString(R.string.message_tst_message_tst_modify_user_role_fail_enq_2s), NameUtils.displayName(user), ResourceUtils.getString(R.string.message_alt_remarks_nickname)), Toast.LENGTH_SHORT).show();
        }
    }

    private void onSendPointsMenu(SUser user, View v) {

        ClickTracker.onClick(v);
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        checkActivateAndAdd(user);
    }

    /**
     * Users who are not activated are rejected before any network call.
     */
    private void checkActivateAndAdd(SUser user) {
        if (!user.isvalidate) {
            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_student_not_activate), Toast.LENGTH_SHORT).show();
            return;
        }

        CommonServices.relationService.getRelation(user.userId, (retStudentUser, error) -> onRelationLoaded(user, retStudentUser, error));
    }

    /**
     * The points dialog opens only if the user is the viewer's own student or the viewer is an
     * admin or principal. A failed check returns with nothing more done here.
     */
    private void onRelationLoaded(SUser user, RelationResponse retStudentUser, Exception error) {
        if (ResponseChecker.check(getActivity(), retStudentUser, error, ResourceUtils.getString(R.string.message_tst_send_integration))) {
            if (retStudentUser.isMyStudent || AppConfig.account.isAdmin() || AppConfig.account.isPrincipal()) {
                openSendPointsDialog(user);
            } else {
                ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_can_only_give_their_students_to_send_points), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openSendPointsDialog(final SUser user) {
        SendPointsDialog dialog = new SendPointsDialog(getActivity(), user.userId);
        dialog.setOwnerActivity(activity);
        // After points are sent, GroupInstChanged is posted. This fragment listens for it, so the
        // group and list reload through onGroupRefreshInst.
        dialog.setOnPointsSentListener(e -> notifyRefreshOnly(e));
        dialog.show();
    }

    private void onTransferMenu(SUser u, View v) {
        ClickTracker.onClick(v);
        selectedUsers.clear();
        selectedUsers.put(u.getID(), u);
        onTransferClick();
    }

    private void onRemoveMenu(SUser user, View v) {
        ClickTracker.onClick(v);
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        showRemoveConfirm();
    }

    /**
     * Member deletes first check the user's remaining course periods so the confirm dialog can
     * warn about them; teacher deletes go straight to the course delete confirm.
     */
    private void onExpelMenu(SUser user, View v) {
        ClickTracker.onClick(v);
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        if (queryType == eGroupQueryType.groupMember) {
            loadStudentCourseInfo(user, false);
        } else {
            showCourseDeleteConfirm();
        }
    }

    /**
     * Reloads the group and then posts GroupChanged with it. This fragment also listens for
     * GroupChanged, so onGroupRefreshClass runs and reloads once more. That second reload posts
     * nothing further, which ends the chain.
     */
    private void onGroupRefreshInst(int key, Object data) {
        if (getActivity() == null) {
            return;
        }

        AppConfig.app.eventBus.post(182, null);
        refreshGroupInfo(info -> notifyGroupChangedInst(info));
    }

    /**
     * A failed or empty reload never calls back, but the null check still keeps a null group from
     * being posted.
     */
    private static void notifyGroupChangedInst(SGroupInfo sGroupInfo) {
        if(sGroupInfo != null){
            AppConfig.app.eventBus.post(EventBusKey.GroupChanged, sGroupInfo);
        }
    }

    /**
     * A no-op callback, so a refresh started by GroupChanged does not post GroupChanged again.
     */
    private static void ignoreGroupInfo(SGroupInfo info) {
    }

    /**
     * Unlike onGroupRefreshInst, this does not check for a missing activity, and refreshGroupInfo
     * calls getActivity().showProgress() directly.
     */
    private void onGroupRefreshClass(int key, Object data) {

        AppConfig.app.eventBus.post(182, null);
        refreshGroupInfo(info -> ignoreGroupInfo(info));
    }

    private static void notifyRefreshOnly(int key) {
        AppConfig.app.eventBus.post(EventBusKey.GroupInstChanged, null);
    }

    /**
     * Sends a snapshot of the selection to the helper. The completion callback does nothing.
     */
    private void onBatchPeriodClick(View v) {
        ClickTracker.onClick(v);
        List<SUser> users = new ArrayList<>(selectedUsers.values());

        managerHelper.setPeriod(users, v1 -> onPeriodSet(v1));
    }

    private static void onPeriodSet(boolean success) {
    }

    private void onBatchTransferClick(View view) {
        ClickTracker.onClick(view);
        onTransferClick();
    }

    /**
     * An empty or null selection only shows a toast. Member lists open the class exchange page.
     * Teacher lists open class selection for a result, and when a result comes back the selection
     * is cleared and the list reloaded.
     */
    private void onTransferClick() {
        if (selectedUsers == null || selectedUsers.isEmpty()) {
            showToast(R.string.message_tst_select_user_first);
            return;
        }
        if (eGroupQueryType.groupMember == queryType) {
            openExchangeGroupPage();
        } else if (eGroupQueryType.adminAndTeacher == queryType) {
            Intent intent = new Intent(getActivity(), SelectMyClassActivity.class);
            SelectClassConfig config = new SelectClassConfig();
            config.setSelectGroupListenerCreator(SelectGroupChange.creator(groupInfo, new ArrayList<>(selectedUsers.values())));
            intent.putExtra("kSelectClassConfig", config);
            startForResult(intent, (r, i) -> onClassSelected(r, i));
        }
    }

    /**
     * 转班
     */
    private void openExchangeGroupPage() {
        Intent intent = new Intent(getActivity(), GroupListActivityNew.class);

        // The selection was checked to be non-empty before this runs, so next() always finds a
        // user.
        final boolean isSingle = selectedUsers.size() == 1;
        // A user id is passed only for a single selection; with several users it is null.
        String userId = isSingle ? selectedUsers.values().iterator().next().userId : null;

        SelectClassConfig config = new SelectClassConfig(false, false, true, userId, false, false);
        config.setNoDataMessage(ResourceUtils.getString(R.string.description_classlistnotdata));
        // The requester and listener each get their own copy of the selection, so later changes to
        // selectedUsers do not reach them.
        config.setPageDataRequesterCreator(ExchangeGroupRequester.creator(groupInfo, new ArrayList<>(selectedUsers.values())));
        config.setSelectGroupListenerCreator(ExchangeForGroup.creator(groupInfo.id, new ArrayList<>(selectedUsers.values())));
        // 转班不能创建新班级
        config.setmCanCreateClass(false);
        intent.putExtra("kSelectClassConfig", config);
        getActivity().startActivity(intent);
    }

    /**
     * Only member lists have the bottom bar, so other lists return at once. The selection and the
     * select-all tick are reset before the mode flips, so neither mode starts with leftover
     * selections.
     */
    private void onManageToggleClick(View v) {
        ClickTracker.onClick(v);

        if (queryType != eGroupQueryType.groupMember) {
            return;
        }

        selectedUsers.clear();//初始化已勾选
        selectAllCheck.setChecked(false);

        this.manageMode = !manageMode;//更换管理模式

        userAdapter.notifyChanged();
        // In manage mode the action buttons replace the batch entry button and the counts row;
        // leaving the mode swaps them back.
        bottomLayout.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        batchButton.setVisibility(manageMode ? View.GONE : View.VISIBLE);
        countLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);

        // Set again on every toggle, so the period button always follows the simple-mode setting
        // here. The hours button is always hidden.
        periodButton.setVisibility(AppConfig.account.isSimpleMode() ? View.GONE : View.VISIBLE);

        hoursButton.setVisibility(View.GONE);

        if (periodView != null) {
            periodView.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        }

        if (draftView != null) {
            draftView.setVisibility(manageMode ? View.GONE : View.VISIBLE);
        }
        // Listeners are attached on every toggle; each call replaces the previous listener, so
        // taps do not fire twice.
        expelButton.setOnClickListener(v1 -> onBatchDeleteClick(v1));
        removeButton.setOnClickListener(v1 -> onBatchRemoveClick(v1));
        transferButton.setOnClickListener(batchTransferListener());
        periodButton.setOnClickListener(batchPeriodListener());
        pointsButton.setOnClickListener(batchDistributeListener());

    }

    /**
     * Chinese uses the bottom button text size; every other language uses the smaller text size.
     */
    private void applyBottomButtonTextSize(Button... buttons) {
        for (TextView v : buttons) {
            if (AppConfig.settings.language == eLan.ch) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewStyler.getDimension(getActivity(), R.dimen.text_button_bottom_font));
            } else {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewStyler.getDimension(getActivity(), R.dimen.font_text_t5));
            }
        }
    }

    /**
     * A single user has its courses checked first, so the dialog can tell whether remaining
     * periods exist. Several users skip the check and always get the warning version of the
     * dialog.
     */
    private void onBatchDeleteClick(View v) {
        ClickTracker.onClick(v);

        if (selectedUsers.isEmpty()) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_tst_select_user_first));
            return;
        }

        List<SUser> selectedUserList = new ArrayList<>(selectedUsers.values());

        if (selectedUsers.size() == 1) {
            SUser node = selectedUserList.get(0);
            loadStudentCourseInfo(node, true);
        } else {
            showDeleteConfirm(true, true);
        }
    }

    /**
     * reset=true clears the keyword and reloads. Otherwise an input dialog asks for a name or
     * phone number, and its result becomes the new keyword.
     */
    public void editSearchKeyword(boolean reset) {
        if (reset) {
            filterText = null;
            userAdapter.refresh();
        } else {
            InputDialog inputDialog = new InputDialog(getActivity(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsryhnchsj), s -> setFilterText(s));
            inputDialog.show();
        }
    }

    /**
     * Any entered text, even empty, is stored as is and the list refreshes from page 0.
     */
    private void setFilterText(String s) {
        filterText = s;

        userAdapter.refresh();
    }

    /**
     * Used for teacher lists; confirming deletes with the app's remove reason and isBatch=true.
     */
    private void showCourseDeleteConfirm() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        dialog.setFixedWidth(true);
        dialog.setDialogWidth(580);
        dialog.setMessageText(ResourceUtils.getString(R.string.description_course_delete_yhjcappzcdsc));
        dialog.setNegativeButton(ResourceUtils.getString(R.string.button_q_xiao), null);
        dialog.setPositiveButton(ResourceUtils.getString(R.string.button_q_ding), v -> confirmRemoveCourse(v));
        dialog.show();
    }

    private void confirmRemoveCourse(View v) {
        deleteSelected(AppConfig.app.removeReason, true);
    }

    /**
     * Confirming goes to deleteSelected with isBatch=false. onDeleteResult uses that flag to
     * choose the failure text.
     */
    private void showRemoveConfirm() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        dialog.setMessageText(ResourceUtils.getString(R.string.description_user_will_be_removed_from_class));
        dialog.setSubMessageText(ResourceUtils.getString(R.string.description_after_remove_can_use_app));
        dialog.setMessageGravity(Gravity.CENTER_VERTICAL);
        dialog.setMessageColor(R.color.ls_new_color_sub_main);
        dialog.setMessageTextSize(ViewStyler.getDimension(getActivity(), R.dimen.text_content_small_font));
        dialog.setNegativeButton(ResourceUtils.getString(R.string.button_q_xiao), null);
        dialog.setPositiveButton(ResourceUtils.getString(R.string.button_sure_remove), v -> onRemoveConfirmed(v));
        dialog.show();
    }

    private void onRemoveConfirmed(View v) {
        deleteSelected(AppConfig.app.removeReason, false);
    }

    /**
     * hascourse picks a left-aligned message with a highlighted warning word; otherwise a centered
     * plain message is shown. For single-user deletes (isBatch false), dismissing the dialog
     * clears the selection.
     */
    private void showDeleteConfirm(boolean hascourse, boolean isBatch) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        if (hascourse) {
            dialog.setMessageText(ResourceUtils.getString(R.string.description_delete_student_remind_message1));
            // The same quoted string is built twice, once inside the full text and once as the
            // span target, so SpanUtils can find and color it.
            String str = ResourceUtils.getString(R.string.description_delete_student_remind_class_period_message2) + "“" + ResourceUtils.getString(R.string.description_auto_zero) + "”";
            dialog.setSubMessageSpanned(SpanUtils.highlight(str, "“" + ResourceUtils.getString(R.string.description_auto_zero) + "”",
                    ResourceUtils.getColor(R.color.ls_warning_number_color)));
            dialog.setMessageGravity(Gravity.START);
        } else {
            dialog.setMessageText(ResourceUtils.getString(R.string.description_delete_student_remind_message1));
            dialog.setSubMessageText(ResourceUtils.getString(R.string.description_delete_student_remind_message2));
            dialog.setMessageGravity(Gravity.CENTER);
        }
        dialog.setMessageColor(R.color.ls_new_color_sub_main);
        dialog.setMessageTextSize(ViewStyler.getDimension(getActivity(), R.dimen.text_content_small_font));
        dialog.setNegativeButton(ResourceUtils.getString(R.string.button_q_xiao), v -> onCancelDelete(v));
        dialog.setPositiveButton(ResourceUtils.getString(R.string.button_confirm_delete), v -> onConfirmDelete(v));
        dialog.setOnDismissListener(dialog1 -> onDeleteDismiss(isBatch, dialog1));
        dialog.show();

    }

    // 删除
    private void loadStudentCourseInfo(SUser user, final boolean isBatch) {

        showLoading();
        // Both period lookups run on the io scheduler and zip into one result on the main thread.
        // An error in either drops the dialog and only hides the loading indicator. On success the
        // indicator stays until the dialog's cancel or the delete result hides it.
        Observable.zip(
                Observable.<Boolean>create(e -> emitHasCourse(user, e)).subscribeOn(Schedulers.io()),
                Observable.<Boolean>create(e -> emitHasCourseCard(user, e)).subscribeOn(Schedulers.io()),
                (a, b) -> combineResults(a, b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((isCourse) -> onBothCheckResult(isBatch, isCourse), t -> dismissLoading());
    }

    private static void emitHasCourse(
            SUser user, ObservableEmitter<Boolean> e) throws Exception {
        CommonServices.socialService.getStudentPeriod(user.userId, eGoodsSourceType.course,
                (info, err) -> emitHasPeriod(e, info, err));
    }

    /**
     * Fails the stream when the call errs or returns nothing. True means any period info entry, or
     * any valid course with remaining counts, was found.
     */
    private static void emitHasPeriod(
            ObservableEmitter<Boolean> e,
            StuPeriodResponse info, Exception err) {
        boolean hasActivePeriod = false;
        if (err != null || info == null) {
            // tryOnError does not throw if the stream is already disposed, for example after the
            // other lookup failed.
            e.tryOnError(err != null ? err : new IllegalStateException());
            return;
        }
        if (info.studentPeriod != null && info.studentPeriod.userPeriodInfoList != null && !info.studentPeriod.userPeriodInfoList.isEmpty()) {
            hasActivePeriod = true;
        }
        if (info.studentPeriod != null && info.studentPeriod.vaildCourseList != null && !info.studentPeriod.vaildCourseList.isEmpty()) {
            for (SCourseArgu vaildCourse : info.studentPeriod.vaildCourseList) {
                if (vaildCourse.residueNumberList != null && !vaildCourse.residueNumberList.isEmpty()) {
                    hasActivePeriod = true;
                    break;
                }
            }
        }
        e.onNext(hasActivePeriod);
        e.onComplete();
    }

    private static void emitHasCourseCard(
            SUser user, ObservableEmitter<Boolean> e) throws Exception {
        CommonServices.socialService.getStudentPeriod(user.userId, eGoodsSourceType.courseCard,
                (info, err) -> emitHasResidue(e, info, err));
    }

    /**
     * Like emitHasPeriod but for course cards: only valid courses with remaining counts count, and
     * period info is ignored.
     */
    private static void emitHasResidue(
            ObservableEmitter<Boolean> e,
            StuPeriodResponse info, Exception err) {
        boolean hasActiveCardRes = false;
        if (err != null || info == null) {
            e.tryOnError(err != null ? err : new IllegalStateException());
            return;
        }

        if (info.studentPeriod != null && info.studentPeriod.vaildCourseList != null && !info.studentPeriod.vaildCourseList.isEmpty()) {
            for (SCourseArgu vaildCourse : info.studentPeriod.vaildCourseList) {
                if (vaildCourse.residueNumberList != null && !vaildCourse.residueNumberList.isEmpty()) {
                    hasActiveCardRes = true;
                    break;
                }
            }
        }
        e.onNext(hasActiveCardRes);
        e.onComplete();
    }

    /**
     * Packs both flags into one array because zip needs a single combined value; onBothCheckResult
     * unboxes them in the same order.
     */
    private static Object[] combineResults(
            Boolean a,
            Boolean b) throws Exception {
        return new Object[]{a, b};
    }

    private void onBothCheckResult(boolean isBatch, Object[] objects) throws Exception {
        boolean hasActivePeriod = (boolean) objects[0];
        boolean hasActiveCardRes = (boolean) objects[1];

        // One true flag is enough to show the warning dialog.
        showDeleteConfirm(hasActivePeriod || hasActiveCardRes, isBatch);
    }

    private void onConfirmDelete(View view) {
        // Always passes isBatch=true, so the failure dialog uses the localized delete-failure text
        // even for a single user.
        deleteSelected(AppConfig.app.removeReason, true);
    }

    private void onCancelDelete(View view) {
        // Hides the indicator that loadStudentCourseInfo showed and left on through the confirm
        // dialog.
        dismissLoading();
    }

    private void onDeleteDismiss(boolean isBatch, DialogInterface dialog) {
        if (!isBatch) {
            selectedUsers.clear();
        }
    }

    /**
     * The list is a snapshot taken before the request. The callback puts those users back into
     * selectedUsers, so onDeleteResult can read their charger flags and counts even if the
     * selection was cleared meanwhile, for example by onDeleteDismiss.
     */
    private void deleteSelected(String reason, boolean isBatch) {
        showLoading();

        List<SUser> userList = new ArrayList<>(selectedUsers.values());
        managerHelper.deleteUsers(userList, (deleteAll, from) -> {
            for (SUser user : userList) {
                selectedUsers.put(user.getID(), user);
            }
            onDeleteResult(isBatch, deleteAll, from);
        }, reason, isBatch, queryType);
    }

    /**
     * Partial failure with more than one user shows the failure list (institution delete) or the
     * surplus-course dialog (class delete); with one user it shows the first failure message. Full
     * success clears a deleted charger from the group and reloads the group. A non-null source
     * then starts another reload, so a full success with a source reloads twice.
     */
    private void onDeleteResult(final boolean isBatch, boolean deleteAll, GroupManagerHelper.eDeleteFrom from) {

        dismissLoading();

        if (!deleteAll) {
            if (selectedUsers.size() > 1) {
                if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == from) {
                    final DeleteStudentMessage message = managerHelper.getDeleteMessage();
                    showFailList(message);
                } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == from) {
                    List<String> courses = managerHelper.getSurplusCourses();
                    showSurplusCourseDialog(courses);
                }
            } else {
                final DeleteStudentMessage message = managerHelper.getDeleteMessage();
                showDeleteFailDialog(message, isBatch);
            }
        } else {
            // The manager is cleared on the local group copy right away and GroupChanged is
            // posted, so listeners drop the removed manager before the reload ends.
            for (SUser user : selectedUsers.values()) {
                if (user.charger) {
                    groupInfo.manager = null;
                    groupInfo.managerId = null;
                    AppConfig.app.eventBus.post(EventBusKey.GroupChanged, groupInfo);
                }
            }
            if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == from) {
                selectedUsers.clear();
                showToast(R.string.message_tst_delete_user_success);
            } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == from) {
                selectedUsers.clear();
            }
            AppConfig.app.eventBus.post(182, null);
            refreshGroupInfo(info -> notifyGroupChangedFromDelete(info));
        }

        if (from != null) {
            AppConfig.app.eventBus.post(182, null);
            refreshGroupInfo(info -> notifyGroupChanged(info));
        }
    }

    private static void notifyGroupChangedFromDelete(SGroupInfo sGroupInfo) {
        if(sGroupInfo != null){
            AppConfig.app.eventBus.post(EventBusKey.GroupChanged, sGroupInfo);
        }
    }

    private static void notifyGroupChanged(SGroupInfo sGroupInfo) {
        if(sGroupInfo != null){
            AppConfig.app.eventBus.post(EventBusKey.GroupChanged, sGroupInfo);
        }
    }

    /**
     * Shows the first student's failure message when the server gave one; otherwise a fallback
     * text chosen by isBatch.
     */
    private void showDeleteFailDialog(DeleteStudentMessage message, boolean isBatch) {

        MessageDialog dialog = new MessageDialog(getActivity());

        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        String msg;
        if(message != null && message.studentMessageList != null && !message.studentMessageList.isEmpty()){
            msg = message.studentMessageList.get(0).failMessage;
        }else{
            msg = isBatch ? "\u79fb\u51fa\u5931\u8d25" : ResourceUtils.getString(R.string.message_tst_delete_fail);
        }

        dialog.setMessageText(msg);
        dialog.setConfirmButton(R.string.button_q_ding, null);
        dialog.show();
    }

    /**
     * Lists at most three course names, each with the not-zero note. For example, five names give
     * three lines, then a "......" line, then the hint; the title shows the full count of five.
     */
    private void showSurplusCourseDialog(List<String> surplusCoursesName) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < surplusCoursesName.size() && i < 3; i++) {
            String name = surplusCoursesName.get(i);
            builder.append(name);
            builder.append("：").append(ResourceUtils.getString(R.string.message_dig_surplus_course_number_not_0));
            builder.append("\n");
        }

        if (surplusCoursesName.size() > 3) {
            builder.append("......").append("\n");
        }

        builder.append(ResourceUtils.getString(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));

        MessageDialog dialog = new MessageDialog(getActivity());

        dialog.setTitleText(String.format(ResourceUtils.getString(R.string.title_gxyycsb_enq_s), surplusCoursesName.size()));
        dialog.setMessageText(builder.toString());
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setPositiveButton(ResourceUtils.getString(R.string.button_q_ding), null);
        dialog.show();
        // The helper's stored result is cleared after display so a later delete does not show old
        // courses.
        managerHelper.clearDeleteResult();
    }

    /**
     * With users selected, this goes to the same confirm as the row menu's remove action.
     */
    private void onBatchRemoveClick(View view) {
        ClickTracker.onClick(view);
        if (selectedUsers.isEmpty()) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_tst_select_user_first));
            return;
        }
        showRemoveConfirm();
    }

    /**
     * Sends the whole selection to the helper. An empty selection is not checked for here.
     */
    private void onDistributeClick(View view) {
        ClickTracker.onClick(view);
        List<SUser> users = new ArrayList<>(selectedUsers.values());

        managerHelper.sendPoints(users);
    }

    /**
     * Runs after the checkbox has toggled itself, so isChecked() is the new state. Checking
     * selects every loaded non-sample user; unchecking clears the whole selection.
     */
    private void onSelectAllChanged(View v) {
        ClickTracker.onClick(v);
        if (selectAllCheck.isChecked()) {
            if (userAdapter.getItems() != null) {
                for (SUser u : userAdapter.getItems()) {
                    if (u.isSampleStudentOrTeacher()) {
                        continue;
                    }
                    selectedUsers.put(u.getID(), u);
                }
            }

        } else {
            selectedUsers.clear();
        }
        userAdapter.notifyChanged();
    }

    private void onSelectAllTextClick(View v) {
        ClickTracker.onClick(v);
        // performClick toggles the box and runs its click listener, so tapping the label acts
        // exactly like tapping the box.
        selectAllCheck.performClick();
    }

    private void onClassSelected(int requestCode, Intent data) {
        // Both arguments are ignored; any result clears the selection and reloads.
        selectedUsers.clear();
        userAdapter.reload();
    }

    /**
     * This and the other active-state popups all write activeFilter, so whichever header was used
     * last decides the filter.
     */
    private void onPeriodFilterClick(View v) {
        ClickTracker.onClick(v);
        FilterArrow.setExpanded(true, v);
        filterPopup.showActiveTypes(v, activeFilter.toString(), s -> applyActiveFilterPeriod(v, s));
    }

    private void onStatusFilterClick(View v) {
        ClickTracker.onClick(v);
        FilterArrow.setExpanded(true, v);
        filterPopup.showStatusTypes(v, activeFilter.toString(), s -> applyActiveFilterDraft(v, s));
    }

    private void onLevelFilterClick(final View v) {
        ClickTracker.onClick(v);
        FilterArrow.setExpanded(true, v);
        // Changing the filter refreshes from page 0, which parks the current selection as loadData
        // describes.
        filterPopup.showSearchTypes(v, searchType, new Callback<eSearchUserType>() {
            @Override
            public void onResult(eSearchUserType eType) {
                searchType = eType;
                userAdapter.refresh();

                FilterArrow.setExpanded(false, v);
            }
        });

    }

    private void onActiveFilterClick(View v) {
        ClickTracker.onClick(v);
        FilterArrow.setExpanded(true, v);
        filterPopup.showActiveTypes(v, activeFilter.toString(), s -> applyActiveFilter(v, s));

    }

    private void onJiSeFilterClick(View v) {
        ClickTracker.onClick(v);
        FilterArrow.setExpanded(true, v);
        showRoleSheet(v);

    }

    private void onSetFilterClick(View v) {
        ClickTracker.onClick(v);
        FilterArrow.setExpanded(true, v);
        showRoleSheet(v);
    }

    private void onCheckboxClick(SUser user, View v) {
        ClickTracker.onClick(v);
        toggleUserSelection(user);
    }

    private void onItemMenuClick(SUser user, int position, UserCell cell, View v) {
        ClickTracker.onClick(v);
        showUserActionSheet(user, position, cell);
    }

    private String getRoleText(SUser user) {
        String str = "";
        if (user.role != null) {
            switch (user.role) {
                case groupMember:
                    str = ResourceUtils.getString(R.string.description_x_yuan);
                    break;
                case groupAdmin:
                    str = user.isSuperAdmin() ? ResourceUtils.getString(R.string.title_cjgly) : user.isCampusAdmin() ? ResourceUtils.getString(R.string.title_xqgly) : user.isSubjectAdmin() ? ResourceUtils.getString(R.string.title_xkgly) : ResourceUtils.getString(R.string.description_gly);
                    break;
                case groupTeacher:
                    str = ResourceUtils.getString(R.string.description_l_shi);
                    break;
                case groupUGC:
                    str = ResourceUtils.getString(R.string.description_tsgly);
                    break;
                case groupTrial:
                    str = ResourceUtils.getString(R.string.description_syyh);
                    break;
                case saler:
                    str = ResourceUtils.getString(R.string.description_x_shou);
                    break;
                case groupEducator:
                    str = ResourceUtils.getString(R.string.description_role_jiaowu);
                    break;
                case groupHeadTeacher:
                    str = ResourceUtils.getString(R.string.description_fgly);
                    break;
                default:
                    break;
            }
        }
        return str;
    }

    private void applyActiveFilterDraft(View v, String s) {
        activeFilter = eQueryActiveType.valueOf(s);
        userAdapter.refresh();

        FilterArrow.setExpanded(false, v);
    }

    private void applyActiveFilterPeriod(View v, String s) {
        activeFilter = eQueryActiveType.valueOf(s);
        userAdapter.refresh();

        FilterArrow.setExpanded(false, v);
    }

    private void applyActiveFilter(View v, String s) {
        activeFilter = eQueryActiveType.valueOf(s);
        userAdapter.refresh();

        FilterArrow.setExpanded(false, v);
    }

    /**
     * Adds one item per tab label, sets the width by language (wider for English), and preselects
     * the current role. Dismissing the sheet collapses the header arrow.
     */
    private void showRoleSheet(final View v) {
        ActionSheet.SheetMenuBuilder menu = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < tabLabels.length; ++i) {
            final int index = i;
            menu.addItem(tabLabels[i], (x) -> onRoleTabSelected(index, v, x));
        }
        menu.setStyle(LSSheetMenu.Style.itemStyle);
        menu.setWidth(AppConfig.settings.language == eLan.en ? 310 : 230);
        menu.attach(getActivity(), v);
        menu.setOnDismiss(() -> resetSheet(v));
        menu.showWithSelection(indexOfRole(roleFilter));
    }

    /**
     * The role comes from the label text, not from the index. A label that maps to no role leaves
     * roleFilter null, which means no filter.
     */
    private void onRoleTabSelected(int index, View v, View view) {
        ClickTracker.onClick(view);
        roleFilter = IntentUtils.roleFromLabel(tabLabels[index]);
        userAdapter.refresh();
        FilterArrow.setExpanded(false, v);
    }

    private static void resetSheet(View v) {
        FilterArrow.setExpanded(false, v);
    }

    /**
     * Returns the index of the label that matches the role. null, or a role with no matching
     * label, falls back to 0.
     */
    private int indexOfRole(eGroupRole role) {
        if (role == null) {
            return 0;
        }
        for (int index = 0; index < tabLabels.length; ++index) {
            String langStr = IntentUtils.labelOfRole(role);
            if (tabLabels[index].equals(langStr)) {
                return index;
            }
        }
        return 0;
    }

    private View.OnClickListener batchPeriodListener() {
        return v -> onBatchPeriodClick(v);
    }

    private View.OnClickListener batchManageListener() {
        return v -> onManageToggleClick(v);
    }

    private View.OnClickListener batchDistributeListener() {
        return v -> onDistributeClick(v);
    }

    private View.OnClickListener batchTransferListener() {
        return v -> onBatchTransferClick(v);
    }

    /**
     * The missing-activity check comes after the response check but before any view work. An empty
     * group list hides the progress but leaves the group unchanged and never calls back, so the
     * callbacks above only ever receive a loaded group.
     */
    private void onGroupInfoLoaded(Callback callback, GroupsResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, ResourceUtils.getString(R.string.description_b_ji_ban))) {
            if (getActivity() == null) {
                return;
            }
            getActivity().hideProgress();

            if (response.groups != null && !response.groups.isEmpty()) {
                groupInfo = response.groups.get(0);

                // The helper gets the new group before the list reloads, so actions taken after
                // the reload use current data.
                if (managerHelper != null) {
                    managerHelper.setGroup(groupInfo);
                }

                if (userAdapter != null) {
                    userAdapter.reload();
                }
                if (callback != null) {
                    callback.onResult(groupInfo);
                }
            }
        } else if (getActivity() != null) {
            getActivity().hideProgress();
        }
    }

    /**
     * Needs an attached activity, since it calls showProgress on it without a check;
     * onGroupInfoLoaded hides the progress on every path that still has an activity.
     */
    private void refreshGroupInfo(Callback<SGroupInfo> callback) {
        getActivity().showProgress();
        CommonServices.socialService.getGroup(groupInfo.id, (s, e) -> onGroupInfoLoaded(callback, s, e));
    }

    private void showFailList(DeleteStudentMessage message) {
        if (message != null) {
            new ActionUserFailListDialog(getActivity(), message).show();
        }
    }

    /**
     * Assigned in setupContent. A header that was not added leaves it null; draftView is set only
     * for member lists.
     */
    private TextView periodView;

    private TextView draftView;
    /**
     * selectableCount is reset before the response is checked, so a failed load leaves it at 0 and
     * the select-all box unchecked. In member lists it counts every non-sample member.
     */
    private void onPeriodUsersLoaded(DataCallback<SUser> callback, UsersPeriodResponse response, Exception e) {
        selectableCount = 0;
        if (ResponseChecker.check(getActivity(), response, e, ResourceUtils.getString(R.string.description_hqcy))) {
            // Members come back as SUserClassPeriod objects and go into the plain user list the
            // adapter expects; sample accounts are listed but not counted.
            ArrayList<SUser> users = new ArrayList<>();
            if (response.userClassPeriods != null) {
                for (SUserClassPeriod userClassPeriod : response.userClassPeriods) {
                    if (!userClassPeriod.isSampleStudentOrTeacher()) {
                        selectableCount++;
                    }
                    users.add(userClassPeriod);
                    AppConfig.app.userCache.putAll(users);
                }
                // Selections parked by loadData are restored before the adapter receives the rows.
                restoreSelection(users);
                AppConfig.app.eventBus.post(108, response.total);
            }

            // The bottom bar is built on the first response that has members. Later responses only
            // show it, or hide it when the total drops to 0.
            if (response.total > 0) {
                if (!bottomViewInited) {
                    initManagerBottomBar();
                } else {
                    if (bottomParent != null) {
                        bottomParent.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (bottomParent != null) {
                    bottomParent.setVisibility(View.GONE);
                }
            }

            // The counts row updates only once the bar exists; before that updateUserCounts
            // returns without changes.
            updateUserCounts(response.activated, response.auditioned, response.unactivated);

            callback.onResult(users, null);
        } else {
            callback.onResult(null, new ErrorResult(response, e));
        }
        // the bottom bar holding the checkbox is only created once members exist
        if (selectAllCheck != null) {
            selectAllCheck.setChecked(selectableCount != 0 && selectedUsers.size() == selectableCount);
        }
    }

    /**
     * inUseText stands for all three count views, since initManagerBottomBar finds them together.
     * The try count is hidden in teacher lists.
     */
    private void updateUserCounts(int activateCount, int attCount, int unactivateCount) {
        if (inUseText != null) {
            inUseText.setText(String.valueOf(activateCount));
            inTryText.setText(String.valueOf(attCount));
            inTryText.setVisibility(queryType == eGroupQueryType.adminAndTeacher ? View.GONE : View.VISIBLE);
            inActiveText.setText(String.valueOf(unactivateCount));
        }
    }

    /**
     * Teacher lists never get the bar. The flag is set first so a second call cannot build it
     * again. The bar starts with the batch button and counts showing and the action buttons hidden
     * until manage mode.
     */
    private void initManagerBottomBar() {
        if (queryType != eGroupQueryType.groupMember) {
            return;
        }
        bottomViewInited = true;
        setBottomView(R.layout.bottom_class_user_manager_subview);

        bottomParent = findView(R.id.al_bottom_parent);
        batchButton = findView(R.id.class_user_manager_btn);
        closeButton = findView(R.id.class_user_manager_close_btn);
        removeButton = findView(R.id.class_user_manager_btn1);
        expelButton = findView(R.id.class_user_manager_btn2);
        selectAllCheck = findView(R.id.cb_all);
        selectAllText = findView(R.id.tv_select_all);

        // Teachers of the group cannot remove users; delete needs canManageGroup.
        removeButton.setVisibility(groupInfo.amITeacher() ? View.GONE : View.VISIBLE);
        expelButton.setVisibility(canManageGroup() ? View.VISIBLE : View.GONE);
        setButtonBackground(expelButton, R.drawable.ls_bottom_button_bg);

        transferButton = findView(R.id.class_user_manager_btn4);
        setButtonBackground(transferButton, R.drawable.ls_bottom_button_bg);

        periodButton = findView(R.id.class_user_manager_btn3);
        setButtonBackground(periodButton, R.drawable.ls_bottom_button_bg);

        hoursButton = findView(R.id.class_user_manager_btn5);
        setButtonBackground(hoursButton, R.drawable.ls_bottom_button_bg);

        pointsButton = findView(R.id.class_user_manager_btn6);
        setButtonBackground(pointsButton, R.drawable.ls_bottom_button_bg);

        applyBottomButtonTextSize(expelButton, transferButton, periodButton, hoursButton, pointsButton, removeButton);

        bottomLayout = findView(R.id.class_user_manager_layout);
        bottomLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));

        setButtonText(expelButton, R.string.button_s_chu);
        setButtonText(removeButton, R.string.button_yi_chu);
        setButtonText(transferButton, R.string.button_h_ban);
        setButtonText(periodButton, R.string.description_jzrq);
        setButtonText(hoursButton, R.string.button_bjkss);
        setButtonText(pointsButton, R.string.button_jljf);

        batchButton.setText(ResourceUtils.getString(R.string.button_plcz));
        batchButton.setVisibility(View.VISIBLE);

        bottomLayout.setVisibility(View.GONE);

        countLayout = findView(R.id.class_user_count_layout);

        inUseText = findView(R.id.class_user_in_use);
        inTryText = findView(R.id.class_user_in_try);
        inActiveText = findView(R.id.class_user_in_active);

        countLayout.setVisibility(View.VISIBLE);

        // The batch button and the close button both toggle manage mode, so one opens the action
        // bar and the other closes it.
        batchButton.setOnClickListener(batchManageListener());
        closeButton.setOnClickListener(batchManageListener());

        ViewStyler.scaleViews(activity, closeButton, batchButton, expelButton, transferButton, periodButton, removeButton);

        // Simple mode hides transfer and period here; onManageToggleClick applies the same rule to
        // the period button again.
        if (AppConfig.account.isSimpleMode()) {
            transferButton.setVisibility(View.GONE);
            periodButton.setVisibility(View.GONE);
        }

        selectAllCheck.setOnClickListener(v -> onSelectAllChanged(v));
        selectAllText.setOnClickListener(v -> onSelectAllTextClick(v));
    }

    /**
     * Data maintainers, the group's creator, and group admins may delete members.
     */
    private boolean canManageGroup() {
        return UserPermissions.isDataMaintainer()
                || AppConfig.account.isSelf(groupInfo.creatorId)
                || groupInfo.amIAdmin();
    }
}
