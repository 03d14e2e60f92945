/*
 * Drives the floating online-user panel of a live room. It finds and styles header views from the
 * activity's layout, acts as the row binder (ListCell) for an OnlineUserList, and switches between
 * a full and a folded column layout. The constructor looks up every header view at once, so the
 * activity's content must already contain them; bindData then hands this panel and the list view
 * to the list, registers for list events and hooks up the fold arrow. The folded flag is shared
 * state: toggleFold rewrites the header columns and asks the list to rebind, and bindCell reads
 * the same flag for each row. Subclasses supply per-row binding and the reaction to a shown user.
 */
package live.online;

import adapter.ListCell;

import live.room.LiveRoomState;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.ui.common.DragLayout;
import com.quanevan.tyty.common.app.AppConfig;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import callback.FinishCallback;

import viewmodel.BaseViewModel;

import tracking.ClickTracker;

import resource.ResourceUtil;

import style.ViewStyler;

import toast.ToastUtils;

import density.DensityUtils;

public abstract class OnlineUserPanel<V extends BaseViewModel> implements ListCell<SLiveOnlineUser> {
    /**
     * Receives every visibility change made through hidePanel and toggleListVisibility, so it must
     * be non-null by the time either is called.
     */
    protected OnPanelVisibilityListener listener;
    private DragLayout dragLayout;
    private TextView onlineCountView;
    /**
     * Set when the list reports a user toggled on; currentUser is set when a user is toggled off,
     * after showUser has run.
     */
    public SLiveOnlineUser selectedUser;
    public SLiveOnlineUser currentUser;
    public BaseActivity activity;

    LiveRoomState liveContext;
    private View headOnlineList;
    V viewModel;
    private PullToRefreshListView userListView;

    // 跟踪是否需要恢复位置
    private boolean needsPositionRestore = true;

    /**
     * initViews runs inside this constructor, before any subclass field initialisers, so overrides
     * reached from it must not rely on subclass fields.
     */
    public OnlineUserPanel(BaseActivity activity, LiveRoomState liveContext, OnPanelVisibilityListener listener) {
        this.activity = activity;
        this.liveContext = liveContext;
        this.listener = listener;
        initViews();
    }

