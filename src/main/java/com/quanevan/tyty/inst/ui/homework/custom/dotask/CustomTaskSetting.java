package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import com.quanevan.service.social.model.STaskSetting;

/** The task setting of a custom task that a student does (its homework's task). */
public class CustomTaskSetting extends STaskSetting {
}
