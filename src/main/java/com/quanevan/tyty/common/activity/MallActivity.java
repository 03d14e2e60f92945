package com.quanevan.tyty.common.activity;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.app.PageActivity;

/** The exchange mall (a purchase page, not rebuilt: nothing is bought here); it shows the page it is handed. */
public class MallActivity extends PageActivity {
    public static void open(BaseActivity from, String url, String title, ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(intent(from, MallActivity.class, "Page", url), listener);
    }
}
