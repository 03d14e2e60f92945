/*
 * Shows a music playlist as a list panel with an edit mode for checking and deleting entries, plus
 * a speed dialog. onFinishInflate looks up the child views and builds the adapter, which takes its
 * rows from loadItems and binds each one through bindItem. The host then injects the playlist
 * controller, player, player view interface, activity and language marker through setters.
 * setPlaylist registers this view as the playlist listener and reloads the adapter. The per-item
 * checked flags are shared state: row clicks, the select-all box and the delete flow all read or
 * write them.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import adapter.DataListAdapter;

import tracking.ClickTracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanevan.common.UI.ListEmptyView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.DataProvider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.InstApp;
import com.zhy.autolayout.AutoLinearLayout;

import playerview.PlayerViewInterface;

import app.ui.cell.PlaylistItemHolder;

import callback.DismissListener;
import com.quanevan.tyty.inst.app.MusicHelper;

import player.playlist.PlaylistController;
import player.playlist.PlayerControl;
import player.playlist.PlaylistListener;

import musicplayer.IPlaylistView;

import java.util.ArrayList;

import app.dialog.MessageDialog;

import language.LanguageMarker;

import resource.ResourceUtils;

import toast.ToastUtils;

import speed.SpeedDialog;

/**
 * Serves as the adapter's data source and as the playlist's event listener, so playback events
 * come back here to refresh rows.
 */
public class MusicPlayerPlaylistView extends AutoLinearLayout implements IPlaylistView, DataProvider<PlaylistItem>, PlaylistListener {
    private PlayerViewInterface playerViewInterface;
    PlaylistController playlist;
    PlayerControl player;

    ListView playlistListView;
    AutoLinearLayout addButton;
    /**
     * While true, rows show checkboxes, a row click toggles its checked flag, the select-all
     * header replaces the title and the add button is hidden.
     */
    boolean editMode = false;
    TextView addText;
    private TextView removeText;
    /**
     * Created in onFinishInflate and set to null by release; most methods use it without a null
     * check.
     */
    DataListAdapter<PlaylistItem, PlaylistItemHolder, ListView> adapter;
    private BaseActivity activity;
    private LanguageMarker skinMark;
    private MusicPlayViewNew musicPlayView;
    private ViewGroup checkAllLayout; // 全选
    private TextView titleView;
    private CheckBox allCheckbox;
    private ImageView deleteIcon;
    private ListEmptyView emptyView;

    public MusicPlayerPlaylistView(Context context) {
        this(context, null);
    }

    public MusicPlayerPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyView = (ListEmptyView) findViewById(R.id.empty_view_list);
        emptyView.setImage(R.drawable.ls_word_default_teaching_material_icon);
        playlistListView = (ListView) findViewById(R.id.playlist_list);
        playlistListView.setDividerHeight(0);
        addButton = (AutoLinearLayout) findViewById(R.id.playlist_add_btn);
        addText = findViewById(R.id.tv_add);
        // Must run after addButton is looked up; the button is half transparent when the feature
        // flags do not allow adding music.
        updateAddButtonAlpha();
        removeText = findViewById(R.id.playlist_remove_btn);
        removeText.setMaxLines(1);

        titleView = (TextView)findViewById(R.id.tv_title);
        deleteIcon = findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(this::onDeleteIconClick);
        allCheckbox = findViewById(R.id.all_checkbox);
        checkAllLayout = (ViewGroup)findViewById(R.id.ll_check_all);
        checkAllLayout.setOnClickListener(this::onCheckAllClick);

        addButton.setOnClickListener(this::onAddClick);
        removeText.setOnClickListener(this::onRemoveClick);


