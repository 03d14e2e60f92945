/*
 * Builds a poster from a ShareInfo and shares a screenshot of it. onCreate sets the layout, finds
 * the views and then binds the data, and binding depends on the views being found first. Text
 * views receive formatted strings whose values are passed on for highlighting. The institution
 * logo load drives the rest: once it finishes, successfully or not, the poster container is
 * captured to a file and handed to ShareHelper, and the dialog dismisses itself. ShareInfo carries
 * the values and stores some empty inputs as "0".
 */
package com.quanevan.tyty.inst.ui.word;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.tools.ViewCapture;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import dialog.BaseDialog;

import imageloader.ImageLoadListener;

import share.PosterShareParams;
import share.ShareHelper;

import resource.ResourceUtils;

import uiutils.SpanUtils;
import style.ViewStyler;

public class ShareGateDialog extends BaseDialog {

    private AutoRelativeLayout shareContainer;
    private TextView usernameTv;
    private CircleImageView avatarImv;
    private TextView timeTv;
    private TextView wordCountTv;
    private TextView learnDaysTv;
    private TextView institutionNameTv;
    private ImageView institutionLogoImv;
    private ShareInfo shareInfo;

    SpanUtils textSpanHelper = new SpanUtils();

    public ShareGateDialog(BaseActivity baseActivity, ShareInfo shareInfo) {
        super(baseActivity, R.style.dialog_background_style);
        this.shareInfo = shareInfo;
    }

    /**
     * A null shareInfo returns before anything is bound or loaded, so no capture and no dismissal
     * happen. The avatar listener is empty, so only the logo load's completion leads on to the
     * capture.
     */
    private void bindData() {
        if (shareInfo == null) return;

        usernameTv.setText(shareInfo.username);
        AppConfig.imageLoader.loadAvatar(shareInfo.avatarUrl, avatarImv, new ImageLoadListener() {
            @Override
            public void onFinish(boolean success) {}
        });

        // An empty or null studyTime shows "0". Otherwise every "-" becomes "/", so "a-b-c" is
        // shown as "a/b/c".
        timeTv.setText(TextUtils.isEmpty(shareInfo.studyTime) ? "0" : shareInfo.studyTime.replace("-", "/"));

        // The count is substituted into the template, then passed to highlightWithSize as the text
        // to mark, with the theme yellow and the t1 size in pixels.
        String tmp = String.format(ResourceUtils.getString(R.string.description_jryldcg), shareInfo.wordCount);
        SpannableString daySpan = SpanUtils.highlightWithSize(tmp, shareInfo.wordCount, ResourceUtils.getColor(R.color.ls_color_theme_yellow), ViewStyler.getDimensionPixelSize(getContext(), R.dimen.font_text_t1));
        wordCountTv.setText(daySpan);

        // Both the wordbook name and the last study date are passed to highlightAll so each can be
        // marked in the formatted text.
        tmp = String.format(ResourceUtils.getString(R.string.description_jcxxdays), shareInfo.wordbookName, shareInfo.lastStudyDate);
        daySpan = SpanUtils.highlightAll(tmp, ResourceUtils.getColor(R.color.ls_color_theme_yellow), shareInfo.wordbookName, shareInfo.lastStudyDate);
        learnDaysTv.setText(daySpan);

        // institutionNameTv receives the formatted wordbook count, not institutionName.
        tmp = String.format(ResourceUtils.getString(R.string.description_has_learn_all_wordbook), shareInfo.wordbookCount);
        daySpan = SpanUtils.highlight(tmp, shareInfo.wordbookCount, ResourceUtils.getColor(R.color.ls_color_theme_yellow));
        institutionNameTv.setText(daySpan);

        // An empty or null institution logo falls back to defaultLogoUrl, which stays null if its
        // setter was never called.
        String institutionLogoUrl = TextUtils.isEmpty(shareInfo.institutionLogoUrl) ? shareInfo.defaultLogoUrl : shareInfo.institutionLogoUrl;
        // onFinish runs whatever success is, so a failed logo load still leads to a capture. post
        // queues the capture on the container's UI queue, so it runs after this callback returns
        // rather than inside it.
        AppConfig.imageLoader.loadImage(institutionLogoUrl, institutionLogoImv, new ImageLoadListener() {
            @Override
            public void onFinish(boolean success) {
                // logo加载结束后截屏分享
                shareContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        shareScreenshot();
                    }
                });
            }
        });
    }

    // 截屏分享
    private void shareScreenshot() {
        String capturePath = ViewCapture.captureToFile(shareContainer);
        PosterShareParams posterShareParams = new PosterShareParams(capturePath);
        ShareHelper.share(getActivity(), posterShareParams);
        // Dismissal follows the share call directly, so the dialog closes after each capture.
        dismiss();
    }

    private void initViews() {
        shareContainer = (AutoRelativeLayout) findView(R.id.dialog_share_container);
        usernameTv = (TextView) findView(R.id.dialog_username_tv);
        timeTv = (TextView) findView(R.id.dialog_time_tv);
        wordCountTv = (TextView) findView(R.id.dialog_word_count_tv);
        learnDaysTv = (TextView) findView(R.id.dialog_des_learn_days_tv);
        institutionNameTv = (TextView) findView(R.id.dialog_institutions_name_tv);
        institutionLogoImv = (ImageView) findView(R.id.dialog_institutions_logo_imv);
        avatarImv = (CircleImageView) findView(R.id.dialog_use_avatars_imv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Outside touches do not cancel the dialog while the poster is prepared.
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_gate);
        initViews();
        bindData();
    }

    public static class ShareInfo {
        public String username;
        public String avatarUrl;
        public String institutionName;
        public String wordbookName;
        public String institutionLogoUrl;    // 提供的logo图片
        public String defaultLogoUrl;        // 默认logo图片
        public String studyTime;
        public String wordbookCount;
        public String wordCount;
        public String lastStudyDate;

        /**
         * An empty or null wordCount or recLastStudyTime is stored as "0". studyTime is kept as
         * given and defaulted in bindData. All other fields stay null until their setters run.
         */
        public ShareInfo(String studyTime, String wordCount, String recLastStudyTime) {
            String wordCounts = TextUtils.isEmpty(wordCount) ? "0" : wordCount;
            String lastStudyDate = TextUtils.isEmpty(recLastStudyTime) ? "0" : recLastStudyTime;

            this.studyTime = studyTime;
            this.wordCount = wordCounts;
            this.lastStudyDate = lastStudyDate;
        }

        /**
         * Uses the same empty-to-"0" rule as the constructor. The remaining setters store their
         * argument unchanged, null included.
         */
        public void setWordbookCount(String wordbookCount) {
            this.wordbookCount = TextUtils.isEmpty(wordbookCount) ? "0" : wordbookCount;
        }

        public void setDefaultLogoUrl(String logo) {
            this.defaultLogoUrl = logo;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public void setWordbookName(String wordbookName) {
            this.wordbookName = wordbookName;
        }

        public void setInstitutionLogoUrl(String institutionLogoUrl) {
            this.institutionLogoUrl = institutionLogoUrl;
        }
    }
}
