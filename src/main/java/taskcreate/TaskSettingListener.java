package taskcreate;

import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

/** Told of the tasks a task creator made. */
public interface TaskSettingListener {
    void onTaskSettingAdded(STaskSetting setting);

    void onTaskSettingsCreated(List<STaskSetting> settings);
}
