package app.profile;

import android.app.DatePickerDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import callback.FinishCallback;
import photo.PhotoUploader;
import ui.dialog.AddressEditDialog;
import ui.dialog.BindMobileDialog;
import ui.dialog.EditNicknameDialog;
import ui.dialog.EditPhotoDialog;
import ui.dialog.EditSchoolDialog;

/**
 * Opens the editor of each field of the signed-in user's profile and saves what the user enters
 * to the server; once saved, the session's profile holds the server's record and the callback is
 * told whether it succeeded.
 */
public class EditorHelper {
    private final BaseActivity activity;

    public EditorHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** "0" a boy, "1" a girl. */
    public void updateGender(String gender, FinishCallback callback) {
        SUser changes = new SUser();
        changes.gender = gender;
        save(changes, callback);
    }

    public void editNickname(String nickname, FinishCallback callback) {
        EditNicknameDialog dialog = new EditNicknameDialog(activity, nickname);
        dialog.setListener(name -> {
            SUser changes = new SUser();
            changes.nickname = name;
            // the dialog leaves closing to its listener: it closes once the name is saved
            save(changes, success -> {
                if (success) dialog.dismiss();
                callback.onFinish(success);
            });
        });
        dialog.show();
    }

    /** The dialog binds the mobile on the server (with its code); the profile takes it then. */
    public void editMobile(FinishCallback callback) {
        BindMobileDialog dialog = new BindMobileDialog(activity);
        dialog.setListener(mobile -> {
            AppConfig.session.profile.mobile = mobile;
            AppConfig.session.profile.save();
            callback.onFinish(true);
        });
        dialog.show();
    }

    /** The city is where the device is: the location is updated from it. */
    public void editCity(FinishCallback callback) {
        SettingsActions.updateLocation(activity, (success, location) -> callback.onFinish(success));
    }

    /** Picks the birthday on a calendar that opens at the current one (today when it is not a date). */
    public void editBirthday(String birthday, FinishCallback callback) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(format.parse(birthday));
        } catch (ParseException notSet) {
            // opens at today
        }
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            day.set(year, month, dayOfMonth);
            SUser changes = new SUser();
            changes.birthday = format.format(day.getTime());
            save(changes, callback);
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void editGrade(String grade, FinishCallback callback) {
        new InputDialog(activity, activity.getString(R.string.title_edit_grade), grade,
                activity.getString(R.string.hint_edit_grade), 20, text -> {
            SUser changes = new SUser();
            changes.grade = text.trim();
            save(changes, callback);
        }).show();
    }

    public void editSchool(String school, FinishCallback callback) {
        new EditSchoolDialog(activity, school, (success, name) -> {
            SUser changes = new SUser();
            changes.school = name;
            save(changes, callback);
        }).show();
    }

    public void editHomeAddress(String homeAddress, FinishCallback callback) {
        new InputDialog(activity, activity.getString(R.string.title_edit_home_address), homeAddress,
                activity.getString(R.string.hint_edit_home_address), 100, text -> {
            SUser changes = new SUser();
            changes.homeAddress = text.trim();
            save(changes, callback);
        }).show();
    }

    /** Where prizes are sent: the area (province, city, district) and the street address. */
    public void editReceiveAddress(FinishCallback callback) {
        MyProfile profile = AppConfig.session.profile;
        new AddressEditDialog(activity, profile.province, profile.city, profile.district, profile.receiveAddress,
                (province, city, district, detail) -> {
                    SUser changes = new SUser();
                    changes.province = province;
                    changes.city = city;
                    changes.district = district;
                    changes.receiveAddress = detail;
                    save(changes, callback);
                }).show();
    }

    /** The photo editor uploads the photo and sets it as the avatar; the listener is told then. */
    public void changePhoto(PhotoUploader.UploadListener listener) {
        EditPhotoDialog dialog = new EditPhotoDialog(activity);
        dialog.setListener(listener::onUploaded);
        dialog.show();
    }

    /** Sends the changed fields; the server's record of the user then becomes the session's profile. */
    private void save(SUser changes, FinishCallback callback) {
        CommonServices.userService.updateUserInfo(changes, (response, e) -> {
            boolean success = ResponseChecker.check(activity, response, e, activity.getString(R.string.title_save_profile));
            if (success) AppConfig.session.setUser(response.user);
            callback.onFinish(success);
        });
    }
}
