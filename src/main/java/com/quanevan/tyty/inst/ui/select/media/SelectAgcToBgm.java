/*
 * A single-select PaperListener collects picked papers for use as background music. Its Parameter
 * is the creator sent through the intent: create binds a new listener to the hosting activity and
 * shares the same Parameter, so the list the listener fills is what putResult writes. Plain papers
 * are added, then finished at once. Courseware groups open a nested picker, and its choices are
 * converted to papers before this activity returns.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selectlistener.PaperListener;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectAgcToBgm implements PaperListener {
    private BaseActivity activity;
    private Parameter parameter;

    public SelectAgcToBgm(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    /**
     * Toggling is ignored because isMultiSelect is false.
     */
    @Override
    public void onTogglePaper(Paper paper) {
    }

    @Override
    public void onSelectPaper(Paper paper, FinishCallback finishCallback) {
        // Adds to the shared list before reporting success, so putResult sees the paper.
        parameter.mPaperList.add(paper);
        finishCallback.onFinish(true);
    }

    @Override
    public void onClickPaper(Paper paper, FinishCallback finishCallback) {
        // A non-group click reports success without adding anything; adding happens in
        // onSelectPaper.
        if (paper.isCoursewareGroup()) {
            // A courseware group opens its own picker; the picked coursewares become the result
            SelectMyAgcActivity.startWithType(activity.getActivityHost(), paper.contentId, parameter.mAgcType,
                    paper.title, SelectAgcCourseware.createParameter(false), new ActivityResults.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, Intent data) {
                            // Only request code 1001 with non-null data counts; any other result
                            // leaves this activity open.
                            if (requestCode == 1001 && data != null) {
                                // This local is the nested picker's result and shadows the field,
                                // which is why the lines below qualify with SelectAgcToBgm.this.
                                SelectAgcCourseware.Parameter parameter = IntentUtils.getObject(data, SelectAgcCourseware.Parameter.class);
                                Intent intent = new Intent();
                                for (SCoursewares coursewares : parameter.mCoursewaresList) {
                                    SelectAgcToBgm.this.parameter.mPaperList.add(coursewares.toPaper());
                                }
                                SelectAgcToBgm.this.putResult(intent);
                                // Returns the same code 1001 to this activity's own caller after
                                // writing the merged list.
                                SelectAgcToBgm.this.activity.setResult(1001, intent);
                                SelectAgcToBgm.this.activity.finish();
                            }
                        }
                    });
        } else {
            finishCallback.onFinish(true);
        }
    }

    public static Parameter createParameter(eAgcType agcType) {
        return new Parameter(agcType);
    }

    @Override
    public void putResult(Intent intent) {
        IntentUtils.putObject(intent, parameter);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    /**
     * A serializable creator that also carries the result: mPaperList starts empty and collects
     * picks, and mAgcType is forwarded to the nested group picker.
     */
    public static class Parameter implements iActivityListenerCreator {
        public List<Paper> mPaperList = new ArrayList<>();

        public eAgcType mAgcType;

        public Parameter(eAgcType agcType) {
            mAgcType = agcType;
        }

        @Override
        public Object create(ActivityHost activity) {
            return new SelectAgcToBgm((BaseActivity) activity.getActivity(), this);
        }
    }
}
