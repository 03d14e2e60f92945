/*
 * Builds word-practice task settings during homework creation. Parameter holds the state that
 * travels between activities under "kActivityLisstenerCreator", and its create method binds a new
 * callback to the host activity. onWordBookSelected fills the task setting from the chosen book
 * and opens SelectWordActivity; a RESULT_OK there replaces parameter with the copy carried back in
 * the result intent. onWordsSelected stores the chosen words and, when there are any, appends the
 * task setting to taskSettings. putResult writes the current parameter into the callback intent.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.word.assign.SelectWordActivity;

import selection.SelectResultCallback;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectWordCreateHomework implements SelectResultCallback {

    /**
     * Carried inside intents and rebuilt from result intents, so callers should rely on
     * getParameter rather than keeping an old reference.
     */
    public static class Parameter implements iActivityListenerCreator {
        public eWorkcellType workCellType;
        public STaskSetting taskSetting;
        /**
         * Grows by one entry on each onWordsSelected call with a non-empty selection.
         */
        public ArrayList<STaskSetting> taskSettings = new ArrayList<>();
        public eTaskType taskType;
        public String photoUrl;
        /**
         * Starts empty, but the map-taking constructor and onWordsSelected can set it to null.
         */
        public HashMap<String, WordItem> mSelectedMap = new HashMap<>();
        public boolean fromAutoLearn;

        public Parameter() {
        }

        /**
         * Defaults to a word task outside auto-learn.
         */
        public Parameter(eWorkcellType workCellType, STaskSetting setting) {
            this(workCellType, setting, eTaskType.word);
        }

        public Parameter(eWorkcellType workCellType, STaskSetting setting, eTaskType taskType) {
            this(workCellType, setting, taskType, false);
        }

        public Parameter(eWorkcellType workCellType, STaskSetting setting, eTaskType taskType, boolean fromAutoLearn) {
            this.workCellType = workCellType;
            this.taskSetting = setting;
            this.taskType = taskType;
            this.fromAutoLearn = fromAutoLearn;
        }

        public Parameter(eWorkcellType workCellType, STaskSetting setting, eTaskType taskType, HashMap<String, WordItem> map, boolean fromAutoLearn) {
            this.workCellType = workCellType;
            this.taskSetting = setting;
            this.taskType = taskType;
            this.mSelectedMap = map;
            this.fromAutoLearn = fromAutoLearn;
        }

        @Override
        public SelectResultCallback create(ActivityHost mActivity) {
            // Assumes the host's activity is a BaseActivity; any other type throws
            // ClassCastException.
            return new SelectWordCreateHomework((BaseActivity) mActivity.getActivity(), this);
        }
    }

    private BaseActivity activity;
    private Parameter parameter;

    private SelectWordCreateHomework(BaseActivity activity, Parameter parameter) {
        this.parameter = parameter;
        this.activity = activity;
    }

    /**
     * The word book id and title go to SelectWordActivity together with the current parameter
     * under the shared creator key.
     */
    private void launchWordSelect(WordBook wordBook, final FinishCallback finishCallback) {
        Intent intent = new Intent(activity, SelectWordActivity.class);
        intent.putExtra("word_book_id", wordBook.id);
        intent.putExtra("word_book_name", wordBook.title);
        intent.putExtra("kActivityLisstenerCreator", parameter);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivityForResult(intent, (resultCode, result) -> onWordSelectResult(finishCallback, resultCode, result));
    }

    /**
     * parameter is replaced only on RESULT_OK, and finishCallback learns whether that happened.
     */
    private void onWordSelectResult(FinishCallback finishCallback, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            parameter = IntentUtils.getObject(result, Parameter.class);
        }
        finishCallback.onFinish(resultCode == Activity.RESULT_OK);
    }


    @Override
    public void onWordBookSelected(WordBook wordBook, FinishCallback finishCallback) {
        // The task type is forced to word, whatever parameter.taskType holds. The book id is
        // written as both the word book id and the content id, and the title as both the media and
        // lesson title.
        parameter.taskSetting.wordbookId = String.valueOf(wordBook.id);
        parameter.taskSetting.contentId = String.valueOf(wordBook.id);
        parameter.taskSetting.contentType = eContentType.WordPractice;
        parameter.taskSetting.mediaTitle = parameter.taskSetting.lessonTitle = wordBook.title;
        parameter.taskSetting.taskSanpShotUrl = wordBook.snapshotUrl;
        parameter.taskSetting.taskType = eTaskType.word;
        launchWordSelect(wordBook, finishCallback);
    }

    @Override
    public void onWordsSelected(HashMap<String, WordItem> mSelectedMap, FinishCallback finishCallback) {
        // Stored before the empty check, so a null or empty selection still overwrites the
        // previous map, then finishes with false.
        parameter.mSelectedMap = mSelectedMap;
        if (mSelectedMap == null || mSelectedMap.isEmpty()) {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
            return;
        }
        // The words follow HashMap iteration order, which is not the order in which they were
        // picked.
        parameter.taskSetting.wordItems = new ArrayList<>(mSelectedMap.values());
        parameter.taskSettings.add(parameter.taskSetting);
        if (finishCallback != null) {
            finishCallback.onFinish(true);
        }
    }

    /**
     * Parameter created with fromAutoLearn false and the default empty word map.
     */
    public static iActivityListenerCreator createParameter(eWorkcellType workCellType, STaskSetting setting, eTaskType taskType) {
        return new SelectWordCreateHomework.Parameter(workCellType, setting, taskType);
    }

    /**
     * Like createParameter, but pre-loads the selected-word map.
     */
    public static iActivityListenerCreator createParameterWithMap(eWorkcellType workCellType, STaskSetting setting, eTaskType taskType, HashMap<String, WordItem> map) {
        return new SelectWordCreateHomework.Parameter(workCellType, setting, taskType, map, false);
    }

    @Override
    public void putResult(Intent callbackIntent) {
        // Counterpart of IntentUtils.getObject in onWordSelectResult.
        IntentUtils.putObject(callbackIntent, parameter);
    }

    /**
     * Returns the current instance, which a RESULT_OK from SelectWordActivity replaces.
     */
    public Parameter getParameter() {
        return parameter;
    }
}
