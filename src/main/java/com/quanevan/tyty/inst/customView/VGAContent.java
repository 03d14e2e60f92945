package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.tyty.inst.R;

/**
 * The verdict part of a custom task: whether the student reviews the task himself. A new task
 * starts with an empty verdict; a saved one shows its own.
 */
public class VGAContent extends LinearLayout {
    private final CheckBox selfReview;
    private Verdict verdict = new Verdict();
    private ImageView spreadView;

    public VGAContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selfReview = new CheckBox(context);
        selfReview.setId(R.id.vga_self_review);
        selfReview.setText(R.string.vga_self_review);
        addView(selfReview);
    }

    /** The picture that spreads while the voice is recorded. */
    public void setSpreadView(ImageView spreadView) {
        this.spreadView = spreadView;
    }

    /** Starts a new, empty verdict. */
    public void setMediaContent() {
        setMediaContent(new Verdict());
    }

    public void setMediaContent(Verdict verdict) {
        this.verdict = verdict == null ? new Verdict() : verdict;
        selfReview.setChecked(this.verdict.selfReview);
    }

    /** The verdict as the user set it. */
    public Verdict getVerdict() {
        verdict.selfReview = selfReview.isChecked();
        return verdict;
    }
}
