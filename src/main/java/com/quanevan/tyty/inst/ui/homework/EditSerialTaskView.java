/*
 * Edit screen for a serial task card. It collects title, description, note, cover image and
 * duration, and sends content selection, saving and assigning to other screens. Each text change
 * is pushed into the presenter, which holds the card state (title, desc, note, duration, cardType,
 * contentChanged, hasChanges, saved). The presenter calls back through contract methods such as
 * refreshButtons, setCardTitle and showCoverImage. Content editing goes through submitWorkcell: it
 * loads the workcell if needed, then picks the normal editor, the task type selector, or
 * openEditor directly. Editor results set contentChanged and swap the type buttons for the
 * selected-content panel.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.DurationDialog;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivity;

import tracking.ClickTracker;

import contract.EditSerialTaskContract;

import upload.UploadProgressListener;

import app.dialog.MessageDialog;
import app.dialog.TextLimitHelper;

import books.SelectedBooksParser;

import dialog.DialogCallbacks;

import tab.TabContent;

import resource.ResourceUtils;

import toast.ToastUtils;

public class EditSerialTaskView extends TabContent<EditSerialTaskContract, EditSerialTaskModelPresenter> implements EditSerialTaskContract {

    private EditText cardTitleEdit;
    private EditText cardExplainEdit;
    private EditText noteInfoEdit;
    private View handBtn;
    private TextView handBtnText;
    private View fastBtn;
    /**
     * True when a TaskTypeSelector that includes fast types reports at least one type. initViews
     * and refreshButtons use it to decide whether fastBtn may be shown.
     */
    private boolean hasFastTaskTypes;
    public View saveOtherBtn;
    public View saveBtn;
    private View saveAndPublishBtn;
    private RoundImageView coverImage;
    private ImageView coverAddIcon;
    private AutoShadowLayout editCoverLayout;
    private TextView completedDaysText;
    private TextView contentAddedTipText;
    private TextView selectTaskTypeText;
    private View selectedContentLayout;
    private ImageView addTaskContentIcon;
    private ImageView editTaskContentIcon;
    private ImageView previewContentIcon;
    private View previewBtn;

    /**
     * Only handed to presenter.init; the click handlers read presenter.workcell instead of this
     * field.
     */
    SWorkcell workcell;
    /**
     * Forwarded to presenter.init only; nothing in this view disables inputs based on it.
     */
    private final boolean readOnly;
    /**
     * Passed on only when launching the non-custom editor in openEditor.
     */
    private final String sourceType;
    private View assignBtn;
    private View addHandIcon;
    /**
     * Read once by presenter.init inside initViews, so setSourceId must be called before initViews
     * runs for the value to reach the presenter.
     */
    private String sourceId;
    private boolean fromSaved;

    /**
     * Only stores the arguments; views are looked up later in initViews.
     */
    public EditSerialTaskView(BaseActivity context, SWorkcell workcell, String sourceType, boolean readOnly, boolean fromSaved) {
        super(context, R.layout.edit_serial_task_layout);
        this.workcell = workcell;
        this.sourceType = sourceType;
        this.readOnly = readOnly;
        this.fromSaved = fromSaved;
    }

    /**
     * The dialog is prefilled with presenter.duration as text, so a duration of 30 shows "30". On
     * confirm the raw minutes string goes to presenter.setDurationText, which does any parsing;
     * cancel only dismisses.
     */
    public void showDurationDialog() {
        DurationDialog dialog = new DurationDialog(getActivity());
        dialog.setDefaultValue(String.valueOf(presenter.duration));
        dialog.setListener(new DialogCallbacks.OnInputListener() {
            @Override
            public void onConfirm(String minutes) {
                dialog.dismiss();
                presenter.setDurationText(minutes);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This selector is built only to count the fast-capable types; it is never shown.
        TaskTypeSelector taskSelectDialog = new TaskTypeSelector();
        taskSelectDialog.setIncludeFast(true);
        hasFastTaskTypes = taskSelectDialog.getTypes().length > 0;

        cardTitleEdit = findView(R.id.card_title_edit);
        cardExplainEdit = findView(R.id.card_explain_edit);
        noteInfoEdit = findView(R.id.note_info_et);
        previewBtn = findView(R.id.btn_preview);
        saveBtn = findView(R.id.btn_save);
        coverImage = findView(R.id.iv_cover);
        coverAddIcon = findView(R.id.course_cover_add);
        editCoverLayout = findView(R.id.edit_cover);
        completedDaysText = findView(R.id.completed_days_num);
        contentAddedTipText = findView(R.id.tv_content_added_tip);
        selectTaskTypeText = findView(R.id.select_task_type);
        selectedContentLayout = findView(R.id.layout_selected_content);
        addTaskContentIcon = findView(R.id.iv_add_task_content);
        editTaskContentIcon = findView(R.id.iv_edit_task_content);
        previewContentIcon = findView(R.id.iv_preview_content);

        handBtn = findView(R.id.hand_btn);
        handBtnText = findView(R.id.tv_hand_btn);
        addHandIcon = findView(R.id.iv_add_hand);
        fastBtn = findView(R.id.fast_btn);
        // With no fast types the fast button is removed from layout, and the hand button then
        // takes its add-icon form.
        fastBtn.setVisibility(hasFastTaskTypes ? View.VISIBLE : View.GONE);
        setHandButtonState(fastBtn.getVisibility() == View.VISIBLE);

        saveOtherBtn = findView(R.id.btn_save_other);
        saveAndPublishBtn = findView(R.id.btn_save_and_publish);
        assignBtn = findView(R.id.btn_assign);

        // Must run before initInputListeners, because those listeners prefill the fields from
        // presenter.desc and presenter.note.
        presenter.init(workcell, readOnly, sourceId);
        initInputListeners();
        initButtonListeners();
    }

    private void initInputListeners() {
        cardTitleEdit.setHint(ResourceUtils.getString(R.string.description_qsrzymc));
        // The callback receives byte and character counts and is empty, so only the helper's own
        // limiting applies.
        TextLimitHelper.bind(cardTitleEdit)
                .setLimit(200, (byteCount, strCount) -> {
                });
        cardTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for any text change, including setCardTitle's programmatic setText. A
                // title pushed back from the presenter therefore also marks the card dirty.
                presenter.markDirty();
                presenter.setTitle(s.toString(), false);
            }
        });

        completedDaysText.setOnClickListener(this::onCompletedDaysClick);
        handBtn.setOnClickListener(this::onCustomTypeClick);
        fastBtn.setOnClickListener(this::onNormalTypeClick);
        coverAddIcon.setOnClickListener(this::onAddCoverClick);
        editCoverLayout.setOnClickListener(this::onEditCoverClick);

        //卡片简介
        cardExplainEdit.setHint(ResourceUtils.getString(R.string.description_hint_card_explain_edit));
        TextLimitHelper.bind(cardExplainEdit)
                .setLimit(300, (byteCount, strCount) -> {
                });
        // The prefill is set before the watcher is attached, so loading an existing description
        // does not mark the card dirty.
        if (!TextUtils.isEmpty(presenter.desc)) {
            cardExplainEdit.setText(presenter.desc);
        }
        cardExplainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter != null) {
                    presenter.markDirty();
                    // Reads the field directly rather than the Editable; both hold the same text
                    // at this point.
                    presenter.setDesc(cardExplainEdit.getText().toString(), false);
                }
            }
        });

        //备注信息
        TextLimitHelper.bind(noteInfoEdit)
                .setLimit(100, (byteCount, strCount) -> {
                });
        // Like the description, the note is prefilled before its watcher exists, so loading it is
        // not counted as a change.
        if (!TextUtils.isEmpty(presenter.note)) {
            noteInfoEdit.setText(presenter.note);
        }
        noteInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter != null) {
                    presenter.markDirty();
                    presenter.setNote(s.toString(), false);
                }
            }
        });

        selectedContentLayout.setOnClickListener(this::onSelectedContentClick);
        previewBtn.setOnClickListener(this::onPreviewContentClick);
    }

    private void initButtonListeners() {
        saveBtn.setOnClickListener(this::onSaveClick);
        saveOtherBtn.setOnClickListener(this::onSaveOtherClick);
        assignBtn.setOnClickListener(this::onAssignClick);
    }

    /**
     * Runs when the discard dialog is confirmed. If the presenter has unsaved changes it runs
     * checkUnsavedThen first, and the screen closes once that calls back.
     */
    private void onBackConfirm(View view) {
        if (presenter.hasChanges && !presenter.saved) {
            presenter.checkUnsavedThen(this::finishAfterSave);
        } else {
            finish();
        }
    }

    /**
     * The saved flag is ignored; the screen closes whether or not saving succeeded.
     */
    private void finishAfterSave(boolean saved) {
        finish();
    }


    /**
     * There are two checks. If the presenter reports unsaved changes, a two-button dialog asks
     * first; cancel keeps the screen and confirm goes to onBackConfirm. Otherwise, when hasChanges
     * is true but saved is false, checkUnsavedThen still runs before finishing. For example,
     * hasUnsavedChanges false, hasChanges true and saved false leads to checkUnsavedThen and then
     * finish.
     */
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            MessageDialog.showWithTwoActions(
                    getActivity(),
                    ResourceUtils.getString(R.string.title_qxdj),
                    ResourceUtils.getString(R.string.message_alt_creat_work_back),
                    ResourceUtils.getString(R.string.cancel),
                    EditSerialTaskView::onCancelBack,
                    ResourceUtils.getString(R.string.button_q_ding),
                    this::onBackConfirm
            );
            return;
        }

        if (presenter != null) {
            if (presenter.hasChanges && !presenter.saved) {
                presenter.checkUnsavedThen(this::finishAfterSaveBack);
                return;
            }
        }

        finish();
    }

    /**
     * Empty on purpose: the dialog closes and the edit screen stays open.
     */
    private static void onCancelBack(View view) {
    }

    private void finishAfterSaveBack(boolean saved) {
        finish();
    }

    /**
     * Before a presenter exists there is nothing to lose, so it reports false.
     */
    public boolean hasUnsavedChanges() {
        if (presenter != null) {
            return presenter.hasUnsavedChanges();
        }
        return false;
    }


    @Override
    public void showCoverImage(boolean hide, String imageUrl) {
        coverImage.setVisibility(View.VISIBLE);
        editCoverLayout.setVisibility(View.VISIBLE);
        CoverImageLoader.loadImage(imageUrl, 0, R.drawable.ls_check_in_activity_cover, coverImage, getActivity());
    }

    @Override
    public void showCompletedDays(int days) {
        // A count of zero or less leaves whatever text was already shown.
        if (days > 0) {
            completedDaysText.setText(String.valueOf(days));
        }
    }

    @Override
    public void showCompletedDaysCount(int days) {
        if (days > 0) {
            completedDaysText.setText(String.valueOf(days));
        }
    }

    @Override
    public void refreshButtons() {
        // Until content has been chosen, the hand and fast type buttons are offered. After that,
        // both are hidden and the selected-content panel takes their place.
        if (!presenter.contentChanged) {
            handBtn.setVisibility(View.VISIBLE);
            fastBtn.setVisibility(hasFastTaskTypes ? View.VISIBLE : View.GONE);
            setHandButtonState(fastBtn.getVisibility() == View.VISIBLE);
            selectedContentLayout.setVisibility(View.GONE);
        } else {
            handBtn.setVisibility(View.GONE);
            fastBtn.setVisibility(View.GONE);
            selectedContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the fast button is visible, the hand button shows the sdtj label without its add icon.
     * Otherwise it shows the generic add label with the icon.
     */
    private void setHandButtonState(boolean fastVisible) {
        addHandIcon.setVisibility(fastVisible ? View.GONE : View.VISIBLE);
        handBtnText.setText(ResourceUtils.getString(fastVisible ? R.string.button_sdtj : R.string.button_t_jia));
    }

    @Override
    public void setCardTitle(String title) {
        if (cardTitleEdit != null) {
            cardTitleEdit.setText(title);
        }
    }

    private void onAssignClick(View view) {
        ClickTracker.onClick(view);
        onSaveAndAssignClick();
    }

    private void onPreviewContentClick(View view) {
        ClickTracker.onClick(view);
        // Preview needs a workcell with at least one task setting; otherwise a toast asks the user
        // to select content. The current date and the literal "-" are passed as the last two
        // arguments.
        if (presenter.workcell != null && presenter.workcell.taskSettingsCount > 0) {
            TaskDetailActivity_V.start(getActivity(), presenter.workcell.workcellType, presenter.title, presenter.getWorkcellId(), presenter.desc, DateUtils.instance.getCurrentDate(), "-");
        } else {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_tst_select_task_content));
        }
    }

    private void onSelectedContentClick(View view) {
        ClickTracker.onClick(view);
        submitWorkcell();
    }

    private void onEditCoverClick(View view) {
        ClickTracker.onClick(view);
        pickCover();
    }

    private void onAddCoverClick(View view) {
        ClickTracker.onClick(view);
        pickCover();
    }

    // Normal cards that already have a day count keep their duration
    private void onCompletedDaysClick(View view) {
        ClickTracker.onClick(view);
        // The comparison ignores case, so "Normal" also matches. A normal card whose workcell has
        // 7 days returns here, while a custom card or a normal one with 0 days opens the duration
        // dialog.
        if (!TextUtils.isEmpty(presenter.cardType) && "normal".equalsIgnoreCase(presenter.cardType)) {
            if (presenter.workcell != null && presenter.workcell.days > 0) {
                return;
            }
        }
        showDurationDialog();
    }

    private void onCustomTypeClick(View view) {
        ClickTracker.onClick(view);
        // Set before submitWorkcell; onCompletedDaysClick reads this value later to decide whether
        // duration may be edited.
        presenter.cardType = "custom";
        submitWorkcell();
    }

    private void onNormalTypeClick(View view) {
        ClickTracker.onClick(view);
        presenter.cardType = "normal";
        submitWorkcell();
    }

    private void onSaveClick(View view) {
        ClickTracker.onClick(view);
        saveWorkcell();
    }

    /**
     * Behaves exactly like the main save button.
     */
    private void onSaveOtherClick(View view) {
        ClickTracker.onClick(view);
        saveWorkcell();
    }

    private void pickCover() {
        // The path of the chosen image goes straight to uploadCover.
        ImagePicker.getInstance()
                .chooseSource()
                .setConfig(ImagePicker.defaultConfig())
                .show(getActivity(), path -> uploadCover(path));
    }

    private void uploadCover(String path) {
        // The progress indicator stays up until the upload callback runs.
        getActivity().showProgress();
        CommonServices.imageUploader.upload(path, new UploadProgressListener() {
            @Override
            public void onProgress(String file, long current, long total) {
            }
        }, (success, url) -> {
            getActivity().dismissProgress();
            if (success) {
                presenter.markDirty();
                // The cover counts as a change only after a successful upload; the URL goes to the
                // presenter, which decides how to show it.
                presenter.setCoverUrl(url, true);
            } else {
                getActivity().dismissProgress();
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_tst_pic_upload_fail_try_later));
            }
        });
    }

    public void finish() {
        getActivity().finish();
    }

    /**
     * Returns this so it can be chained after the constructor, ahead of initViews.
     */
    public EditSerialTaskView setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @Override
    protected EditSerialTaskModelPresenter createPresenter() {
        return new EditSerialTaskModelPresenter(getActivity());
    }

    @Override
    public void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 选择任务内容
     */
    private void showTaskTypeDialog() {
        TaskTypeSelector taskTypeSelector = new TaskTypeSelector();
        // Unlike the probe in initViews, fast types are excluded here; the chosen type is
        // forwarded to the presenter.
        taskTypeSelector.show(getActivity(), false, this::setTaskType);
    }

    private void setTaskType(eTaskType taskType) {
        if (presenter != null) {
            presenter.setTaskType(taskType);
        }
    }

    @Override
    public void setCardExplain(String cardExplain) {
        if (cardExplainEdit != null) {
            cardExplainEdit.setText(cardExplain);
        }
    }

    @Override
    public void setNoteInfo(String noteInfo) {
        if (noteInfoEdit != null) {
            noteInfoEdit.setText(noteInfo);
        }
    }

    @Override
    public void refreshContentState() {
        // Derives the state from the presenter's count, while onContentCountChanged uses the count
        // it is given.
        updateSelectTaskType(presenter.getContentCount() > 0);
    }

    @Override
    public void onContentCountChanged(int count) {
        updateSelectTaskType(count > 0);
    }

    /**
     * The null check covers calls made before initViews has bound the views. With content, the tip
     * and edit icon show and the label becomes edit; without content, the add icon and add label
     * return. The preview icon stays hidden in both cases.
     */
    private void updateSelectTaskType(boolean hasContent) {
        if (selectTaskTypeText != null) {
            if (hasContent) {
                contentAddedTipText.setVisibility(View.VISIBLE);
                selectTaskTypeText.setText(ResourceUtils.getString(R.string.button_b_ji_bian));
                addTaskContentIcon.setVisibility(View.GONE);
                editTaskContentIcon.setVisibility(View.VISIBLE);
                previewContentIcon.setVisibility(View.GONE);
            } else {
                contentAddedTipText.setVisibility(View.GONE);
                selectTaskTypeText.setText(ResourceUtils.getString(R.string.button_t_jia));
                addTaskContentIcon.setVisibility(View.VISIBLE);
                editTaskContentIcon.setVisibility(View.GONE);
                previewContentIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEmptyContent() {

    }

    /**
     * Assigns with no preset group and not to the current user.
     */
    public void onSaveAndAssignClick() {
        saveAndAssign(null, false);
    }

    /**
     * The assign screen only opens after the presenter has produced a workcell response, and it
     * receives that response's workcell.
     */
    public void saveAndAssign(SGroupInfo group, boolean assignToMe) {
        if (presenter != null) {
            presenter.requestWorkcell(workcellResponse -> openAssignOverview(group, assignToMe, workcellResponse));
        }
    }

    private void openAssignOverview(SGroupInfo groupInfo, boolean assignToMe, WorkcellResponse workcellResponse) {
        AssignSerialTaskMainActivity.startForResult(getActivity(), workcellResponse.workcell, groupInfo, assignToMe, this::onAssignResult);
    }

    /**
     * Only RESULT_OK closes the edit screen; backing out of assignment returns here with the edits
     * intact.
     */
    private void onAssignResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * The screen closes only when requestWorkcell invokes its callback; if it never does, the user
     * stays on this screen.
     */
    public void saveWorkcell() {
        if (presenter != null) {
            presenter.requestWorkcell(workcellResponse -> {
                finish();
            });
        }
    }

    /**
     * Three cases apply. With no workcell yet, it is loaded first. With a workcell but no chosen
     * content, it is loaded for save. Once content has changed, the editor opens directly with
     * every task type allowed.
     */
    public void submitWorkcell() {
        if (presenter.workcell == null) {
            presenter.loadWorkcell(this::onWorkcellLoaded);
        } else if (!presenter.contentChanged) {
            presenter.loadWorkcellForSave(this::onWorkcellLoadedForSave);
        } else {
            openEditor(eTaskType.all, presenter.workcell);
        }
    }

    /**
     * After loading, normal workcells go to the presenter's normal editor, and all others get the
     * task type selector.
     */
    private void onWorkcellLoaded(WorkcellResponse workcellResponse) {
        if (presenter.workcell.checkIsNormal()) {
            presenter.openNormalEditor();
        } else {
            showTaskTypeDialog();
        }
    }

    /**
     * Uses the same branching as onWorkcellLoaded, but after loadWorkcellForSave.
     */
    private void onWorkcellLoadedForSave(WorkcellResponse workcellResponse) {
        if (presenter.workcell.checkIsNormal()) {
            presenter.openNormalEditor();
        } else {
            showTaskTypeDialog();
        }
    }

    @Override
    public void openEditor(eTaskType taskType, SWorkcell workcell) {
        // For custom cards the presenter's title, desc and snapshot URL are written into the
        // workcell object itself before launch. Other cards get a fresh SWorkcellArgu built from
        // presenter.workcell rather than the workcell argument.
        if (workcell.checkIsCustom()) {
            workcell.title = presenter.title;
            workcell.desc = presenter.desc;
            workcell.snapshotUrl = presenter.snapshotUrl;
            EditTaskActivityNew_V.startForResult(getActivity(), null, workcell, taskType, 1, fromSaved, presenter.isFastTask(), this::onContentEdited);
        } else {
            SWorkcellArgu argu = new SWorkcellArgu();
            argu.workcellId = presenter.getWorkcellId();
            argu.title = presenter.title;
            argu.desc = presenter.desc;
            argu.snapshotUrl = presenter.snapshotUrl;
            argu.workcellType = presenter.workcell.workcellType;
            argu.workcellModel = presenter.workcell.workcellModel;
            EditTaskActivityNew_V.startForResult(getActivity(), sourceType, argu, fromSaved, this::onCustomResult);
        }
    }

    private void onContentEdited(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            presenter.contentChanged = true;
            refreshButtons();

            // If the editor returns no duration extra, the current presenter.duration is kept. The
            // value is then stored and the duration display refreshed.
            int duration = data.getIntExtra("extra_workcell_duration", presenter.duration);
            presenter.setDuration(duration);
            presenter.refreshDuration();

            Bundle selectedBooks = data.getBundleExtra("task_selected_books");
            // The returned bundle of selected books is parsed and handed to the presenter.
            presenter.setSelectedBooks(SelectedBooksParser.parse(selectedBooks));
        }
    }

    private void onCustomResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            presenter.contentChanged = true;
            refreshButtons();
            // The edited workcell comes back inside the result Intent and replaces the presenter's
            // state through applyWorkcell.
            SWorkcell workcellResponse = IntentUtils.getObject(data, SWorkcell.class);
            presenter.applyWorkcell(workcellResponse, true);
        }
    }


}
