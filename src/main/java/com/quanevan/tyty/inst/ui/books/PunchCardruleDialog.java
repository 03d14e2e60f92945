/*
 * Shows a clock-in homework's rule card and lets the user save the card as an image. onCreate
 * fills the texts from a RuleInfo, starts loading the card's picture, and keeps the save button
 * disabled until handleRuleLoadFinish enables it. The picture load, the save and the close each
 * start with their listener's onPrepare. The static handle methods end each step: they take the
 * dialog, end that step's listener with PrepareHelper.onFinished and then act on the dialog. A
 * save is refused while its listener still counts as running.
 */
package com.quanevan.tyty.inst.ui.books;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.ViewCapture;
import com.quanevan.tyty.inst.R;

import prepare.PrepareHelper;
import resource.ResourceUtils;
import toast.ToastUtils;

/**
 * The rule card of a clock-in homework: its title and dates, who gave it and to whom, and its
 * picture. The card's picture loads as it shows; "Save picture" keeps the card as a picture; the
 * student's card says whether they follow the homework. Each step runs through its listener.
 */
public class PunchCardruleDialog extends Dialog {
    /** Whose card it is: the teacher's (who gave it, to how many) or the student's (following or not). */
    public enum Type {
        teacher, student
    }

    /** What the card shows. */
    public static class RuleInfo {
        public final String title, dateRange, publisherName, publisherPhoto, firstTarget, snapshotUrl;
        public final boolean moreTargets;
        public final eWorkcellType workcellType;
        public final eAssignType assignType;
        /**
         * Shown in the teacher's count line, and also beside firstTarget when moreTargets is set.
         */
        public final int targetCount;
        /**
         * This is not set by the constructor. It stays false unless setFollowing(true) is called
         * before the dialog is created, so a student's card otherwise reads as not following.
         */
        private boolean following;

        public RuleInfo(String title, String dateRange, String publisherName, String publisherPhoto, String firstTarget, boolean moreTargets,
                        String snapshotUrl, eWorkcellType workcellType, eAssignType assignType, int targetCount) {
            this.title = title;
            this.dateRange = dateRange;
            this.publisherName = publisherName;
            this.publisherPhoto = publisherPhoto;
            this.firstTarget = firstTarget;
            this.moreTargets = moreTargets;
            this.snapshotUrl = snapshotUrl;
            this.workcellType = workcellType;
            this.assignType = assignType;
            this.targetCount = targetCount;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }
    }

    private final BaseActivity activity;
    private final RuleInfo info;
    private final Type type;
    private LinearLayout card;
    private Button saveButton;
    /**
     * Each listener is built with this dialog and is the key that PrepareHelper tracks for its
     * step.
     */
    private final PunchCardRuleLoadListener loadListener = new PunchCardRuleLoadListener(this);
    private final PunchCardRuleSaveListener saveListener = new PunchCardRuleSaveListener(this);
    private final PunchCardRuleFinishListener finishListener = new PunchCardRuleFinishListener(this);

    public PunchCardruleDialog(BaseActivity activity, RuleInfo info, Type type) {
        super(activity);
        this.activity = activity;
        this.info = info;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_punch_card_rule);
        card = findViewById(R.id.punch_rule_card);
        ((TextView) findViewById(R.id.punch_rule_title)).setText(info.title);
        ((TextView) findViewById(R.id.punch_rule_dates)).setText(info.dateRange);
        ((TextView) findViewById(R.id.punch_rule_publisher)).setText(ResourceUtils.formatString(R.string.punch_rule_given_by, info.publisherName));
        // With moreTargets the line names the first target and the total count; otherwise it names
        // only the first target.
        String target = info.moreTargets ? ResourceUtils.formatString(R.string.punch_rule_to_more, info.firstTarget, info.targetCount)
                : ResourceUtils.formatString(R.string.punch_rule_to, info.firstTarget);
        ((TextView) findViewById(R.id.punch_rule_target)).setText(target);
        TextView state = findViewById(R.id.punch_rule_state);
        // A student sees whether they follow the homework; any other type (here the teacher) sees
        // the target count.
        if (type == Type.student) {
            state.setText(info.following ? R.string.punch_rule_following : R.string.punch_rule_not_following);
        } else {
            state.setText(ResourceUtils.formatString(R.string.punch_rule_count, info.targetCount));
        }
        AppConfig.imageLoader.loadAvatar(info.publisherPhoto, findViewById(R.id.punch_rule_photo));
        saveButton = findViewById(R.id.punch_rule_save);
        // Save stays off until the picture step ends, so a capture is never taken while the
        // picture is still loading.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(v -> save());
        // Closing runs as a prepare-then-finish step like the others, and it always reports
        // success as true.
        findViewById(R.id.punch_rule_close).setOnClickListener(v -> {
            finishListener.onPrepare();
            finishListener.onFinish(true);
        });
        loadListener.onPrepare();
        // loadListener::onFinish is passed as the loader's callback; ls_book_default is the
        // drawable given for the picture view.
        AppConfig.imageLoader.display(info.snapshotUrl, findViewById(R.id.punch_rule_picture), R.drawable.ls_book_default, loadListener::onFinish);
    }

    /** Keeps the card as a picture (not twice at once). */
    private void save() {
        // A second tap while a capture still counts as running returns without capturing again.
        if (PrepareHelper.isRunning(saveListener)) return;
        saveListener.onPrepare();
        // A null path counts as failure, and the save handler turns that into the failure toast.
        String path = ViewCapture.captureToFile(card);
        saveListener.onFinish(path != null);
    }

    /** The card's picture loaded (or failed: the card shows without it); the card may now be saved. */
    public static void handleRuleLoadFinish(PunchCardruleDialog dialog, boolean isSuccess) {
        // Save is enabled whether or not the picture loaded, because isSuccess is not read here.
        PrepareHelper.onFinished(dialog.loadListener);
        dialog.saveButton.setEnabled(true);
    }

    public static void handleRuleSaveFinish(PunchCardruleDialog dialog, boolean isSuccess) {
        PrepareHelper.onFinished(dialog.saveListener);
        ToastUtils.show(dialog.activity, isSuccess ? R.string.punch_rule_saved : R.string.punch_rule_save_failed);
    }

    /** The user closed the card. */
    public static void handleRuleFinish(PunchCardruleDialog dialog, boolean isSuccess) {
        // The close step is ended before the dialog is dismissed.
        PrepareHelper.onFinished(dialog.finishListener);
        dialog.dismiss();
    }
}
