package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanevan.service.mall.model.Dress;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.user.MyProfile;

/**
 * The signed-in user's avatar on the profile page: the photo, with the head pendant of the user's
 * dress over it; zoomed, it shows larger.
 */
public class ZoomDisguiseImageView extends FrameLayout {
    private final ImageView photo;
    private final ImageView pendant;

    public ZoomDisguiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photo = new ImageView(context);
        addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pendant = new ImageView(context);
        addView(pendant, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the user's photo, and the head pendant when asked, dress-up is on and the dress has one. */
    public void setPhotoAndHeadPendant(boolean zoomed, boolean withPendant) {
        MyProfile profile = AppConfig.session.profile;
        setScaleX(zoomed ? 1.2f : 1f);
        setScaleY(zoomed ? 1.2f : 1f);
        Glide.with(this).load(profile.photourl).placeholder(new ColorDrawable(Color.LTGRAY)).into(photo);
        Dress dress = profile.dress;
        boolean shown = withPendant && AppConfig.session.isDressEnabled() && dress != null && dress.headPendant != null;
        pendant.setVisibility(shown ? VISIBLE : GONE);
        if (shown) Glide.with(this).load(dress.headPendant).into(pendant);
    }
}
