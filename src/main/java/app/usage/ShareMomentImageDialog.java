/*
 * Builds a shareable poster of a moment inside a dialog, captures the filled layout to an image
 * file and hands that file to the share flow. fillShareViews starts up to three asynchronous
 * loads: the full text, the first picture and a QR code image. Each load opens a named step on
 * perfTracker and closes it through its FinishCallback. The capture is registered with
 * perfTracker.whenAllDone, so it waits on those steps. The loading indicator is shown on the host
 * activity at the start and hidden just before sharing.
 */
package app.usage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.MomentDetailResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.ViewCapture;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import callback.FinishCallback;

import app.dialog.AbstractPresenterDialog;

import imageloader.BitmapCallback;
import imageloader.ImageLoadListener;

import share.PosterShareParams;
import share.ShareHelper;
import share.ShareParams;

import utils.CourseCardLoader;

import resource.ResourceUtils;

public class ShareMomentImageDialog extends AbstractPresenterDialog {
    private BaseActivity activity;
    /**
     * Tracks the async loads; steps are opened in fillShareViews, and whenAllDone schedules the
     * capture.
     */
    private CourseCardLoader perfTracker = new CourseCardLoader("viewtoimage");
    /**
     * Source moment; its title, description, id and pictureUrls decide which views are filled or
     * hidden.
     */
    private Moment moment;
    private boolean showQrCode;
    private boolean showWatermark;

    /**
     * Defaults to showing both the QR code block and the watermark.
     */
    public ShareMomentImageDialog(BaseActivity context, Moment moment) {
        this(context, moment, true, true);
    }

    public ShareMomentImageDialog(BaseActivity context, Moment moment, boolean showQrCode, boolean showWatermark) {
        super(context, R.style.dialog_background_style);
        this.moment = moment;
        this.activity = context;
        this.showQrCode = showQrCode;
        this.showWatermark = showWatermark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_moment_image_v2);

        fillShareViews();
    }

    private void fillShareViews() {
        // Paired with hideLoading in shareLayoutImage, which only runs once perfTracker reports
        // completion.
        activity.showLoading();

        ((TextView) findViewById(R.id.share_title)).setText(moment.title);

        final TextView contentView = (TextView) findViewById(R.id.share_content);
        // Full content is fetched only when the moment has a description; otherwise the content
        // view is removed from the layout so it takes no space in the captured image.
        if (!TextUtils.isEmpty(moment.description)) {
            FinishCallback finishCallback = perfTracker.beginStep("get_content");
            CommonServices.community.getMomentDetail(moment.id, new ResponseCallback<MomentDetailResponse>() {
                @Override
                public void onResponse(MomentDetailResponse response, Exception exception) {
                    if (ResponseChecker.check(activity, response, exception)) {
                        contentView.setText(response.moment.content);
                    }
                    // Closes the step whether or not the response passed the check, so a failed
                    // fetch still lets the capture go ahead with the view left unfilled.
                    finishCallback.onFinish(true);
                }
            });
        } else {
            contentView.setVisibility(View.GONE);
        }

        final ImageView contentImage = (ImageView) findViewById(R.id.share_content_img);
        // Only the first picture URL is used; a null or empty list hides the image view and opens
        // no step.
        if (moment.pictureUrls != null && moment.pictureUrls.size() > 0) {
            FinishCallback finishCallback = perfTracker.beginStep("download_img");
            AppConfig.imageLoader.loadBitmap(moment.pictureUrls.get(0), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bmp) {
                    contentImage.setImageBitmap(bmp);
                    finishCallback.onFinish(true);
                }
            });

            contentImage.setVisibility(View.VISIBLE);
        } else {
            contentImage.setVisibility(View.GONE);
        }

        // QR sources are tried in order: the user's personal mini-program URL, then the
        // institution's program URL (only when its title is also set), then the institution QR
        // code. The first two show the mini-program hint and the third shows the scan hint. With
        // no source the step is closed at once, so the capture is not held up.
        if (showQrCode) {
            final ImageView qrCodeImage = (ImageView) findViewById(R.id.erweima);
            final TextView qrCodeText = (TextView) findViewById(R.id.erweimatext);
            FinishCallback erweimaFinish = perfTracker.beginStep("download_erweima");
            if (!TextUtils.isEmpty(AppConfig.account.user.personalSmallProgramUrl)) {
                AppConfig.imageLoader.display(AppConfig.account.user.personalSmallProgramUrl, qrCodeImage, R.drawable.img_scan_defult, new ImageLoadListener() {
                    @Override
                    public void onFinish(boolean success) {
                        qrCodeText.setText(ResourceUtils.getString(R.string.description_discern_mini_program));
                        erweimaFinish.onFinish(true);
                    }
                });
            } else if (!TextUtils.isEmpty(AppConfig.account.institution.wechatProgUrl) && !TextUtils.isEmpty(AppConfig.account.institution.wechatProgTitle)) {
                AppConfig.imageLoader.display(AppConfig.account.institution.wechatProgUrl, qrCodeImage, R.drawable.img_scan_defult, new ImageLoadListener() {
                    @Override
                    public void onFinish(boolean success) {
                        qrCodeText.setText(ResourceUtils.getString(R.string.description_discern_mini_program));
                        erweimaFinish.onFinish(true);
                    }
                });
            } else if (!TextUtils.isEmpty(AppConfig.account.institution.qrCode)) {
                AppConfig.imageLoader.display(AppConfig.account.institution.qrCode, qrCodeImage, R.drawable.img_scan_defult, new ImageLoadListener() {
                    @Override
                    public void onFinish(boolean success) {
                        qrCodeText.setText(ResourceUtils.getString(R.string.description_scan_qrcod));
                        erweimaFinish.onFinish(true);
                    }
                });
            } else {
                erweimaFinish.onFinish(true);
            }
        }

        //share page
        final AutoLinearLayout layout = (AutoLinearLayout) findViewById(R.id.image_parent);
        // The res flag passed to scheduleShare is not read there.
        perfTracker.whenAllDone((res) -> scheduleShare(layout, res));
    }

    private void scheduleShare(final AutoLinearLayout layout, boolean res) {
        // Posting runs the capture on a later UI-thread message, after the current callback
        // returns, rather than inside it.
        layout.post(() -> shareLayoutImage(layout));
    }

    private void shareLayoutImage(AutoLinearLayout layout) {
        // Capture must happen before dismiss, while the layout is still attached to the dialog
        // window.
        String imagePath = ViewCapture.captureToFile(layout);
        activity.hideLoading();

        dismiss();

        // The captured file path becomes a poster share; the title bar and close button are turned
        // off for the share screen.
        ShareParams shareParams = new PosterShareParams(imagePath, true, showWatermark);
        shareParams.setShowTitleBar(false);
        shareParams.setShowCloseButton(false);
        ShareHelper.share(activity, shareParams);
    }
}
