/*
 * A full-screen dialog that shows a receiver's name, mobile number and address, and closes with a
 * fade. It is created only through Builder, whose values applyBuilder copies in before onCreate
 * runs; initViews then fills the texts. Whether a confirm listener was set decides which buttons
 * appear. On confirm, the listener receives a callback and the dialog closes once that callback is
 * invoked. All dismissals by button go through dismissWithAnimation, which guards against
 * overlapping fades. Province, city and district lists are loaded asynchronously by CityDataLoader
 * into fields. Static helpers build the receiver's mobile number, name and joined address from an
 * SUser.
 */
package app.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.CityDataLoader;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AbstractPresenterDialog;

import style.ViewStyler;

import picker.PickerItem;

import callback.FinishCallback;

import tracking.ClickTracker;

import app.dialog.MessageDialog;

/**
 * Extends AbstractPresenterDialog; the constructor is private, so instances come only from
 * Builder.build.
 */
public class ReceiverAddressDialog extends AbstractPresenterDialog {
    private String titleText;
    private String nameText;
    private String mobileText;
    private String addressText;
    /**
     * Set together with addressText by Builder.setDefaultAddress; addressText is what the dialog
     * displays.
     */
    private String defaultAddress;

    /**
     * Start as empty lists and are replaced wholesale when CityDataLoader reports back, so readers
     * may see either the empty or the loaded lists.
     */
    private List<PickerItem<String>> provinces = new ArrayList<>();
    private List<List<PickerItem<String>>> cities = new ArrayList<>();
    private List<List<List<PickerItem<String>>>> districts = new ArrayList<>();

    /**
     * Null means a display-only dialog with just the top-right cancel icon; non-null shows the OK
     * and cancel button bar instead.
     */
    private ConfirmListener confirmListener;
    private View contentView;
    private View maskLayout;
    private ImageView cancelButton;
    /**
     * True from the start of a dismiss fade until its end, so a second dismissWithAnimation call
     * during the fade is ignored.
     */
    private boolean animating = false;
    private boolean dismissable = true;
    /**
     * Counts delivered click callbacks after a fade; the check against zero lets the callback run
     * at most once per dialog.
     */
    private int clickCount = 0;

    private ReceiverAddressDialog(BaseActivity activity) {
        super(activity);
    }

