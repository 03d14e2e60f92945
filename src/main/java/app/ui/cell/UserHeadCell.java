/*
 * Builds and fills a table row that describes a user. The row holds a checkbox and position, an
 * avatar with pendant and level, the name and phone, the account type, the course, a status label,
 * the class name, a validity date and a strip of action buttons. inflateView assembles the row
 * section by section through CellLayoutHelper, keeps references to the child views and tags the
 * root with this cell. bindUser writes an SUser into those views. The status label is set
 * separately through updateStatus, because bindUser does not touch it, so callers must call both.
 */
package app.ui.cell;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.quanevan.common.app.eLan;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanEndTextView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityConstants;

import java.math.BigDecimal;

import resource.ResourceUtils;
import density.DensityUtils;
import util.NameUtils;
import style.ViewStyler;

public class UserHeadCell extends BaseCell {

    public TextView topText;
    public TextView bottomText;
    public TextView tagText;
    public TextView nameText;
    public TextView leftInfoText;
    public TextView courseText;
    public DisguiseImageView headImage;
    public View optionRow;
    public TextView stateText;

    public View classRow;
    public SpanEndTextView classNameText;

    public View linesRow;

    public View moreLayout;
    public ViewGroup managerOptionLayout;
    public ViewGroup teachOptionLayout;

    public ViewGroup checkboxBg;
    public CheckBox checkBox;
    public TextView phoneText;
    public TextView positionText;


    public UserHeadCell() {
        super(R.drawable.user_head);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The helper owns the root view; here the root gets the table cell height and its divider
        // is turned off.
        CellLayoutHelper helper = new CellLayoutHelper(container.getContext());
        ViewGroup.LayoutParams layoutParams = helper.getRootView().getLayoutParams();
        layoutParams.height = ViewStyler.getDimensionPixelSize(container.getContext(), R.dimen.table_cell_h);
        helper.getRootView().setLayoutParams(layoutParams);
        helper.setDividerVisible(false);
        // The first section, 106 base units wide after scaling, holds the position text and the
        // selection checkbox.
        View checkedLayout = helper.inflateLayout(AppConfig.display.scaler.baseScale().toPx(106), R.layout.user_head_with_position);
        positionText = ViewStyler.findView(checkedLayout, R.id.tv_position);
        checkboxBg = ViewStyler.findView(checkedLayout, R.id.hn_checkbox_bg);
        checkBox = ViewStyler.findView(checkedLayout, R.id.hn_checkbox);

        // The user section takes the width given by ViewStyler.fullWidth and carries the avatar,
        // name and phone.
        View userLayout = helper.addSection(ViewStyler.fullWidth(), R.layout.user_head_with_name_2);
        headImage = ViewStyler.findView(userLayout, R.id.hn_head);
        headImage.setLevelCenter();
        tagText = headImage.getHnTag();
        nameText = ViewStyler.findView(userLayout, R.id.hn_name_tv);
        phoneText = ViewStyler.findView(userLayout, R.id.hm_phone_tv);

        // addSpacer returns a TextView. This one holds the account type and is hidden when the app
        // hides account types; the next spacer holds the course name.
        leftInfoText = helper.addSpacer(3);
        leftInfoText.setVisibility(AppConfig.hideAccountType() ? View.GONE : View.VISIBLE);
        courseText = helper.addSpacer(ViewStyler.sideWidth());

        // English uses the t10 font dimension for the audition tag, and all other languages use
        // t6.
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(container.getContext(), AppConfig.settings.language == eLan.en ? R.dimen.font_text_t10 :  R.dimen.font_text_t6));

        stateText = ViewStyler.findView(helper.addSection(ViewStyler.stateWidth(), R.layout.user_head_with_state), R.id.tv_state);
        // The state label is kept at least 130 scaled width units wide.
        stateText.setMinWidth(DensityUtils.scaleWidth(130));

        classRow = helper.addSection(ViewStyler.classWidth(),R.layout.user_head_with_class);
        classNameText = ViewStyler.findView(classRow, R.id.tv_class_name);

        linesRow = helper.addSection(ViewStyler.linesWidth(), R.layout.lines_2tv_new);
        topText = ViewStyler.findView(linesRow, R.id.top_tv);
        bottomText = ViewStyler.findView(linesRow, R.id.bottom_tv);

