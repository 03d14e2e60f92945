/*
 * Builds and shows a configurable modal message dialog for a BaseActivity. Callers queue a title,
 * a plain, spannable or builder message, a sub-message, optional radio choices and up to four
 * buttons before show(); onCreate then inflates the chosen layout, and initViews binds each piece.
 * Each button is kept as a ButtonInfo in the buttons list and bound to fixed view ids by its
 * position, and the count decides which of the two button rows is visible. On non-phone devices
 * the entry slides and fades in; exits always fade and also slide off on non-phones. The animating
 * flag blocks overlapping animations, and clickCount lets at most one button listener call through
 * per dialog. show() pins a sensor-rotated activity to its current shape, and dismiss() restores
 * it.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioButtonGroup;
import com.quanevan.tyty.common.customView.Mdialog.MDialogPresenter;
import com.zhy.autolayout.AutoRelativeLayout;

import resource.ResourceUtil;
import resource.ResourceUtils;
import theme.ThemeHelper;
import tracking.ClickTracker;
import style.ViewStyler;
import window.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageDialog extends AbstractPresenterDialog<Object, MDialogPresenter>{
    /**
     * Static, so it is fixed once when the class loads and shared by every dialog: 200 ms on
     * phones, 500 ms otherwise, used by both entry and exit animators.
     */
    private static final int animationDuration = AppConfig.isPhone() ? 200 : 500;
    /**
     * Read only in initViews, so it must be set before the first show(); after that, use
     * setCloseVisibility instead.
     */
    public boolean hideCloseButton;
    public boolean customWidthEnabled;// 是否允许设置自定义弹框宽度,默认为false
    /**
     * Converted through the width scaler in initViews, and only when customWidthEnabled is true;
     * otherwise the layout's own width stays.
     */
    public int customWidthDp; // 自定义的对话框宽度，作用于 AutoRelativeLayout dialogRootLayout
    /**
     * Plain message; when non-null it wins over spannedMessage and richMessage in bindMessage.
     */
    private String message;
    private String subMessage;
    private String additionMessage;
    /**
     * Shown only when message is null and this is non-empty.
     */
    private SpannableString spannedMessage;
    /**
     * Shown only when both message and spannedMessage are missing; its gravity path also switches
     * the view to link handling.
     */
    private SpannableStringBuilder richMessage;
    private SpannableString spannedSubMessage;
    /**
     * -1 means unset, in which case the message is centered only if it fits on one line. Set
     * through setTitleGravity, it aligns the message and, unless overridden, the sub-message.
     */
    private int textGravity = -1;
    // 按视图查询的防连击控制
    private final HashMap<View, ClickGuard> clickGuards = new HashMap<>(4);
    /**
     * Public but null until onCreate has run initViews.
     */
    public AutoRelativeLayout containerLayout;
    // 关闭按钮的点击回调
    private ClickListener closeListener;
    private String title;
    private DismissListener dismissListener;
    private RadioListener radioListener;
    /**
     * Both start INVISIBLE in initViews and are revealed by animateEnter; the frame only fades,
     * while the main layout also slides or scales.
     */
    private View dialogFrame,dialogMainLayout;
    private AutoRelativeLayout dialogRootLayout;
    /**
     * Used for layout-orientation choices, the orientation lock in show() and dismiss(), and
     * finishing in dismissAndExit.
     */
    private final BaseActivity activity;
    /**
     * True from an animator's start to its end; animateEnter and animateDismiss both return at
     * once while it is set, so a second exit request during an animation is dropped.
     */
    private boolean animating = false;
    /**
     * 0 lets onCreate pick the portrait or landscape default; setRadioTexts fills in a radio
     * layout only while this is still 0.
     */
    private int layoutRes = 0;
    /**
     * True: a button's listener runs after the exit animation, once the dialog is dismissed.
     * False: it runs at once on click, and animateDismiss calls no listener.
     */
    private boolean autoDismiss = true;
    /**
     * -1 means show() did not lock the orientation; otherwise it holds the value dismiss() hands
     * back to the activity.
     */
    private int savedOrientation = -1;
    /**
     * Incremented just before a listener runs and only checked for 0, so after the first listener
     * call in this dialog no further button or close listener runs.
     */
    private int clickCount = 0;  // 点击次数
    // 自定义样式相关字段
    private int titleBackgroundRes = 0;   // 标题背景资源
    /**
     * 0 leaves the title color from the layout.
     */
    private int titleColorRes = 0;        // 标题颜色资源
    /**
     * 0 leaves the layout's message color; applyMessageLayout replaces it with gray when a size
     * resource is set.
     */
    private int messageColorRes = 0;      // 消息颜色资源
    private int viewStubLayoutRes = 0;    // ViewStub 布局资源
    private int messageTextSizeRes = -1; // 消息字体大小资源（-1表示未设置）
    /**
     * When true and the layout has a top message view, a plain message is shown there and the
     * normal message view is hidden.
     */
    private boolean messageOnTop;
    // Radio按钮组相关
    private LinearLayout radioLayout1,radioLayout2;
    private int buttonTextSizeRes = -1;   // 按钮字体大小资源（-1表示未设置）
    /**
     * In px; 0 picks a dimension resource instead, normal size for a plain sub-message and small
     * size for the spanned and builder kinds.
     */
    private float subMessageTextSize;
    /**
     * Left margin in px for radio buttons after the first; 0 or less gives every button the scaled
     * 20-unit margin.
     */
    private int radioMargin;
    private TextView titleView,messageView,topMessageView,additionView,subMessageView;
    // UI 组件
    private ImageView closeButton;
    private ColorFiltButton singleCloseButton;
    // 单按钮模式相关
    private boolean singleButtonMode;     // 是否为单按钮模式
    private String singleButtonText;      // 单按钮文字
    private ClickListener singleButtonListener;  // 单按钮点击回调
    // 按钮池：预先收集自定义按钮，统一在initViews中绑定
    private final ArrayList<ButtonInfo> buttons = new ArrayList<>();
    /**
     * Created lazily in bindRadioButtons, so it stays null unless radioTexts was set and the
     * dialog was created.
     */
    private RadioButtonGroup<Integer> radioGroup;
    /**
     * Mirrors setCancelable so onKeyDown can decide whether back dismisses.
     */
    private boolean cancelable=true;
    private int confirmButtonRes;  // 确认按钮背景
    private int cancelButtonRes;  // 取消按钮背景
    private int mainColorRes;  // 取消按钮文字颜色
    /**
     * Text color for confirm-styled buttons and for any background that matches neither the
     * confirm nor the cancel resource.
     */
    private int themeColorRes;
    private int[] buttonLayoutIds;  // [顶部按钮容器ID, 底部按钮容器ID]
    /**
     * Its length of four caps how many buttons addStyledButton accepts; button i binds to
     * buttonIds[i] and buttonContainerIds[i].
     */
    private int[] buttonIds;        // 按钮ID数组（按显示优先级排序）
    private int[] buttonContainerIds;  // 按钮容器ID数组
    private int[] radioButtonIds;
    /**
     * 1 routes every color, drawable and background lookup through ResourceUtil instead of
     * ResourceUtils and applies the theme in the constructor; showLiveStyle passes 1 for the
     * cartoon color type.
     */
    private int dialogStyle = 0;
    private int radioInitialIndex = 0;  // 默认选中索引为 0
    private String[] radioTexts;   // Radio 按钮的标题文本数组
    private String[] radioItemTexts;  // 选中Radio后显示在消息区域的文本数组
    /**
     * Width of each button of a pair on non-phone devices, scaled from 226 width units.
     */
    private int buttonWidth = AppConfig.display.scaler.widthScale().toPx(226);

    /**
     * Delegates with dialogStyle 0, the ResourceUtils lookup path.
     */
    public MessageDialog(BaseActivity activity) {
        this(0,activity);
    }

    /**
     * 处理按钮点击：播放关闭动画；autoDismiss为false时立即回调按钮的点击监听。
     */
    private void handleButtonClick(ButtonInfo btn, View view) {
        // Tracking comes before the guard check, so even blocked clicks are recorded.
        ClickTracker.onClick(view);
        // A guard registered for this exact view can veto the click; views without a guard always
        // pass.
        if (clickGuards.get(view) != null && clickGuards.get(view).isBlocked()) return;
        // Starts the exit first; if an animation is already running it does nothing, but the
        // immediate listener call below still happens when autoDismiss is false.
        animateDismiss(view, btn.listener);
        if (!autoDismiss) {
            try {
                final ClickListener listener = btn.listener;
                // The clickCount check stops a second tap, made while the exit still runs, from
                // calling a listener again.
                if (listener != null && view != null && clickCount == 0) {
                    clickCount++;
                    listener.onClick(view);
                }
            } catch (Exception e) {
                // The exception is reported and swallowed, so a failing listener does not crash
                // the click handler.
                AppConfig.services.errorReporter.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirm action of showWithOkButton: closes the dialog, stops the app's player, then finishes
     * the hosting activity.
     */
    private static void dismissAndExit(MessageDialog dialog, BaseActivity activity, View view) {
        dialog.dismiss();
        AppConfig.player.stop();
        activity.finish();
    }

    /**
     * 绑定附加消息到视图。
     * 此方法用于处理附加消息的显示逻辑，如果有附加消息则显示并设置文本，否则隐藏。
     */
    private void bindAdditionMessage(){
        additionView = (TextView) findViewById(R.id.dialog_addition_tv);
        // Only null hides the view; an empty string still leaves it visible with no text.
        if (additionMessage != null){
            additionView.setVisibility(View.VISIBLE);
            additionView.setText(additionMessage);
        }else{
            additionView.setVisibility(View.GONE);
        }
    }

    private void setButtonBackground(View button, @DrawableRes int drawableRes) {
        // Same style split as resolveColor and resolveDrawable, so every resource in one dialog
        // comes from one helper.
        if (dialogStyle != 1) {
            ResourceUtils.setBackground(button, drawableRes);
        } else {
            ResourceUtil.setBackground(button, drawableRes);
        }
    }

    /**应用消息布局样式
     * 根据预设的字体大小资源，调整消息TextView的布局参数、大小、颜色和对齐方式
     */
    private void applyMessageLayout() {
        // Runs only when a message size resource is set; it then replaces the view's layout params
        // with full-size left and vertically centered ones and forces gray text, overriding
        // messageColorRes and messageTextSize applied earlier in bindMessage.
        if (messageTextSizeRes != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            messageView.setLayoutParams(params);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewStyler.getDimension(getContext(), messageTextSizeRes));
            messageView.setTextColor(resolveColor(R.color.ls_color_gray));
        }
    }

    private void initResourceIds() {
        // All four picks share one test: a non-phone in landscape layout gets drawable buttons and
        // dialog colors, else plain white backgrounds and main/theme colors. They are fixed at
        // construction, so later rotation does not change them.
        cancelButtonRes = !AppConfig.isPhone() && activity.isLandscapeLayout()
                ? R.drawable.new_shape_dialog_cancel_btn : R.color.ls_color_white;
        confirmButtonRes = !AppConfig.isPhone() && activity.isLandscapeLayout()
                ? R.drawable.new_shape_dialog_confirm_btn : R.color.white;
        mainColorRes = !AppConfig.isPhone() && activity.isLandscapeLayout()
                ? R.color.ls_new_color_assist : R.color.ls_new_color_main;
        themeColorRes = !AppConfig.isPhone() && activity.isLandscapeLayout()
                ? R.color.ls_dialog_confirm_color : R.color.ls_new_color_theme;
        // The button id tables are filled here from the constructor because addStyledButton reads
        // buttonIds.length before the dialog is created.
        buttonLayoutIds = new int[]{R.id.top_btns_layout, R.id.bottom_btns_layout};
        buttonIds = new int[]{R.id.dialog_btn1, R.id.dialog_btn2, R.id.dialog_btn3, R.id.dialog_btn4};
        buttonContainerIds = new int[]{R.id.dialog_btn1_container, R.id.dialog_btn2_container,
                R.id.dialog_btn3_container, R.id.dialog_btn4_container};
        radioButtonIds = new int[]{R.id.dialog_radio_btn1, R.id.dialog_radio_btn2,
                R.id.dialog_radio_btn3, R.id.dialog_radio_btn4};
    }

    private void bindMessage() {
        // Must run before the radio binding, since onRadioSelected writes into this view.
        messageView = (TextView) findViewById(R.id.mdialog_message_tv);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (messageColorRes != 0) messageView.setTextColor(resolveColor(messageColorRes));
        if (messageTextSize > 0) messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        // Priority is plain message, then spanned, then builder; only the first present kind is
        // shown.
        if (message != null) {
            applyMessageLayout();
            // The top view may be absent from custom layouts, in which case the message falls back
            // to the normal view.
            if (messageOnTop && topMessageView != null) {
                topMessageView.setVisibility(View.VISIBLE);
                topMessageView.setText(message);
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
            // Posted so the gravity choice runs after layout, when getWidth() returns the real
            // width centerIfFits needs.
            messageView.post(this::applyPlainGravity);
        } else if (!TextUtils.isEmpty(spannedMessage)) {
            applyMessageLayout();
            messageView.setText(spannedMessage);
            messageView.setVisibility(View.VISIBLE);
            messageView.post(this::applySpannedGravity);
        } else if (!TextUtils.isEmpty(richMessage)) {
            messageView.setText(richMessage);
            messageView.setVisibility(View.VISIBLE);
            messageView.post(this::applyBuilderGravity);
        } else {
            // With no message of any kind the view is cleared and collapsed.
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示带有自定义标题、消息、按钮文本和点击监听器的消息对话框。
     *
     * @param activity 调用dialog的Activity，必须不为空
     * @param title 对话框标题
     * @param message 对话框消息
     * @param subMessage 对话框副消息
     * @param cancelButtonText 取消按钮文本
     * @param cancelClickListener 取消按钮点击监听器
     * @param confirmButtonText 确认按钮文本
     * @param confirmClickListener 确认按钮点击监听器
     */
    public static void showSpannedDialog(BaseActivity activity, String title, SpannableString message,SpannableString subMessage,
                                         String cancelButtonText, ClickListener cancelClickListener,
                                         String confirmButtonText, ClickListener confirmClickListener) {
        // setTitleGravity here centers the message, and the sub-message is centered too; cancel is
        // queued first, so it takes the first button slot and confirm the second.
        MessageDialog dialog = createDialog(activity);
        dialog.setTitleText(title);
        dialog.setSpannedMessage(message);
        dialog.setSpannedSubMessage(subMessage);
        dialog.setTitleGravity(Gravity.CENTER);
        dialog.setSubMessageGravity(Gravity.CENTER);
        dialog.addCancelAction(cancelButtonText, cancelClickListener);
        dialog.addConfirmButton(confirmButtonText, confirmClickListener);
        dialog.show();
    }

    /**
     * 绑定副消息到视图。
     * 此方法设置副消息的文本、大小和对齐方式。
     */
    private void bindSubMessage(){
        // Sub-message priority mirrors the main message: plain, then spanned, then the richText
        // builder.
        subMessageView = (TextView) findViewById(R.id.mdialog_message_tv_2);
        if(subMessage != null) {
            // 0 means no explicit size was set, so the normal-size dimension is used for a plain
            // sub-message.
            if (subMessageTextSize == 0) {
                subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(getContext(), R.dimen.text_content_normal_font));
            } else {
                subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subMessageTextSize);
            }
            subMessageView.setText(subMessage);
            subMessageView.setVisibility(View.VISIBLE);

            Paint paint = subMessageView.getPaint();
            Rect bounds = new Rect();
            paint.getTextBounds(subMessage,0,subMessage.length(),bounds);

            // Gravity rule: with the override flag and a set gravity, that gravity wins; otherwise
            // only CENTER is honoured and anything else falls back to textGravity. E.g.
            // setSubMessageGravity(Gravity.LEFT) alone yields textGravity, while
            // setSubMessageGravityOverride(Gravity.LEFT, true) yields LEFT.
            if(subMessageGravityOverride && subMessageGravity != -1) {
                subMessageView.setGravity(subMessageGravity);
            } else {
                subMessageView.setGravity(subMessageGravity == Gravity.CENTER ? Gravity.CENTER : textGravity);
            }
        } else if(!TextUtils.isEmpty(spannedSubMessage)) {
            if (subMessageTextSize == 0) {
                subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(getContext(), R.dimen.text_content_small_font));
            } else {
                subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subMessageTextSize);
            }
            subMessageView.setVisibility(View.VISIBLE);
            Paint paint = subMessageView.getPaint();
            Rect bounds = new Rect();
            paint.getTextBounds(spannedSubMessage.toString(), 0, spannedSubMessage.length(), bounds);
            if(subMessageGravityOverride && subMessageGravity != -1) {
                subMessageView.setGravity(subMessageGravity);
            } else {
                subMessageView.setGravity(subMessageGravity == Gravity.CENTER ? Gravity.CENTER : textGravity);
            }
            // Here the text is set after the gravity, unlike the plain branch; either order leaves
            // the same result.
            subMessageView.setText(spannedSubMessage);
        } else if(!TextUtils.isEmpty(richText)) {
            if (subMessageTextSize == 0) {
                subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(getContext(), R.dimen.text_content_small_font));
            } else {
                subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subMessageTextSize);
            }
            subMessageView.setVisibility(View.VISIBLE);
            if(subMessageGravityOverride && subMessageGravity != -1) {
                subMessageView.setGravity(subMessageGravity);
            } else {
                subMessageView.setGravity(subMessageGravity == Gravity.CENTER ? Gravity.CENTER : textGravity);
            }
            subMessageView.setText(richText);
        }

        // A color resource id, resolved through ResourceUtils whatever dialogStyle is, and applied
        // even when no sub-message was shown.
        if(subMessageColor != 0) subMessageView.setTextColor(ResourceUtils.getColor(subMessageColor));
    }

    /**
     * 绑定Radio按钮，初始化RadioButtonGroup并设置监听器
     * 设置布局参数、添加RadioButton并监听选中变化
     */
    private void bindRadioButtons() {
        // Without radioTexts the radio rows stay hidden as initViews left them.
        if (radioTexts != null) {
            radioLayout1.setVisibility(View.VISIBLE);
            if (radioGroup == null) radioGroup = new RadioButtonGroup<>();
            // Walks all four radio ids: buttons beyond radioTexts.length are hidden, and texts
            // beyond four are ignored.
            for (int i = 0; i < radioButtonIds.length; i++) {
                CompoundButton radioButton = (CompoundButton) findViewById(radioButtonIds[i]);
                radioButton.setVisibility(i < radioTexts.length ? View.VISIBLE : View.GONE);
                if (i < radioTexts.length) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    // The first button always gets the scaled 20-unit left margin; later ones get
                    // radioMargin when positive. E.g. radioMargin 30 gives 20 scaled, then 30, 30,
                    // 30 px.
                    if (radioMargin > 0 && i > 0) {
                        params.setMargins(radioMargin,
                                params.topMargin, params.rightMargin, params.bottomMargin);
                    } else {
                        params.setMargins(AppConfig.display.scaler.baseScale().toPx(20),
                                params.topMargin, params.rightMargin, params.bottomMargin);
                    }
                    radioButton.setLayoutParams(params);
                    // Each button's value is its index, which is what onRadioSelected and the
                    // index getters receive.
                    radioGroup.addButton(radioButton, radioTexts[i], i);
                }
            }
            // Exactly four choices become a two-by-two grid: the third and fourth children of the
            // first row move to the second; two or three choices stay on one row.
            if (radioTexts.length == 4){
                radioLayout2.setVisibility(View.VISIBLE);
                View radio3 = radioLayout1.getChildAt(2);//把布局1中的第3、4个Radio移到布局2
                View radio4 = radioLayout1.getChildAt(3);
                radioLayout1.removeView(radio3);
                radioLayout1.removeView(radio4);
                radioLayout2.addView(radio3);
                radioLayout2.addView(radio4);
            }
            radioGroup.setOnSelectedListener(this::onRadioSelected);
            // radioInitialIndex should be below radioTexts.length, and below radioItemTexts.length
            // when item texts are set.
            radioGroup.select(radioInitialIndex);
        }
    }

    /**
     * 显示带有指定标题、消息和一个按钮的对话框。
     *
     * @param activity 调用对话框的Activity。
     * @param title 对话框的标题文本。
     * @param message 对话框的消息文本。
     * @param buttonText 按钮上的文本。
     * @param confirmListener 按钮的点击监听器。
     * @param gravity 对话框中消息文本的对齐方式。
     */
    public static MessageDialog showWithButtonAndGravity(BaseActivity activity, String title, String message,
                                                         String buttonText, ClickListener confirmListener,
                                                         int gravity) {
        // The gravity goes to textGravity, which aligns the message, not the title; the dialog is
        // returned so the caller can dismiss it later.
        MessageDialog dialog = MessageDialog.createDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessage(message);
        dialog.setTitleGravity(gravity);
        dialog.addConfirmAction(buttonText, confirmListener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示带有取消和确认按钮的对话框。
     *
     * @param activity 调用对话框的Activity，必须不为空。
     * @param title 对话框的标题文本。
     * @param mainText 对话框的主体文本。
     * @param cancelText 取消按钮的文本。
     * @param confirmText 确认按钮的文本。
     * @param clickListener 确认按钮的点击事件监听器。
     */
    public static void showWithCustomButton(BaseActivity activity, String title, String mainText, String cancelText, String confirmText, final ClickListener clickListener) {
        MessageDialog dialog = createDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessage(mainText);
        // The cancel button has no listener, so tapping it only plays the exit and dismisses.
        dialog.addCancelButton(cancelText);
        dialog.addConfirmAction(confirmText, clickListener);
        dialog.show();
    }

    /**
     * 显示简单对话框。
     * <p>
     * 此方法用于显示一个包含标题、消息和按钮动作的简单对话框。
     * @param action 按钮上显示的文本。
     * @param onClickListener 按钮点击事件的监听器。
     */
    public static void showSimple(BaseActivity mainActivity, String title, String msg, String action,
                                  final ClickListener onClickListener) {
        // A single queued button makes bindButton size it as the lone button: full width on
        // phones, 488 scaled units elsewhere.
        MessageDialog messageDialog =createDialog(mainActivity);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        messageDialog.addConfirmAction(action, onClickListener);
        messageDialog.show();
    }

    /**
     * 绑定标题。
     * <p>
     * 查找并设置对话框中的标题文本视图。如果没有提供标题，则使用默认的标题文本。
     * 此方法还会设置标题的背景和文字颜色。
     */
    private void bindTitle(){
        titleView = (TextView) findViewById(R.id.mdialog_title_tv);
        // A null or empty title falls back to a default string resource, so the title view always
        // shows text.
        titleView.setText(TextUtils.isEmpty(title) ? ResourceUtils.getString(R.string.title_t_shi) : title);
        // 0 for either resource keeps what the layout defines.
        if (titleBackgroundRes != 0) {
            titleView.setBackground(resolveDrawable(titleBackgroundRes));
        }
        if (titleColorRes != 0) {
            titleView.setTextColor(resolveColor(titleColorRes));
        }
    }


    /**
     * 初始化dialog窗口及基本UI元素。
     * <p>
     * 此方法在dialog创建时被调用，负责设置dialog的主要布局、关闭按钮监听器、标题、消息等UI元素，
     * 并根据配置初始化按钮。对于单按钮模式，只显示单独的关闭按钮；否则，将动态填充按钮。
     */
    private void initViews(){
        dialogRootLayout = (AutoRelativeLayout) findViewById(R.id.dialog_layout_parent);
        dialogFrame = findViewById(R.id.mdialog_layout);
        closeButton = (ImageView) findViewById(R.id.dialog_top_right_cancel_btn);
        containerLayout = (AutoRelativeLayout) findViewById(R.id.dialog_container);
        singleCloseButton = (ColorFiltButton) findView(R.id.single_dialog_close);
        dialogMainLayout = findViewById(R.id.dialog_main_layout);
        // Hidden until animateEnter, posted from onCreate, reveals them, so the content does not
        // show before the slide starts.
        dialogFrame.setVisibility(View.INVISIBLE);
        dialogMainLayout.setVisibility(View.INVISIBLE);
        topMessageView = (TextView) findViewById(R.id.mdialog_message_tv_top);
        // 设置自定义宽度，需要在AutoRelativeLayout dialogRootLayout基础上修改
        if (customWidthEnabled){
            AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(
                    AppConfig.display.scaler.widthScale().toPx(customWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialogRootLayout.setLayoutParams(params);
        }
        if (hideCloseButton){
            closeButton.setVisibility(View.GONE);
        }
        // Both radio rows start hidden; bindRadioButtons shows them only when choices exist.
        if (layoutRes == R.layout.dialog_radiobutton_layout || layoutRes == R.layout.dialog_radiobutton_layout_port) {
            radioLayout1 = (LinearLayout) findViewById(R.id.dialog_content_radio_layout_0);
            radioLayout1.setVisibility(View.GONE);
            radioLayout2 = (LinearLayout) findViewById(R.id.dialog_content_radio_layout_1);
            radioLayout2.setVisibility(View.GONE);
        }


        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClicked);
        }
        // Order matters: the message view must be bound before the radio buttons, whose initial
        // selection may write item text into it.
        bindTitle();
        bindMessage();
        bindSubMessage();
        bindAdditionMessage();
        bindRadioButtons();
        inflateViewStub();
        // 动态填充按钮
        if (singleButtonMode) {
            // 单按钮模式：只显示单独的关闭按钮
            singleCloseButton.setVisibility(View.VISIBLE);

            // An empty text keeps the label from the layout.
            if (!TextUtils.isEmpty(singleButtonText)) singleCloseButton.setText(singleButtonText);

            singleCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // With no listener the tap dismisses at once, without the exit animation; with
                    // one, the dialog stays open unless the listener closes it, and clickCount is
                    // not consulted.
                    if (singleButtonListener != null)
                        singleButtonListener.onClick(v);
                    else
                        dismiss();
                }
            });
        } else {
            // 多按钮模式：动态填充
            for (int i = 0; i < buttons.size(); i++) {
                // Button i uses id slot i; single is true when only one button was queued, last
                // only for the third of exactly three. E.g. three buttons: indices 0 and 1 pair
                // up, index 2 gets last=true and full width.
                bindButton(buttons.get(i),
                        buttonIds[i],
                        buttonContainerIds[i],
                        i,
                        buttons.size() == 1,
                        (buttons.size() == 3 && i == buttons.size() - 1));
            }
        }

    }

    /**
     * 设置了布局资源时，膨胀ViewStub。
     */
    private void inflateViewStub() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub);
        // Inflates only when the layout has the stub and a layout resource was given through
        // setViewStubLayout.
        if (viewStub != null && viewStubLayoutRes != 0) {
            viewStub.setLayoutResource(viewStubLayoutRes);
            viewStub.inflate();
        }
    }

    public static void showWithTwoActions(BaseActivity activity, String title, String mainText,
                                          String cancelText , ClickListener cancelListener, String confirmText, ClickListener confirmListener){
        MessageDialog dialog = createDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessage(mainText);
        dialog.addCancelAction(cancelText,cancelListener);
        dialog.addConfirmAction(confirmText,confirmListener);
        dialog.show();
    }

    /**
     * 显示一个包含自定义消息、取消按钮和确认按钮的对话框。
     * 确认按钮会关闭对话框、停止播放并结束当前Activity。
     *
     * @param context 上下文，用于创建对话框。
     * @param message 要显示在对话框中的消息文本。
     */
    public static void showWithOkButton(BaseActivity context, String message) {
        // The cancel button has no listener, so it just closes; the confirm button closes, stops
        // playback and finishes the activity.
        final MessageDialog dialog = createDialog(context);
        dialog.setMessage(message);  // 设置对话框消息
        dialog.addCancelButtonRes(R.string.button_q_xiao);  // 添加取消按钮
        dialog.addConfirmButtonRes(R.string.button_q_ding, view -> dismissAndExit(dialog, context, view));  // 添加确认按钮
        dialog.show();  // 显示对话框
    }


    /**
     * 显示带有自定义样式消息对话框
     *
     * @param activity          启动 Activity
     * @param eClassColorType   课堂颜色主题类型
     * @param message           对话框消息
     * @param cancelAction      取消按钮点击回调
     * @param confirmAction     确认按钮点击回调
     */
    public static void showLiveStyle(BaseActivity activity, eClassColorType eClassColorType,
                                     String message, ClickListener cancelAction,
                                     ClickListener confirmAction) {
        // The cartoon color type selects dialogStyle 1 and with it the ResourceUtil lookup path.
        MessageDialog dialog = new MessageDialog(eClassColorType == eClassColorType.cartoon ? 1 : 0, activity);
        dialog.setLayoutRes(R.layout.dialog_layout_live_style);
        dialog.setContentBackgroundRes(R.drawable.live_chat_window_bg);
        // 设置标题背景和颜色
        dialog.setTitleBackgroundRes(R.drawable.bg_gray_top_corner);
        dialog.setTitleColorRes(R.color.ls_color_white);
        // 设置消息颜色、取消和确认按钮
        dialog.setMessageColorRes(R.color.live_207_dialog_text_color);
        dialog.setMessage(message);

        // Explicit text colors are given, and bindButton applies them after styleButtonText, so
        // they win over the background-derived color.
        dialog.addStyledButton(ResourceUtils.getString(R.string.button_q_xiao),
                R.drawable.gray_roundrect_bg_207, R.color.live_stepout_text_color, cancelAction);
        dialog.addStyledButton(ResourceUtils.getString(R.string.button_q_ding),
                R.drawable.yellow_roundrect_commit, R.color.ls_color_white, confirmAction);
        dialog.show();
    }


    /**
     * 显示对话框时，触发的进入动画。
     */
    public void animateEnter() {
        // Phones skip the entry animation entirely and just reveal both views.
        if (AppConfig.isPhone()) {
            dialogFrame.setVisibility(View.VISIBLE);
            dialogMainLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Ignores a second entry request while any animation runs.
        if (animating) return;
        dialogFrame.setVisibility(View.VISIBLE);
        dialogMainLayout.setVisibility(View.VISIBLE);
        ObjectAnimator moveAnim;
        ObjectAnimator scaYAnim;
        if (AppConfig.isPhone()) {
            moveAnim = ObjectAnimator.ofFloat(dialogMainLayout, "scaleX", 0.3f, 1.0f);
            scaYAnim = ObjectAnimator.ofFloat(dialogMainLayout, "scaleY", 0.3f, 1.0f);
        } else {
            // Starts the main layout above its resting place by its height plus its Y, then slides
            // to 0. E.g. height 400 px and Y 200 px start it at -600 px; the overshoot makes it
            // settle with a small bounce.
            moveAnim = ObjectAnimator.ofFloat(dialogMainLayout, "translationY", -dialogMainLayout.getHeight() - dialogMainLayout.getY(), 0);
            scaYAnim = null;
        }
        // The main layout fades from 0.6 while the frame fades from fully transparent, so the
        // backdrop appears last.
        ObjectAnimator mainAlphaAnim = ObjectAnimator.ofFloat(dialogMainLayout, "alpha", 0.6f, 1.0f);
        ObjectAnimator frameAlphaAnim = ObjectAnimator.ofFloat(dialogFrame, "alpha", 0, 1.0f);
        moveAnim.setDuration(animationDuration);
        if (scaYAnim != null) {
            scaYAnim.setDuration(animationDuration);
            scaYAnim.setInterpolator(new OvershootInterpolator(1.2f));
        }
        mainAlphaAnim.setDuration(animationDuration);
        frameAlphaAnim.setDuration(animationDuration);
        frameAlphaAnim.setInterpolator(new DecelerateInterpolator());
        moveAnim.setInterpolator(new OvershootInterpolator(1.2f));
        // The listener keeps animating true for the whole run, which blocks animateDismiss until
        // the entry finishes.
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                super.onAnimationStart(animation);
            }
        });
        if (AppConfig.isPhone()) {
            set.play(moveAnim).with(scaYAnim).with(frameAlphaAnim).with(mainAlphaAnim);
        } else {
            set.play(moveAnim).with(frameAlphaAnim).with(mainAlphaAnim);
        }
        set.start();
    }


    /**
     * 执行对话框消失的动画效果,并在动画结束时关闭对话框。
     *
     * @param v 被点击的视图，传给点击回调
     * @param listener 点击回调，autoDismiss为true时在动画结束后调用
     */
    private void animateDismiss(View v, ClickListener listener) {
        // While any animation runs the whole request is dropped, including the dismiss and the
        // listener call, so taps during the entry animation do nothing in autoDismiss mode.
        if (animating) return;
        ObjectAnimator moveAnim;
        if (AppConfig.isPhone()) {
            moveAnim = ObjectAnimator.ofFloat(dialogMainLayout, "scaleX", 1.0f, 0f);
        } else {
            // Mirror of the entry slide: from 0 up to minus height plus Y, with an anticipating
            // pull-back first.
            moveAnim = ObjectAnimator.ofFloat(dialogMainLayout, "translationY", 0, -dialogMainLayout.getHeight() - dialogMainLayout.getY());
        }
        // The main layout fades only to 0.8 while the frame fades out fully.
        ObjectAnimator mainAlphaAnim = ObjectAnimator.ofFloat(dialogMainLayout, "alpha", 1.0f, 0.8f);
        ObjectAnimator frameAlphaAnim = ObjectAnimator.ofFloat(dialogFrame, "alpha", 1.0f, 0);
        moveAnim.setDuration(animationDuration);
        mainAlphaAnim.setDuration(animationDuration);
        frameAlphaAnim.setDuration(animationDuration);
        frameAlphaAnim.setInterpolator(new AccelerateInterpolator());
        moveAnim.setInterpolator(new AnticipateInterpolator(1.2f));
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Kept in its own try so a failing dismiss still lets the listener below run.
                    dismiss();
                    super.onAnimationEnd(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener runs after dismiss(), so dismissListener has already fired; a null
                // view, as from the back key, means no listener call.
                if (autoDismiss) {
                    try {
                        if (listener != null && v != null && clickCount == 0) {
                            clickCount++;
                            listener.onClick(v);
                        }
                    } catch (Exception e) {
                        AppConfig.services.errorReporter.report(e);
                        e.printStackTrace();
                    }
                }
                // Cleared after the listener so the dialog accepts no new animation while the
                // callback runs.
                animating = false;
            }
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                super.onAnimationStart(animation);
            }
        });
        // Phones play only the fades; other devices add the slide.
        if (AppConfig.isPhone()) {
            set.play(mainAlphaAnim);
        } else {
            set.play(moveAnim).with(mainAlphaAnim);
        }
        // No delay: the frame fade starts together with the other animators.
        set.play(frameAlphaAnim).after(0);
        set.start();
    }

    /**
     * An explicit textGravity wins; otherwise the message is centered if it fits on one line, and
     * maxHeight, when not -1, caps the view.
     */
    private void applyPlainGravity() {
        if (textGravity != -1) {
            messageView.setGravity(textGravity);
        } else {
            centerIfFits(message);
        }
        if (maxHeight != -1) messageView.setMaxHeight(maxHeight);
    }

    /**
     * Measures the text as one run with the view's paint and centers only when the view is at
     * least that wide; otherwise the layout's gravity stays. E.g. a 600 px view with 450 px of
     * text is centered; 900 px of text is left as is.
     */
    private void centerIfFits(String text) {
        Paint paint = messageView.getPaint();
        int width = messageView.getWidth();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        if (width >= bounds.width()) messageView.setGravity(Gravity.CENTER);
    }

    private void applySpannedGravity() {
        if (textGravity != -1) {
            messageView.setGravity(textGravity);
        } else {
            centerIfFits(spannedMessage.toString());
        }
        if (maxHeight != -1) messageView.setMaxHeight(maxHeight);
    }

    /**
     * Forces left gravity and swaps the scrolling movement method from bindMessage for link
     * handling, so clickable spans in a builder message respond to taps.
     */
    private void applyRichTextLayout(String text) {
        Paint paint = messageView.getPaint();
        int width = messageView.getWidth();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        width = bounds.width();
        messageView.setGravity(Gravity.LEFT);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**

     * 根据按钮背景资源ID设置按钮的文本颜色。
     *
     * @param button 要设置文本颜色的按钮
     * @param backgroundRes 按钮的背景资源ID，用于判断按钮类型（确认或取消）
     */
    private void styleButtonText(Button button, int backgroundRes) {
        // The color is chosen by which background the button uses: the confirm resource and any
        // unknown one get the theme color, the cancel resource the main color. E.g.
        // addCancelAction gives cancelButtonRes, so its text uses mainColorRes.
        if (backgroundRes == confirmButtonRes)
            button.setTextColor(resolveColor(themeColorRes));
        else if (cancelButtonRes == backgroundRes)
            button.setTextColor(resolveColor(mainColorRes));
        else
            button.setTextColor(resolveColor(themeColorRes));
    }
    /**
     * 创建按钮信息对象
     */
    private ButtonInfo createButtonInfo(String label, int bgRes, int colorRes, ClickListener listener) {
        ButtonInfo btn = new ButtonInfo();
        btn.text = label;
        btn.backgroundRes = bgRes;
        btn.textColorRes = colorRes;
        btn.listener = listener;
        return btn;
    }

    /**
     * Unlike the plain and spanned paths, an unset textGravity here means left alignment with link
     * handling rather than a fit-based center.
     */
    private void applyBuilderGravity() {
        if (textGravity != -1) {
            messageView.setGravity(textGravity);
        } else {
            applyRichTextLayout(richMessage.toString());
        }
        if (maxHeight != -1) messageView.setMaxHeight(maxHeight);
    }

    /**
     * 动态绑定按钮。
     *
     * 此方法负责将按钮信息绑定到UI元素上，并设置按钮的样式和点击事件监听器。
     *
     * @param btn 按钮信息对象，包含按钮的文本、颜色、样式和点击监听器。
     * @param btnId 按钮ID，用于在布局中定位按钮视图。
     * @param btnContainerId 按钮容器ID，用于控制按钮容器的显示。
     * @param index 按钮在列表中的索引，用于布局管理和对齐。
     * @param single 是否只有一个按钮。
     * @param last 是否为三个按钮中的最后一个。
     */
    private void bindButton(ButtonInfo btn, int btnId, int btnContainerId, int index, boolean single, boolean last) {
        // Each call reveals its own container, so slots without a queued button stay as the layout
        // defines them.
        if(btn != null) {
            AutoRelativeLayout parent = (AutoRelativeLayout) findViewById(btnContainerId);
            parent.setVisibility(View.VISIBLE);
            Button bt = (Button) findViewById(btnId);
            ViewStyler.styleButton(activity, bt);

            bt.setVisibility(View.VISIBLE);
            // -1 marks a button with no background, which then takes the confirm look and theme
            // text color.
            if (btn.backgroundRes == -1) {
                // 未指定背景时使用确认按钮的样式
                setButtonBackground(bt, confirmButtonRes);
                bt.setTextColor(resolveColor(themeColorRes));
            } else {
                setButtonBackground(bt, btn.backgroundRes);
            }
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bt.getLayoutParams();
            rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Phones widen only the lone button or the third of three; paired buttons keep their
            // layout width.
            if (AppConfig.isPhone()) {
                if (single || last) {
                    rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            } else {
                // Non-phones: the third of three spans the row, a lone button is 488 scaled units
                // wide, and paired buttons get buttonWidth, even indices aligned left and odd ones
                // right. E.g. four buttons: 0 and 2 left, 1 and 3 right.
                if (last) {
                    rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else if (!single) {
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    if (index % 2 == 0) {
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    rlp.width = buttonWidth;
                } else {
                    rlp.width = AppConfig.display.scaler.widthScale().toPx(488);
                }
            }
            bt.setLayoutParams(rlp);
            // Color by background first, then text size, text, and finally any explicit
            // textColorRes, which overrides the derived color.
            styleButtonText(bt, btn.backgroundRes);
            // Without a size resource, English uses the smaller tip font and other languages the
            // dialog button size.
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewStyler.getDimension(getContext(), buttonTextSizeRes == -1 ?
                            (AppConfig.settings.language == eLan.en ? R.dimen.tip_content_small_font : R.dimen.dialog_btn_text_size)
                            : buttonTextSizeRes));
            bt.setText(btn.text);
            if (btn.textColorRes != 0) bt.setTextColor(resolveColor(btn.textColorRes));
            bt.setOnClickListener(v -> handleButtonClick(btn, v));
        }
    }

    /**
     * 设置消息文本的对齐方式：有指定对齐方式时使用它，否则在文本能放下时居中
     * @param text 用于测量宽度的文本内容
     */
    private void applyTextGravity(String text) {
        if (textGravity != -1) {
            messageView.setGravity(textGravity);
        } else {
            centerIfFits(text);
        }
    }
    /**
     * 解析颜色资源
     */
    private int resolveColor(@ColorRes int colorRes) {
        // dialogStyle 1 resolves through ResourceUtil, every other value through ResourceUtils.
        return dialogStyle != 1
                ? ResourceUtils.getColor(colorRes)
                : ResourceUtil.getColor(colorRes);
    }

    /**
     * 解析 Drawable 资源
     */
    private Drawable resolveDrawable(@DrawableRes int drawableRes) {
        return dialogStyle != 1
                ? ResourceUtils.getDrawable(drawableRes)
                : ResourceUtil.getDrawable(drawableRes);
    }
    /**
     * Radio按钮选中时的回调处理方法
     * @param index 选中的按钮索引
     */
    private void onRadioSelected(Integer index) {
        // The external listener runs first, then the chosen item's text replaces the message.
        if (radioListener != null){
            radioListener.onSelected(index);
        }
        if (radioItemTexts != null){
            // radioItemTexts must have an entry for every selectable index.
            final String text = radioItemTexts[index];
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
            // Posted so gravity is chosen once the new text has been laid out with a real width.
            messageView.post(() -> applyTextGravity(text));
        }
    }

    /**
     * 处理关闭按钮点击事件。
     *
     * @param view 关闭按钮的视图。
     */
    private void onCloseClicked(View view) {
        ClickTracker.onClick(view);
        // The close listener runs only after the exit animation and only when autoDismiss is true.
        animateDismiss(view, closeListener);
    }

    /**
     * 设置关闭按钮的可见性。
     *
     * @param visibility 关闭按钮的可见性值，应为View类中的可见性常量。
     */
    public void setCloseVisibility(int visibility) {
        // Has an effect only after the dialog is created; before that closeButton is null and the
        // call does nothing.
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }

    /**
     * 判断当前设备方向是否为横向
     *
     * 此方法用于检测设备是否处于横向模式，即屏幕的宽度大于高度
     *
     * @return boolean - 如果设备处于横向模式，则返回true；否则，返回false
     *
     * @see DisplayMetrics 用于获取设备显示指标的信息
     */
    private boolean isLandscape() {
        // Compares the display's pixel sizes, independent of the activity's isLandscapeLayout
        // flag.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels > dm.heightPixels;
    }


    private boolean subMessageGravityOverride;
    /**
     * The flag makes bindSubMessage honour any gravity, not just CENTER.
     */
    public MessageDialog setSubMessageGravityOverride(int gravity, boolean override) {
        this.subMessageGravity = gravity;
        this.subMessageGravityOverride = override;
        return this;
    }

    /**
     * 添加按钮样式信息
     */
    public MessageDialog addStyledButton(String label, int backgroundRes, int textColorRes, ClickListener listener) {
        // Buttons beyond the fourth are dropped, since each needs its own id slot.
        if (buttons.size() < buttonIds.length) {
            buttons.add(createButtonInfo(label, backgroundRes, textColorRes, listener));
        }
        return this;
    }

    @Override
    public void dismiss() {
        // The orientation is restored before the dialog closes; dismissListener runs only after
        // super.dismiss().
        if (savedOrientation != -1) {
            activity.setRequestedOrientation(savedOrientation);
        }
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 设置单按钮模式：不绑定其他按钮，仅显示单独的关闭按钮
     *
     * @param text 关闭按钮的文字
     * @param listener 关闭按钮的点击回调（可为null，默认点击关闭dialog）
     */
    public MessageDialog setSingleButton(String text, ClickListener listener) {
        // Queued buttons are then not bound, though onCreate still shows the button rows according
        // to their count.
        this.singleButtonMode = true;
        this.singleButtonText = text;
        this.singleButtonListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This local shadows the field, so the field's 0 meaning no custom layout is kept.
        int layoutRes;
        applyTheme(ThemeHelper.currentTheme());
        setImmersive(true);
        super.onCreate(savedInstanceState);
        if (AppConfig.isPhone() || !activity.isLandscapeLayout()) {
            WindowUtils.setupWindow(getWindow());
        }
        // An explicit or radio layout wins; otherwise phones and portrait layouts use the portrait
        // layout.
        if (this.layoutRes != 0) {
            layoutRes = this.layoutRes;
        } else if (AppConfig.isPhone() || !activity.isLandscapeLayout()) {
            layoutRes = R.layout.dialog_layout_port;
        } else {
            layoutRes = R.layout.dialog_layout;
        }
        setContentView(layoutRes);
        ViewStyler.apply(this);
        initViews();
        setCanceledOnTouchOutside(false);
        // 根据按钮数量显示对应的按钮容器
        View topLayout = findViewById(buttonLayoutIds[0]);
        View bottomLayout = findViewById(buttonLayoutIds[1]);
        if (buttons.size() > 2) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (buttons.size() > 0) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // Posted so dialogMainLayout has been measured; animateEnter needs its height and Y for
        // the slide offset.
        dialogMainLayout.post(this::animateEnter);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When cancelable, back plays the exit with no view, so no button listener runs, and the
        // key is consumed; otherwise false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                animateDismiss(null, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 设置弹框是否可取消
     *
     * 此方法覆盖了父类的setCancelable方法，
     * 同时同步更新当前类的cancelable属性，用于返回键的处理。
     *
     * @param cancel 是否可取消，true表示可取消，false表示不可取消
     */
    @Override
    public void setCancelable(boolean cancel) {
        // Keeps the field in step so onKeyDown follows the same setting.
        super.setCancelable(cancel);
        cancelable = cancel;
    }

    /**
     * 显示对话框。
     * 如果Activity存在且未结束，则显示对话框；如果Activity的屏幕方向设置为4（SCREEN_ORIENTATION_SENSOR），
     * 则记下该方向，并根据当前屏幕方向固定为横向或竖向；尝试显示对话框，若出现异常则打印异常信息。
     */
    @Override
    public void show() {
        // A finishing or missing activity means the dialog is never shown.
        if (activity != null && !activity.isFinishing()) {
            // The activity is held to the sensor variant of its current shape while the dialog
            // shows, so it cannot flip between landscape and portrait; dismiss() restores the
            // sensor orientation.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {//随传感器旋转
                savedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                if (isLandscape()) {//横向
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }

            try {
                // If the platform refuses to show the window, the lock is undone and cleared so a
                // later dismiss() does not apply it again.
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (savedOrientation != -1) {
                    activity.setRequestedOrientation(savedOrientation);
                    savedOrientation = -1;
                }
            }
        }
    }

    /**
     * 设置Radio按钮组的文本数组
     * 未设置布局时，使用Radio按钮布局
     *
     * @param texts Radio按钮组的文本数组（可变参数）
     * @return 当前实例，支持链式调用
     */
    public MessageDialog setRadioTexts(String... texts) {
        // Must be called before show(). A later setLayoutRes replaces the radio layout chosen
        // here, and the radio views are then not looked up.
        this.radioTexts = texts;
        if (layoutRes == 0){
            layoutRes = AppConfig.isPhone() || !activity.isLandscapeLayout()
                    ? R.layout.dialog_radiobutton_layout_port : R.layout.dialog_radiobutton_layout;
        }
        return this;
    }

    /**
     * The theme style follows the activity's layout; style 1 also applies the current theme before
     * anything else runs.
     */
    public MessageDialog(int dialogStyle, BaseActivity activity) {
        super(activity, (!AppConfig.isPhone() && activity.isLandscapeLayout()) ?
                R.style.DiscoverDialog : R.style.DiscoverDialog_port);
        if (dialogStyle == 1) {
            applyTheme(ThemeHelper.currentTheme());
        }
        this.dialogStyle = dialogStyle;
        this.activity = activity;
        // Every constructor ends here, since the button id tables must exist before buttons are
        // queued.
        initResourceIds();
    }

    public MessageDialog(BaseActivity activity, @LayoutRes int layoutRes) {
        super(activity, AppConfig.isPhone() || !activity.isLandscapeLayout() ?
                R.style.DiscoverDialog_port : R.style.DiscoverDialog);
        this.activity = activity;
        this.layoutRes = layoutRes;
        initResourceIds();
    }

    /**
     * Passing false makes button listeners run immediately on click instead of after the exit
     * animation.
     */
    public MessageDialog(BaseActivity activity, boolean autoDismiss) {
        super(activity, AppConfig.isPhone() || !activity.isLandscapeLayout() ?
                R.style.DiscoverDialog_port : R.style.DiscoverDialog);
        this.activity = activity;
        this.autoDismiss = autoDismiss;
        initResourceIds();
    }

    public static MessageDialog createDialog(BaseActivity mainActivity) {
        return new MessageDialog(mainActivity);
    }

    /**
     * The confirm button of this dialog also finishes the activity, as in showWithOkButton.
     */
    public static void showWithResId(BaseActivity activity, @StringRes int textId) {
        MessageDialog.showWithOkButton(activity, ResourceUtils.getString(textId));
    }

    /**
     * messageView is set only once the dialog is created, so call this after show().
     */
    public void enableScrolling() {
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Null until the dialog has been created.
     */
    public TextView getMessageView() {
        return messageView;
    }

    public MessageDialog setAdditionMessage(String additionMessage) {
        this.additionMessage = additionMessage; return this;
    }

    public TextView getSubMessageView() {
        return subMessageView;
    }

    public MessageDialog setTitleText(String title) {
        this.title = title; return this;
    }

    /**
     * Takes effect only with customWidthEnabled set and before the first show().
     */
    public void setCustomWidth(int w){
        this.customWidthDp = w;
    }

    /**
     * 获取当前选中的Radio按钮索引
     */
    @Deprecated
    public int getSelectedRadioIndex() {
        // radioGroup is null unless the radio buttons were bound, so both index getters need a
        // shown radio dialog.
        return radioGroup.getSelectedIndex();
    }

    public int getRadioIndex() {
        return radioGroup.getSelectedIndex();
    }

    /**
     * 自定义样式相关的setter方法
     */
    public void setTitleColorRes(int titleColorRes) {
        this.titleColorRes = titleColorRes;
    }

    /**
     * 设置视图存根布局。
     *
     * @param viewStubLayoutRes 视图存根中使用的布局资源ID。
     */
    public MessageDialog setViewStubLayout(int viewStubLayoutRes){
        this.viewStubLayoutRes = viewStubLayoutRes; return this;
    }

    public void setRadioListener(RadioListener selectionCallback) {
        this.radioListener = selectionCallback;
    }

    public void setTitleBackgroundRes(int titleBackgroundRes) {
        this.titleBackgroundRes = titleBackgroundRes;
    }

    public void setButtonTextSizeRes(@DimenRes int buttonTextSizeRes) {
        this.buttonTextSizeRes = buttonTextSizeRes;
    }

    /**
     * 设置关闭按钮的点击监听器。
     *
     * <p>此方法允许外部代码提供一个自定义的点击监听器，以处理关闭按钮的点击事件。</p>
     *
     * @param closeListener 关闭按钮点击事件的监听器。
     */
    public void setCloseListener(ClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setContentBackgroundRes(int chatWindowBgRes) {}

    /**
     * 设置布局资源ID。
     *
     * @param layoutRes 布局资源ID，必须为有效的布局资源ID。
     * @return 返回设置后的MessageDialog实例，支持链式调用。
     */
    public MessageDialog setLayoutRes(@LayoutRes int layoutRes){
        // A custom layout must contain every view initViews dereferences, such as the frame, main
        // layout and message and title views.
        this.layoutRes = layoutRes; return this;
    }

    public MessageDialog addDrawableButton(String action, @DrawableRes int backgroundRes, ClickListener confirm) {
        return addButton(action, backgroundRes, confirm);
    }

    /**
     * 设置消息对话框的主消息内容。
     *
     * @param message 将被设置为对话框主消息的字符串资源ID。
     *
     * 此方法通过传入字符串资源ID，获取并设置对话框的主消息内容。
     */
    public MessageDialog setMessageRes(@StringRes int message) {
        this.message = ResourceUtils.getString(message); return this;
    }

    public MessageDialog addConfirmButton(String text, ClickListener listener) {
        return addButton(text, confirmButtonRes, listener);
    }

    /**
     * Uses the cancel background but an explicit theme text color, which overrides the main color
     * styleButtonText would pick.
     */
    public MessageDialog addThemeButton(String action, ClickListener confirmAction) {
        return addStyledButton(action, cancelButtonRes, R.color.ls_new_color_theme, confirmAction);
    }

    public MessageDialog setMessage(String message) {
        this.message = message; return this;
    }

    public MessageDialog setSubMessage(String subMessage) {
        this.subMessage = subMessage; return this;
    }

    public MessageDialog addCancelButtonRes(@StringRes int resId) {
        return addCancelButton(ResourceUtils.getString(resId));
    }

    /**
     * A color resource id, 0 meaning the layout's color.
     */
    private int subMessageColor;

    public MessageDialog setSubMessageColor(int color) {
        this.subMessageColor = color;
        return this;
    }

    /**
     * With a null listener, tapping only plays the exit animation and dismisses.
     */
    public MessageDialog addCancelButton(String action) {
        return addCancelAction(action, null);
    }
    /**
     * -1 means unset; only CENTER, or any value together with the override flag, takes effect.
     */
    private int subMessageGravity = -1;
    /**
     * 设置子消息的文本对齐方式。
     * @param gravity 文本对齐方式
     */
    public MessageDialog setSubMessageGravity(int gravity) {
        subMessageGravity = gravity;
        return this;
    }

    public MessageDialog addCancelAction(String action, ClickListener cancelAction) {
        return addButton(action, cancelButtonRes, cancelAction);
    }

    public MessageDialog setSubMessageTextSize(float textSize) {
        this.subMessageTextSize = textSize; return this;
    }

    /**
     * A textColorRes of 0 lets styleButtonText derive the color from the background.
     */
    public MessageDialog addButton(String text, int backgroundId, ClickListener listener) {
        return addStyledButton(text, backgroundId, 0, listener);
    }

    /**
     * 自定义样式相关的setter方法
     */
    public void setMessageColorRes(int messageColorRes) {
        this.messageColorRes = messageColorRes;
    }

    /**
     * 显示关闭按钮。
     *
     * 通过将关闭按钮的可见性设置为可见来显示它。此方法返回当前实例，以支持链式调用。
     *
     * @return 当前MessageDialog实例，支持链式调用。
     */
    public MessageDialog showCloseButton() {
        // closeButton is looked up in initViews, so this needs a dialog that has already been
        // created.
        this.closeButton.setVisibility(View.VISIBLE); return this;
    }

    /**
     * 设置是否隐藏关闭按钮。
     *
     * @param hideCloseButton boolean 参数，指示是否隐藏关闭按钮。设置为true时，关闭按钮将被隐藏。
     * @return MessageDialog 返回自身实例，支持链式调用。
     */
    public MessageDialog setHideCloseButton(boolean hideCloseButton){
        this.hideCloseButton = hideCloseButton; return this;
    }

    /**
     * Stores textGravity, which aligns the message and, unless overridden, the sub-message; the
     * title view's gravity is not changed.
     */
    public MessageDialog setTitleGravity(int gravity) {
        this.textGravity = gravity; return this;
    }

    public MessageDialog addConfirmButtonRes(@StringRes int action, ClickListener confirmClick) {
        return addButton(ResourceUtils.getString(action), confirmButtonRes, confirmClick);
    }

    /**
     * Index i holds the text shown when radio button i is selected.
     */
    public MessageDialog setRadioItemTexts(String... texts) {
        this.radioItemTexts = texts; return this;
    }

    public MessageDialog addConfirmAction(String action, ClickListener confirmClick) {
        return addButton(action,confirmButtonRes, confirmClick);
    }
    public MessageDialog setSpannedMessage(SpannableString spanned) {
        this.spannedMessage = spanned; return this;
    }
    private SpannableStringBuilder richText;

    /**
     * 设置富文本主消息。
     * @param richText 富文本内容
     */
    public MessageDialog setBuilderMessage(SpannableStringBuilder richText) {
        // Stored as richMessage, the third choice in bindMessage.
        this.richMessage = richText;
        return this;
    }

    public MessageDialog setSpannedSubMessage(SpannableString spanned) {
        this.spannedSubMessage = spanned; return this;
    }

    /**
     * -1 means no cap; any other value is applied as the message view's max height after layout.
     */
    private int maxHeight = -1;
    /**
     * A dimension resource; when set, applyMessageLayout also resets the message's layout params
     * and color.
     */
    public MessageDialog setMessageTextSizeRes(int sizeRes) {
        messageTextSizeRes = sizeRes; return this;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected MDialogPresenter createPresenter() {
        // Supplies the presenter type the base dialog class is parameterised with.
        return new MDialogPresenter();
    }

    public void setCustomWidthEnabled(boolean customWidthEnabled) {
        this.customWidthEnabled = customWidthEnabled;
    }

    /**
     * 设置radio按钮之间的间距（像素值）
     * @param margin 间距值，单位像素
     */
    public void setRadioMargin(int margin) {
        this.radioMargin = margin;
    }

    /**
     * 设置单选按钮组的初始选中索引。
     * 默认选中第一个按钮，需在 show() 之前设置。
     *
     * @param radioInitialIndex 初始选中的索引（从 0 开始）
     */
    public void setRadioInitialIndex(int radioInitialIndex) {
        this.radioInitialIndex = radioInitialIndex;
    }

    /**
     * Read in bindMessage, so it must be set before show(); it affects only a plain message.
     */
    public void setMessageOnTop(boolean messageOnTop) {
        this.messageOnTop = messageOnTop;
    }

    /** The same as setMessage. */
    public MessageDialog setMessageText(String message) {
        return setMessage(message);
    }

    /** The same as setSubMessage. */
    public MessageDialog setSubMessageText(String subMessage) {
        return setSubMessage(subMessage);
    }

    /** The same as setSpannedSubMessage. */
    public MessageDialog setSubMessageSpanned(SpannableString spanned) {
        return setSpannedSubMessage(spanned);
    }

    /** The same as setTitleGravity: it aligns the message. */
    public MessageDialog setMessageGravity(int gravity) {
        return setTitleGravity(gravity);
    }

    /** The same as setMessageColorRes. */
    public void setMessageColor(int messageColorRes) {
        setMessageColorRes(messageColorRes);
    }

    /** The message's text size, px (0: the layout's). */
    private float messageTextSize;

    /**
     * Applied in bindMessage, but a message size resource set with setMessageTextSizeRes overrides
     * it.
     */
    public void setMessageTextSize(float px) {
        messageTextSize = px;
    }

    /** The same as setCustomWidthEnabled. */
    public void setFixedWidth(boolean fixed) {
        setCustomWidthEnabled(fixed);
    }

    /** The same as setCustomWidth. */
    public void setDialogWidth(int width) {
        setCustomWidth(width);
    }

    /** The same as addCancelAction. */
    public MessageDialog setNegativeButton(String text, ClickListener listener) {
        return addCancelAction(text, listener);
    }

    /** The same as addConfirmAction. */
    public MessageDialog setPositiveButton(String text, ClickListener listener) {
        return addConfirmAction(text, listener);
    }

    /** The same as addConfirmButtonRes. */
    public MessageDialog setConfirmButton(@StringRes int text, ClickListener listener) {
        return addConfirmButtonRes(text, listener);
    }

    /**
     * Receives the selected index before the message text is swapped.
     */
    public interface RadioListener {
        void onSelected(int index);
    }

    /**
     * Called after the dialog window has been dismissed, and before any button listener that runs
     * after the exit animation.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the clicked view; the shown call sites always pass a non-null one.
     */
    public interface ClickListener {
        void onClick(View btn);
    }

    /** Builds a dialog of a title, a message and a cancel and a confirm button. */
    public static class Builder {
        /**
         * One dialog per builder; build() returns it without showing, and repeated calls return
         * the same instance.
         */
        private final MessageDialog dialog;

        public Builder(BaseActivity activity) {
            dialog = new MessageDialog(activity);
        }

        public Builder title(String title) {
            dialog.setTitleText(title);
            return this;
        }

        public Builder message(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder negativeButton(String text, ClickListener listener) {
            dialog.addCancelAction(text, listener);
            return this;
        }

        public Builder positiveButton(String text, ClickListener listener) {
            dialog.addConfirmAction(text, listener);
            return this;
        }

        public MessageDialog build() {
            return dialog;
        }
    }

    /**
     * Looked up per view in handleButtonClick; returning true drops that click.
     */
    public interface ClickGuard {
        boolean isBlocked();
    }

    /**
     * 带样式信息的按钮信息类
     */
    private static class ButtonInfo {
        String text;
        /**
         * -1 selects the confirm look; otherwise a drawable or color resource id.
         */
        int backgroundRes;
        /**
         * 0 lets the color follow the background.
         */
        int textColorRes;
        ClickListener listener;
    }

}
