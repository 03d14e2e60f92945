/*
 * Title-bar header with a tab menu, a title text, a back button and a custom frame for extra text
 * buttons. onViewCreated calls initViews, which picks one of two layouts, looks up the views and
 * applies dialog styling; the getters return those fields, so they are null until the view exists.
 * Several add methods just delegate to the base header. addTextButton first lets the tab menu wrap
 * its content, then appends a sized, padded and colored TextView to the custom frame.
 */
package app.ui.base;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import resource.ResourceUtils;
import style.ViewStyler;
import density.DensityUtils;
import orientation.ResourcePicker;

public class TabHeaderFragment extends BaseHeaderFragment {

    protected TextView titleText;
    protected ColorFiltImageView backButton;
    protected TabMenu tabMenu;

    public TabHeaderFragment(){}

    public TabHeaderFragment(boolean isPortrait) {
        super(isPortrait);
    }

    /**
     * ResourcePicker chooses between the two layouts. The scaled dialog size is applied as raw px.
     */
    protected void initViews() {
        int layout = ResourcePicker.pick(R.layout.header_menu,R.layout.header_menu_port);
        setLayout(layout);

        // Views are looked up only after setLayout, because they live in the chosen layout.
        tabMenu = findView(R.id.tab_menu);
        titleText = findView(R.id.title_left_text);
        // In dialog style the tabs switch to dialog look and the title size is set in pixels
        // rather than sp.
        if (dialogStyle) {
            tabMenu.setSubTabDialogStyle();
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConfig.display.scaler.baseScale().toPx(ViewStyler.dialogTitleTextSize));
        }

        // Stored for getBackButton; a later call to getBackButton returns this field, not a fresh
        // lookup.
        backButton = findView(R.id.title_left_back_btn);
    }

    /**
     * 返回内建的tab menu
     */
    public TabMenu getTabMenu() {
        return tabMenu;
    }

    /**
     * 返回内建的TextView
     */
    public TextView getTitleText() {
        return titleText;
    }

    /**
     * 返回左边返回按钮
     */
    public ColorFiltImageView getBackButton() {
        return backButton;
    }

    @Override
    public ColorFiltImageView addImageItem(@DrawableRes int imageResource) {
        return super.addImageItem(imageResource);
    }

    @Override
    public ColorFiltButton addTextItemWithSize(String text , @DimenRes int fontSize) {
        return super.addTextItemWithSize(text,fontSize);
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
    public SheetMenuControllerView addSheetMenuWithAnimDuration(int animDrawResId, int animDuration) {
        return super.addSheetMenuWithAnimDuration(animDrawResId,animDuration);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        // initViews must follow the base setup, since it calls setLayout and findView on the
        // created root.
        initViews();
    }

    /**
     * titleResId is resolved as a string resource, and that string becomes the button text.
     */
    public ColorFiltButton createButton(@StringRes int titleResId) {

        // Returns whatever the base addTextItem creates for the resolved text.
        return  super.addTextItem(ResourceUtils.getString(titleResId));
    }


    /**
     * Width wraps the text; top margin is the scaled dialog bottom-button margin; height is the
     * picked button height minus the right padding, then scaled, e.g. a height of 60 and padding
     * of 10 gives DensityUtils.scale(50).
     */
    private AutoFrameLayout.LayoutParams createButtonLayoutParams() {
        AutoFrameLayout.LayoutParams lp = new AutoFrameLayout.LayoutParams(
                AutoFrameLayout.LayoutParams.WRAP_CONTENT,
                AutoFrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,
                AppConfig.display.scaler.baseScale().toPx(
                        getDimen(R.dimen.dialog_live_bottom_button_left_right_margin)), 0, 0);
        lp.width = AutoFrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = DensityUtils.scale(
                getDimen(ResourcePicker.pick(R.dimen.button_top_rect_h,
                        R.dimen.list_circle_button_h))
                        - getDimen(R.dimen.button_top_rect_padding_right));
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    /**
     * The cast requires the tab menu's parent to supply AutoRelativeLayout params; when none are
     * set yet, new ones with wrap width and match-parent height are created. Either way the width
     * ends up as WRAP_CONTENT.
     */
    private void fitTabMenuWidth(){
        TabMenu tabMenu = findView(R.id.tab_menu);
        AutoRelativeLayout.LayoutParams lp = (AutoRelativeLayout.LayoutParams) tabMenu.getLayoutParams();
        if (lp == null) {
            lp = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.WRAP_CONTENT, AutoRelativeLayout.LayoutParams.MATCH_PARENT);
        }
        lp.width = AutoRelativeLayout.LayoutParams.WRAP_CONTENT;
        tabMenu.setLayoutParams(lp);
    }


    /**
     * Requires the view to exist; each call narrows the tab menu again and appends one more
     * TextView after any earlier ones in the custom frame.
     */
    public TextView addTextButton(String title){
        fitTabMenuWidth();
        FrameLayout custom = findView(R.id.custom);
        TextView textView = new TextView(getRoot().getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConfig.display.scaler.baseScale().toPx(getDimen(
                ResourcePicker.pick(R.dimen.text_top_button_font,
                        R.dimen.font_text_t7))));
        // Portrait pads 20 width-scaled units on each side; landscape uses the top-button minimum
        // width and left and right padding dimensions instead.
        if (AppConfig.isPortrait()) {
            textView.setPadding(AppConfig.display.scaler.widthScale().toPx(20), 0, AppConfig.display.scaler.widthScale().toPx(20), 0);
        } else {
            textView.setMinWidth(ViewStyler.getDimensionPixelSize(root.getContext(),R.dimen.button_top_rect_minWith));
            textView.setPadding(ViewStyler.getDimensionPixelSize(root.getContext(),R.dimen.button_top_rect_padding_left), 0, ViewStyler.getDimensionPixelSize(root.getContext(),R.dimen.button_top_rect_padding_right), 0);
        }


        textView.setText(title);
        ResourceUtils.setTextColorRes(textView, R.color.ls_new_color_assist);
        textView.setGravity(Gravity.CENTER);
		// Params are built fresh per button so each added view gets its own instance.
		textView.setLayoutParams(createButtonLayoutParams());

        custom.addView(textView);

        return textView;
    }
}