    public interface OnPanelVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public void setViewModel(V viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The cast to T happens at the call site, so assigning an id to a variable of the wrong view
     * type fails with a ClassCastException there.
     */
    public <T extends View> T findView(@IdRes int id) {
        return activity.findView(id);
    }

    /**
     * Called last in bindCell, after the shared visibility rules, so anything it sets on the same
     * views takes precedence.
     */
    abstract void bindUserRow(SLiveOnlineUser user, OnlineUserHolder holder);
    /**
     * Called only when the local user is teacher or assistant, before the public-course and fold
     * rules are applied to the row.
     */
    abstract void bindHolder(OnlineUserHolder user);
    /**
     * Called from onUserToggled when the flag is false, before currentUser is reassigned, so
     * during the call currentUser still holds the previous user.
     */
    abstract void showUser(SLiveOnlineUser user);

    @Override
    public Class<?> getCellClass() {
        return OnlineUserHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Row views are inflated from the activity's context; bindCell later expects the holder as
        // the view's tag.
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new OnlineUserHolder().inflate(inflater, parent);
    }

    @Override
    public void bindCell(int index, View itemView, SLiveOnlineUser user) {
        // If the tag is not a holder, the row is left entirely unbound.
        if (itemView.getTag() instanceof OnlineUserHolder) {
            OnlineUserHolder holder = (OnlineUserHolder) itemView.getTag();

            boolean isRole = (liveContext.isTeacher() || liveContext.isAssistant());
            if (isRole) {
                bindHolder(holder);
            }

            // 公开课隐藏这两列
            if (isPublicCourse()) {
                holder.statusGroup.setVisibility(View.GONE);
                holder.micStatusView.setVisibility(View.GONE);
            } else {
                holder.statusGroup.setVisibility(View.VISIBLE);

                // Unlike the other columns, the mic column is hidden both by folding and by a
                // public course, so both conditions are checked here.
                if (!folded) {
                    holder.micStatusView.setVisibility(View.VISIBLE);
                } else {
                    holder.micStatusView.setVisibility(View.GONE);
                }
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            // Board paint is shown only to a teacher even when unfolded, matching the header rule
            // in findViews and toggleFold.
            if (folded) {
                holder.boardPaintStatusView.setVisibility(View.GONE);
                holder.chatStatusView.setVisibility(View.GONE);
                holder.flowerView.setVisibility(View.GONE);
            } else {
                holder.boardPaintStatusView.setVisibility(liveContext.isTeacher() ? View.VISIBLE : View.GONE);
                holder.chatStatusView.setVisibility(View.VISIBLE);
                holder.flowerView.setVisibility(View.VISIBLE);
            }

            bindUserRow(user, holder);
        }
    }

    /**
     * Reports GONE even if the panel was already hidden.
     */
    public void hidePanel() {
        dragLayout.setVisibility(View.GONE);
        listener.onVisibilityChanged(View.GONE);
    }

    // UI相关变量
    private AutoConstraintLayout titleLayout;
    /**
     * Shown instead of titleLayout while folded; the two are never visible together after a
     * toggle.
     */
    private AutoConstraintLayout compactTitleLayout;
    private ImageView listArrow;
    private TextView userNameView; // 用户名称

    private TextView handStatusView; // 举手状态

    AutoRelativeLayout videoWindowStatusLayout;
    AutoRelativeLayout micStatusLayout;
    AutoRelativeLayout headBoardPaintStatusLayout;
    AutoRelativeLayout handStatusLayout;
    AutoRelativeLayout chatStatusLayout;
    AutoRelativeLayout upPlatformStatusLayout;
    AutoRelativeLayout flowerLayout;

    /**
     * Runs from initViews before any other lookup, which fills the header fields that later steps
     * and bindData use.
     */
    public void findViews() {
        handStatusView = findView(R.id.iv_hand_status);
        userNameView = findView(R.id.tv_user_name);
        videoWindowStatusLayout = findView(R.id.video_window_status);
        micStatusLayout = findView(R.id.mic_status);
        headBoardPaintStatusLayout = findView(R.id.head_board_paint_status);
        handStatusLayout = findView(R.id.hand_status);
        chatStatusLayout = findView(R.id.chat_status);
        upPlatformStatusLayout = findView(R.id.up_platform_status);
        flowerLayout = findView(R.id.get_flower_btn);

        findView(R.id.head_online_line).setBackgroundColor(ResourceUtil.getColor(R.color.live_user_list_split_line));

        // 显示在线人数
        userNameView.setText(String.format(ResourceUtil.getString(R.string.description_online_count_s), "0", liveContext.getLecture().sdutentNumber));

        headBoardPaintStatusLayout.setVisibility(liveContext.isTeacher() ? View.VISIBLE : View.GONE);
    }

    /**
     * English uses the t6 font dimension and every other language t7, applied alike to all eight
     * header labels; sizes are in pixels because the dimension is already resolved.
     */
    private void applyTextSizes() {
        boolean isEnglish = AppConfig.settings.language == eLan.en;

        TextView tvUserName = findView(R.id.tv_user_name);
        tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvVideoWindowStatus = findView(R.id.iv_video_window_status);
        tvVideoWindowStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvMicStatus = findView(R.id.iv_mic_status);
        tvMicStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvHeadBoardStatus = findView(R.id.iv_head_board_paint_status);
        tvHeadBoardStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvChatStatus = findView(R.id.iv_chat_status);
        tvChatStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvFlower = findView(R.id.tv_flower);
        tvFlower.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvHandPlatform = findView(R.id.iv_hand_status);
        tvHandPlatform.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));

        TextView tvUpPlatform = findView(R.id.iv_up_platform_status);
        tvUpPlatform.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(activity, isEnglish ? R.dimen.font_text_t6 : R.dimen.font_text_t7));
    }

    /**
     * Order matters: the list is bound before the event listener is set, and the fold arrow is
     * wired last because its handler needs the adapter.
     */
    public void bindData(OnlineUserList adapter, FinishCallback loadFinishGuard) {
        ILoadingLayout proxy = userListView.getLoadingLayoutProxy();
        // The loading proxy may be null, in which case its text colour is simply left unchanged.
        if (proxy != null) {
            proxy.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));
        }

        adapter.bindList(activity, this, userListView, loadFinishGuard);
        // Item clicks on the list view are cleared and the selector is made transparent, so row
        // taps give no built-in highlight or click callback.
        userListView.setOnItemClickListener(null);
        userListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        showHeadList();

        adapter.setUserEventListener(new OnlineUserList.UserListEventListener() {
            // Any updated user is shown in the assistant header slot through bindSpeakerStatus.
            @Override
            public void onUserUpdated(SLiveOnlineUser user) {
                bindSpeakerStatus(user);
            }

            @Override
            public void onUserToggled(SLiveOnlineUser user, boolean isSelected) {
                // True stores the user as the selection; false first lets the subclass show the
                // user, then records it as currentUser.
                if (isSelected) {
                    selectedUser = user;
                } else {
                    showUser(user);
                    currentUser = user;
                }
            }

            @Override
            public void onItemSelected(int position) {
            }

            // The arguments are ignored; the header count is rebuilt from the loaded list, e.g. 12
            // loaded users out of a lecture count of 30 gives the format filled with 12 and 30.
            @Override
            public void onRangeChanged(int visibleCount, int totalCount) {
                // 仅触发查询，返回值未使用
                adapter.hasMore();
                adapter.isLoading();
                userNameView.setText(String.format(ResourceUtil.getString(R.string.description_online_count_s), adapter.getUserList().size(), liveContext.getLecture().sdutentNumber));
            }
        });

        listArrow.setOnClickListener(v -> onFoldClick(adapter, v));
    }

    public void toggleListVisibility() {
        // Anything other than VISIBLE, including INVISIBLE, becomes VISIBLE, and the listener is
        // told the new value.
        int newVisibility = dragLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        dragLayout.setVisibility(newVisibility);
        listener.onVisibilityChanged(newVisibility);
    }

    AutoLinearLayout hostSpeakerLayout;
    AutoLinearLayout assSpeakerLayout, assSpeakerStatusLayout;
    TextView assSpeakerName;

    View bannerView;
    ColorFiltImageView bannerCheckbox;
    TextView bannerCheckboxSub;
    AutoLinearLayout bannerSettingContainer;
    TextView bannerTime;
    ColorFiltImageView bannerArrow;

    ImageView chatEnableIcon, chatEnableCompactIcon;
    ImageView handEnableIcon, handEnableCompactIcon;
    ImageView micEnableIcon, micEnableCompactIcon;

    ImageView assHandIcon, assPlatformIcon;

    /**
     * Starts false, so the panel opens in the full layout; bindCell and toggleFold both read it.
     */
    boolean folded;

    /**
     * Called only from the constructor, so every lookup happens once and the views are kept for
     * the panel's lifetime.
     */
    void initViews() {

        findViews();
        findView(R.id.online_line_view).setBackgroundColor(ResourceUtil.getColor(R.color.live_user_list_split_line));

        TextView topDesTV = findView(R.id.online_top_des_tv);
        topDesTV.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));

        headOnlineList = findView(R.id.head_online_list);

        titleLayout = findView(R.id.online_list_title);
        compactTitleLayout = findView(R.id.online_list_title_compact);
        onlineCountView = findView(R.id.live_online_count_tv);

        dragLayout = findView(R.id.live_online_list_layout);

        hostSpeakerLayout = findView(R.id.host_speaker);
        TextView hostSpeakerTvNameDes = findView(R.id.host_speaker_tv_name_des);
        hostSpeakerTvNameDes.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));
        TextView hostSpeakerTvName = findView(R.id.host_speaker_tv_name);

        assSpeakerLayout = findView(R.id.ass_speaker);
        assSpeakerStatusLayout = findView(R.id.ass_speaker_status);
        TextView assSpeakerNameDes = findView(R.id.ass_speakerr_tv_name_des);
        assSpeakerNameDes.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));
        assSpeakerName = findView(R.id.ass_speakerr_tv_name);
        assSpeakerName.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));

        bannerView = findView(R.id.banner);
        bannerCheckbox = findView(R.id.btn_banner_checkbox);
        bannerCheckboxSub = findView(R.id.btn_banner_checkbox_sub);
        bannerSettingContainer = findView(R.id.btn_banner_setting_container);
        ResourceUtil.setBackground(bannerSettingContainer, R.drawable.btn_live_off_bg);
        bannerTime = findView(R.id.btn_banner_time);
        bannerArrow = findView(R.id.btn_banner_arrow);

        chatEnableIcon = findView(R.id.chat_enable_iv);
        handEnableIcon = findView(R.id.hand_enable_iv);
        micEnableIcon = findView(R.id.mic_enable_iv);

        listArrow = findView(R.id.iv_list_arrow);

        TextView hostSpeakerTvNameDesCompact = findView(R.id.host_speaker_tv_name_compact_des);
        hostSpeakerTvNameDesCompact.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));
        TextView hostSpeakerTvNameCompact = findView(R.id.host_speaker_tv_name_compact);
        hostSpeakerTvNameCompact.setTextColor(ResourceUtil.getColor(R.color.live_user_list_top_bottom_des_color));

        chatEnableCompactIcon = findView(R.id.chat_enable_compact_iv);
        handEnableCompactIcon = findView(R.id.hand_enable_compact_iv);
        micEnableCompactIcon = findView(R.id.mic_enable_compact_iv);

        assHandIcon = findView(R.id.ass_hand_iv);
        assPlatformIcon = findView(R.id.ass_up_platform_iv);

        userListView = findView(R.id.recycle_online_list);

        // The teacher's nickname goes into both the full and compact titles so either one is
        // correct after folding.
        hostSpeakerTvNameCompact.setText(liveContext.getLecture().teacher.nickname);
        hostSpeakerTvName.setText(liveContext.getLecture().teacher.nickname);

        findView(R.id.online_bottom_line_view).setBackgroundColor(ResourceUtil.getColor(R.color.live_user_bottom_split_line));
        findView(R.id.online_bottom_line_view_compact).setBackgroundColor(ResourceUtil.getColor(R.color.live_user_bottom_split_line));

        dragLayout.setOutSpaceScale(4.0F);

        // 设置关闭按钮
        ImageFilterView closeView = findView(R.id.online_close_iv);
        ResourceUtil.setImage(closeView, R.drawable.btn_live_popup_close);
        closeView.setOnClickListener(this::onCloseClick);

        // 如果有助教设置助教
        if (liveContext.getLecture().assistant != null) {
            updateConstraints();

            assSpeakerLayout.setVisibility(View.VISIBLE);
            assSpeakerName.setText(liveContext.getLecture().assistant.nickname);
        }

        // For any other role the fold arrow keeps its layout visibility, so only teacher and
        // assistant are given the fold control here.
        if (liveContext.isAssistant() || liveContext.isTeacher()) {
            listArrow.setVisibility(View.VISIBLE);
        }

        // Runs last, after all label views have been found.
        applyTextSizes();
    }

    private boolean isPublicCourse(){
        return liveContext.getLecture().lectureType == eLectureType.public_course;
    }

    void showToast(String msg) {
        ToastUtils.show(activity, msg);
    }

    /**
     * handType is compared against two literals independently; since it is one string, at most one
     * icon is lit, and a null or other value turns both off.
     */
    void bindSpeakerStatus(SLiveOnlineUser user) {
        assSpeakerName.setText(user.nickname);
        if ("up_hand".equals(user.handType)) {
            ResourceUtil.setBackground(assHandIcon, R.drawable.btn_live_members_hand_on);
        } else {
            ResourceUtil.setBackground(assHandIcon, R.drawable.btn_live_members_hand_off);
        }

        if ("speaking".equals(user.handType)) {
            ResourceUtil.setBackground(assPlatformIcon, R.drawable.btn_live_members_platform_on);
        } else {
            ResourceUtil.setBackground(assPlatformIcon, R.drawable.btn_live_members_platform_disabled);
        }
    }

    void showHeadList() {
        headOnlineList.setVisibility(View.VISIBLE);
    }

    /**
     * Works on a copy of titleLayout's own constraints, so only the full title changes, never the
     * compact one.
     */
    private void updateConstraints() {
        // 1. 创建一个ConstraintSet对象
        ConstraintSet constraintSet = new ConstraintSet();

        // 2. 克隆现有的约束集合
        constraintSet.clone(titleLayout);

        // Only a teacher on a non-public course gets the assistant block placed between the
        // hand-enable icon and the banner; every other case pins its end to the parent.
        if (liveContext.isTeacher()) {

            if (isPublicCourse()) {
                constraintSet.connect(assSpeakerLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            } else {
                // 助教栏位于举手图标与横幅之间
                constraintSet.connect(assSpeakerLayout.getId(), ConstraintSet.START, handEnableIcon.getId(), ConstraintSet.END);
                constraintSet.connect(assSpeakerLayout.getId(), ConstraintSet.END, bannerView.getId(), ConstraintSet.START);
            }
        } else {
            constraintSet.connect(assSpeakerLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }

        // 3. 将更改后的约束集合应用到ConstraintLayout
        constraintSet.applyTo(titleLayout);
    }

    public View getDragLayout() {
        return dragLayout;
    }

    public V getViewModel() {
        return viewModel;
    }

    @Override
    public void setCellVisible(View itemView, boolean visible) {
    }

    // 折叠/展开状态切换
    private void toggleFold(OnlineUserList adapter) {
        // The header columns here follow the same rules as the row columns in bindCell. If one
        // side changes, the other must change too, or the headers and cells will no longer line
        // up.
        if (folded) {
            // 从折叠状态切换到完整状态
            folded = false;

            micStatusLayout.setVisibility(isPublicCourse() ? View.GONE : View.VISIBLE);
            headBoardPaintStatusLayout.setVisibility(liveContext.isTeacher() ? View.VISIBLE : View.GONE);
            chatStatusLayout.setVisibility(View.VISIBLE);
            flowerLayout.setVisibility(View.VISIBLE);

            titleLayout.setVisibility(View.VISIBLE);
            compactTitleLayout.setVisibility(View.GONE);
        } else {
            // 从完整状态切换到折叠状态
            folded = true;
            micStatusLayout.setVisibility(View.GONE);
            headBoardPaintStatusLayout.setVisibility(View.GONE);
            chatStatusLayout.setVisibility(View.GONE);
            flowerLayout.setVisibility(View.GONE);

            titleLayout.setVisibility(View.GONE);
            compactTitleLayout.setVisibility(View.VISIBLE);
        }

        // The arrow image reflects the new folded value, so it is set after the flag flips.
        ResourceUtil.setImage(listArrow, folded ? R.drawable.delete_error : R.drawable.btn_live_members_fold);

        // Rows are rebound through bindCell, which now reads the new folded value.
        adapter.notifyListChanged();
        // 更新拖动宽度
        dragLayout.post(this::updateDragWidth);
    }

    private void onFoldClick(OnlineUserList adapter, View view) {
        ClickTracker.onClick(view);
        toggleFold(adapter);
    }

    private void onCloseClick(View view) {
        ClickTracker.onClick(view);
        hidePanel();
    }

    // 根据折叠状态调整拖动层宽度
    private void updateDragWidth() {
        // New params are built from the current ones, so other fields carry over and only the
        // width is replaced.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dragLayout.getLayoutParams());

        if (folded) {
            // Folded uses a scaled width of 530 and full uses 900.
            layoutParams.width = DensityUtils.scale(530);

            dragLayout.setLayoutParams(layoutParams);

            // 如果需要恢复位置，但只有在第一次调用时才执行
            if (needsPositionRestore) {
                float currentX = dragLayout.getX();
                float currentY = dragLayout.getY();

                // 延迟恢复位置
                dragLayout.post(() -> setDragPosition(currentX, currentY));
                needsPositionRestore = false;
            }
        } else {
            layoutParams.width = DensityUtils.scale(900);
            dragLayout.setLayoutParams(layoutParams);
        }
    }

    // 设置拖动层位置
    private void setDragPosition(float x, float y) {
        dragLayout.setX(x);
        dragLayout.setY(y);
    }

    /**
     * Full and compact icons are updated together so both titles show the same room state
     * whichever one is visible.
     */
    public void updateFullStatusIcons() {
        // 更新完整按钮状态
        if (liveContext.getRoom().hasSpeak) {
            ResourceUtil.setBackground(chatEnableIcon, R.drawable.btn_live_members_full_msg_open);
            ResourceUtil.setBackground(chatEnableCompactIcon, R.drawable.btn_live_members_full_msg_open);
        } else {
            ResourceUtil.setBackground(chatEnableIcon, R.drawable.btn_live_members_full_msg_ban);
            ResourceUtil.setBackground(chatEnableCompactIcon, R.drawable.btn_live_members_full_msg_ban);
        }

        if (liveContext.getRoom().hasHand) {
            ResourceUtil.setBackground(handEnableIcon, R.drawable.btn_live_members_full_hand_open);
            ResourceUtil.setBackground(handEnableCompactIcon, R.drawable.btn_live_members_full_hand_open);
        } else {
            ResourceUtil.setBackground(handEnableIcon, R.drawable.btn_live_members_full_hand_ban);
            ResourceUtil.setBackground(handEnableCompactIcon, R.drawable.btn_live_members_full_hand_ban);
        }

        // Mute is the inverse of the other two flags: true shows the ban icon, whereas for chat
        // and hand true shows the open icon.
        if (liveContext.getRoom().mute) {
            ResourceUtil.setBackground(micEnableIcon, R.drawable.btn_live_members_full_mic_ban);
            ResourceUtil.setBackground(micEnableCompactIcon, R.drawable.btn_live_members_full_mic_ban);
        } else {
            ResourceUtil.setBackground(micEnableIcon, R.drawable.btn_live_members_full_mic_open);
            ResourceUtil.setBackground(micEnableCompactIcon, R.drawable.btn_live_members_full_mic_open);
        }
    }

    /**
     * Delegates to the room state; nothing in this class calls it.
     */
    boolean isHostMode(){
        return liveContext.isHostMode();
    }
}
