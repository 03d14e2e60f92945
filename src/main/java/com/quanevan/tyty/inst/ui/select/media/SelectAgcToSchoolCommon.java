/*
 * A multi-select PaperListener builds its picks in a Parameter that also acts as the creator
 * passed in the intent and as the result written back. Toggling a paper adds it, or removes every
 * entry with the same content id and type, so one paper appears at most once. The Parameter also
 * carries the type, ownership and folder flags alongside the list.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selectlistener.PaperListener;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectAgcToSchoolCommon implements PaperListener {
    private BaseActivity activity;
    private Parameter parameter;

    public SelectAgcToSchoolCommon(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    /**
     * Papers match by contentId equality and contentType identity, not by object. Example: list
     * [A, B], toggling A removes it to give [B]; toggling C then gives [B, C].
     */
    @Override
    public void onTogglePaper(Paper paper) {
        // With a null parameter or list, toggles are dropped without effect.
        if (parameter != null && parameter.mPaperList != null) {
            boolean had = false;
            for (Paper p : parameter.mPaperList) {
                if (p.contentId.equals(paper.contentId) && p.contentType == paper.contentType) {
                    had = true;
                }
            }
            if (had) {
                parameter.mPaperList.removeIf(p -> p.contentId.equals(paper.contentId) && p.contentType == paper.contentType);
            } else {
                parameter.mPaperList.add(paper);
            }
        }
    }

    /**
     * Selection works through toggling, so this does nothing and never calls the callback.
     */
    @Override
    public void onSelectPaper(Paper paper, FinishCallback finishCallback) {

    }

    @Override
    public void onClickPaper(Paper paper, FinishCallback finishCallback) {
        // Clicks report success at once without changing the list.
        finishCallback.onFinish(true);
    }

    public static Parameter createParameter(eAgcType agcType, boolean isMine , boolean canAddFolder) {
        return new Parameter(agcType,isMine,canAddFolder);
    }

    @Override
    public void putResult(Intent intent) {
        IntentUtils.putObject(intent, parameter);
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    /**
     * create passes this same instance to the listener, so the list it toggles is the one
     * putResult serializes.
     */
    public static class Parameter implements iActivityListenerCreator {
        public List<Paper> mPaperList = new ArrayList<>();
        public boolean isMine;
        public eAgcType mAgcType;
        public boolean canAddFolder;

        public Parameter(eAgcType agcType, boolean isMine , boolean canAddFolder) {
            mAgcType = agcType;
            this.isMine = isMine;
            this.canAddFolder = canAddFolder;
        }

        @Override
        public Object create(ActivityHost activity) {
            return new SelectAgcToSchoolCommon((BaseActivity) activity.getActivity(), this);
        }
    }
}
