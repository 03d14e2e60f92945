/*
 * Binds playlist items to rows of a RecyclerView list, showing each item's title, cover and
 * number, and marks the row at playingIndex as playing. Rows are drawn in one of two modes taken
 * from OperateState: normal, with a per-row menu, or edit, with selection checkboxes. The update
 * methods change the playing index, status or mode and redraw every row. The row menu opens a
 * popup whose add and delete actions go to the ItemActionListener with the row's adapter position.
 * setThemeHelper must be called before rows are bound, and setListener before the menu is used.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.MusicPlayer.MarqueeTextView;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistViewNew;

import language.LanguageMarker;

import density.DensityUtils;

import resource.ResourceUtils;

import tracking.ClickTracker;

public class MusicRvAdapter extends BaseQuickAdapter<PlaylistItem, BaseViewHolder> {

    /**
     * Position of the row drawn as playing; each row's layout position is compared with it.
     */
    private int playingIndex = 0;
    private ePlayerStatus playerStatus = ePlayerStatus.Pause;
    private LanguageMarker themeHelper;
    private MusicPlayerPlaylistViewNew.OperateState operateState = MusicPlayerPlaylistViewNew.OperateState.NULL;
    private ItemActionListener listener;
    /**
     * Decides which label the popup's delete entry shows.
     */
    private boolean isDeleteable;

    public MusicRvAdapter() {
        super(R.layout.item_list_music);
    }

    public void updatePlayingState(int index, ePlayerStatus playerStatus, MusicPlayerPlaylistViewNew.OperateState operateState) {
        playingIndex = index;
        this.playerStatus = playerStatus;
        this.operateState = operateState;

        notifyDataSetChanged();
    }

    /**
     * Like updatePlayingState but leaves the mode unchanged, and redraws only when update is true;
     * otherwise the new values appear on the next bind.
     */
    public void updatePlayState(int index, ePlayerStatus playerStatus, boolean update) {
        playingIndex = index;
        this.playerStatus = playerStatus;
        if (update) {
            notifyDataSetChanged();
        }
    }

    public void setOperateState(MusicPlayerPlaylistViewNew.OperateState operateState) {
        this.operateState = operateState;
        notifyDataSetChanged();
    }

    public void setDeleteable(boolean isDeleteable) {
        this.isDeleteable = isDeleteable;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlaylistItem item) {
        RoundImageView mImageViewCover = holder.getView(R.id.image);
        ViewGroup mContainerView = holder.getView(R.id.play_list_container_view);
        ColorFiltImageView mImageViewState = holder.getView(R.id.cell_playlist_state);
        CheckBox mSelectLabel = holder.getView(R.id.tv_item_play_label);
        TextView mPlayNum = holder.getView(R.id.tv_item_play_num);
        ColorFiltImageView mMenu = holder.getView(R.id.iv_item_menu);
        ResourceUtils.setImage(mMenu, R.drawable.ls_listen_menu_more_icon);
        // A new click listener is set on each bind, so it always carries the item currently in
        // this row.
        mMenu.setOnClickListener(v -> onMenuClick(item, holder, v));
        MarqueeTextView tvLessonName = holder.getView(R.id.tv_item_music_name);
        // Falls back to the lesson title when the item has no music name.
        tvLessonName.setText(TextUtils.isEmpty(item.musicName) ? item.lessonTitle : item.musicName);

        AppConfig.imageLoader.display(item.coverUrl, mImageViewCover, R.drawable.ls_listen_music_space_image);

        if (operateState == MusicPlayerPlaylistViewNew.OperateState.NULL) {
            mMenu.setVisibility(View.VISIBLE);

            // The playing row hides its number and shows the state icon on the playing background;
            // other rows do the opposite.
            if (holder.getLayoutPosition() == playingIndex) {
                tvLessonName.setFocused(true);
                themeHelper.setTextColor(tvLessonName, R.color.ls_color_theme);
                themeHelper.setTextColor(mPlayNum, R.color.ls_color_theme);
                mPlayNum.setVisibility(View.GONE);
                mSelectLabel.setVisibility(View.GONE);

                mImageViewState.setVisibility(View.VISIBLE);
                mContainerView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.klt_palying_bg));
            } else {
                tvLessonName.setFocused(false);
                themeHelper.setTextColor(tvLessonName, R.color.black_text_color_2);
                themeHelper.setTextColor(mPlayNum, R.color.black_text_color_2);
                mPlayNum.setVisibility(View.VISIBLE);
                mSelectLabel.setVisibility(View.GONE);

                mImageViewState.setVisibility(View.GONE);
                mContainerView.setBackgroundResource(R.color.transparent);
            }
            // Numbers are one-based and padded to two digits: position 0 shows 01 and position 11
            // shows 12. From position 99 on, three digits appear.
            mPlayNum.setText(String.format("%02d", (holder.getLayoutPosition() + 1)));
        } else if (operateState == MusicPlayerPlaylistViewNew.OperateState.EDIT) {
            tvLessonName.setFocused(false);
            themeHelper.setTextColor(tvLessonName, R.color.black_text_color_2);

            mMenu.setVisibility(View.GONE);
            mPlayNum.setVisibility(View.VISIBLE);
            mPlayNum.setText(String.format("%02d", (holder.getLayoutPosition() + 1)));
            themeHelper.setTextColor(tvLessonName, R.color.black_text_color_2);
            themeHelper.setTextColor(mPlayNum, R.color.black_text_color_2);
            // Old-data items cannot be selected. The checkbox becomes INVISIBLE, which keeps its
            // space in the layout, and the title is shown in a lighter color.
            if (item.isOldData) {
                mSelectLabel.setVisibility(View.INVISIBLE);
                themeHelper.setTextColor(tvLessonName, R.color.ls_color_light);
            } else {
                mSelectLabel.setVisibility(View.VISIBLE);
                themeHelper.setTextColor(tvLessonName, R.color.black_text_color_2);
                // The checkbox mirrors item.select.
                mSelectLabel.setChecked(item.select);
            }

            if (holder.getLayoutPosition() == playingIndex) {
                mContainerView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.klt_palying_bg));
                mPlayNum.setVisibility(View.GONE);
                mImageViewState.setVisibility(View.VISIBLE);
            } else {
                mContainerView.setBackgroundResource(R.color.transparent);
                mPlayNum.setVisibility(View.VISIBLE);
                mImageViewState.setVisibility(View.GONE);
            }

        }

    }

    private void showItemMenu(View anchor, PlaylistItem item, int adapterPosition) {
        // A new popup is built on every menu tap.
        PopupWindow pop = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_music, null, false);
        ImageTextContainer mAddView = view.findViewById(R.id.pop_music_add_to_playlist);
        ImageTextContainer mDelete = view.findViewById(R.id.pop_music_delete);
        if (isDeleteable) {
            mDelete.setText(ResourceUtils.getString(R.string.description_scgq));
        } else {
            mDelete.setText(ResourceUtils.getString(R.string.musicplayer_delete));
        }
        // Old-data items get a dimmed add entry with no click listener, so tapping it does
        // nothing.
        if (item.isOldData) {
            mAddView.setAlpha(0.4f);
        } else {
            mAddView.setAlpha(1f);
            mAddView.setOnClickListener(v -> onAddToPlaylistClick(anchor, adapterPosition, pop, v));
        }

        mDelete.setOnClickListener(v -> onDeleteItemClick(anchor, adapterPosition, pop, v));
        pop.setContentView(view);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);//是否可以点击PopupWindow里的控件
        // With a background drawable set, setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(com.quanevan.tyty.common.R.color.transparent)));
        // x moves the popup left of the anchor by the scaled 225 plus 10. y lifts it by half of
        // the anchor height plus the scaled 120. With an anchor 60 tall and a scaled 120 of 120, y
        // is -90, so a popup 120 tall sits centred on the anchor.
        int x = -(DensityUtils.scaleWidth(225) + 10);
        int y = -((anchor.getMeasuredHeight() + DensityUtils.scaleHeight(120)) / 2);

        pop.showAsDropDown(anchor, x, y);
    }

    private void onMenuClick(PlaylistItem itemData, BaseViewHolder holder, View v) {
        ClickTracker.onClick(v);
        // The adapter position is read at tap time, so it reflects moves since the row was bound.
        // It can be RecyclerView.NO_POSITION if the row is being removed.
        showItemMenu(v, itemData, holder.getAdapterPosition());
    }

    private void onAddToPlaylistClick(View anchor, int adapterPosition, PopupWindow pop, View v) {
        ClickTracker.onClick(v);
        // listener must be set by this point; the popup closes after the listener runs.
        listener.onAddToPlaylist(anchor, adapterPosition);
        pop.dismiss();
    }

    private void onDeleteItemClick(View anchor, int adapterPosition, PopupWindow pop, View v) {
        ClickTracker.onClick(v);
        listener.onDeleteItem(anchor, adapterPosition);
        pop.dismiss();
    }


    public void refreshPlayingIndex(int index, ePlayerStatus playerStatus) {
        // Always redraws all rows.
        updatePlayState(index, playerStatus, true);
    }

    public void setThemeHelper(LanguageMarker themeHelper) {
        this.themeHelper = themeHelper;
    }

    public void setListener(ItemActionListener l) {
        this.listener = l;
    }

    public interface ItemActionListener {
        void onDeleteItem(View view, int pos);

        void onAddToPlaylist(View view, int pos);
    }
}
