package com.quanevan.tyty.inst.ui.select.media.iPresenter;

import android.content.Intent;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity_H;

import java.io.Serializable;

import contract.SelectMusicCourseView;
import resource.ResourceUtils;
import selection.LessonProvider;
import viewstack.ContentItem;
import viewstack.ViewStack;

/**
 * The music course picker's presenter: which tabs the picker offers, from the caller's parameter
 * (extra "showKey"), and the back press inside a tab's pages.
 */
public class SelectMusicCoursePresenter implements SelectContentActivity_H.TabsPresenter<SelectMusicCourseView> {
    /** What a caller asks the picker for. */
    public static class Parameter implements Serializable {
        /** Whether a folder of the class is picked whole (otherwise a tap opens it). */
        public boolean mCanAddFolder;
        public boolean isShowClassMusic;
        public boolean isShowClassCourse;
        /** Where the picker was opened from, handed to the pages. */
        public String eFrom;
        /** The kind of courseware asked for (null: any). */
        public eAgcType agcType;
        /** The class whose content the class tab opens at once (null: the list of classes). */
        public SGroupInfo classGroup;

        public Parameter(boolean canAddFolder, String eFrom, boolean showClassMusic, boolean showClassCourse) {
            this.mCanAddFolder = canAddFolder;
            this.eFrom = eFrom;
            this.isShowClassMusic = showClassMusic;
            this.isShowClassCourse = showClassCourse;
        }

        /** A music score is picked from the classes' music, a tutorial from their courses. */
        public Parameter(eAgcType agcType, SGroupInfo classGroup, String eFrom) {
            this(false, eFrom, agcType == eAgcType.music_score, agcType != eAgcType.music_score);
            this.agcType = agcType;
            this.classGroup = classGroup;
        }
    }

    public Parameter mParameter = new Parameter(false, null, true, true);
    private SelectMusicCourseView view;

    public void parseIntent(Intent intent) {
        Parameter p = (Parameter) intent.getSerializableExtra("showKey");
        if (p != null) {
            mParameter = p;
        }
    }

    @Override
    public void addTabs(SelectMusicCourseView view) {
        this.view = view;
        LessonProvider lessons = view.getLessonProvider();
        view.addMainTab(ResourceUtils.getString(R.string.title_wdbj));
        if (mParameter.classGroup != null) {
            view.showClassGroup(mParameter.classGroup, mParameter, lessons);
        } else {
            view.showClassList(mParameter, lessons);
        }
        view.addTeacherShareTab(null, lessons, ResourceUtils.getString(R.string.title_teacher_share));
        view.addSeriesTab();
        view.addExpandTab(lessons);
        view.addRecentTab(lessons);
    }

    /** The institution's music categories (the recent tab shows only where there are some). */
    public void loadCategories(ResponseCallback<CategoriesResponse> callback) {
        CommonServices.socialService.getCategories(eCategoryType.music_inst_all, 0, 0, callback);
    }

    /** A back press over a page that a tab's page opened shows the page under it again. */
    public boolean handleBack() {
        ContentItem page = view == null ? null : view.getListHost().getCurrentItem();
        return page instanceof ViewStack && ((ViewStack) page).size() > 1 && ((ViewStack) page).pop();
    }
}
