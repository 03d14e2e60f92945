/*
 * Header that shows an optional title and an optional back button. Constructors only store the
 * title, the back-button flag and the orientation; onViewCreated picks a layout from those,
 * applies dialog styling, then shows the stored title or hides the text view. setTitle works at
 * either stage: before the view exists it caches the title for onViewCreated, afterwards it writes
 * the text and makes it visible.
 */
package app.ui.base;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;

import orientation.ResourcePicker;
import resource.ResourceUtils;
import style.ViewStyler;

public class TitleHeaderFragment extends BaseHeaderFragment {

    /**
     *  是否显示返回按钮
     */
    private boolean showBackButton = false;

    private String titleString;
    private TextView titleText;
    private View backButton;

    public TitleHeaderFragment(){}

    /**
     * A null or empty title leaves the text hidden once the view is created.
     */
    public TitleHeaderFragment(String title) {
        this.titleString = title;
    }

    public TitleHeaderFragment(String title,boolean showBackBtn) {
        this.titleString = title;
        this.showBackButton = showBackBtn;
    }

    public TitleHeaderFragment(boolean isPortrait) {
        super(isPortrait);
    }

    public TitleHeaderFragment(String title , boolean showBackBtn ,boolean isPortrait) {
        super(isPortrait);
        this.titleString = title;
        this.showBackButton = showBackBtn;
    }

    /**
     * The string is resolved at construction, not when the view is created.
     */
    public TitleHeaderFragment(@StringRes int titleId) {
        this(ResourceUtils.getString(titleId));
    }

    public TextView createTextView(String title) {
        return super.addTextItem(title);
    }

    public TextView createStyledTextView(String title , @DimenRes int fontSize) {
        return super.addTextItemWithSize(title,fontSize);
    }

    /**
     * Looks the view up on each call, unlike getBackView, which returns the cached field.
     */
    public ColorFiltImageView getBackButton() {
        return  findView(R.id.title_left_back_btn);
    }

    @Override
    public ColorFiltImageView addImageItem(@DrawableRes int imageResource) {
        return super.addImageItem(imageResource);
    }

    @Override
    public ColorFiltImageView addImageItemWithSize(@DrawableRes int imageResource, int iconSize) {
        return super.addImageItemWithSize(imageResource,iconSize);
    }

    @Override
    public SheetMenuControllerView addSheetMenu() {
        return super.addSheetMenu();
    }

    @Override
    public SheetMenuControllerView addSheetMenuWithAnim(int animDrawResId) {
        return super.addSheetMenuWithAnim(animDrawResId);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        int layoutId;
        // The back-button layout is used regardless of dialog style or orientation; otherwise the
        // pick is among dialog, regular and portrait title-only layouts.
        if (showBackButton) {
            layoutId = R.layout.header_title_left_back;
        } else {
            layoutId = ResourcePicker.pick(dialogStyle ?
                    R.layout.header_title_only_dialog : R.layout.header_title_only , R.layout.header_title_only_port);
        }
        setLayout(layoutId);

        titleText = findView(R.id.header_title_tv);
        if (dialogStyle) {
            setBackgroundColorRes(R.color.white);
            // The scaled dialog title size is applied as px.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConfig.display.scaler.baseScale().toPx(ViewStyler.dialogTitleTextSize));
        }

        // Portrait hides the title even when one was given; a later setTitle makes it visible
        // again.
        if (TextUtils.isEmpty(titleString) || AppConfig.isPortrait()) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(titleString);
        }

        // If the lookup throws, the trace is printed and backButton stays null, so getBackView
        // returns null.
        try{
            backButton = findView(R.id.title_left_back_btn);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * 用来更新标题栏内的title
     * @param title
     */
    public void setTitle(String title){
        if (titleText != null) {
            titleText.setText(title);
            if (titleText.getVisibility() != View.VISIBLE) {
                titleText.setVisibility(View.VISIBLE);
            }
        } else {
            // 初始化时候，htitleView 都是null 缓存标题
            this.titleString = title;
        }
    }

    /**
     * 左键监听器
     */
    public ColorFiltImageView setBackClickListener(View.OnClickListener listener){
        // Needs the view to exist, since the looked-up button is used directly.
        ColorFiltImageView backBtn = findView(R.id.title_left_back_btn);
        backBtn.setOnClickListener(listener);
        return backBtn;
    }



    public View getBackView () {
        return backButton;
    }

}
