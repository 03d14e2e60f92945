package com.quanevan.tyty.inst.ui.homework;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;

import java.util.List;
import java.util.Objects;

import callback.Callback;
import contract.EditSerialTaskContract;

/**
 * The serial task card editor's state (what was typed, the cover, the days, how the content is
 * made) and its requests: the card is made on the server on its first save, changed on the next.
 */
public class EditSerialTaskModelPresenter extends BasePresenter<EditSerialTaskContract> {
    private final BaseActivity activity;
    /** The card as last loaded or saved; null until it is first saved. */
    public SWorkcell workcell;
    public String title, desc, note, snapshotUrl;
    /** How the content is made: "normal" (fast, from the library) or "custom" (by hand); null until chosen. */
    public String cardType;
    /** The card's days. */
    public int duration;
    /** Whether the user changed something, and whether it was saved since. */
    public boolean hasChanges, saved;
    /** Whether the card has content (it had some, or the content editor saved some). */
    public boolean contentChanged;
    private boolean readOnly;

    public EditSerialTaskModelPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /** Takes the card to edit (null: a new one); a read-only card is never saved. */
    public void init(SWorkcell workcell, boolean readOnly, String sourceId) {
        this.readOnly = readOnly;
        if (workcell != null) {
            applyWorkcell(workcell, true);
            contentChanged = workcell.taskSettingsCount > 0;
        }
        getView().refreshButtons();
        getView().refreshContentState();
    }

    public void markDirty() {
        hasChanges = true;
        saved = false;
    }

    /** show: the view is told too (else the value came from the view). */
    public void setTitle(String value, boolean show) {
        title = value;
        if (show) getView().setCardTitle(value);
    }

    public void setDesc(String value, boolean show) {
        desc = value;
        if (show) getView().setCardExplain(value);
    }

    public void setNote(String value, boolean show) {
        note = value;
        if (show) getView().setNoteInfo(value);
    }

    public void setCoverUrl(String url, boolean show) {
        snapshotUrl = url;
        if (show) getView().showCoverImage(TextUtils.isEmpty(url), url);
    }

    public void setDuration(int days) {
        duration = days;
    }

    /** The days as typed: a whole number above 0, else a toast and nothing changes. */
    public void setDurationText(String text) {
        int days;
        try {
            days = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days <= 0) {
            getView().showShortToast(activity.getString(R.string.message_tst_serial_days));
            return;
        }
        markDirty();
        setDuration(days);
        refreshDuration();
    }

    public void refreshDuration() {
        getView().showCompletedDaysCount(duration);
    }

    /** The kind chosen for a hand-made card: its content editor opens. */
    public void setTaskType(eTaskType taskType) {
        getView().openEditor(taskType, workcell);
    }

    /** The content editor saved (with the books it picked): the card's content is read again. */
    public void setSelectedBooks(List<String> books) {
        if (workcell != null) fetch(response -> applyWorkcell(response.workcell, false));
    }

    /** Takes the card as the server holds it; show: its title, texts, cover and days replace what the editor shows. */
    public void applyWorkcell(SWorkcell card, boolean show) {
        if (card == null) return;
        workcell = card;
        if (show) {
            setTitle(card.title, true);
            setDesc(card.desc, true);
            setNote(card.remark, true);
            setCoverUrl(card.snapshotUrl, true);
            cardType = card.workcellModel;
            duration = card.days;
            getView().showCompletedDays(duration);
        }
        getView().onContentCountChanged(getContentCount());
        if (getContentCount() == 0) getView().onEmptyContent();
    }

    /** Whether what the editor holds differs from the card as saved. */
    public boolean hasUnsavedChanges() {
        if (readOnly || !hasChanges || saved) return false;
        if (workcell == null) return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc) || !TextUtils.isEmpty(note) || !TextUtils.isEmpty(snapshotUrl);
        return !Objects.equals(title, workcell.title) || !Objects.equals(desc, workcell.desc) || !Objects.equals(note, workcell.remark)
                || !Objects.equals(snapshotUrl, workcell.snapshotUrl) || duration != workcell.days;
    }

    /** Before leaving: unsaved changes are saved where they can be (a card needs a title); then is told whether all is saved. */
    public void checkUnsavedThen(Callback<Boolean> then) {
        if (!hasUnsavedChanges()) {
            then.onResult(true);
        } else if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            then.onResult(false);
        } else {
            save(response -> then.onResult(true), () -> then.onResult(false));
        }
    }

    public String getWorkcellId() {
        return workcell == null ? null : workcell.workcellId;
    }

    public int getContentCount() {
        return workcell == null ? 0 : workcell.taskSettingsCount;
    }

    public boolean isFastTask() {
        return "normal".equalsIgnoreCase(cardType);
    }

    /** With no card yet: makes it from what was typed, so that its content can be edited. */
    public void loadWorkcell(Callback<WorkcellResponse> then) {
        requestWorkcell(then);
    }

    /** Saves what was typed before the content editor opens. */
    public void loadWorkcellForSave(Callback<WorkcellResponse> then) {
        requestWorkcell(then);
    }

    /** Saves the card (a read-only one is only read); then runs once the server holds it. An empty title is refused. */
    public void requestWorkcell(Callback<WorkcellResponse> then) {
        if (readOnly) {
            if (workcell != null) fetch(then);
        } else if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            getView().showShortToast(activity.getString(R.string.message_tst_input_name));
        } else {
            save(then, null);
        }
    }

    /** A fast card's content: the editor opens with every kind of task. */
    public void openNormalEditor() {
        getView().openEditor(eTaskType.all, workcell);
    }

    private void fetch(Callback<WorkcellResponse> then) {
        ResponseCallback<WorkcellResponse> answer = (response, e) -> {
            if (ResponseChecker.check(activity, response, e, activity.getString(R.string.message_tst_get))) then.onResult(response);
        };
        if (workcell.checkIsCustom()) CommonServices.social.getCustomWorkcell(workcell.workcellId, answer);
        else CommonServices.social.getSerialWorkcell(workcell.workcellId, answer);
    }

    private void save(Callback<WorkcellResponse> then, Runnable failed) {
        SWorkcellArgu argu = new SWorkcellArgu();
        argu.workcellId = getWorkcellId();
        argu.title = title;
        argu.desc = desc == null ? "" : desc;
        argu.snapshotUrl = snapshotUrl;
        argu.remark = note;
        argu.days = duration;
        argu.workcellModel = cardType;
        argu.workcellType = eWorkcellType.serial;
        ResponseCallback<WorkcellResponse> answer = (response, e) -> {
            if (ResponseChecker.check(activity, response, e, activity.getString(R.string.button_save))) {
                saved = true;
                applyWorkcell(response.workcell, false);
                then.onResult(response);
            } else if (failed != null) {
                failed.run();
            }
        };
        if (workcell == null) CommonServices.social.createWorkcell(argu, answer);
        else CommonServices.social.updateWorkcell(argu, answer);
    }
}
