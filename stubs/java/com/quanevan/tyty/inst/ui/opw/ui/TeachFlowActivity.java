package com.quanevan.tyty.inst.ui.opw.ui;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Stand-in for the offline class's teaching flow screen (not rebuilt). The book picker dialog
 * keeps its result listener for it, as for the live class screen; no screen of this build opens it.
 */
public class TeachFlowActivity extends BaseActivity {
}
