/*
 * Renders music playlists as list rows whose colours, number label, checkbox, edit icon and state
 * icon depend on three values held in fields: a page state, an operate state and the current
 * playlist. Callers set these through setState or setStateAndRefresh, and convert reads them for
 * every row it binds. Tapping a row's edit icon opens an input dialog prefilled with that
 * playlist's name and limited to 16 characters. The confirmed text goes to the registered
 * RenameListener together with the row position captured when the row was bound.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistViewNew;

import language.LanguageMarker;
import util.ClickFilter;
import resource.ResourceUtils;
import tracking.ClickTracker;

public class PlaylistRvAdapter extends BaseQuickAdapter<MusicPlaylistItem, BaseViewHolder> {

    private LanguageMarker themeHelper;
    private RenameListener renameListener;
    /**
     * Before any state is set, rows bind as the playlist page with no operation active.
     */
    private MusicPlayerPlaylistViewNew.PageState pageState = MusicPlayerPlaylistViewNew.PageState.PLAYLIST;
    private MusicPlayerPlaylistViewNew.OperateState operateState =  MusicPlayerPlaylistViewNew.OperateState.NULL;
    /**
     * Matched with equals() on the music page in add-to-playlist mode, and by musicPlaylistId on
     * the playlist page; playlist-page binding reads its id, so a current item must be supplied
     * before those rows bind.
     */
    private MusicPlaylistItem currentItem;

    public PlaylistRvAdapter() {
        super(R.layout.item_playlist);
    }

    private void showRenameDialog(MusicPlaylistItem item, int maxLength, int position, View view) {
        ClickTracker.onClick(view);
        // The click is tracked before this check, so rapid repeat taps are still tracked but open
        // no second dialog.
        if (ClickFilter.isFastClick(view)) return;
        // The lambda forwards the position captured at bind time, not the row's position when the
        // dialog is confirmed.
        new InputDialog((BaseActivity) mContext, ResourceUtils.getString(R.string.button_x_gai), item.musicPlaylistName, ResourceUtils.getString(R.string.description_qsrgdmc), maxLength, str -> notifyRename(view, position, str)).show();
    }

    /**
     * Despite its name, this swaps the number label for the state icon: the current playlist shows
     * the icon instead of its number, and the "all" entry shows neither.
     */
    private void setEditVisibility(boolean isCurrent, TextView tv, ColorFiltImageView img, MusicPlaylistItem playlistItem){
        img.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        tv.setVisibility(isCurrent || playlistItem.hasAll ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicPlaylistItem item) {
        // 列表名
        TextView name = helper.getView(R.id.tv_item_playlist_name);
        name.setText(item.musicPlaylistName);
        // 序号
        TextView num = helper.getView(R.id.tv_item_play_num);
        if(item.hasAll) {
            num.setVisibility(View.GONE);
        }else {
            num.setVisibility(View.VISIBLE);
            // The two-digit number comes from the layout position, so position 3 shows "03" and
            // position 12 shows "12".
            num.setText(String.format("%02d", helper.getLayoutPosition()));
        }
        // 图标
        ColorFiltImageView state = helper.getView(R.id.cell_playlist_state);
        // 选择框
        CheckBox check = helper.getView(R.id.tv_label_select);
        // 编辑
        ColorFiltImageView edit = helper.getView(R.id.playlist_name_edit);
        ResourceUtils.setImage(edit, R.drawable.ls_listen_edit_playlist);
        // The listener is rebound on every bind, so a recycled row always renames the item it is
        // currently showing.
        bindClickListener(edit, item, helper.getLayoutPosition());
        // 页面 + 状态
        if(pageState == MusicPlayerPlaylistViewNew.PageState.MUSIC){
            if(operateState == MusicPlayerPlaylistViewNew.OperateState.ADDTOPLAYLIST) { //加入到列表 只有选择框才可以选择
                // The "all" entry and the current playlist are greyed out; the "all" entry drops
                // its checkbox entirely, while the current one keeps the checkbox space so its row
                // lines up with the others.
                if(item.hasAll || item.equals(currentItem)) {
                    name.setTextColor(ResourceUtils.getColor(R.color.ls_color_course_place_text));
                    num.setTextColor(ResourceUtils.getColor(R.color.ls_color_course_place_text));
                    if(item.hasAll){ //全部列表 隐藏选择框
                        check.setVisibility(View.GONE);
                    }else {
                        check.setVisibility(View.INVISIBLE); //当前系列 不能添加至自己
                    }
                }else {
                    check.setVisibility(View.VISIBLE);
                    setBoxChecked(check, item.select);
                    name.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                    num.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                }
                // INVISIBLE rather than GONE keeps the edit icon's space in the row layout.
                edit.setVisibility(View.INVISIBLE);
            }else {
                name.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                num.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                check.setVisibility(View.GONE);
                edit.setVisibility(View.INVISIBLE);
            }
            // The music page never shows the state icon, and it shows the number label except on
            // the "all" entry.
            setEditVisibility(false, num, state, item);
        }else if(pageState == MusicPlayerPlaylistViewNew.PageState.PLAYLIST){
            if(operateState == MusicPlayerPlaylistViewNew.OperateState.EDIT){ //编辑状态
                // 不能编辑状态 视图
                if(item.hasAll || TextUtils.equals(item.musicPlaylistType, "system")) {
                    name.setTextColor(ResourceUtils.getColor(R.color.ls_color_course_place_text));
                    num.setTextColor(ResourceUtils.getColor(R.color.ls_color_course_place_text));
                    if(item.hasAll){
                        check.setVisibility(View.GONE);
                    }else {
                        check.setVisibility(View.INVISIBLE);
                    }
                    edit.setVisibility(View.GONE);
                    setEditVisibility(false, num, state, item);
                }else{
                    name.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                    num.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                    check.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    // TextUtils.equals compares the ids and treats two null ids as equal.
                    setEditVisibility(TextUtils.equals(currentItem.musicPlaylistId, item.musicPlaylistId), num, state, item);
                }
                // Checkbox state is synced for every row in edit mode, including rows whose
                // checkbox is hidden.
                setBoxChecked(check, item.select);
            }else {
                name.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                num.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
                check.setVisibility(View.GONE);
                edit.setVisibility(View.INVISIBLE);
                setEditVisibility(TextUtils.equals(currentItem.musicPlaylistId, item.musicPlaylistId), num, state, item);
            }
        }
    }

    public void setStateAndRefresh(MusicPlayerPlaylistViewNew.PageState pageState, MusicPlayerPlaylistViewNew.OperateState operateState, MusicPlaylistItem currentItem, boolean refresh) {
        this.pageState = pageState;
        this.operateState = operateState;
        this.currentItem = currentItem;
        // With refresh false, the new state is only seen by rows bound after this call.
        if(refresh) notifyDataSetChanged();
    }

    public void setState(MusicPlayerPlaylistViewNew.PageState pageState, MusicPlayerPlaylistViewNew.OperateState operateState, MusicPlaylistItem currentItem) {
        setStateAndRefresh(pageState, operateState, currentItem,false);
    }


    public void setThemeHelper(LanguageMarker themeHelper) {
        this.themeHelper = themeHelper;

    }

    private void setBoxChecked(CheckBox checkbox, boolean isChecked) {
        checkbox.setChecked(isChecked);
    }

    private void notifyRename(View view, int pos, String name) {
        // A listener must be registered through setRenameListener before a rename is confirmed,
        // because the field is called here without a check.
        renameListener.onRename(view, pos, name);
    }

    private void bindClickListener(View view, MusicPlaylistItem musicPlaylistItem, final int pos) {
        view.setOnClickListener((v) -> {
            // 16 is the maximum length of the name accepted by the rename dialog.
            showRenameDialog(musicPlaylistItem, 16, pos, v);
        });
    }

    public void setRenameListener(RenameListener listener) {
        renameListener = listener;
    }

    public interface RenameListener {
        void onRename(View view, int pos, String name);
    }

}
