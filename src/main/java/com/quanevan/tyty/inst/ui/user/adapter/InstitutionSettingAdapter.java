/*
 * Renders one row of the institution settings list. The title goes to the main or the sub-title
 * view, the value text gets an optional theme color, and rows with a switch show a toggle drawn
 * from the session's institution config. convert passes each row to resolveSwitchValue, which maps
 * the row type to one config flag and hands the result to updateSwitchView. Taps on the toggle
 * container are registered as child clicks, so a listener set on the adapter receives them. The
 * adapter itself only draws the state.
 */
package com.quanevan.tyty.inst.ui.user.adapter;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.bean.InstitutionSettingBean;
import com.quanevan.tyty.inst.ui.user.bean.eInstitutionSettingType;
import com.zhy.autolayout.AutoFrameLayout;
import resource.ResourceUtils;

import java.util.List;

public class InstitutionSettingAdapter extends BaseQuickAdapter<InstitutionSettingBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, InstitutionSettingBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSubTitle = helper.getView(R.id.tv_sub_title);
        // Only one of the two title views keeps text. The other is cleared on purpose, because row
        // views are recycled and would otherwise still show an earlier row's title.
        if(item.showSubTitle){
            tvSubTitle.setText(item.title);
            tvTitle.setText("");
        }else {
            tvSubTitle.setText("");
            tvTitle.setText(item.title);
        }
        TextView tvValue = helper.getView(R.id.tv_value);
        tvValue.setText(item.value);

        // A valueThemeColor of 0 means no override, so the text gets back the color the view had
        // when it was first bound.
        ColorStateList defaultValueColors = (ColorStateList) tvValue.getTag(R.id.tv_value);
        // The colors are cached only on the first bind of this view. On later binds getTextColors
        // could return a theme override left by an earlier row, and the reset below would then
        // keep that wrong color.
        if (defaultValueColors == null) {
            defaultValueColors = tvValue.getTextColors();
            tvValue.setTag(R.id.tv_value, defaultValueColors);
        }
        if (item.valueThemeColor != 0) {
            tvValue.setTextColor(ResourceUtils.getColor(item.valueThemeColor));
        } else {
            tvValue.setTextColor(defaultValueColors);
        }

        AutoFrameLayout switchRoot = helper.getView(R.id.switch_enable_register);
        // The id is registered on every bind, even for rows whose switch is hidden.
        helper.addOnClickListener(R.id.switch_enable_register);
        View switchView = helper.getView(R.id.switch_enable_register_view);
        View iconView = helper.getView(R.id.user_info_items_icon);

        // The switch and the trailing icon are never both visible. A switch row hides the icon,
        // and any other row shows the icon.
        switchRoot.setVisibility(item.hasSwitch ? View.VISIBLE : View.GONE);
        iconView.setVisibility(item.hasSwitch ? View.GONE : View.VISIBLE);

        // The switch state is resolved for every row, including hidden switches, so a recycled
        // view never shows a stale knob position.
        resolveSwitchValue(switchRoot, switchView, item);
    }

    /**
     * 解析Switch开关状态值
     */
    public void resolveSwitchValue(AutoFrameLayout switchRoot, View switchView, InstitutionSettingBean item) {
        // Types not listed below, such as SKIN_COLOR or LEAVE_TIME, keep false and draw an off
        // track. Every branch reads through session.institution.instExtendConfig, so a null
        // anywhere in that chain throws a NullPointerException for the listed types.
        boolean switchValue = false;
        if (item.type == eInstitutionSettingType.REGISTRY_SETTINGS) {
            switchValue = AppConfig.session.institution.instExtendConfig.hasOpenRegistration;
        } else if (item.type == eInstitutionSettingType.REGISTRY_SETTINGS_SUB) {
            switchValue = AppConfig.session.institution.instExtendConfig.enableRegistrationReview;
        } else if (item.type == eInstitutionSettingType.LEAVE_SETTINGS) {
            switchValue = AppConfig.session.institution.instExtendConfig.leaveNeedReviewed;
        } else if (item.type == eInstitutionSettingType.WORDS_CANNOT_MANUAL_MASTERED) {
            // Flags that forbid or hide something are inverted, so an on switch means allowed or
            // shown. For example, hideClassHours true gives switchValue false, which draws the
            // gray track with the knob on the left.
            switchValue = !AppConfig.session.institution.instExtendConfig.wordsCannotManualMastered;
        } else if (item.type == eInstitutionSettingType.INVITATION_CODE_REGISTRY_SETTINGS) {
            switchValue = AppConfig.session.institution.instExtendConfig.hasOpenCodeRegistration;
        } else if (item.type == eInstitutionSettingType.INVITATION_CODE_REGISTRY_SETTINGS_SUB) {
            switchValue = AppConfig.session.institution.instExtendConfig.enableCodeRegistrationReview;
        } else if(item.type == eInstitutionSettingType.CLASS_HOUR_HIDE_SETTING){
            switchValue = !AppConfig.session.institution.instExtendConfig.hideClassHours;
        } else if(item.type == eInstitutionSettingType.PURCHASE_RECORD_HIDE_SETTING){
            switchValue = !AppConfig.session.institution.instExtendConfig.hidePurchaseRecord;
        } else if(item.type == eInstitutionSettingType.NUMBER_OF_DEDUCTED_HIDE_SETTING){
            switchValue = !AppConfig.session.institution.instExtendConfig.hideNumberOfDeductedClasses;
        }

        updateSwitchView(switchRoot, switchView, switchValue);
    }

    /**
     * The knob is moved by changing its layout gravity inside the track. For example, true draws
     * the theme track with CENTER_VERTICAL|RIGHT, and false draws the f2f2f2 track with
     * CENTER_VERTICAL|LEFT. The cast needs the knob's parent to be an AutoFrameLayout.
     */
    public void updateSwitchView(AutoFrameLayout switchRoot, View switchView, boolean value) {
        ResourceUtils.setBackground(switchRoot, value ? R.drawable.gray_track_theme : R.drawable.gray_track_f2f2f2);

        AutoFrameLayout.LayoutParams layoutParams = (AutoFrameLayout.LayoutParams) switchView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL | (value ? Gravity.RIGHT : Gravity.LEFT);
        // Setting the params again is what triggers a new layout with the changed gravity. Editing
        // the object alone would not move the knob.
        switchView.setLayoutParams(layoutParams);
    }

    /**
     * The item layout must contain every id that convert looks up, or the cast of the switch
     * container fails.
     */
    public InstitutionSettingAdapter(@Nullable List<InstitutionSettingBean> data) {
        super(R.layout.institution_setting_item_layout, data);
    }

}
