/*
 * A custom layout that shows the current playlist's tracks and the list of playlists, one recycler
 * at a time, and lets the user play, select, delete, rename, create and add tracks to playlists. A
 * PlaylistController supplies the data and runs the asynchronous operations; it calls back through
 * the PlaylistListener methods, which refresh the adapters and the playing highlight. A PageState
 * and an OperateState together choose the mode, and each mode change sets both and then sets the
 * toolbar's visibility through setViewVisibility. Selections live in two lists and in the items'
 * own select flags, which the select-all and clear helpers keep in step. Views are found and
 * listeners bound in onFinishInflate, but the controller, player, activity, skin marker and
 * sibling views arrive later through setters, and most handlers dereference them.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.ListEmptyView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.MusicHelper;
import com.quanevan.tyty.inst.customView.MusicPlayer.adapter.MusicRvAdapter;
import com.quanevan.tyty.inst.customView.MusicPlayer.adapter.PlaylistRvAdapter;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;

import playerview.PlayerViewInterface;

import callback.DismissListener;

import musicplayer.IPlaylistView;

import app.dialog.MessageDialog;

import player.playlist.PlaylistController;
import player.playlist.PlayerControl;
import player.playlist.PlaylistListener;

import tracking.ClickTracker;

import language.LanguageMarker;

import resource.ResourceUtils;

import util.ClickFilter;

import speed.SpeedDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerPlaylistViewNew extends AutoConstraintLayout implements PlaylistListener, IPlaylistView {

    final String tag = "MusicPlayerPlaylistViewNew";
    private PlaylistController playlistModel;
    private PageState pageState = PageState.MUSIC;
    private OperateState operateState = OperateState.NULL;
    private boolean musicAllSelected;
    private boolean playlistAllSelected;
    private final List<PlaylistItem> selectedMusics = new ArrayList<>();
    private final List<MusicPlaylistItem> selectedPlaylists = new ArrayList<>();
    /**
     * Only one of these two recyclers is visible at a time; setViewVisibility switches between
     * them.
     */
    private RecyclerView musicRecycler, playlistRecycler;
    private AutoLinearLayout playlistNameLayout, backLayout, selectAllLayout, addButtonLayout;
    private TextView titleText, editButton, backText, addText, checkAllText, completeButton, addToPlaylistButton;
    private CheckBox allCheckBox;
    private View selectSpaceView, deleteView;

    private LanguageMarker skinChanger;

    private PlayerViewInterface playerViewInterface;
    private BaseActivity activity;

    public BaseActivity getActivity() {
        return activity;
    }

    private PlayerControl player;
    private MusicPlayViewNew musicPlayerView;
    private MusicRvAdapter musicAdapter;
    private PlaylistRvAdapter playlistAdapter;
    /**
     * True when add-to-playlist mode was entered from a single track's menu; onBackClick uses it
     * to pick where Back leads.
     */
    private boolean addMode;

    public MusicPlayerPlaylistViewNew(Context context) {
        this(context, null);
    }

    public MusicPlayerPlaylistViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerPlaylistViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: findViews must fill the recycler fields before the two init methods
     * attach adapters, and bindListeners runs last because it sets listeners on those adapters.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        initMusicList();
        initPlaylistList();
        bindListeners();
    }

    /**
     * Keeps the marker so that refreshLanguage can reapply every label and the mode methods can
     * relabel addText and completeButton. setPlaylist passes this same marker to both adapters, so
     * it must be set before setPlaylist.
     */
    @Override
    public void setViewsMarkChangeSkin(@NonNull LanguageMarker iSkinChange) {
        skinChanger = iSkinChange;
        skinChanger.setTextSkin(addText, R.string.description_t_jia);
        skinChanger.setTextSkin(titleText, R.string.description_qbgq);
        skinChanger.setTextSkin(editButton, R.string.button_b_ji_bian);
        skinChanger.setTextSkin(checkAllText, R.string.button_all_selected);
        skinChanger.setTextSkin(completeButton, R.string.button_w_cheng);
        skinChanger.setTextSkin(addToPlaylistButton, R.string.description_tjdgd);
        skinChanger.setTextSkin(backText, R.string.button_f_hui);
    }

    private void setAllCheckedState(boolean checked) {
        allCheckBox.setChecked(checked);
    }

    /**
     * The empty-list placeholder is built only once per adapter; later calls see the existing
     * empty view and do nothing.
     */
    private void setEmptyContent(BaseQuickAdapter adapter) {
        if (adapter.getEmptyView() == null) {
            ListEmptyView listEmptyView = new ListEmptyView(getActivity());
            listEmptyView.setImage(R.drawable.ls_word_default_teaching_material_icon);
            listEmptyView.setHeader(ResourceUtils.getString(com.quanevan.tyty.common.R.string.description_musicplayer_placeholder));
            adapter.setEmptyView(listEmptyView);
        }
    }

    /**
     * The dialog is built on the first call only, so its lambda keeps the DismissListener from
     * that first call, and later callbacks are not used. It is shown again only if it is not
     * already on screen.
     */
    public void showSpeedDialog(DismissListener callback) {
        if (speedDialog == null) {
            speedDialog = new SpeedDialog(activity, value -> onSpeedChanged(callback, value));
        }
        if (!speedDialog.isShowing()) {
            speedDialog.show();
        }
    }

    private SpeedDialog speedDialog;

    public float getSpeed() {
        return speed;
    }

    /**
     * Starts at normal speed and changes only when onSpeedChanged applies a new value.
     */
    private float speed = 1.0f;


    public void onPlaybackReset() {
    }

    /**
     * Clears the track selection before loading the controller's current items, so no selected
     * entry can point into the old list.
     */
    @Override
    public void onMusicRefresh() {
        selectedMusics.clear();
        musicAdapter.updatePlayState(playlistModel.getCurrentIndex(), player.getStatus(), false);
        setEmptyContent(musicAdapter);
        LSLogUtils.d("MusicPlayerPlaylistViewNewmPlaylist.allItems().size()=" + playlistModel.getItems().size());
        musicAdapter.setNewData(playlistModel.getItems());
    }

    @Override
    public void onPaused() {
        refresh();
    }

    /**
     * Despite its name, this reloads the playlist recycler: it clears the playlist selection,
     * passes the current modes and current playlist to the adapter, then sets the controller's
     * playlists as data. enterPlaylistEditMode calls it to redraw in edit state.
     */
    @Override
    public void onPrepared() {
        selectedPlaylists.clear();
        playlistAdapter.setStateAndRefresh(pageState, operateState, playlistModel.getCurrentMusicItem(), false);
        setEmptyContent(playlistAdapter);
        playlistAdapter.setNewData(playlistModel.getMusicItems());
    }

    @Override
    public void onCompleted() {
        musicPlayerView.setMusicTitle();
    }

    public void onCurrentItemChanged() {
        musicPlayerView.setMusicTitle();
        // keep playing from the new current item
        if (player.getStatus() == ePlayerStatus.Playing) {
            player.seekTo(playlistModel.getCurrentIndex());
        }
    }

    public void onTitleRefresh() {
        musicPlayerView.setMusicTitle();
    }

    public void onProgressUpdate() {

    }

    @Override
    public void refresh() {
        musicAdapter.refreshPlayingIndex(playlistModel.getCurrentIndex(), player.getStatus());
    }

    public enum PageState {PLAYLIST, MUSIC}

    public enum OperateState {NULL, EDIT, ADDTOPLAYLIST}


    @Override
    public void release() {

    }

    /**
     * A null controller is stored but nothing else happens. Otherwise the title, the deletable
     * flag (true only for the playlist marked hasAll) and the track list come from the controller,
     * and the view registers itself as its listener last.
     */
    @Override
    public void setPlaylist(PlaylistController playlist) {
        playlistModel = playlist;
        if (playlistModel != null) {
            titleText.setText(playlistModel.getCurrentMusicItem().musicPlaylistName);
            musicAdapter.setDeleteable(isCurrentPlaylistAll());
            playlistAdapter.setThemeHelper(skinChanger);
            musicAdapter.setThemeHelper(skinChanger);
            musicAdapter.setNewData(playlistModel.getItems());
            playlistModel.setListener(this);
        }
    }

    private void findViews() {
        musicRecycler = findViewById(R.id.rv_music);
        playlistRecycler = findViewById(R.id.rv_playlist);
        playlistNameLayout = findViewById(R.id.playlist_name);
        titleText = findViewById(R.id.tv_name);
        editButton = findViewById(R.id.playlist_edit);
        backText = findViewById(R.id.tv_back);
        backLayout = findViewById(R.id.playlist_back);
        addText = findViewById(R.id.tv_add);
        addButtonLayout = findViewById(R.id.playlist_add_btn_new);
        allCheckBox = findViewById(R.id.all_checkbox);
        checkAllText = findViewById(R.id.tv_check_all);
        deleteView = findViewById(R.id.iv_delete);
        // Deletes what is selected on the current page, and only when that selection is not empty.
        // dismiss is false, so cancelling the dialog keeps the selection.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                if ((pageState == PageState.MUSIC ? selectedMusics : selectedPlaylists).size() > 0) {
                    showDeleteConfirm(false);
                }

            }
        });

        selectSpaceView = findViewById(R.id.view_select_space);
        selectAllLayout = findViewById(R.id.playlist_select_all);
        completeButton = findViewById(R.id.complete_or_confirm);
        addToPlaylistButton = findViewById(R.id.add_to_playlist);
        //切换增加按钮样式
        updateAddAlpha();
        // The view starts on the music page, so the playlist list is hidden until a mode shows it.
        playlistRecycler.setVisibility(GONE);
    }

    /**
     * The speed is applied only when the player is a MusicPlayerPresenter. It is given the next
     * item's audio path, or null when there is none, and only then are speed and the callback
     * updated; other players leave both unchanged.
     */
    private void onSpeedChanged(DismissListener callback, float speed) {
        if (player instanceof MusicPlayerPresenter) {
            PlaylistItem item = playlistModel.getNextItem();
            ((MusicPlayerPresenter) player).applySpeed(speed, item != null ? item.audioPath : null);
            this.speed = speed;

            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    private void onDeleteConfirmClick(View v) {
        ClickTracker.onClick(v);
        // On the music page the selected tracks are deleted. After a successful delete in edit
        // mode, the add-to-playlist button is restyled from selectedMusics' size at callback time
        // and the select-all box is unchecked.
        if (pageState == PageState.MUSIC) {
            playlistModel.deleteMusicItem(selectedMusics, res -> {
                if (res && operateState == OperateState.EDIT) {
                    updateAddButtonState();
                    setAllCheckedState(false);
                }
            });
        } else {
            playlistModel.deleteMusicItems(selectedPlaylists, res -> onPlaylistsDeleted(res));
        }
    }

    /**
     * dismiss is true only when the dialog came from a single track's delete menu. That path added
     * one track to selectedMusics, so cancelling removes it again.
     */
    private void onDeleteCancelClick(boolean dismiss, View v) {
        ClickTracker.onClick(v);
        if (dismiss) {
            selectedMusics.clear();
        }
    }

    /**
     * Empty input creates nothing. The new playlist is wrapped in a one-element list, and its
     * result is dropped through ignoreResult.
     */
    private void onCreatePlaylist(String text) {
        if (TextUtils.isEmpty(text)) return;
        MusicPlaylistItem item = new MusicPlaylistItem();
        item.musicPlaylistName = text;
        playlistModel.addMusicItems(java.util.Collections.singletonList(item), res -> ignoreResult(res));
    }

    private void onAddToPlaylistClick(View v) {
        ClickTracker.onClick(v);
        loadAddablePlaylists(false);
    }

    /**
     * In add-to-playlist mode the page state is still MUSIC but the playlist recycler is the one
     * on screen, so select-all must act on playlists there.
     */
    private void onSelectAllClick(View v) {
        ClickTracker.onClick(v);
        if (pageState == PageState.MUSIC) {
            if (operateState != OperateState.ADDTOPLAYLIST) {
                toggleMusicSelectAll();
            } else {
                togglePlaylistSelectAll();
            }
        } else {
            togglePlaylistSelectAll();
        }
    }

    /**
     * On the music page the select-all box is unchecked and the add-to-playlist button restyled
     * before edit mode opens, so both reflect the current selection, which is empty unless an
     * earlier path left entries in it.
     */
    private void onEditClick(View v) {
        ClickTracker.onClick(v);
        if (pageState == PageState.MUSIC) {
            setAllCheckedState(false);
            updateAddButtonState();
            enterMusicEditMode();
        } else {
            enterPlaylistEditMode();
        }
    }

    private void onMusicItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (operateState == OperateState.EDIT) {
            PlaylistItem item = musicAdapter.getData().get(position);
            // Items flagged isOldData cannot be toggled in edit mode, so they never enter
            // selectedMusics through a tap.
            if (!item.isOldData) {
                item.select = !item.select;
                if (item.select) {
                    selectedMusics.add(item);
                } else {
                    selectedMusics.remove(item);
                }
                // Only the tapped row is rebound, and the select-all box follows whether every
                // item in the list is now flagged.
                setAllCheckedState(isAllMusicSelected());
                updateAddButtonState();
                musicAdapter.notifyItemChanged(position);
            }
        } else {
            if (position == player.getDuration()) {
                playerViewInterface.togglePlay();
                musicAdapter.refreshPlayingIndex(position, player.getStatus());
            } else {
                // seekTo takes a list index here. The row is shown as Playing at once, without
                // waiting for a status callback.
                player.seekTo(position);
                musicAdapter.refreshPlayingIndex(position, ePlayerStatus.Playing);
            }
        }
    }

    private void onPlaylistItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In add mode the dismiss argument is true, so the playlist now playing cannot be picked
        // as a target.
        if (pageState == PageState.MUSIC && operateState == OperateState.ADDTOPLAYLIST) {
            toggleSelectPlaylist(position, true);
        } else if (pageState == PageState.PLAYLIST) {
            if (operateState == OperateState.NULL) {
                // Tapping the playlist already loaded just returns to its tracks. Any other
                // playlist is loaded first, and onPlaybackStopped then resets the view.
                if (playlistAdapter.getData().get(position).equals(playlistModel.getCurrentMusicItem())) {
                    resetToMusicPage();
                } else {
                    playlistModel.loadMusicItem(playlistAdapter.getData().get(position), res -> onPlaybackStopped(res));
                }
            } else {
                toggleSelectPlaylist(position, false);
            }
        }
    }

    /**
     * Runs whatever res is: it resets the title, sets progress to zero, returns to the music page,
     * highlights index 0, stops the player and tells the player view that the playlist changed.
     */
    private void onPlaybackStopped(boolean res) {
        musicPlayerView.setMusicTitle();
        musicPlayerView.setProgress(0);
        resetToMusicPage();
        musicAdapter.refreshPlayingIndex(0, player.getStatus());

        player.stop();
        playerViewInterface.onPlaylistSwitched();
    }

    /**
     * The name is changed on the adapter's item in place, and then saveOrder is asked to store
     * that item.
     */
    private void onRenamePlaylist(View view, int position, String text) {
        MusicPlaylistItem item = playlistAdapter.getData().get(position);
        item.musicPlaylistName = text;
        playlistModel.saveOrder(item);
    }

    /**
     * Opens the playlist page only if the fetch returns a non-null list; otherwise the page stays
     * as it was.
     */
    private void onNameClick(View v) {
        ClickTracker.onClick(v);
        playlistModel.fetchPlaylists(lst -> onAddPlaylistsLoaded(lst));

    }

    private void onBackClick(View v) {
        ClickTracker.onClick(v);
        // Add mode entered from a track's menu (addMode true) returns to the plain music page. Add
        // mode entered from edit mode's add-to-playlist button returns to music edit mode.
        if (pageState == PageState.MUSIC && operateState == OperateState.ADDTOPLAYLIST) {
            if (addMode) {
                resetToMusicPage();
            } else {
                enterMusicEditMode();
            }
        } else if (pageState == PageState.PLAYLIST) {
            if (operateState == OperateState.NULL) {
                resetToMusicPage();
            } else if (operateState == OperateState.EDIT) {
                showPlaylistPage(true);
            }
        }
    }

    private void onCompleteClick(View v) {
        ClickTracker.onClick(v);
        if (pageState == PageState.MUSIC) {
            if (operateState == OperateState.EDIT) {
                resetToMusicPage();
            } else {
                // Adds the selected tracks to the selected playlists, then returns to the music
                // page whatever the result.
                playlistModel.addMusicsToPlaylists(selectedPlaylists, selectedMusics, res -> resetToMusicPage());
            }
        } else if (pageState == PageState.PLAYLIST) {
            showPlaylistPage(true);
        }
    }

    private void onAddClick(View v) {
        ClickTracker.onClick(v);
        // The click is tracked before the fast-click filter, so filtered repeat taps are still
        // tracked.
        if (ClickFilter.isFastClick(v)) return;
        if (pageState == PageState.MUSIC) {
            if (operateState == OperateState.ADDTOPLAYLIST) {
                showCreatePlaylistDialog();
            } else {
                //add music
                if (playlistModel != null && playlistModel.isDownloaded() && AppConfig.features.canAddMusic()) {
                    MusicHelper.app.musicManager.addMusic();
                }
            }
        } else {
            showCreatePlaylistDialog();
        }
    }

    private void onAddPlaylistsLoaded(List playlist) {
        if (playlist != null) {
            showPlaylistPage(false);
            playlistAdapter.setNewData(playlist);
        }
    }

    private void initMusicList() {
        musicRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        musicAdapter = new MusicRvAdapter();
        musicRecycler.setAdapter(musicAdapter);
    }

    private void initPlaylistList() {
        playlistRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        playlistAdapter = new PlaylistRvAdapter();
        playlistRecycler.setAdapter(playlistAdapter);
    }

    /**
     * Each button routes to a handler that branches on pageState and operateState. The row menu's
     * delete and add actions first put that single track into selectedMusics, so the shared dialog
     * and add flow act on it.
     */
    private void bindListeners() {
        addButtonLayout.setOnClickListener(this::onAddClick);
        playlistNameLayout.setOnClickListener(this::onNameClick);
        playlistAdapter.setRenameListener(this::onRenamePlaylist);
        playlistAdapter.setOnItemClickListener(this::onPlaylistItemClick);
        musicAdapter.setOnItemClickListener(this::onMusicItemClick);
        editButton.setOnClickListener(this::onEditClick);
        selectAllLayout.setOnClickListener(this::onSelectAllClick);
        musicAdapter.setListener(new MusicRvAdapter.ItemActionListener() {
            @Override
            public void onDeleteItem(View view, int position) {
                selectedMusics.add(musicAdapter.getData().get(position));
                showDeleteConfirm(true);
            }

            @Override
            public void onAddToPlaylist(View view, int position) {
                selectedMusics.add(musicAdapter.getData().get(position));
                loadAddablePlaylists(true);
            }
        });
        addToPlaylistButton.setOnClickListener(this::onAddToPlaylistClick);
        completeButton.setOnClickListener(this::onCompleteClick);
        backLayout.setOnClickListener(this::onBackClick);
    }

    /**
     * fromItemMenu is carried through the asynchronous fetch to enterAddMode, which stores it as
     * addMode.
     */
    private void loadAddablePlaylists(boolean fromItemMenu) {
        playlistModel.fetchPlaylists(lst -> onPlaylistsLoaded(fromItemMenu, lst));
    }

    /**
     * Items that cannot be tapped (isOldData) still count here. selectAllMusic flags them too, so
     * after select-all this returns true; with an empty list it returns true as well.
     */
    private boolean isAllMusicSelected() {
        boolean res = true;
        for (int i = 0; i < playlistModel.getItems().size(); i++) {
            if (!playlistModel.getItems().get(i).select) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * The playlist marked hasAll is skipped because toggleSelectPlaylist never selects it. For
     * example, with the all playlist plus two selected playlists, this returns true.
     */
    private boolean isAllPlaylistSelected() {
        boolean res = true;
        List<MusicPlaylistItem> lst = playlistModel.getMusicItems();
        for (int i = 0; i < lst.size(); i++) {
            if (!lst.get(i).hasAll && !lst.get(i).select) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Puts every flag and selection back to the default browsing state. titleVis is passed but not
     * read. Music recycler, add button, name and edit button are shown, and because selectVis is
     * false the select spacer is hidden. It requires playlistModel and player to be set.
     */
    private void resetToMusicPage() {
        clearMusicSelection();
        musicAllSelected = false;
        playlistAllSelected = false;
        pageState = PageState.MUSIC;
        operateState = OperateState.NULL;
        skinChanger.setTextSkin(addText, R.string.description_t_jia);

        titleText.setText(playlistModel.getCurrentMusicItem().musicPlaylistName);
        setViewVisibility(false, true, true, true, true, false, false, false, false, false);

        musicAdapter.setDeleteable(isCurrentPlaylistAll());
        musicAdapter.updatePlayingState(playlistModel.getCurrentIndex(), player.getStatus(), operateState);
    }

    /**
     * Shows select-all, complete, delete and the playlist recycler with Back hidden, so the select
     * spacer appears. onPrepared then redraws the playlists in EDIT state.
     */
    private void enterPlaylistEditMode() {
        setAllCheckedState(false);
        pageState = PageState.PLAYLIST;
        operateState = OperateState.EDIT;
        setViewVisibility(false, false, false, false, false, true, true, true, false, true);
        onPrepared();
    }

    /**
     * Browsing the playlists: Back, add (relabelled for creating a playlist), edit and the
     * playlist recycler are shown. Because Back is visible, the select spacer stays hidden.
     * isSaveAdd is passed straight to the adapter.
     */
    private void showPlaylistPage(boolean isSaveAdd) {
        playlistAllSelected = false;
        clearPlaylistSelection();
        pageState = PageState.PLAYLIST;
        operateState = OperateState.NULL;
        skinChanger.setTextSkin(addText, R.string.description_tjgd);
        setViewVisibility(true, true, false, false, true, false, false, false, false, true);
        playlistAdapter.setStateAndRefresh(pageState, operateState, playlistModel.getCurrentMusicItem(), isSaveAdd);
    }

    /**
     * For example, with zero selected tracks the button becomes unclickable and uses the theme
     * colour at 40% opacity. With one or more it is clickable and uses the full theme colour.
     */
    private void updateAddButtonState() {
        if (selectedMusics.size() == 0) {
            addToPlaylistButton.setClickable(false);
            addToPlaylistButton.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme_opacity_40));
        } else {
            addToPlaylistButton.setClickable(true);
            addToPlaylistButton.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme));
        }
    }

    /**
     * playlistVis switches between the two recyclers, so exactly one of them is visible.
     * deleteView follows deleteVis.
     */
    private void setViewVisibility(boolean backVis, boolean addVis, boolean titleVis, boolean nameVis, boolean editVis,
                                   boolean selectVis, boolean completeVis, boolean deleteVis, boolean addToPlaylistVis, boolean playlistVis) {
        backLayout.setVisibility(backVis ? View.VISIBLE : View.GONE);
        addButtonLayout.setVisibility(addVis ? View.VISIBLE : View.GONE);
        playlistNameLayout.setVisibility(nameVis ? View.VISIBLE : View.GONE);
        editButton.setVisibility(editVis ? View.VISIBLE : View.GONE);
        selectAllLayout.setVisibility(selectVis ? View.VISIBLE : View.GONE);
        completeButton.setVisibility(completeVis ? View.VISIBLE : View.GONE);
        addToPlaylistButton.setVisibility(addToPlaylistVis ? View.VISIBLE : View.GONE);
        playlistRecycler.setVisibility(playlistVis ? View.VISIBLE : View.GONE);
        musicRecycler.setVisibility(playlistVis ? View.GONE : View.VISIBLE);

        setSelectSpaceVisible(backVis, selectVis);
        deleteView.setVisibility(deleteVis ? View.VISIBLE : View.GONE);
    }

    /**
     * This only dims the add button. onAddClick checks the same feature flag again before adding.
     */
    private void updateAddAlpha() {
        if (AppConfig.features.canAddMusic()) {
            addButtonLayout.setAlpha(1f);
        } else {
            addButtonLayout.setAlpha(0.5f);
        }
    }



    /**
     * fromItemMenu is true when entered from a single item's menu; onBackClick reads it through
     * addMode.
     */
    private void enterAddMode(boolean fromItemMenu) {
        addMode = fromItemMenu;
        clearPlaylistSelection();
        operateState = OperateState.ADDTOPLAYLIST;
        skinChanger.setTextSkin(addText, R.string.description_tjgd);
        skinChanger.setTextSkin(completeButton, R.string.button_w_cheng);
        setViewVisibility(false, true, false, false, false, true, true, false, false, true);
    }

    /**
     * The toggle flips its own flag instead of reading the checkbox. That flag changes only here
     * and in resetToMusicPage.
     */
    private void toggleMusicSelectAll() {
        musicAllSelected = !musicAllSelected;
        selectAllMusic(musicAllSelected);
        setAllCheckedState(musicAllSelected);
        updateAddButtonState();
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * Each selected name is wrapped in 《》 and joined without separators. Old-data tracks use
     * lesson title followed by book title. For example, tracks A and B give 《A》《B》, which
     * String.format puts into the template. The template says delete for the all playlist and
     * remove otherwise.
     */
    private void showDeleteConfirm(boolean dismiss) {
        StringBuilder sb = new StringBuilder();
        String message;
        if (pageState == PageState.MUSIC) {
            for (int i = 0; i < selectedMusics.size(); i++) {
                PlaylistItem item = selectedMusics.get(i);
                if (!item.isOldData) {
                    sb.append("《").append(item.musicName).append("》");
                } else {
                    sb.append("《").append(item.lessonTitle).append(item.bookTitle).append("》");
                }
            }
            if (playlistModel.getCurrentMusicItem().hasAll) {
                message = String.format(ResourceUtils.getString(R.string.message_tst_del_music), sb);
            } else {
                message = String.format(ResourceUtils.getString(R.string.message_tst_remove_music), sb);
            }
        } else {
            for (int i = 0; i < selectedPlaylists.size(); i++) {
                sb.append("《").append(selectedPlaylists.get(i).musicPlaylistName).append("》");
            }
            message = String.format(ResourceUtils.getString(R.string.message_tst_del_playlist), sb);
        }
        new MessageDialog.Builder(getActivity())
                .title(ResourceUtils.getString(com.quanevan.tyty.common.R.string.title_t_shi))
                .message(message)
                .negativeButton(ResourceUtils.getString(R.string.button_q_xiao), (view) -> onDeleteCancelClick(dismiss, view))
                .positiveButton(ResourceUtils.getString(R.string.button_q_ding), this::onDeleteConfirmClick)
                .build()
                .show();
    }

    /**
     * Shows select-all, complete, delete and add-to-playlist over the music recycler. Back is
     * hidden, so the select spacer is visible, and the adapter is switched into EDIT so its rows
     * show selection.
     */
    private void enterMusicEditMode() {
        operateState = OperateState.EDIT;
        skinChanger.setTextSkin(completeButton, R.string.button_w_cheng);
        setViewVisibility(false, false, false, false, false, true, true, true, true, false);
        musicAdapter.setOperateState(operateState);
    }

    /**
     * The all playlist can never be toggled. With dismiss true (add mode) the current playlist is
     * also blocked; with false (playlist edit) it can be selected.
     */
    private void toggleSelectPlaylist(int pos, boolean dismiss) {
        MusicPlaylistItem playlistItem = playlistAdapter.getData().get(pos);
        if (!playlistItem.hasAll) {
            if (!playlistItem.equals(playlistModel.getCurrentMusicItem()) || !dismiss) {
                playlistItem.select = !playlistItem.select;
                if (playlistItem.select) {
                    selectedPlaylists.add(playlistItem);
                } else {
                    selectedPlaylists.remove(playlistItem);
                }
                setAllCheckedState(isAllPlaylistSelected());
                playlistAdapter.notifyItemChanged(pos);
            }
        }
    }

    private void togglePlaylistSelectAll() {
        playlistAllSelected = !playlistAllSelected;
        selectAllPlaylists(playlistAllSelected);
        setAllCheckedState(playlistAllSelected);
        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * Every item's flag follows select, but only non-old items enter selectedMusics. For example,
     * with three items, one of them old, select-all flags all three and selects two.
     */
    private void selectAllMusic(boolean select) {
        selectedMusics.clear();
        for (int i = 0; i < playlistModel.getItems().size(); i++) {
            PlaylistItem item = playlistModel.getItems().get(i);
            if (select && !item.isOldData) selectedMusics.add(item);
            item.select = select;
        }
    }

    /**
     * On the music page, which here means add mode, the current playlist is left out of the
     * selection, as toggleSelectPlaylist does. The all playlist is always left out. Every item's
     * flag is still set.
     */
    private void selectAllPlaylists(boolean select) {
        selectedPlaylists.clear();
        List<MusicPlaylistItem> lst = playlistModel.getMusicItems();
        for (int i = 0; i < lst.size(); i++) {
            if (select && !lst.get(i).hasAll && (!(pageState == PageState.MUSIC) || !lst.get(i).equals(playlistModel.getCurrentMusicItem()))) {
                selectedPlaylists.add(lst.get(i));
            }
            lst.get(i).select = select;
        }
    }

    private void clearMusicSelection() {
        selectedMusics.clear();
        for (PlaylistItem item : playlistModel.getItems()) {
            item.select = false;
        }
    }

    private void clearPlaylistSelection() {
        selectedPlaylists.clear();
        for (MusicPlaylistItem item : playlistModel.getMusicItems()) {
            item.select = false;
        }
    }

    /**
     * Requires a controller with a current playlist; it dereferences both without a null check.
     */
    private boolean isCurrentPlaylistAll() {
        return playlistModel.getCurrentMusicItem().hasAll;
    }


    private void showCreatePlaylistDialog() {
        new InputDialog(getActivity(), ResourceUtils.getString(R.string.title_t_shi), "", ResourceUtils.getString(R.string.description_qsrgdmc), 16, this::onCreatePlaylist).show();
    }

    /**
     * A null list leaves the mode unchanged. Otherwise the mode is switched before the adapter
     * gets the new state and data, so the rows bind in add-mode state.
     */
    private void onPlaylistsLoaded(boolean fromItemMenu, List lst) {
        if (lst != null) {
            enterAddMode(fromItemMenu);
            playlistAdapter.setState(pageState, operateState, playlistModel.getCurrentMusicItem());
            playlistAdapter.setNewData(lst);
        }
    }

    /**
     * A do-nothing callback for operations whose result is not used.
     */
    private static void ignoreResult(boolean b) {
    }

    /**
     * The setters below inject dependencies after inflation; refresh, onMusicRefresh and
     * resetToMusicPage dereference player.
     */
    @Override
    public void setPlayer(PlayerControl player) {
        this.player = player;
    }

    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void setPlayerViewInterface(PlayerViewInterface playerViewInterface) {
        this.playerViewInterface = playerViewInterface;
    }

    @Override
    public void setMusicPlayerView(MusicPlayViewNew musicPlayerView) {
        this.musicPlayerView = musicPlayerView;
    }





    /**
     * The spacer shows only when Back is hidden and select-all is shown. Music edit mode shows it;
     * the playlist browsing page hides it.
     */
    private void setSelectSpaceVisible(boolean backVis, boolean selectVis) {
        if (backVis || !selectVis) {
            selectSpaceView.setVisibility(GONE);
        } else {
            selectSpaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only a successful delete unchecks select-all; failure leaves the view unchanged.
     */
    private void onPlaylistsDeleted(boolean b) {
        if (b) {
            setAllCheckedState(false);
        }
    }

    @Override
    public void setPlayingItem(int index) {
    }

    /**
     * Reapplies all labels with the stored marker, so setViewsMarkChangeSkin must have been called
     * once first.
     */
    @Override
    public void refreshLanguage() {
        setViewsMarkChangeSkin(skinChanger);
    }

    /**
     * Start, stop and buffering events, like pause, only move the playing highlight and do not
     * reload the list.
     */
    @Override
    public void onStarted() {
        refresh();
    }

    @Override
    public void onStopped() {
        refresh();
    }

    @Override
    public void onBuffering() {
        refresh();
    }

}
