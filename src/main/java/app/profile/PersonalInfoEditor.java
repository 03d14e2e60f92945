/*
 * Shows the signed-in user's profile as a tab page and lets each field be edited. initViews finds
 * the views, points the rows, avatar and gender buttons at one shared onClick, and then calls
 * refreshProfile. refreshProfile copies AppConfig.account.profile into the profile field and fills
 * the text views, putting the description_wsz string in place of missing values. Edits go through
 * EditorHelper with this class as the FinishCallback, so a successful edit, an onUploaded call or
 * the PHOTO_UPDATED event re-reads the shared profile and repaints. Changing the avatar first
 * requires storage permission, which arrives through onPermissionResult.
 */
package app.profile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.mall.model.Dress;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.ZoomDisguiseImageView;
import com.quanevan.tyty.inst.ui.prize.student.PrizeStudentActivity;

import callback.FinishCallback;

import constants.ShareConstants;

import event.ActionListener;

import photo.PhotoUploader;

import tab.TabContent;

import resource.ResourceUtils;

import util.ClickFilter;
import util.PermissionUtils;

import tracking.ClickTracker;

/**
 * Acts as the click listener, the upload listener and the edit-finished callback for the same
 * page, so every finished action comes back to refreshProfile or refreshAvatar here.
 */
public class PersonalInfoEditor extends TabContent implements View.OnClickListener, PhotoUploader.UploadListener, FinishCallback {

    /**
     * Avatar view; refreshAvatar redraws it with its head pendant and does not depend on the
     * profile field.
     */
    private ZoomDisguiseImageView photoView;
    private TextView nickView, mobileView, cityView, gradeView, birthdayView, addressView,
                        schoolView, homeView;
    /**
     * Snapshot taken at the start of each refreshProfile. onClick reads nickname, grade, school
     * and home address from it, so it must be refreshed after edits, or the editors open with
     * stale values.
     */
    private MyProfile profile;
    private ViewGroup boyLayout, girlLayout;
    private TextView boyText, girlText;
    /**
     * Created in initViews before any listener can fire. Every editing call passes this page as
     * its FinishCallback.
     */
    private EditorHelper editorHelper;
    /**
     * Exactly one of the two update icons is visible at a time: the dress variant appears only
     * when dressing is enabled and the profile's dress has a head pendant.
     */
    private ImageView updateIcon, updateHaveDressIcon;
    private ImageView shadowView;

    public PersonalInfoEditor(BaseActivity activity) {
        super(activity, R.layout.stu_personal_editor_info_layout);
    }

    /**
     * Back arrow handler; logs the click and closes the hosting activity rather than switching
     * tabs.
     */
    private void onBackClicked(View view) {
        ClickTracker.onClick(view);
        getActivity().finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must exist before the listeners below, because onClick delegates every edit to it.
        editorHelper = new EditorHelper(getActivity());
        findView(R.id.iv_back).setOnClickListener(this::onBackClicked);
        ViewGroup root = (ViewGroup) findView(R.id.cl_root);
        boyLayout = (ViewGroup) findView(R.id.ll_nan);
        boyLayout.setOnClickListener(this);
        girlLayout = (ViewGroup) findView(R.id.ll_nv);
        girlLayout.setOnClickListener(this);
        girlText = (TextView) findView(R.id.tv_nv);
        boyText = (TextView) findView(R.id.tv_nan);
        ResourceUtils.setBackground(root, R.drawable.bg_d3f6ff_to_f5f7fb);
        photoView = (ZoomDisguiseImageView) findView(R.id.iv_photo);
        shadowView = (ImageView) findView(R.id.iv_shadow);
        nickView = (TextView) findView(R.id.tv_nick);
        mobileView = (TextView) findView(R.id.tv_mobile);
        cityView = (TextView) findView(R.id.tv_city);
        gradeView = (TextView) findView(R.id.tv_nj);
        birthdayView = (TextView) findView(R.id.tv_sr);
        schoolView = (TextView) findView(R.id.tv_school);
        homeView = (TextView) findView(R.id.tv_home);
        addressView = (TextView) findView(R.id.tv_address);
        updateIcon = (ImageView) findView(R.id.iv_update);
        updateIcon.setOnClickListener(this);
        updateHaveDressIcon = (ImageView) findView(R.id.iv_update_have_dress);
        updateHaveDressIcon.setOnClickListener(this);
        photoView.setOnClickListener(this);

        findView(R.id.rl_nickname).setOnClickListener(this);
        findView(R.id.rl_mobile).setOnClickListener(this);
        findView(R.id.rl_city).setOnClickListener(this);
        findView(R.id.rl_sr).setOnClickListener(this);
        findView(R.id.rl_nj).setOnClickListener(this);
        findView(R.id.rl_school).setOnClickListener(this);
        findView(R.id.rl_home).setOnClickListener(this);
        findView(R.id.rl_address).setOnClickListener(this);

        // The pendant row leaves this page for PrizeStudentActivity in its dress-up mode instead
        // of editing in place.
        findView(R.id.rl_guajian).setOnClickListener(this);

        // 收到事件 57 时刷新头像
        registerEvent(ShareConstants.PHOTO_UPDATED, new ActionListener() {
            @Override
            public void onAction(int i, Object o) {
                // Only the avatar and pendant icons are redrawn here; the text fields keep their
                // current values.
                refreshAvatar();
            }
        });
        // Runs last because it writes into every view found above; calling it earlier would hit
        // null fields.
        refreshProfile();
    }

