package com.quanevan.tyty.inst.ui.homework.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/** A cell of a custom task's attachment list: the picture, its delete mark, badges and label. */
public class CustomAttachViewholder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final View check;
    public final View badge;
    public final TextView label;
    public final View videoBadge;
    /** The same views under the names the explain pages use. */
    public final ImageView imageView;
    public final View deleteView, maskView, multiView;
    public final TextView tipView;
    /** And under the names the explain popup uses. */
    public final ImageView cover;
    public final View markView, deleteButton, playButton;
    public final TextView tagText;

    public CustomAttachViewholder(ViewGroup parent, int viewType) {
        this(R.layout.cell_custom_attach, parent, viewType);
    }

    /** A cell of the layout given (one with the attachment cell's views). */
    public CustomAttachViewholder(int layoutRes, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        image = itemView.findViewById(R.id.custom_attach_image);
        check = itemView.findViewById(R.id.custom_attach_check);
        badge = itemView.findViewById(R.id.custom_attach_badge);
        label = itemView.findViewById(R.id.custom_attach_label);
        videoBadge = itemView.findViewById(R.id.custom_attach_video_badge);
        imageView = image;
        deleteView = check;
        maskView = badge;
        tipView = label;
        multiView = videoBadge;
        cover = image;
        markView = badge;
        deleteButton = check;
        playButton = videoBadge;
        tagText = label;
    }
}
