package com.quanevan.tyty.inst.ui.live;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Stand-in for the live class screen (live video is not rebuilt). Pickers opened from it keep
 * their result listener for it; no screen of this build opens it.
 */
public class LiveRTCActivity extends BaseActivity {
}