        // The playlist is normally still null at this point because the setters run after
        // inflation, so the panel starts with add shown, remove hidden and the title visible.
        if (playlist == null || !playlist.isDownloaded()) {
            addButton.setVisibility(VISIBLE);
            removeText.setVisibility(GONE);
            setShowDeleteView(GONE);
        }
        // Passing this as the provider makes every reload call loadItems; the bind listener sends
        // each row to bindItem.
        adapter = new DataListAdapter<>(playlistListView, PlaylistItemHolder.getCreator(), LayoutInflater.from(getContext()),this);
        adapter.setOnBindListener((index, item, view) -> bindItem(index, (PlaylistItem)item, (PlaylistItemHolder)view));
    }

    @Override
    protected void onDetachedFromWindow() {
        musicPlayView = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void setMusicPlayerView(MusicPlayViewNew view) {
        this.musicPlayView = view;
    }

    private void onCheckAllClick(View v) {
        ClickTracker.onClick(v);
        // The toggle is all-or-nothing: if every item is checked, all are cleared; otherwise all
        // are checked. For example, 3 items with 2 checked all become checked.
        if (!hasPlaylistItems()) {
            return;
        }
        if (isAllChecked()) {
            for (PlaylistItem item : playlist.getItems()) {
                item.checked = false;
            }
        } else {
            for (PlaylistItem item : playlist.getItems()) {
                item.checked = true;
            }
        }
        allCheckbox.setChecked(isAllChecked());
        adapter.notifyDataChanged();
    }

    private void onAddClick(View v) {
        ClickTracker.onClick(v);
        // Adding needs a downloaded playlist and the canAddMusic feature; otherwise the click does
        // nothing.
        if (playlist == null || !playlist.isDownloaded()) {
            return;
        }

        if (AppConfig.features.canAddMusic()) {
            MusicHelper.app.musicManager.addMusic();
        }

    }

    private void onRemoveClick(View v) {
        ClickTracker.onClick(v);
        // An empty playlist shows a toast, while an adapter with no rows returns silently.
        if (playlist == null || playlist.getItemCount() == 0) {
            ToastUtils.show(getContext(), ResourceUtils.getString(R.string.message_tst_no_content_oh));
            return;
        }

        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        // The first press enters edit mode and relabels the button; the second press leaves
        // through exitEditMode.
        if (!editMode) {
            editMode = !editMode;
            setRemoveLabel(R.string.button_w_cheng, R.color.ls_color_theme);
            setShowDeleteView(VISIBLE);
            addButton.setVisibility(GONE);
            adapter.notifyDataChanged();
        } else {
            exitEditMode();
        }
    }

    /**
     * In edit mode this toggles the item's check and resyncs the select-all box. Otherwise,
     * clicking the playing row toggles play and pause, and any other row starts playback at that
     * index.
     */
    private void onItemClick(PlaylistItem item, int index, View v) {
        ClickTracker.onClick(v);
        if (editMode) {
            item.checked = !item.checked;
            adapter.notifyDataChanged();
            allCheckbox.setChecked(isAllChecked());
        } else {
            if (index == player.getPlayingIndex()) {
                playerViewInterface.togglePlay();
                adapter.notifyDataChanged();
            } else {
                player.play(index);
            }
        }
    }

    /**
     * Rebinds the click listener on every bind so it captures the current index and item. Only the
     * playing row gets its index text set, zero-padded to two digits (number 7 shows "07"), and it
     * also refreshes the host's music title.
     */
    private void bindItem(int index, PlaylistItem t, PlaylistItemHolder vh) {
        vh.playListContainer.setOnClickListener(v -> onItemClick(t, index, v));
        vh.checkBox.setVisibility(editMode ? VISIBLE : GONE);
        vh.stateIcon.setVisibility(!editMode ?VISIBLE : GONE);
        if (index == player.getPlayingIndex()) {
            if (musicPlayView != null) {
                musicPlayView.setMusicTitle();
            }
            if (player.getStatus() == ePlayerStatus.Playing) {
                vh.indexText.setText(String.format("%02d", t.number));
            } else {
                vh.indexText.setText(String.format("%02d", t.number));
            }
        }
    }

    /**
     * Needs titleView and adapter from onFinishInflate. A downloaded playlist shows remove, and
     * shows add only if the feature allows it; one that is not downloaded hides add. A null
     * argument clears the field but leaves the views unchanged.
     */
    @Override
    public void setPlaylist(PlaylistController playlist) {
        this.playlist = playlist;
        if (playlist != null) {
            titleView.setText(playlist.getTitle());
            if (this.playlist.isDownloaded()) {
                if (AppConfig.features.canAddMusic()) {
                    addButton.setVisibility(VISIBLE);
                }
                removeText.setVisibility(VISIBLE);
            } else {
                addButton.setVisibility(GONE);
            }
            playlist.setListener(this);
            adapter.reload();
            setSelected();
        }
    }

    @Override
    public void setViewsMarkChangeSkin(@NonNull LanguageMarker skinMark) {
        this.skinMark = skinMark;
        skinMark.applyText(addText, R.string.button_t_jia);
        setRemoveLabel(R.string.menu_text_delete, R.color.ls_color_theme);
    }

    @Override
    public void onPrepared() { }

    @Override
    public void onPaused() { }

    @Override
    public void onMusicRefresh() {
        // Reloading pulls the current items again through loadItems.
        adapter.reload();
    }

    public void onResumed() { }

    @Override
    public void onStopped() { }

    @Override
    public void refresh() {
        adapter.notifyDataChanged();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void setPlayerViewInterface(PlayerViewInterface playerViewInterface) {
        this.playerViewInterface = playerViewInterface;
    }

    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
        musicPlayView = null;
        activity = null;
        skinMark = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public enum ESpeedPosition {
        TOP,
        BOTTOM
    }

    /**
     * Stops playback before clearing so the player does not keep playing an item that is no longer
     * in the list.
     */
    private void onClearConfirm(View v) {
        player.stop();
        playlist.clearItems();
        exitEditMode();
    }

    /**
     * Walks positions from last to first and rereads getItems() each step, so if removeItem drops
     * an entry from this list, entries not yet visited keep their positions. For example, with 4
     * items, current index 2 and items 1 and 2 checked, removing both leaves 2 items and restarts
     * playback at 0. Edit mode is kept unless the list ends up empty.
     */
    private void onDeleteConfirm(View v) {
        boolean playingDeleted = false;
        for (int i=playlist.getItems().size()-1; i>=0; i--) {
            PlaylistItem item = playlist.getItems().get(i);
            if (!item.checked) {
                continue;
            }
            if (item.index == playlist.getCurrentIndex()) {
                playingDeleted = true;
            }
            playlist.removeItem(item.index);
        }
        if (playlist.getItemCount() == 0) {
            player.stop();
        } else if (playingDeleted) {
            player.play(0);
        }
        if (playlist.getItems() == null || playlist.getItems().size() == 0) {
            exitEditMode();
        }
    }

    /**
     * Only takes effect when the player is a MusicPlayerPresenter. It passes the selected row's
     * audio path, or null, and stores the speed for getSpeed; the callback fires only on that
     * path.
     */
    private void applySpeed(DismissListener callback, float speed) {
        if (player instanceof MusicPlayerPresenter) {
            PlaylistItem item = adapter.getSelectedItem();
            ((MusicPlayerPresenter) player).applySpeed(speed, item != null ? item.audioPath : null);
            this.speed = speed;
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
    private SpeedDialog speedDialog;
    private float speed = 1.0f;

    public void showSpeedDialog(final DismissListener callback) {
        // The dialog is built once, and its lambda keeps the callback from this first call;
        // callbacks passed on later calls are never used.
        if (speedDialog == null) {
            speedDialog = new SpeedDialog(activity, (float s) -> applySpeed(callback, s));
        }
        if (!speedDialog.isShowing()) {
            speedDialog.show();
        }
    }

    private void showDeleteDialog() {
        // hasCheckedItem iterates playlist.getItems() directly, so a playlist with items is
        // expected here.
        if (!hasCheckedItem()) {
            return;
        }
        if (activity == null) {
            return;
        }
        // When every item is checked, a clear dialog replaces the delete dialog and its confirm
        // action wipes the whole list.
        if (isAllChecked()) {
            MessageDialog dialog = new MessageDialog(activity);
            String title = ResourceUtils.getString(R.string.title_qkmed);
            dialog.setTitleText(title);
            String msg = ResourceUtils.getString(R.string.message_alt_clear_listen_list);
            dialog.setMessage(msg);
            dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
            dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), this::onClearConfirm);
            dialog.show();
        } else {
            StringBuilder builder = new StringBuilder();
            if (hasPlaylistItems()) {
                // Wraps each checked title in 《》 and joins them with no separator, so checked "A"
                // and "C" give 《A》《C》, which is then filled into the message template.
                for (PlaylistItem item : playlist.getItems()) {
                    if (item.checked) {
                        builder.append("《").append(item.lessonTitle).append("》");
                    }
                }
            }
            String msg = ResourceUtils.getString(R.string.message_tst_del_music);
            msg = String.format(msg, builder);
            MessageDialog dialog = new MessageDialog(activity);
            String title = ResourceUtils.getString(R.string.title_ycyp);
            dialog.setTitleText(title);
            dialog.setMessage(msg);
            dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
            dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), this::onDeleteConfirm);
            dialog.show();
        }
    }

    private void setRemoveLabel(int textResId, int colorId) {
        skinMark.applyText(removeText, textResId);
        removeText.setTextColor(ResourceUtils.getColor(colorId));
    }

    /**
     * The select-all row and the title share one slot: showing one hides the other.
     */
    private void setShowDeleteView(int visibility) {
        checkAllLayout.setVisibility(visibility);
        titleView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
    }

    private void updateAddButtonAlpha() {
        if (AppConfig.features.canAddMusic()) {
            addButton.setAlpha(1f);
        } else {
            addButton.setAlpha(.5f);
        }
    }

    /**
     * Shows the add button unconditionally and rebinds the rows so their checkboxes disappear.
     */
    private void exitEditMode() {
        editMode = false;
        setRemoveLabel(R.string.menu_text_delete, R.color.ls_color_theme);
        setShowDeleteView(GONE);
        addButton.setVisibility(VISIBLE);
        adapter.notifyDataChanged();

    }

    private boolean hasCheckedItem() {
        for (PlaylistItem item : playlist.getItems()) {
            if (item.checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only for a non-null list, so an empty list passes. As a result, isAllChecked returns
     * true for an empty list.
     */
    private boolean hasPlaylistItems() {
        return playlist != null && playlist.getItems() != null;
    }

    private boolean isAllChecked() {
        if (!hasPlaylistItems()) {
            return false;
        }

            for (PlaylistItem item : playlist.getItems()) {
                if (!item.checked) {
                    return false;
                }
            }

        return true;
    }

    /**
     * Unchecks the select-all box as soon as the dialog opens, before the user confirms or
     * cancels.
     */
    private void onDeleteIconClick(View v) {
        ClickTracker.onClick(v);
        if (editMode) {
            showDeleteDialog();
            allCheckbox.setChecked(false);
        }
    }

    @Override
    public void refreshLanguage() {
        // Reuses the stored marker, so setViewsMarkChangeSkin must have been called first.
        setViewsMarkChangeSkin(skinMark);
    }

    @Override
    public void onBuffering() {
        refresh();
    }

    @Override
    public void onStarted() {
        // Reloads the rows, updates the title and then highlights the current item, in that order,
        // so the highlight applies to the fresh rows.
        adapter.reload();
        if (musicPlayView != null) {
            musicPlayView.setMusicTitle();
        }
        setSelected();
    }

    @Override
    public void setPlayer(PlayerControl player) {
        this.player = player;
    }

    @Override
    public void setPlayingItem(int index) {
        // Highlights the row at the given index through the adapter's selection.
        adapter.setSelectedPosition(index);
    }

    public float getSpeed() {
        return speed;
    }

    public void notifyListChangedNow() {
        adapter.notifyDataChanged();
    }

    @Override
    public void loadItems(DataCallback<PlaylistItem> dataCallback) {
        // The empty-view header uses the playlist description, or a placeholder string when no
        // playlist is set.
        emptyView.setHeader(playlist != null ? playlist.getDescription() :  ResourceUtils.getString(com.quanevan.tyty.common.R.string.description_musicplayer_placeholder));
        if (playlist != null) {
            // Hands over the playlist's own list, which may be null; the empty view is shown when
            // it is null or has no entries.
            dataCallback.onResult(playlist.getItems(), null);
            if (playlist.getItems() != null && playlist.getItems().size() != 0) {
                emptyView.setVisibility(GONE);
            } else {
                emptyView.setVisibility(VISIBLE);
            }
        } else {
            dataCallback.onResult(new ArrayList<>(), null);
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void setSelected() {
        // Clamps a negative current index to the first row, so -1 selects 0; it requires a
        // non-null playlist.
        adapter.setSelectedPosition(Math.max(playlist.getCurrentIndex(), 0));
    }
}
