/*
 * Shows a dialog-styled split screen of lesson lists, one SelectMediaLessonFragment per group,
 * built either from a fixed-list MediaDataProvider or from chapters fetched by mediaId. onCreate
 * reads the intent extras, builds the selection listeners and an optional provider from
 * serializable creators, then picks the source. The activity acts as the fragments' click gate,
 * allowing clicks once any fragment holds a selection. Static flags on SelectBookActivity_H and
 * SelectLessonsActivity carry refresh state: onNewIntent marks a refresh pending, the back button
 * turns it into needRefresh, and onDestroy clears both. The close button and event 139 just
 * finish.
 */
package com.quanevan.tyty.inst.ui.select.media.dialog;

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
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.MediaDataProvider;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonsActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectMediaLessonFragment;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.CourseProvider;
import selection.LessonProvider;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import toast.ToastUtils;

public class SelectLessonsDialogActivity extends SubviewSplitActivity implements SelectMediaLessonFragment.CanClickGate {
    public LessonProvider activityListener;
    public CourseProvider shareListener;
    public MediaDataProvider dataProvider;

    /**
     * When set from the intent, the back button reports result code 110 before finishing.
     */
    private boolean backToSelect = false;
    private eActiveOrigin activeOrigin;
    private eTaskType taskType;
    private eShowSelectType showSelectType;
    private SheetScrollView scrollView;
    /**
     * Every fragment created is kept here so canClick can scan their selections.
     */
    private List<SelectMediaLessonFragment> lessonViews;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SelectBookDialogActivity.setupDialogWindow(this.getWindow(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentLayoutId(R.layout.activity_offline_split_base);

        super.onCreate(savedInstanceState);
        // Each creation starts with needRefresh cleared.
        SelectLessonsActivity.needRefresh = false;
        setupSplitView();

        this.scrollView = (SheetScrollView) findView(R.id.scrollview);
        lessonViews = new ArrayList<>();


        backToSelect = getIntent().getBooleanExtra("kBackToSelect", false);
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("kActiveOrigin");
        if (activeOrigin == null)
            activeOrigin = eActiveOrigin.other;
        setTitleText(ResourceUtils.getString(R.string.title_xzkw));

        // The listener creator extra is required, since create is called on it unchecked, and its
        // key, spelled as written, must match what the launcher puts. The provider creator is
        // optional.
        iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        iActivityListenerCreator dataProviderCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kPageDataRequesterCreator");

        // One object may implement both interfaces, and then both fields point to it. An object
        // that implements neither leaves both null.
        Object object = activityListenerCreator.create(this);
        if (object != null) {
            if (object instanceof LessonProvider)
                activityListener = (LessonProvider) object;
            if (object instanceof CourseProvider)
                shareListener = (CourseProvider) object;
        }

        if (dataProviderCreator != null) {
            Object dataProviderObject = dataProviderCreator.create(this);
            // A result that is not a MediaDataProvider leaves dataProvider null, which sends
            // loading down the chapter path.
            if (dataProviderObject instanceof MediaDataProvider) {
                dataProvider = (MediaDataProvider) dataProviderObject;
            }
        }

        // taskType is set only from a SelectBookCreateHomework.Parameter and stays null otherwise.
        // For a serial, auto work cell with no lessonId, the toast is only a prompt and setup
        // continues.
        if (activityListenerCreator instanceof SelectBookCreateHomework.Parameter) {
            SelectBookCreateHomework.Parameter p = (SelectBookCreateHomework.Parameter) activityListenerCreator;
            taskType = p.taskSetting.taskType;

            if (p.workCellType == eWorkcellType.serial) {
                if (p.IsAuto && (TextUtils.isEmpty(p.taskSetting.lessonId))) {
                    ToastUtils.show(this, R.string.message_tst_select_start_book);
                }
            }
        }
        final String mediaId = getIntent().getStringExtra("mediaId");
        final String chapterId = getIntent().getStringExtra("chapterId");
        final String bookTypeSring = getIntent().getStringExtra("bookType");
        // A non-empty name that matches no eBookType constant makes Enum.valueOf throw here.
        final eBookType bookType = !TextUtils.isEmpty(bookTypeSring) ? Enum.valueOf(eBookType.class, bookTypeSring) : null;
        String ekVoiceAssessType = getIntent().getStringExtra("kVoiceAssessType");
        String showSelectTypes = getIntent().getStringExtra("kShowSelectTypes");
        // Unlike bookType and the voice type, an unknown name here is swallowed and showSelectType
        // stays null.
        if (showSelectTypes != null) {
            try {
                showSelectType = Enum.valueOf(eShowSelectType.class, showSelectTypes);
            } catch (Exception e) {
            }
        }
        // A missing voice type falls back to none, while an unknown name throws.
        final eVoiceAssessType voiceAssessType = (ekVoiceAssessType != null) ? (eVoiceAssessType.valueOf(ekVoiceAssessType)) : (eVoiceAssessType.none);

        // A provider is used for the items only when it reports a fixed list. Otherwise chapters
        // are fetched by mediaId, even when a provider exists.
        if (dataProvider != null && dataProvider.isFixedList()) {
            loadFromProvider();
        } else {
            loadChapters(mediaId, bookType, voiceAssessType, taskType, chapterId);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);

                if (backToSelect) {
                    setResult(110);
                }


                // A pending refresh from onNewIntent becomes needRefresh only when the user leaves
                // through this button. The close button and event 139 skip this step.
                if (SelectBookActivity_H.isPendingRefresh) {
                    SelectLessonsActivity.needRefresh = true;
                }

                finish();
            }
        });

        initTitleBar();
        registerCloseListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after the back button's finish(), so a needRefresh set there stays true only
        // until this point.
        SelectBookActivity_H.pendingActivityClassName = "";
        SelectLessonsActivity.needRefresh = false;
        LSLogUtils.d(this.getClass().getName() + " onDestroy CLASS_NAME = null");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running instance marks a refresh as pending.
        SelectBookActivity_H.isPendingRefresh = true;
    }

    /**
     * Returns true as soon as one fragment has a selection. With no fragments, as before chapters
     * load, it returns false.
     */
    @Override
    public boolean canClick() {
        boolean hasSelection = false;
        for (SelectMediaLessonFragment v : lessonViews) {
            if (!v.isSelectionEmpty()) {
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }

    private void initTitleBar() {
        if (backText != null) {
            backText.setText(ResourceUtils.getString(R.string.button_f_hui));
        }
        if (backButton != null) {
            backButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_offline_dialog_back));
        }

        View v = findView(R.id.activity_right_close);
        if (v != null) {
            v.setOnClickListener(v1 -> onCloseClicked(v1));
        }
    }

    private void onCloseClicked(View sender) {
        ClickTracker.onClick(sender);
        finish();
    }

    private void loadChapters(String mediaId, eBookType bookType, eVoiceAssessType voiceAssessType, eTaskType taskType, String chapterId) {
        // Errors are reported through ResponseChecker with this activity, and a failed request
        // builds no subviews and does not retry.
        CommonServices.mediaService.getChapters(mediaId, 0, 100, new ResponseCallback<ChaptersResponse>() {
            @Override
            public void onResponse(ChaptersResponse resp, Exception e) {
                if (ResponseChecker.check(getActivity(), resp, e, ResourceUtils.getString(R.string.message_tst_hqnrzjlb))) {
                    // An empty or null chapter list leaves the screen without subviews.
                    if (resp.chapters == null || resp.chapters.size() == 0)
                        return;

                    int selectedIndex = 0;

                    int totalIndex = 0;
                    for (int i = 0; i < resp.chapters.size(); i++) {
                        SChapter ch = resp.chapters.get(i);
                        int index = 0;
                        if (i > 0) {
                            // Each chapter's start index is the previous start plus the previous
                            // chapter's lessonCount. For lessonCounts 3, 5 and 2 the starts are 0,
                            // 3 and 8: i=1 gives 0+3, and i=2 gives 3+5.
                            index = totalIndex + resp.chapters.get(i - 1).lessonCount;
                        }

                        totalIndex = index;

                        SelectMediaLessonFragment lessonFragment = new SelectMediaLessonFragment(getActivity(), bookType, ch.chapterId, index, voiceAssessType, showSelectType, activeOrigin, activityListener, shareListener, taskType, true);
                        // Only fragments built here get this activity as their click gate; the
                        // provider path sets none.
                        lessonFragment.setClickGate(SelectLessonsDialogActivity.this);
                        lessonViews.add(lessonFragment);
                        addSubview(scrollView.createItem(getActivity()), ch.title, lessonFragment);

                        // With no matching chapterId, including a null one, the first chapter
                        // stays selected; if several chapters match, the last one wins.
                        if (ch.chapterId.equals(chapterId)) {
                            selectedIndex = i;
                        }
                    }

                    selectSubview(selectedIndex);
                }
            }
        });
    }

    private void loadFromProvider() {
        for (int i = 0; i < dataProvider.getCount(); i++) {
            SelectMediaLessonFragment lessonFragment = new SelectMediaLessonFragment(getActivity(), dataProvider.getItemId(i), activityListener, shareListener, dataProvider, true);
            lessonViews.add(lessonFragment);
            addSubview(scrollView.createItem(getActivity()), dataProvider.getGroupName(i), lessonFragment);
        }

        // 默认选中第一个
        selectSubview(0);
    }

    /**
     * Both arguments are ignored, and any such event just closes the screen.
     */
    private void onBackRequested(int responseType, Object object) {
        finish();
    }

    private void registerCloseListener() {
        // Event 139 is bound to onBackRequested, so it closes the screen without the back button's
        // result or refresh handling.
        registerEvent(139, this::onBackRequested);
    }
}
