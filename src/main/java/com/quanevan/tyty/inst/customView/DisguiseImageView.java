package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.inst.R;

/**
 * A user's avatar dressed up: the photo in a circle, the head pendant (disguise) over it, the
 * level badge at its foot, and a tag (audition ...) at its top.
 */
public class DisguiseImageView extends FrameLayout {
    private final CircleImageView photo;
    private final ImageView disguise;
    private final TextView level;
    private final TextView tag;

    public DisguiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photo = new CircleImageView(context, null);
        photo.setId(R.id.disguise_photo);
        addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        disguise = new ImageView(context);
        disguise.setVisibility(GONE);
        addView(disguise, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        level = new TextView(context);
        level.setId(R.id.disguise_level);
        level.setVisibility(GONE);
        level.setBackgroundResource(R.drawable.bg_level_badge);
        addView(level, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        tag = new TextView(context);
        tag.setId(R.id.disguise_tag);
        tag.setText(R.string.tag_audition);
        tag.setVisibility(GONE);
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows the photo at the url, the default head while it loads or when there is none. */
    public void setSourceUrl(String url) {
        AppConfig.imageLoader.display(url, photo, R.drawable.user_head);
    }

    /** Shows the head pendant's image over the photo (its view is shown by the caller). */
    public void setDisguise(String url) {
        AppConfig.imageLoader.display(url, disguise);
    }

    public ImageView getDisguiseIv() {
        return disguise;
    }

    /** Shows the level badge with the level when show is set and there is a level; else hides it. */
    public void setLevelIv(String levelName, boolean show) {
        level.setText(levelName);
        level.setVisibility(show && !TextUtils.isEmpty(levelName) ? VISIBLE : GONE);
    }

    /** Puts the level badge at the middle of the avatar's foot (it sits at the corner by default). */
    public void setLevelCenter() {
        ((LayoutParams) level.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        level.requestLayout();
    }

    /** The tag at the avatar's top (the audition tag), hidden at first. */
    public TextView getHnTag() {
        return tag;
    }
}