    /**
     * Rebuilds the whole page from AppConfig.account.profile; called on first load, after
     * successful edits and after photo uploads.
     */
    private void refreshProfile() {
        profile = AppConfig.account.profile;

        refreshAvatar();

        // An empty gender counts as "0". Any other value must parse as an integer, since
        // Integer.valueOf is applied to it below.
        String gender = TextUtils.isEmpty(profile.gender) ? "0" : profile.gender;

        // The currently selected gender is highlighted and made unclickable, leaving only the
        // other one tappable. Example: gender "0" gives the boy layout the blue background and
        // white text with clicks disabled, while the girl layout stays grey and clickable; any
        // non-zero value such as "1" flips this.
        boyLayout.setBackgroundResource(Integer.valueOf(gender) == 0 ? R.drawable.bg_round_98b1fe_6dp : R.drawable.bg_round_f2f3f5_6dp);
        girlLayout.setClickable(Integer.valueOf(gender) == 0);
        girlLayout.setEnabled(Integer.valueOf(gender) == 0);
        girlLayout.setBackgroundResource(Integer.valueOf(gender) == 0 ? R.drawable.bg_round_f2f3f5_6dp : R.drawable.bg_round_ffa9a9_6dp);
        girlText.setTextColor(ResourceUtils.getColor(Integer.valueOf(gender) == 0 ? R.color.ls_my_profile_text_color4 : R.color.ls_color_white));
        boyLayout.setClickable(Integer.valueOf(gender) != 0);
        boyLayout.setEnabled(Integer.valueOf(gender) != 0);
        boyText.setTextColor(ResourceUtils.getColor(Integer.valueOf(gender) == 0 ? R.color.ls_color_white : R.color.ls_my_profile_text_color4));

        // Placeholder shown for every field that has no value.
        String unknownText = ResourceUtils.getString(R.string.description_wsz);
        String nickname = TextUtils.isEmpty(profile.nickname) ? unknownText : profile.nickname;
        nickView.setText(nickname);

        // A stored mobile that IntentUtils.isPhoneNumber rejects is shown as the placeholder, not
        // as raw text.
        String mobile = IntentUtils.isPhoneNumber(profile.mobile) ? profile.mobile : ResourceUtils.getString(R.string.description_wsz);
        mobileView.setText(mobile);

        String city = ResourceUtils.getString(R.string.description_wsz);
        // The location object itself may be null, so both it and its city are checked before use.
        if (profile.location != null && !TextUtils.isEmpty(profile.location.city)) {
            city = profile.location.city;
        }
        cityView.setText(city);

        String grade = TextUtils.isEmpty(profile.grade) ? ResourceUtils.getString(R.string.description_wsz) : profile.grade;
        gradeView.setText(grade);
        String birthday = TextUtils.isEmpty(profile.birthday) ? ResourceUtils.getString(R.string.description_wsz) : profile.birthday;
        birthdayView.setText(birthday);

        String school = ResourceUtils.getString(R.string.description_wsz);
        if (!TextUtils.isEmpty(profile.school)) {
            school = profile.school;
        }
        schoolView.setText(school);

        String home = ResourceUtils.getString(R.string.description_wsz);
        if (!TextUtils.isEmpty(profile.homeAddress)) {
            home  = profile.homeAddress;
        }
        homeView.setText(home);

        // The receive address is shown only when the achievement feature is on; otherwise the
        // placeholder is always shown. The literal string "null" is treated the same as a missing
        // value.
        if (AppConfig.features.isHasAchievement()) {
            if (profile.receiveAddress != null && !profile.receiveAddress.equals("null")) {
                String receiveAddress = profile.receiveAddress;
                // Missing parts become a single space so the dash separators below stay in place.
                String province_address = " ";
                String city_address = " ";
                String district_address = " ";
                if (profile.province != null && !profile.province.equals("null")) {
                    province_address = profile.province;
                }
                if (profile.city != null && !profile.city.equals("null")) {
                    city_address = profile.city;
                }
                if (profile.district != null && !profile.district.equals("null")) {
                    district_address = profile.district;
                }
                StringBuffer stringBuffer = new StringBuffer();
                // Joins the parts as province-city-district-address, dropping the last dash when
                // the street address is empty. Example: province "A", city missing, district "C",
                // address "X" gives "A- -C-X"; with an empty address it gives "A- -C".
                String address = stringBuffer.append(province_address + "-").append(city_address + "-").append(district_address + (TextUtils.isEmpty(receiveAddress) ? "" : "-")).append(receiveAddress).toString();
                addressView.setText(address);
            }else {
                addressView.setText(ResourceUtils.getString(R.string.description_wsz));
            }
        }else {
            addressView.setText(ResourceUtils.getString(R.string.description_wsz));
        }
    }

