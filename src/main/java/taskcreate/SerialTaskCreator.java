package taskcreate;

import com.quanevan.common.UI.activity.BaseActivity;

/** The task creator of a serial homework. */
public class SerialTaskCreator extends TaskCreator {
    public SerialTaskCreator(BaseActivity activity, TaskSettingListener listener) {
        super(activity, listener);
    }
}
