/*
 * Links media pickers to a PlaylistController. attach stores the controller and a weakly held
 * activity and also publishes the controller on InstApp.instance.playlistManager; detach clears
 * only the local controller. chooseMedia opens a music-course picker when a material library is
 * configured, otherwise a book picker. Picker results are fed back as playlist lessons or shared
 * items. Every public method does nothing while no controller is attached, including before the
 * first attach.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;

import callback.FinishCallback;

import player.playlist.PlaylistController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectMediaLauncher {

    /**
     * Held weakly so the launcher does not keep the activity alive. chooseMedia checks get()
     * before starting a picker, but the result listeners call get() again later.
     */
    private WeakReference<BaseActivity> activityRef;
    private PlaylistController playerService;

    /**
     * Must be called before chooseMedia. Until then playerService is null and every method returns
     * early.
     */
    public void attach(PlaylistController playerService, BaseActivity activity) {
        this.playerService = playerService;
        this.activityRef = new WeakReference<BaseActivity>(activity);
        InstApp.instance.playlistManager = playerService;
    }

    /**
     * Leaves activityRef and the InstApp field unchanged.
     */
    public void detach() {
        this.playerService = null;
    }

    /**
     * Copies the lesson map's values, in the map's iteration order, into a raw list. A playlist is
     * then built from them with the given book id and title.
     */
    public void addLessonsToPlaylist(SelectLessonsAddToPlayerlist.Parameter mLessonsAndShares) {
        if (playerService != null) {
            List lst = new ArrayList(mLessonsAndShares.mLessons.values());
            playerService.createPlaylist(lst, mLessonsAndShares.bookId, mLessonsAndShares.bookTitle, null, false);
        }
    }


    public void shareItem(SShare share, Context ctx, FinishCallback finishCallback) {
        if (playerService != null) {
            playerService.shareItem(ctx, share, finishCallback);
        }
    }

    public void addShares(List<SShare> shares, Context ctx) {
        if (playerService != null) {
            playerService.sharePlaylist(ctx, shares);
        }
    }

    /**
     * Does nothing unless a controller is attached, the controller reports isDownloaded(), and the
     * activity is still reachable.
     */
    public void chooseMedia() {
        if (playerService == null)
            return;

        if (playerService.isDownloaded() && activityRef.get() != null) {
            // Material-library path: opens the music-course picker. On RESULT_OK with data, the
            // returned shares are added only when the list is non-empty.
            if (AppConfig.subjectConfig.myMaterialLibrary != null) {
                SelectAgcMusicCourse.Parameter initParams = SelectAgcMusicCourse.createParameter(true, true);
                SelectMusicCoursePresenter.Parameter params = new SelectMusicCoursePresenter.Parameter(true, "eFromListenMusic", true, false);
                SelectMusicCourseActivity_H.start(activityRef.get().getActivityContext(), false, initParams, params, new ActivityResults.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            SelectAgcMusicCourse.Parameter params = IntentUtils.getObject(data, SelectAgcMusicCourse.Parameter.class);
                            if (params.sharesList.size() > 0) {
                                addShares(params.sharesList, activityRef.get());
                            }
                        }
                    }
                });
            } else {
                // Book path: the presenter depends on the own-books feature. A single result can
                // carry both lessons and shares, and each is applied independently when non-empty.
                SelectLessonsAddToPlayerlist.Parameter params = (SelectLessonsAddToPlayerlist.Parameter) SelectLessonsAddToPlayerlist.createCreator(true);
                SelectBookActivity_H.startWithOrigin(activityRef.get(), params,
                        AppConfig.features.useOwnBooks() ? SelectBookPresenter.createWithExtras() : SelectBookPresenter.createDefault(),
                        eActiveOrigin.listenTrain, new ActivityResults.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            SelectLessonsAddToPlayerlist.Parameter params = IntentUtils.getObject(data, SelectLessonsAddToPlayerlist.Parameter.class);
                            if (params.mLessons.size() > 0) {
                                addLessonsToPlaylist(params);
                            }
                            if (params.mShares.size() > 0) {
                                addShares(params.mShares, activityRef.get());
                            }
                        }
                    }
                });
            }
        }
    }
}
