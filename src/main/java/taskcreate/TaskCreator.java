package taskcreate;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the tasks of a new homework and hands them to its listener: a task of a kind (named after
 * the kind; its content is chosen in the task editor), or copies of another homework's tasks.
 */
public class TaskCreator {
    protected final BaseActivity activity;
    protected final TaskSettingListener listener;

    public TaskCreator(BaseActivity activity, TaskSettingListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void create(eTaskType type) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = type;
        setting.taskTitle = eTaskType.getTypeName(type);
        List<STaskSetting> settings = new ArrayList<>();
        settings.add(setting);
        listener.onTaskSettingsCreated(settings);
    }

    public void copy(List<STaskSetting> tasks) {
        List<STaskSetting> settings = new ArrayList<>();
        for (STaskSetting task : tasks) settings.add(task.clone());
        listener.onTaskSettingsCreated(settings);
    }
}
