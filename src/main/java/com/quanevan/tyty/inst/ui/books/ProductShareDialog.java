/*
 * Shows one student's clock-in work in a dialog and lets the user share it. The caller fills a
 * ShareInfo whose fields are final, and onCreate reads them once to fill the texts. The share
 * button closes the dialog, then hands the work's product id, content type and user id to
 * ShareHelper.
 */
package com.quanevan.tyty.inst.ui.books;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** A student's work of a clock-in homework: whose, which task, the days done of all, the stars, a line of encouragement; it can be shared. */
public class ProductShareDialog extends Dialog {
    /** What the dialog shows of the work. */
    public static class ShareInfo {
        public final String nickName, taskTitle, userId, productId, encouragement;
        public final int completedDays, doneDays, totalDays, star;
        public final eContentType contentType;
        public final eTaskType taskType;
        public final eWorkcellType workcellType;

        public ShareInfo(String nickName, String taskTitle, int completedDays, int doneDays, int totalDays, eContentType contentType, String userId,
                         String productId, String encouragement, eTaskType taskType, int star, eWorkcellType workcellType) {
            this.nickName = nickName;
            this.taskTitle = taskTitle;
            this.completedDays = completedDays;
            this.doneDays = doneDays;
            this.totalDays = totalDays;
            this.contentType = contentType;
            this.userId = userId;
            this.productId = productId;
            this.encouragement = encouragement;
            this.taskType = taskType;
            this.star = star;
            this.workcellType = workcellType;
        }
    }

    private final BaseActivity activity;
    private final ShareInfo info;

    /**
     * The activity is kept for the share call; the dialog is also built on it as its context.
     */
    public ProductShareDialog(BaseActivity activity, ShareInfo info) {
        super(activity);
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task line is the name of taskType, then " · ", then taskTitle, so a title "Week 1"
        // with a type gives "<type name> · Week 1"; a null taskType shows only the title. The day
        // and star lines fill resource format strings, the first with completedDays and totalDays,
        // the second with star.
        setContentView(R.layout.dialog_product_share);
        ((TextView) findViewById(R.id.product_share_name)).setText(info.nickName);
        ((TextView) findViewById(R.id.product_share_task)).setText(info.taskType == null ? info.taskTitle : eTaskType.getTypeName(info.taskType) + " · " + info.taskTitle);
        ((TextView) findViewById(R.id.product_share_days)).setText(ResourceUtils.formatString(R.string.product_share_days, info.completedDays, info.totalDays));
        ((TextView) findViewById(R.id.product_share_stars)).setText(ResourceUtils.formatString(R.string.product_share_stars, info.star));
        ((TextView) findViewById(R.id.product_share_words)).setText(info.encouragement);
        // The dialog is dismissed before the share starts; productId is passed as both of
        // ShareHelper's first two ids.
        findViewById(R.id.product_share_share).setOnClickListener(v -> {
            dismiss();
            ShareHelper.shareContent(activity, info.productId, info.productId, info.contentType, info.userId);
        });
    }
}