    private void loadAreaData(){
        // The loaded lists arrive through onAreaLoaded; nothing here waits for them.
        new CityDataLoader().load(getActivity().getApplicationContext(), (p1, p2, p3)->{ onAreaLoaded(p1, p2, p3);});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen mode is set before super.onCreate, ahead of the window setup done there.
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receiver_address);
        ViewStyler.apply(this);
        // Loading starts before the views are filled; the views shown here do not use the area
        // lists.
        loadAreaData();
        initViews();
    }

    private void initViews() {
        cancelButton = (ImageView) findView(R.id.dialog_top_right_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                dismiss();
            }
        });

        contentView = findView(R.id.dialog_centent);
        maskLayout = findViewById(R.id.mdialog_layout);

        TextView titleTv = (TextView) findView(R.id.receiver_address_title_tv);
        TextView nameTv = (TextView) findView(R.id.receiver_address_name_tv);
        TextView mobileTv = (TextView) findView(R.id.receiver_address_mobile_tv);
        TextView addressTv = (TextView) findView(R.id.receiver_address_address_tv);
        ColorFiltButton okButton = (ColorFiltButton) findView(R.id.receiver_addres_ok_btn);

        titleTv.setText(this.titleText);
        nameTv.setText(nameText);
        mobileTv.setText(mobileText);
        addressTv.setText(addressText);

        // Exactly one close path is visible: the cancel icon when no listener is set, or the
        // button bar when one is.
        cancelButton.setVisibility(confirmListener == null ? View.VISIBLE : View.GONE);
        findView(R.id.layout_button).setVisibility(confirmListener == null ? View.GONE : View.VISIBLE);

        okButton.setOnClickListener(v -> onConfirmClicked(v));
        findView(R.id.receiver_addres_cancel_btn).setOnClickListener((v)->{onCancelClicked(v);});
    }

    /**
     * Replaces the three lists with the loader's results. The nesting matches: cities by province,
     * and districts by province and city.
     */
    private void onAreaLoaded(List<PickerItem<String>> provinces, List<List<PickerItem<String>>> cities, List<List<List<PickerItem<String>>>> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
    }

    /**
     * With a listener, the dialog stays open until the listener calls the FinishCallback it was
     * given; without one, it fades out at once.
     */
    private void onConfirmClicked(View v) {
        ClickTracker.onClick(v);
        if (confirmListener != null) {
            confirmListener.onConfirm((r) -> onConfirmResult(v, r));
        } else {
            dismissWithAnimation(v, null);
        }
    }

    private void onCancelClicked(View v){
        ClickTracker.onClick(v);
        dismissWithAnimation(v, null);
    }

    /**
     * Copies every Builder field, including the listener, before onCreate reads them in initViews.
     */
    private void applyBuilder(Builder builder) {
        this.titleText = builder.titleText;
        this.nameText = builder.nameText;
        this.mobileText = builder.mobileText;
        this.addressText = builder.addressText;
        this.defaultAddress = builder.defaultAddress;
        this.confirmListener = builder.listener;
    }

    /**
     * The reported result does not matter; success and failure both close the dialog.
     */
    private void onConfirmResult(View view, boolean result) {
        dismissWithAnimation(view, null);
    }

    /**
     * Falls back to the account mobile when no separate receiver mobile is set.
     */
    public static String getReceiverMobile(SUser sUser){
        return TextUtils.isEmpty(sUser.receiveMobile) ? sUser.mobile : sUser.receiveMobile;
    }

    /**
     * Falls back to the nickname when no receiver name is set.
     */
    public static String getReceiverName(SUser sUser){
        return TextUtils.isEmpty(sUser.receiveName) ? sUser.nickname : sUser.receiveName;
    }

    /**
     * Joins province, city, district and street address with no separators, skipping null values
     * and the literal "null". Example: province "A", city null, district "C", address "X" gives
     * "ACX".
     */
    public static String fullAddress(SUser sUser){
        // 省-市-区
        String province_address = "";
        String city_address = "";
        String district_address = "";
        String receiveAddress = "";
        if (sUser.province != null && !sUser.province.equals("null")) {
            province_address = sUser.province;
        }
        if (sUser.city != null && !sUser.city.equals("null")) {
            city_address = sUser.city;
        }
        if (sUser.district != null && !sUser.district.equals("null")) {
            district_address = sUser.district;
        }

        if (sUser.receiveAddress != null && !sUser.receiveAddress.equals("null")) {
            receiveAddress = sUser.receiveAddress;
        }

        StringBuffer stringBuffer = new StringBuffer();
        return stringBuffer.append(province_address).append(city_address).append(district_address).append(receiveAddress).toString();
    }

    /**
     * Collects display texts and the optional listener; build creates the dialog and copies them
     * in, so setters called after build have no effect on it.
     */
    public static final class Builder {

        private String titleText;
        private String nameText;
        private String mobileText;
        private String addressText;
        private String defaultAddress;

        private ConfirmListener listener;

        public ReceiverAddressDialog build(BaseActivity activity) {
            ReceiverAddressDialog dialog = new ReceiverAddressDialog(activity);
            dialog.applyBuilder(this);
            return dialog;
        }

        /**
         * Sets both the stored default and the displayed address text to the same value.
         */
        public Builder setDefaultAddress(String defaultAddress) {
            this.defaultAddress = defaultAddress;
            this.addressText = defaultAddress;
            return this;
        }

        public Builder setMobileText(String mobileText) {
            this.mobileText = mobileText;
            return this;
        }

        public Builder setNameText(String nameText) {
            this.nameText = nameText;
            return this;
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

    }

    /**
     * Implemented by callers that do work on confirm. They must call the given FinishCallback for
     * the dialog to close.
     */
    public interface ConfirmListener {
        void onConfirm(FinishCallback finishListener);
    }

    /**
     * Fades the dialog out and then dismisses it, optionally calling a click listener after the
     * fade.
     */
    private void dismissWithAnimation(View view, MessageDialog.ClickListener onClickListener) {

        // With animations off, the dialog closes at once, and the click listener is never called
        // on this path.
        if (!AppConfig.isAnimationEnabled()) {
            dismiss();
            return;
        }

        if (animating) {
            return;
        }
        // The content only dims to 0.8 while the mask fades fully to 0. Both run for 200 ms.
        ObjectAnimator alphaAnimatorContent = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.8f);

        // Uses an accelerating curve, so the mask fades slowly at first and quickly at the end.
        ObjectAnimator alphaAnimatorMask = ObjectAnimator.ofFloat(maskLayout, "alpha", 1f , 0f);
        long duration = 200L;
        alphaAnimatorContent.setDuration(duration);
        alphaAnimatorMask.setDuration(duration);
        alphaAnimatorMask.setInterpolator(new AccelerateInterpolator());


        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismiss errors are caught and printed so the cleanup below still runs.
                try {
                    dismiss();
                    super.onAnimationEnd(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener runs only if dismissable is set, a listener and view were given,
                // and no callback has been delivered yet; its errors go to the crash reporter.
                if(dismissable) {
                    try {
                        if (onClickListener != null && view != null && (clickCount == 0)) {
                            clickCount++;
                            onClickListener.onClick(view);
                        }
                    } catch (Exception e) {
                        AppConfig.global.crashReporter.report(e);
                        e.printStackTrace();
                    }
                }
                // Cleared only after dismissal, so dismiss calls during the fade stay blocked
                // until the dialog is gone.
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {

                // Set when the set starts rather than when start() is called.
                animating = true;

                super.onAnimationStart(animation);
            }
        });

        animatorSet.play(alphaAnimatorContent);
        // No delay: the mask starts together with the content.
        animatorSet.play(alphaAnimatorMask).after(0);

        animatorSet.start();
    }
}
