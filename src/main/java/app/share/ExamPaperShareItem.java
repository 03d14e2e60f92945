/*
 * Provides the exam-paper entry of a shared-content list: title, cell and media type, and binding
 * that adds the evaluate flag and exam status. Opening a share starts ExerciseActivity with a URL
 * built according to the style mode. Selecting opens an H5 picker page. Its entry URL comes from
 * the cache or, failing that, from a service query whose answer is cached before the picker starts
 * with the group id appended.
 */
package app.share;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eInComeEnum;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.UrlEnterH5Reponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellEnterType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.books.ExamPapersSelectH5Activity;

import listing.ListCallback;

import app.ui.cell.SharedMediaCell;

import callback.FinishCallback;

import resource.ResourceUtils;

import util.UrlCache;

public class ExamPaperShareItem implements ShareItem {
    protected BaseActivity activity;
    private String groupId;
    private String sourceKey;
    ListCallback<SShare> listCallback;

    public ExamPaperShareItem(BaseActivity activity, String groupId, String contentType) {
        this.activity = activity;
        this.groupId = groupId;
        this.sourceKey = contentType;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.title_exampaper);
    }

    @Override
    public Class<?> getCellClass() {
        return SharedMediaCell.class;
    }

    @Override
    public eQueryMeidaType getMediaType() {
        return eQueryMeidaType.examinationPaper;
    }

    @Override
    public View createView(ViewGroup parent) {
        return SharedMediaCell.inflate(activity.getLayoutInflater(), parent);
    }

    @Override
    public void bindView(int index, View view, SShare b) {
        SharedMediaCell cell = (SharedMediaCell) view.getTag();
        cell.bindShare(b);
        cell.bindEvaluateFlag(b);

        cell.bindExamStatus(b);
    }

    @Override
    public void open(SShare b) {
        // Simple style uses buildUrl and the other style buildFullUrl with true; both append the
        // class-exercise income query and pass the share's content type.
        ExerciseActivity.start(activity.getActivity(), AppConfig.isSimpleStyle() ?
                new ExerciseActivity.Parameter(ExamUrlUtils.buildUrl(b.examUrl) + ExamUrlUtils.incomeQuery(eInComeEnum.CLASS_EXERCISE), b.contentType)
                : new ExerciseActivity.Parameter(ExamUrlUtils.buildFullUrl(b.examUrl, true) + ExamUrlUtils.incomeQuery(eInComeEnum.CLASS_EXERCISE), b.contentType),
                ExamPaperShareItem::onExerciseClosed);
    }

    /**
     * The close result is ignored, so nothing refreshes when the exercise ends.
     */
    private static void onExerciseClosed(int resultcode, Intent intent) {

    }

    //新增
    public void openExamPaper() {
        // TextUtils.isEmpty treats a missing and an empty cached value alike, so either case
        // triggers the service query, answered asynchronously in onEnterUrlResult.
        String url = UrlCache.get(activity, "webAddExerciseEnter");
        if (!TextUtils.isEmpty(url)) {
            startExamPapersH5(url);
        } else
            CommonServices.social.queryEnterUrls(this::onEnterUrlResult);
    }

    private void onEnterUrlResult(UrlEnterH5Reponse item, Exception e) {
        // When the check fails, nothing is cached or launched.
        if (ResponseChecker.check(activity, item, e, "entrance", false)) {
            String url = item.urlMap.webAddExerciseEnter;
            // All five URLs are saved only when the add-exercise URL is non-empty, so an empty
            // answer is not cached and the next call queries again.
            if (!TextUtils.isEmpty(url)) {
                UrlCache.save(activity, item.urlMap.webClassroomPracticeEnter, item.urlMap.webPunchPracticeEnter, item.urlMap.webAllExercisesEnter, item.urlMap.webAmendPracticeEnter, item.urlMap.webAddExerciseEnter);
                startExamPapersH5(url);
            }
        }
    }

    private void startExamPapersH5(String url) {
        // The group id is appended with "&", so the entry URL is expected to carry a query
        // already, e.g. base?a=1 becomes base?a=1&groupId=g.
        activity.startActivity(new Intent(activity, ExamPapersSelectH5Activity.class).putExtra("enterUrl", url + "&groupId=" + groupId).putExtra("entrance", eWorkcellEnterType.webAddExerciseEnter));
    }

    @Override
    public void select(final FinishCallback callback) {
        openExamPaper();
    }

    @Override
    public void release() {
        this.activity = null;
    }

    public void setListCallback(ListCallback<SShare> listCallback) {
        this.listCallback = listCallback;
    }
}
