/*
 * Lets the user pick a province, city and district from a three-level picker and type a detail
 * address, then passes all four strings to the listener on save. The constructor starts loading
 * the picker data through CityDataLoader, and its callback replaces the three option lists. Until
 * that callback arrives, the picker gets the empty lists set where the fields are declared. A
 * picker selection overwrites the province, city and district fields and the label. Save reports
 * those fields plus the trimmed edit-box text, then closes the dialog.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.Utils.CityDataLoader;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogUtils;
import tracking.ClickTracker;
import picker.PickerItem;
import resource.ResourceUtils;
import style.ViewStyler;
import toast.ToastUtils;

public class AddressEditDialog extends Dialog {

    private BaseActivity activity;
    private OnAddressSelectedListener listener;
    private EditText detailAddressEdit;
    private ColorFilterTextView cityText;

    private List<PickerItem<String>> provinceOptions = new ArrayList<>();
    /**
     * Nesting depth matches the picker level: one list of provinces, a list of city lists and a
     * list of lists of district lists. All three are replaced together in onCityDataLoaded.
     */
    private List<List<PickerItem<String>>> cityOptions = new ArrayList<>();
    private List<List<List<PickerItem<String>>>> districtOptions = new ArrayList<>();

    /**
     * These hold the current selection. The constructor seeds them and onCitySelected overwrites
     * them; save checks only province.
     */
    private String province;
    private String city;
    private String district;

    private String detailAddress;

    public interface OnAddressSelectedListener {
        void onSelected(String province, String city, String district, String detailAddress);
    }

    public AddressEditDialog(BaseActivity activity, String province, String city, String district, String detailAddress, OnAddressSelectedListener listener) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
        this.listener = listener;

        this.province = province;
        this.city = city;
        this.district = district;
        this.detailAddress = detailAddress;

        // Loading starts before onCreate has built any views. The callback only swaps the option
        // lists, so it never needs the views to exist.
        loadCityData();
    }

    private void showCityPicker() {
        // The picker receives whatever lists are current, so opening it before loading finishes
        // shows the empty initial lists.
        new DialogUtils<>(activity).setOnSelectListener(this::onCitySelected).showPicker(provinceOptions, cityOptions, districtOptions, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_please_choose_city));
    }

    private void loadCityData() {
        new CityDataLoader().load(activity.getApplicationContext(), this::onCityDataLoaded);
    }

    private void onCitySelected(PickerItem provinceItem, PickerItem cityItem, PickerItem areaItem, View view) {
        this.province = provinceItem.getValue();
        this.city = cityItem.getValue();
        this.district = areaItem.getValue();

        // The label joins the values with dashes, e.g. A, B, C shows as A-B-C, the same format
        // onCreate uses for a starting selection.
        this.cityText.setText(province + "-" + city + "-" + district);
    }

    private void onCityDataLoaded(List<PickerItem<String>> provinceOptions, List<List<PickerItem<String>>> cityOptions, List<List<List<PickerItem<String>>>> districtOptions) {
        this.provinceOptions = provinceOptions;
        this.cityOptions = cityOptions;
        this.districtOptions = districtOptions;
    }

    // click --------------------------------------------------------------------------------------------------------------------------------------------------------

    private void onCityClick(View view) {
        ClickTracker.onClick(view);
        showCityPicker();
    }

    private void onCancelClick(View view) {
        ClickTracker.onClick(view);
        dismiss();
    }

    private void onSaveClick(View view) {
        ClickTracker.onClick(view);
        // Only an empty province blocks saving; the hint toast shows and the dialog stays open.
        if (TextUtils.isEmpty(this.province)) {
            ToastUtils.show(activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_qxzssq));
            return;
        }

        // The detail address is read from the edit box at save time; the detailAddress field only
        // seeds that box. The listener is called without a null check, so it must be supplied.
        this.listener.onSelected(this.province, this.city, this.district, detailAddressEdit.getText().toString().trim());
        dismiss();
    }

    // create --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanevan.tyty.inst.R.layout.dialog_edit_home_layout);
        setTitle(ResourceUtils.getString(com.quanevan.tyty.inst.R.string.button_txjtzz));

        // Labels are shown without their trailing half- or full-width colon
        TextView tvAddresSubTitle = findViewById(com.quanevan.tyty.inst.R.id.tv_xxdz);
        tvAddresSubTitle.setText(ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_xxdz_sub).replaceAll(":", "").replaceAll("：",""));

        cityText = findViewById(com.quanevan.tyty.inst.R.id.cftvSelectCity);
        detailAddressEdit = findViewById(com.quanevan.tyty.inst.R.id.etDetailAddress);

        // With no starting province, the label shows the same hint text that save uses in its
        // toast.
        if (TextUtils.isEmpty(province)) {
            cityText.setText(ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_qxzssq));
        } else {
            cityText.setText(province + "-" + city + "-" + district);
        }

        if (!TextUtils.isEmpty(detailAddress)) {
            detailAddressEdit.setText(detailAddress);
        }

        TextView textView = findViewById(com.quanevan.tyty.inst.R.id.tv_location);
        textView.setText(ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_location).replaceAll("：", "").replaceAll(":", ""));

        cityText.setOnClickListener(this::onCityClick);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn).setOnClickListener(this::onCancelClick);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_save_info_btn).setOnClickListener(this::onSaveClick);

        ViewStyler.apply(this);
    }
}
