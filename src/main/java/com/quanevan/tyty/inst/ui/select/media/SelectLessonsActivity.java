/*
 * Shows the chapters of one media item, or a fixed list of groups from a MediaDataProvider, as
 * subviews, each backed by a SelectMediaLessonFragment. onCreate rebuilds the lesson listener and
 * the data requesters from serializable creators in the intent extras, then either adds the fixed
 * items at once or loads chapters asynchronously. As the click gate, the activity allows clicks
 * only while some fragment has a selection. The static needRefresh and the static fields of
 * SelectBookActivity_H are shared with other screens and are reset in onDestroy. Posting event 139
 * finishes this screen.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.ChaptersResponse;
import com.quanevan.service.media.model.SChapter;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.CourseProvider;
import selection.LessonProvider;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import toast.ToastUtils;

public class SelectLessonsActivity extends SubviewSplitActivity implements SelectMediaLessonFragment.CanClickGate {

    private SheetScrollView scrollView;
    private List<SelectMediaLessonFragment> chapterItems;
    /**
     * Both this field and dataRequester may point to the same object when the created listener
     * implements both interfaces.
     */
    public LessonProvider listener;
    public CourseProvider dataRequester;
    public MediaDataProvider pageDataRequester;
    /**
     * When true, the back button sets result code 110 before finishing.
     */
    private boolean backToSelect = false;
    private eActiveOrigin activeOrigin;
    private eTaskType taskType;
    private eShowSelectType showSelectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needRefresh is static, so it is cleared here in case an earlier instance left it set.
        needRefresh = false;
        setupSplitView();

        scrollView = (SheetScrollView) findView(R.id.scrollview);
        chapterItems = new ArrayList<>();

        backToSelect = getIntent().getBooleanExtra("kBackToSelect", false);
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("kActiveOrigin");
        iActivityListenerCreator pageDataRequesterCreator =
                (iActivityListenerCreator) getIntent().getSerializableExtra("kPageDataRequesterCreator");

        // Falls back to eActiveOrigin.other when the extra is missing.
        if(activeOrigin == null) {
            activeOrigin = eActiveOrigin.other;
        }
        setTitleText(ResourceUtils.getString(R.string.title_xzkw));

        // The "kActivityLisstenerCreator" extra is required here; if create returns null, listener
        // and dataRequester both stay null.
        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        Object lessonListener = listenerCreator.create(activityHost);
        if (lessonListener != null) {
            if (lessonListener instanceof LessonProvider) {
                listener = (LessonProvider) lessonListener;
            }
            if (lessonListener instanceof CourseProvider) {
                dataRequester = (CourseProvider) lessonListener;
            }
        }
        Object pageDataProvider = null;
        if (pageDataRequesterCreator != null) {
            pageDataProvider = pageDataRequesterCreator.create(activityHost);
            if (pageDataProvider instanceof MediaDataProvider) {
                pageDataRequester = (MediaDataProvider) pageDataProvider;
            }
        }

        // Only a homework creator supplies taskType. A serial, automatic workcell whose task
        // setting has no lessonId shows a prompt toast but still continues.
        if(listenerCreator instanceof SelectBookCreateHomework.Parameter){

            SelectBookCreateHomework.Parameter parameter = (SelectBookCreateHomework.Parameter)listenerCreator;
            STaskSetting taskSetting = parameter.taskSetting;
            taskType = taskSetting.taskType;

            if(parameter.workCellType == eWorkcellType.serial && parameter.IsAuto && TextUtils.isEmpty(taskSetting.lessonId)){
                ToastUtils.show(mContext, R.string.message_tst_select_start_book);
            }
        }

        String mediaId = getIntent().getStringExtra("mediaId");
        String selectChapterId = getIntent().getStringExtra("chapterId");
        String bookTypeStr = getIntent().getStringExtra("bookType");
        // A missing or empty extra leaves bookType null; an unknown name makes valueOf throw.
        eBookType bookType = TextUtils.isEmpty(bookTypeStr) ? null : eBookType.valueOf(bookTypeStr);

        String voiceAssessTypeStr = getIntent().getStringExtra("kVoiceAssessType");
        String showSelectTypeStr = getIntent().getStringExtra("kShowSelectTypes");

        // An unknown name is swallowed here, which leaves showSelectType null; the voice
        // assessment type below has no such catch.
        if (showSelectTypeStr != null) {
            try {
                showSelectType = eShowSelectType.valueOf(showSelectTypeStr);
            } catch (Exception ex) {
            }
        }
        eVoiceAssessType voiceAssessType = eVoiceAssessType.none;
        if (voiceAssessTypeStr != null) {
            voiceAssessType = eVoiceAssessType.valueOf(voiceAssessTypeStr);
        }

        // A fixed-list provider supplies its items directly, so no chapter request is made.
        if(pageDataRequester != null && pageDataRequester.isFixedList()) {
            addLessonItems();
        } else {
            loadChapters(mediaId, bookType, voiceAssessType, taskType,selectChapterId);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (backToSelect) {
                    setResult(110);
                }
                // Copies the shared pending-refresh flag into needRefresh before leaving.
                if (SelectBookActivity_H.isPendingRefresh) {
                    needRefresh = true;
                }
                finish();
            }
        });

        setupFinishListener();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared class name and needRefresh, so they do not carry over to the next
        // screen.
        super.onDestroy();
        SelectBookActivity_H.pendingActivityClassName = "";
        needRefresh = false;

        LSLogUtils.d(getClass().getName() + " onDestroy CLASS_NAME = null");
    }

    @Override
    public boolean canClick() {
        for (SelectMediaLessonFragment fragment : chapterItems) {
            if (!fragment.isSelectionEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean needRefresh = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SelectBookActivity_H.isPendingRefresh = true;
    }

    private void loadChapters(String mediaId, eBookType bookType, eVoiceAssessType voiceAssessType, eTaskType taskType, String chapterId) {
        // One request with arguments 0 and 100; only the chapters it returns are shown.
        CommonServices.mediaService.getChapters(mediaId, 0, 100, new ResponseCallback<ChaptersResponse>() {
            @Override
            public void onResponse(ChaptersResponse response, Exception e) {
                if (ResponseChecker.check(getHostActivity(), response, e, ResourceUtils.getString(R.string.message_tst_hqnrzjlb))) {
                    // With no chapters, no subviews are added and nothing is selected.
                    if (response.chapters == null || response.chapters.size() == 0) {
                        return;
                    }
                    // Each chapter's first lesson position is the sum of the previous chapters'
                    // lessonCount. For example, counts 5, 3 and 4 give starts 0, 5 and 8.
                    int lessonStartPosition = 0;
                    int selectIndex = 0;
                    for (int i = 0; i < response.chapters.size(); i++) {
                        SChapter item = response.chapters.get(i);
                        if (i > 0) {
                            lessonStartPosition += response.chapters.get(i - 1).lessonCount;
                        }
                        SelectMediaLessonFragment fragment = new SelectMediaLessonFragment(getHostActivity(), bookType,
                                item.chapterId, lessonStartPosition, voiceAssessType, showSelectType, activeOrigin, listener, dataRequester, taskType, false);
                        fragment.setClickGate(SelectLessonsActivity.this);
                        chapterItems.add(fragment);
                        addSubview(scrollView.createItem(getHostActivity()), item.title, fragment);

                        // The last chapter matching chapterId wins; with no match, or with a null
                        // chapterId, the first chapter is selected.
                        if (item.chapterId.equals(chapterId)) {
                            selectIndex = i;
                        }
                    }
                    selectSubview(selectIndex);
                }

            }
        });
    }

    /**
     * Adds one fragment per provider index, titled with that index's group name, then shows the
     * first.
     */
    private void addLessonItems() {
        for (int i = 0; i < pageDataRequester.getCount(); i++) {
            SelectMediaLessonFragment fragment = new SelectMediaLessonFragment(getHostActivity(), pageDataRequester.getItemId(i), listener, dataRequester, pageDataRequester, false);
            chapterItems.add(fragment);
            addSubview(scrollView.createItem(getHostActivity()), pageDataRequester.getGroupName(i), fragment);
        }
        selectSubview(0);
    }

    /**
     * resultCode and data are ignored; any delivery of the event closes the screen.
     */
    private void onActivityFinish(int resultCode, Object data) {
        finish();
    }

    private void setupFinishListener() {
        // Registers onActivityFinish for event 139.
        registerEvent(139, this::onActivityFinish);
    }
}
