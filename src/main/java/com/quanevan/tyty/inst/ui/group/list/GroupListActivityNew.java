package com.quanevan.tyty.inst.ui.group.list;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.app.PageActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;

/**
 * Classes: a screen of the larger program, opened from the home entries; it shows what it is
 * handed. Handed a class-pick config ("kSelectClassConfig"), it lists the classes that the config
 * loads and hands the tapped one to the config's listener.
 */
public class GroupListActivityNew extends PageActivity {
    public static void start(BaseActivity from, SelectClassConfig config, boolean student, ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(intent(from, GroupListActivityNew.class, "Student view", student), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectClassConfig config = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        if (config == null) return;
        ClassListPage classes = new ClassListPage(this, true, false);
        classes.setup(eClassType.mine, config, config.getSelectGroupListener(this), false, config.hasClassNumber(), null, config.getNoDataMessage());
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        classes.attach(frame);
    }
}