        // The option buttons get their icons and texts here, once per inflation, so binding never
        // has to set them again.
        optionRow = helper.addSection(ViewStyler.linesWidth(), R.layout.user_head_with_optione);
        moreLayout = ViewStyler.findView(optionRow, R.id.ll_more);
        managerOptionLayout = ViewStyler.findView(optionRow, R.id.ll_manager_option);
        teachOptionLayout = ViewStyler.findView(optionRow, R.id.ll_teach_option);
        buyLayout = ViewStyler.findView(optionRow, R.id.ll_buy);
        buyRoot = ViewStyler.findView(optionRow, R.id.ll_buy_root);
        dispenseLayout = ViewStyler.findView(optionRow, R.id.ll_dispense_class);
        dispenseIcon = ViewStyler.findView(optionRow, R.id.iv_dispense_class);
        ResourceUtils.setImage(dispenseIcon,R.drawable.ls_cell_theme_assign_class);
        dispenseText = ViewStyler.findView(optionRow, R.id.tv_dispense_class);
        dispenseText.setText(ResourceUtils.getString(R.string.button_fb));
        buyIcon = ViewStyler.findView(optionRow, R.id.iv_buy);
        ResourceUtils.setImage(buyIcon,R.drawable.ls_cell_theme_buycourse);
        buyText = ViewStyler.findView(optionRow, R.id.tv_buy);
        buyText.setText(ResourceUtils.getString(R.string.description_k_cheng));
        moreIcon = ViewStyler.findView(optionRow, R.id.iv_more);
        ResourceUtils.setImage(moreIcon,R.drawable.ls_cell_theme_more);
        moreText = ViewStyler.findView(optionRow, R.id.tv_more);
        moreText.setText(ResourceUtils.getString(R.string.button_course_more));

        rewardLayout = ViewStyler.findView(optionRow, R.id.ll_reward);
        shareLayout = ViewStyler.findView(optionRow, R.id.ll_share);
        nickLayout = ViewStyler.findView(optionRow, R.id.ll_nick);

        ResourceUtils.setImage((ImageView) ViewStyler.findView(optionRow, R.id.iv_reward), R.drawable.ls_cell_theme_prize);
        ((TextView) ViewStyler.findView(optionRow, R.id.tv_reward)).setText(ResourceUtils.getString(R.string.button_jljf));
        ResourceUtils.setImage((ImageView) ViewStyler.findView(optionRow, R.id.iv_share), R.drawable.ls_cell_theme_share_content);
        ((TextView) ViewStyler.findView(optionRow, R.id.tv_share)).setText(ResourceUtils.getString(R.string.title_fxnr));
        ResourceUtils.setImage((ImageView) ViewStyler.findView(optionRow, R.id.iv_nick), R.drawable.ls_cell_theme_nike_name);
        ((TextView) ViewStyler.findView(optionRow, R.id.tv_nick)).setText(ResourceUtils.getString(R.string.button_bznc));

        stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(container.getContext(), R.dimen.font_text_t14));
        // Callers retrieve the cell through the root's tag, and the padding is zeroed after all
        // sections are added.
        helper.getRootView().setTag(this);
        helper.getRootView().setPadding(0, 0, 0, 0);
        return helper.getRootView();
    }

    public ViewGroup rewardLayout;
    public ViewGroup shareLayout;
    public ViewGroup nickLayout;
    private ImageView dispenseIcon;
    private TextView dispenseText;
    private ImageView buyIcon;
    private TextView buyText;
    private ImageView moreIcon;
    private TextView moreText;


    /**
     * Users that are not validated get the redo-colored label. With an end date, days counts the
     * end day itself, so a daysUntil result of 3 gives 4 and the tip-of-days label. A value of 0
     * or less gives the my-profile-colored label with a faded fill, and more than 7 gives the
     * theme label, which is also used when there is no end date.
     */
    private void bindStatus(SUser s) {
        if (!s.isvalidate) {
            setStatusLabel(ResourceUtils.getColor(R.color.ls_color_task_redo), ResourceUtils.getString(R.string.description_wjh), ResourceUtils.getColor(R.color.ls_color_task_redo_1));
        } else if (ValidityConstants.hasEndDate(s.endDate)) {
            int days = DateUtils.instance.daysUntil(s.endDate) + 1;
            if (days > 0 && days <= 7) {
                setStatusLabel(ResourceUtils.getColor(R.color.ls_color_task_tip_of_days), ResourceUtils.getString(R.string.description_yzndq), ResourceUtils.getColor(R.color.ls_color_task_tip_of_days_1));
            } else if (days <= 0) {
                // The fill is the place-text color with alpha 25 out of 255, so only a faint tint
                // sits behind the text.
                setStatusLabel(ResourceUtils.getColor(R.color.ls_my_profile_text_color2), ResourceUtils.getString(R.string.description_ygq), ColorUtils.setAlphaComponent(ResourceUtils.getColor(R.color.ls_color_course_place_text), 25));
            } else if (s.isvalidate) {
                setStatusLabel(ResourceUtils.getColor(R.color.ls_color_theme), ResourceUtils.getString(R.string.description_syz), ResourceUtils.getColor(R.color.ls_color_theme_1));
            }
        } else {
            setStatusLabel(ResourceUtils.getColor(R.color.ls_color_theme), ResourceUtils.getString(R.string.description_syz), ResourceUtils.getColor(R.color.ls_color_theme_1));
        }
    }

    /**
     * The circle color becomes the label's background through ViewStyler, with 8 scaled base units
     * passed as the size.
     */
    public void setStatusLabel(int textColor, String text, int circleColor) {
        stateText.setTextColor(textColor);
        stateText.setText(text);
        ViewStyler.setStatusBackground(stateText, circleColor, AppConfig.display.scaler.baseScale().toPx(8));
    }

    public View buyLayout;
    public ViewGroup buyRoot;
    public View dispenseLayout;

    @Override
    public void bindData(int position, Object item, boolean bSelected) {
        if (item instanceof SUser) {
            bindUser((SUser) item);
        }
    }

    public void bindUser(SUser s) {
        // The pendant appears only for members with dress data. Everyone else has the pendant view
        // hidden, so a recycled row does not keep one.
        if (s.dress != null && s.isMember()) {
            headImage.setDisguise(s.dress.headPendant);
            headImage.getDisguiseIv().setVisibility(View.VISIBLE);
        } else {
            headImage.getDisguiseIv().setVisibility(View.GONE);
        }
        if (s.isMember()) {
            // The second argument is false when AppConfig.account.isSelf matches the user;
            // non-members get an empty level and false.
            headImage.setLevelIv(s.level, !AppConfig.account.isSelf(s.userId));
        } else {
            headImage.setLevelIv("", false);
        }
        headImage.setSourceUrl(s.photourl);
        // The audition tag shows only for audition users, and the checkbox follows isSelected on
        // every bind.
        tagText.setVisibility(s.isAudition() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(s.isSelected);
        // A user with an end date shows it as yyyy/MM/dd in the bottom line. Home-school accounts
        // show a dash instead and get the rect-button font size in place of the normal content
        // size.
        if (ValidityConstants.hasEndDate(s.endDate)) {
            int textRes = R.dimen.text_content_normal_font;
            if (s.ishomeschoolAccount) {
                textRes = R.dimen.text_button_content_rect_font;
            }

            // The dimension resource id is replaced by its pixel value, which DensityUtils then
            // scales again before it is applied as a pixel text size.
            textRes = topText.getResources().getDimensionPixelOffset(textRes);
            topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(textRes));
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(textRes));
            topText.setVisibility(View.GONE);
            if(s.ishomeschoolAccount) {
               bottomText.setText("-");
            }else{
                bottomText.setText(DateUtils.instance.format(s.endDate, "yyyy/MM/dd"));
            }
        } else {
            int textRes = R.dimen.text_button_content_rect_font;
            textRes = topText.getResources().getDimensionPixelOffset(textRes);
            topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(textRes));
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(textRes));
            topText.setVisibility(View.GONE);
            // Without an end date, a formatted duration appears only for users who are not
            // validated, have a duration type and a nonzero duration, and are not home-school
            // accounts. Everyone else sees a dash.
            if (!s.isvalidate) {
                if (s.timeDurType != null && s.duration != 0 && !s.ishomeschoolAccount) {
                    bottomText.setText(ValidityConstants.formatDuration(s.timeDurType, s.duration));
                }  else {
                    bottomText.setText("-");
                }
            }   else {
                bottomText.setText("-");
            }
        }

        // The name is set when NameUtils returns one and cleared otherwise.
        if (NameUtils.getDisplayName(s) != null) {
            nameText.setText(NameUtils.getDisplayName(s));
        } else {
            nameText.setText("");
        }
        phoneText.setVisibility(View.VISIBLE);
        // The mobile number is preferred; an empty or null mobile falls back to the username.
        if(!TextUtils.isEmpty(s.mobile)){
            phoneText.setText(s.mobile);
        }else{
            phoneText.setText(s.username);
        }

        leftInfoText.setText(s.getAccountType());
        BigDecimal total = s.available;
        StringBuilder totalString = null;
        if (total != null) {
            totalString = new StringBuilder();
            totalString.append(String.valueOf(total.intValue()));
        }
        if (totalString != null && s.total != null) {
            totalString.append("/").append(s.total.intValue());
        }
        // The course text is cleared when the user has no course, so a recycled row does not keep
        // an old name.
        courseText.setText(s.course != null ? s.course.courseName : "");

        ViewStyler.setClassName(classNameText,s);
    }

    /**
     * This is the public entry point for the status label and is called apart from bindUser.
     */
    public void updateStatus(SUser s) {
        bindStatus(s);
    }

}
