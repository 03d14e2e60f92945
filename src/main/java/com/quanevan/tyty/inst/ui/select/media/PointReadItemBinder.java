/*
 * Binds one point-read sentence row of a lesson's assets. It sets the text, picks the play icon
 * from the item's playing and loading flags, and marks the row checked when the lesson's selection
 * holds a matching item. Taps on the play area are logged and then passed to the listener from
 * setClickListener, which must be set before any tap.
 */
package com.quanevan.tyty.inst.ui.select.media;

import adapter.AdapterCallback;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SPointReadItem;
import com.quanevan.tyty.inst.R;

import com.bumptech.glide.Glide;

import tracking.ClickTracker;

import resource.ResourceUtils;

import listener.PointReadClickListener;

public class PointReadItemBinder implements AdapterCallback<SPointReadItem, ItemTextViewHolder> {

    private BaseActivity activity;
    private LessonAssets lessonAssets;
    private PointReadClickListener clickListener = null;

    public PointReadItemBinder(BaseActivity activity, LessonAssets lessonAssets) {
        this.lessonAssets = lessonAssets;
        this.activity = activity;
    }

    @Override
    public ItemTextViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return new ItemTextViewHolder(parent, index);
    }

    @Override
    public void onBindViewHolder(ItemTextViewHolder holder, int index, final SPointReadItem item) {
        if (item == null) return;

        // Null or empty original text falls back to a fixed string resource.
        if (item.orgText != null && !item.orgText.isEmpty())
            holder.titleText.setText(item.orgText);
        else
            holder.titleText.setText(ResourceUtils.getString(R.string.description_not_assessment_content));
        if (lessonAssets.isFullScreen())//点读全屏时，音频播放按钮不显示
            holder.playLayout.setVisibility(View.GONE);
        else {
            // Playing takes priority over loading, so an item with both flags set shows the
            // playing icon. Glide loads the two busy icons, while the idle one is set directly.
            if (item.isPlaying) {
                Glide.with(activity).load(R.drawable.icon_review_voice_anmi).into(holder.playIcon);
            } else if (item.isLoading) {
                Glide.with(activity).load(R.drawable.ls_sentence_loading).into(holder.playIcon);
            } else {
                holder.playIcon.setImageResource(R.drawable.ls_sentence_start_play);
            }
            holder.playLayout.setVisibility(View.VISIBLE);
            // The listener is attached on every bind, which replaces the one left from the row's
            // previous item.
            holder.playLayout.setOnClickListener(view -> handleClick(item, view));
        }
        boolean checked = false;
        // Matching uses equalsItem, and the loop has no break, so it always walks the whole
        // selection list.
        for (SPointReadItem selectItem : lessonAssets.getSelectItems()) {
            if (selectItem.equalsItem(item)) {
                checked = true;
            }
        }
        holder.setChecked(checked);
    }

    private void handleClick(final SPointReadItem item, View view) {
        ClickTracker.onClick(view);
        clickListener.onItemClick(item);
    }

    public void setClickListener(PointReadClickListener listener) {
        this.clickListener = listener;
    }
}
