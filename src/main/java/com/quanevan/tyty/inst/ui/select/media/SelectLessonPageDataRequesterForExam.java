/*
 * Feeds an exam-paper picker. A fixed list of teaching-material chapters supplies the group names
 * and ids, and pages of exam papers are fetched from the share service, filtered by the media id,
 * the alias and the chosen label. Results are turned into simple lessons and handed to the
 * DataCallback; otherwise an ErrorResult is built from the response or the exception. newCreator
 * packs its arguments into a private Parameter, which later builds the requester bound to the host
 * activity.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.ExerciseInfo;
import com.quanevan.service.social.model.ExerciseInfoResponse;
import com.quanevan.service.social.model.TeachingMaterialInfo;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLessonPageDataRequesterForExam<E> implements MediaDataProvider {
    private BaseActivity activity;
    private Parameter parameter;

    private SelectLessonPageDataRequesterForExam(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    public static iActivityListenerCreator<SelectLessonPageDataRequesterForExam<SSimpleLesson>> newCreator(
            String mediaId, List<TeachingMaterialInfo> chapterList, String alias) {
        Parameter parameter = new Parameter();
        parameter.setChapterList(chapterList);
        parameter.mMediaId = mediaId;
        parameter.mAlias = alias;
        return parameter;
    }

    /**
     * The list counts as fixed only when at least one chapter was given; a null or empty chapter
     * list means it is not fixed.
     */
    @Override
    public boolean isFixedList() {
        return parameter.getChapterList() != null && parameter.getChapterList().size() > 0;
    }


    @Override
    public int getCoverPlaceholder() {
        return R.drawable.button_live_open_final_exercises_placeholder;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.title_select_exampaper);
    }

    @Override
    public String getSearchHint() {
        return ResourceUtils.getString(R.string.description_pls_input_exampaper_name);
    }

    @Override
    public int getCount() {
        return parameter.getChapterList() == null ? 0 : parameter.getChapterList().size();
    }

    @Override
    public String getItemName(int i) {
        // A missing list or an index past its end gives an empty string instead of an exception,
        // and getItemId below follows the same rule.
        if (parameter.getChapterList() != null && parameter.getChapterList().size() > i) {
            return String.valueOf(parameter.getChapterList().get(i).name);
        }
        return "";
    }

    @Override
    public String getItemId(int i) {
        if (parameter.getChapterList() != null && parameter.getChapterList().size() > i) {
            return String.valueOf(parameter.getChapterList().get(i).id);
        }
        return "";
    }


    /**
     * indexLabel.index is used as the page size. With start 40 and index 20 the request asks for
     * page 40 / 20 + 1 = 3 with 20 items, and start 0 gives page 1. The label and value of
     * indexLabel are passed on as the filter, and the response goes to onExamListLoaded.
     */
    @Override
    public void loadPage(int start, int limit, IndexedLabel indexLabel, DataCallback callback) {
        // page number is derived from the start offset and the page size
        CommonServices.shareService.getExerciseList(start / indexLabel.index + 1, indexLabel.index, parameter.mAlias,
                parameter.mMediaId, indexLabel.label, indexLabel.value, (r, e) -> onExamListLoaded(callback, r, e));
    }

    /**
     * Reports success only when the check passes and the list holds at least one paper. A
     * successful but empty list is also reported as an error, built from the response.
     */
    private void onExamListLoaded(DataCallback callback, ExerciseInfoResponse exerciseInfoResponse, Exception e) {
        List<SSimpleLesson> list = new ArrayList<>();
        if (ResponseChecker.check(activity, exerciseInfoResponse, e, ResourceUtils.getString(R.string.message_tst_get_examparper_list))) {
            if (exerciseInfoResponse.data != null && exerciseInfoResponse.data.list != null && exerciseInfoResponse.data.list.size() > 0) {
                for (ExerciseInfo exerciseInfo : exerciseInfoResponse.data.list) {
                    list.add(exerciseInfo.toSimpleLesson());
                }
                callback.onResult(list, null);
                return;
            }
        }
        // When a response is present, it is the source of the error even if an exception also came
        // back; otherwise the exception is used.
        if (exerciseInfoResponse != null) {
            callback.onResult(null, new ErrorResult(exerciseInfoResponse));
        } else {
            callback.onResult(null, new ErrorResult(e));
        }
    }

    /** The pages are of the page size that loadPage is given. */
    @Override
    public int getPageSize() {
        return 20;
    }

    /** A chapter's tab is named after it. */
    @Override
    public String getGroupName(int index) {
        return getItemName(index);
    }

    /**
     * Private, so newCreator is the only way to get one. It holds the media id, alias and chapter
     * list that the requester reads on every call.
     */
    private static class Parameter implements iActivityListenerCreator<SelectLessonPageDataRequesterForExam<SSimpleLesson>> {

        public String mMediaId;
        private List<TeachingMaterialInfo> mTeachingMaterialChapterList;
        public String mAlias;


        public List<TeachingMaterialInfo> getChapterList() {
            return mTeachingMaterialChapterList;
        }

        public void setChapterList(List<TeachingMaterialInfo> chapterList) {
            this.mTeachingMaterialChapterList = chapterList;
        }


        @Override
        public SelectLessonPageDataRequesterForExam<SSimpleLesson> create(ActivityHost context) {
            // The host's activity is cast to BaseActivity and later passed to ResponseChecker.
            return new SelectLessonPageDataRequesterForExam<>((BaseActivity) context.getActivity(), this);
        }
    }
}
