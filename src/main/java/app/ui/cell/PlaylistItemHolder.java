/*
 * Row for the music playlist. inflateView fills this holder's own fields from list_cell_play_list
 * and tags the view with the holder, and bindData turns a PlaylistItem into the title, cover,
 * duration, index and a selected or unselected look. A shared ClassItemCreator is exposed for
 * building holders of this class. setPlayingColor and setNormalColor only recolour the title, so
 * they can be called without a rebind.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;

import player.playlist.PlaylistDurationUtils;
import timeformat.DurationFormatter;
import resource.ResourceUtils;
import cell.ClassItemCreator;
import cell.ItemCreator;

public class PlaylistItemHolder extends BaseCellListener {

    public TextView titleText;
    private RoundImageView cover;

    public TextView indexText;

    public ColorFiltImageView stateIcon;

    public TextView durationText;

    public CheckBox checkBox;

    public View playListContainer;

    private View containerView;

    /**
     * A single creator for the whole class, built from PlaylistItemHolder.class.
     */
    private static ItemCreator<PlaylistItemHolder> creator = new ClassItemCreator<>(PlaylistItemHolder.class);

    public static ItemCreator<PlaylistItemHolder> getCreator() {
        return creator;
    }

    @Override
    public View inflateView(LayoutInflater nInflater, ViewGroup nGroupView) {
        // Unlike the other holders here, the views are stored on this instance and the instance
        // itself becomes the tag. Any exception during inflation or lookup is printed, and null is
        // returned instead of a view.
        try {
            this.containerView = nInflater.inflate(R.layout.list_cell_play_list, nGroupView, false);
            playListContainer = containerView.findViewById(R.id.play_list_container_view);
            titleText = (TextView) containerView.findViewById(R.id.cell_playlist_title);
            indexText = (TextView) containerView.findViewById(R.id.cell_playlist_index);
            stateIcon = (ColorFiltImageView) containerView.findViewById(R.id.cell_playlist_state);
            durationText = (TextView) containerView.findViewById(R.id.cell_playlist_duration);
            cover = (RoundImageView) containerView.findViewById(R.id.image);
            checkBox = containerView.findViewById(R.id.hn_checkbox);
            containerView.setTag(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return this.containerView;
    }

    @Override
    public void bindData(int nPostion, Object nData, boolean nIsSelected) {
        // Anything that is not a PlaylistItem, including null, is ignored, and the row keeps its
        // previous content.
        if (nData instanceof PlaylistItem) {
            PlaylistItem item = (PlaylistItem) nData;
            bindItem(nPostion, item, nIsSelected);
        }
    }

    private void bindItem(int position, PlaylistItem item, boolean selected) {

        this.titleText.setText(item.lessonTitle);
        AppConfig.imageLoader.display(item.coverUrl, cover, R.drawable.ls_listen_music_space_image);
        // Without audio paths, the duration value is shown as returned. With at least one path, it
        // is converted through Float to a whole long (e.g. 125.7 becomes 125) and formatted by
        // DurationFormatter.
        if (!(item.audioPathList != null && item.audioPathList.size() > 0)) {
            this.durationText.setText(PlaylistDurationUtils.getDuration(item));
        } else {
            this.durationText.setText(DurationFormatter.format(Float.valueOf(PlaylistDurationUtils.getDuration(item)).longValue()));
        }

        this.checkBox.setChecked(item.checked);
        // The state icon always carries the playing tag; the selected flag only toggles whether it
        // is visible.
        ResourceUtils.setImage(this.stateIcon, R.drawable.ls_listen_music_playing_tag);

        // Selected rows show the checkbox and the playing tag in place of the index, with the
        // playing background and a theme-coloured title. Unselected rows show the index in gray
        // over a transparent background. The index colour is set even while the index is hidden.
        if (selected) {
            checkBox.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            indexText.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme));
            playListContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.klt_palying_bg));
            setPlayingColor();
        } else {
            checkBox.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            indexText.setTextColor(ResourceUtils.getColor(R.color.ls_color_gray));
            indexText.setVisibility(View.VISIBLE);
            playListContainer.setBackgroundResource(R.color.transparent);
            setNormalColor();
        }

        // Pads the index to two digits: 3 shows "03", 12 stays "12" and 123 shows "123".
        this.indexText.setText(String.format("%02d", item.number));

    }

    public void setPlayingColor() {
        this.titleText.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme));
    }

    public void setNormalColor() {
        this.titleText.setTextColor(ResourceUtils.getColor(R.color.ls_color_gray));
    }
}