    /**
     * Draws the avatar and switches between the plain and the dress update icons. The shadow is
     * hidden only when a head pendant is worn.
     */
    private void refreshAvatar() {
        photoView.setPhotoAndHeadPendant(false, true);
        if(AppConfig.account.isDressEnabled()){
            Dress dress = AppConfig.account.profile.dress;
            if (dress != null && dress.headPendant != null){
                updateHaveDressIcon.setVisibility(View.VISIBLE);
                updateIcon.setVisibility(View.GONE);
                shadowView.setVisibility(View.INVISIBLE);
            }else {
                updateHaveDressIcon.setVisibility(View.GONE);
                updateIcon.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
            }
        }else {
            updateHaveDressIcon.setVisibility(View.GONE);
            updateIcon.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);

        int id = view.getId();
        // All three avatar targets lead to the same permission request; the photo editor opens
        // only after it is granted.
        if (id == R.id.iv_update || id == R.id.iv_photo || id == R.id.iv_update_have_dress) {

            AppConfig.soundPlayer.playClick();
            PermissionUtils.instance.request(
                    getActivity(),
                    new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    },
                    this::onPermissionResult
            );
        } else if (id == R.id.ll_nan) {
            // Rapid repeat taps are dropped before any sound or server update happens.
            if (ClickFilter.isFastClick(view)) return;
            AppConfig.soundPlayer.playClick();
            // Gender codes sent are "0" for the boy layout and "1" for the girl layout, matching
            // the check in refreshProfile.
            editorHelper.updateGender("0", this);
        } else if (id == R.id.ll_nv) {
            if (ClickFilter.isFastClick(view)) return;
            AppConfig.soundPlayer.playClick();
            editorHelper.updateGender("1", this);
        } else if (id == R.id.rl_nickname){
            editorHelper.editNickname(profile.nickname, this);

        }else if (id == R.id.rl_mobile){
            editorHelper.editMobile(this);

        }else if (id == R.id.rl_city){
            editorHelper.editCity(this);

        }else if (id == R.id.rl_sr){
            // Passes the displayed text, so the editor may receive the placeholder string when no
            // birthday is set.
            editorHelper.editBirthday(birthdayView.getText().toString().trim(), this);

        }else if (id == R.id.rl_nj){
            // Empty grade is normalised to "" before being handed to the editor.
            editorHelper.editGrade(TextUtils.isEmpty(profile.grade) ? "" : profile.grade, this);

        }else if (id == R.id.rl_school){
            editorHelper.editSchool(profile.school, this);

        }else if (id == R.id.rl_home){
            editorHelper.editHomeAddress(profile.homeAddress, this);

        }else if (id == R.id.rl_address){
            editorHelper.editReceiveAddress(this);
        }else if (id == R.id.rl_guajian){
            PrizeStudentActivity.start(getActivity(),true,"dress_up");
        }
    }

    /**
     * A denied permission does nothing; the photo picker opens only on a grant.
     */
    private void onPermissionResult(boolean result) {
        if (result) {
            editorHelper.changePhoto(this);
        }
    }

    @Override
    public void onFinish(boolean success) {
        // A failed edit leaves the page as it was; only success re-reads the profile.
        if (success) {
            refreshProfile();
        }
    }

    @Override
    public void onUploaded() {
        // A finished photo upload triggers a full refresh, which also redraws the avatar.
        refreshProfile();
    }
}
