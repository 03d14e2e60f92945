// Stand-in for AutoLayout's AutoLayoutHelper (com.zhy.autolayout.utils), which no registry serves:
// the layout-params type of the Auto* layouts, and the step that applies their AutoLayoutInfo.
package com.zhy.autolayout.utils;

import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;

public class AutoLayoutHelper {
    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    /** Called by each Auto* layout before it measures. */
    public static void adjustChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewGroup.LayoutParams params = group.getChildAt(i).getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                ((AutoLayoutParams) params).getAutoLayoutInfo().fillAttrs(group.getChildAt(i));
            }
        }
    }
}
