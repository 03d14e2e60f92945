// Stand-in for uCrop's AspectRatioTextView (com.yalantis.ucrop.view.widget), which no registry
// serves: the label of one crop-frame choice, in the active colour while it is selected.
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yalantis.ucrop.model.AspectRatio;

public class AspectRatioTextView extends AppCompatTextView {
    public AspectRatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActiveColor(int activeColor) {
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{activeColor, getCurrentTextColor()}));
    }

    /** Shows the ratio's title, or "x:y" where it has none. */
    public void setAspectRatio(AspectRatio ratio) {
        String title = ratio.getAspectRatioTitle();
        setText(title != null && !title.isEmpty() ? title
                : (int) ratio.getAspectRatioX() + ":" + (int) ratio.getAspectRatioY());
    }
}
