/*
 * Renders one row of a settings list where each row may carry a toggle: a title, value text with
 * an optional theme color, and a switch whose state comes from the session's institution config.
 * convert fills the views and then calls resolveSwitchValue, which picks the config flag for the
 * row type and passes it to updateSwitchView. updateSwitchView swaps the track background and
 * slides the knob. Taps on the switch container reach the adapter's child-click listener.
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

public class InstitutionSettingSwitchAdapter extends BaseQuickAdapter<InstitutionSettingBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, InstitutionSettingBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.title);
        TextView tvValue = helper.getView(R.id.tv_value);
        tvValue.setText(item.value);

        // The view's own colors are stored once, under a tag keyed by the tv_value id. Restoring
        // from this cache is needed because getTextColors may already hold a theme color set for
        // an earlier row.
        if (tvValue.getTag(R.id.tv_value) == null) {
            tvValue.setTag(R.id.tv_value, tvValue.getTextColors());
        }
        // A valueThemeColor of 0 means there is no override, so the cached colors are restored.
        if (item.valueThemeColor != 0) {
            tvValue.setTextColor(ResourceUtils.getColor(item.valueThemeColor));
        } else {
            tvValue.setTextColor((ColorStateList) tvValue.getTag(R.id.tv_value));
        }

        AutoFrameLayout switchRoot = helper.getView(R.id.switch_enable_register);
        helper.addOnClickListener(R.id.switch_enable_register);
        View switchView = helper.getView(R.id.switch_enable_register_view);

        // A row without a switch only hides the container. Its state is still resolved below, so
        // the knob position is never left stale on a recycled view.
        switchRoot.setVisibility(item.hasSwitch ? View.VISIBLE : View.GONE);

        resolveSwitchValue(switchRoot, switchView, item);
    }

    /**
     * 解析Switch开关状态值
     */
    public void resolveSwitchValue(AutoFrameLayout switchRoot, View switchView, InstitutionSettingBean item) {
        // Any type not matched here, for example RESERVATION_SETTING, stays false. Hide and forbid
        // flags are negated, so hidePurchaseRecord true draws an off switch.
        // ASSIGNMENT_NEED_SPEED_AND_DRAG is read directly, without negation.
        boolean switchValue = false;
        if (item.type == eInstitutionSettingType.WORDS_CANNOT_MANUAL_MASTERED) {
            switchValue = !AppConfig.session.institution.instExtendConfig.wordsCannotManualMastered;
        } else if (item.type == eInstitutionSettingType.ASSIGNMENT_NEED_SPEED_AND_DRAG) {
            switchValue = AppConfig.session.institution.instExtendConfig.assignmentNeedSpeedAndDrag;
        } else if (item.type == eInstitutionSettingType.CLASS_HOUR_HIDE_SETTING) {
            switchValue = !AppConfig.session.institution.instExtendConfig.hideClassHours;
        } else if (item.type == eInstitutionSettingType.PURCHASE_RECORD_HIDE_SETTING) {
            switchValue = !AppConfig.session.institution.instExtendConfig.hidePurchaseRecord;
        } else if (item.type == eInstitutionSettingType.NUMBER_OF_DEDUCTED_HIDE_SETTING) {
            switchValue = !AppConfig.session.institution.instExtendConfig.hideNumberOfDeductedClasses;
        }

        updateSwitchView(switchRoot, switchView, switchValue);
    }

    /**
     * true draws the theme track with the knob at CENTER_VERTICAL|RIGHT, and false draws the
     * f2f2f2 track with the knob on the left. The knob's parent must be an AutoFrameLayout for the
     * cast to succeed.
     */
    public void updateSwitchView(AutoFrameLayout switchRoot, View switchView, boolean value) {
        ResourceUtils.setBackground(switchRoot, value ? R.drawable.gray_track_theme : R.drawable.gray_track_f2f2f2);

        AutoFrameLayout.LayoutParams layoutParams = (AutoFrameLayout.LayoutParams) switchView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL | (value ? Gravity.RIGHT : Gravity.LEFT);
        switchView.setLayoutParams(layoutParams);
    }

    /**
     * Every row uses the switch item layout, which must contain the ids read in convert.
     */
    public InstitutionSettingSwitchAdapter(@Nullable List<InstitutionSettingBean> data) {
        super(R.layout.institution_setting_switch_item_layout, data);
    }

}
