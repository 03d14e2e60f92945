package taskcreate;

import com.quanevan.common.UI.activity.BaseActivity;

/** The task creator of a plan homework. */
public class PlanTaskCreator extends TaskCreator {
    public PlanTaskCreator(BaseActivity activity, TaskSettingListener listener) {
        super(activity, listener);
    }
}
