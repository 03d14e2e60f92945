/*
 * Shows each gate as a card with its title, its words as plain chips, a study button and a flag.
 * The button reports the gate id to OnStudyClickListener. The flag shows when the lesson extra
 * stored for the item's lessonId has isReadWorded set. Word chips get no selection styling.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.WordItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.provider.table.UserLessonExtra;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.flowlayout.FlowLayout;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagAdapter;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagFlowLayout;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.zhy.autolayout.AutoCardView;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import style.ViewStyler;

public class StudyWordAdapter extends BaseRecyclerAdapter<WordItem, StudyWordAdapter.ViewHolder> {

    /**
     * May be null; the button handler checks it before reporting.
     */
    private OnStudyClickListener listener;

    public StudyWordAdapter(OnStudyClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_word_study_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Each bind of a non-null item resets the title, button handler, chips and flag, so a recycled
     * card keeps nothing of its earlier gate.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        public TagFlowLayout tagFlowLayout;
        private ColorFiltButton studyButton;
        private AutoCardView contentCard;
        public TextView flagTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            tagFlowLayout = itemView.findViewById(R.id.word_flow_layout);
            studyButton = itemView.findViewById(R.id.btn_study);
            flagTv = itemView.findViewById(R.id.tv_flag);
            contentCard = itemView.findViewById(R.id.acv_word_study_content);
            // The card corner radius is set once per holder, not on each bind.
            contentCard.setRadius(AppConfig.display.scaler.scale(20, 20));
        }

        void bindItem(WordItem wordItem) {
            if (wordItem == null) return;

            titleTv.setText(wordItem.gateName);
            // The handler is replaced on each bind and reads gateId from the wordItem it captured,
            // so a recycled card reports its current gate.
            studyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    if (listener != null) {
                        listener.onStudyClick(wordItem.gateId);
                    }
                }
            });

            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            StudyWordTagAdapter wordTagAdapter = new StudyWordTagAdapter(wordItem.words);
            tagFlowLayout.setAdapter(wordTagAdapter);

            // A missing extra, or one with isReadWorded false, hides the flag. Both branches set
            // visibility, so recycled cards are reset.
            UserLessonExtra userLessonExtra = AppConfig.lessonExtras.getExtra(wordItem.lessonId);
            if (userLessonExtra != null && userLessonExtra.isReadWorded) {
                flagTv.setVisibility(View.VISIBLE);
            } else {
                flagTv.setVisibility(View.GONE);
            }
        }
    }

    class StudyWordTagAdapter extends TagAdapter<String> {

        public StudyWordTagAdapter(List<String> dataList) {
            super(dataList);
        }

        @Override
        public View getView(FlowLayout parent, int position, String data) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_word_study_child_item, parent, false);
            TextView wordTv = view.findViewById(R.id.tv_word);
            AutoFrameLayout wordParentLayout = view.findViewById(R.id.layout_word_parent);
            wordTv.setText(data);
            // Each chip gets a rounded, stroked background. It uses a fill color, a corner radius
            // of 12 and a stroke width of 1, both converted to pixels by the base scale, and a
            // gray stroke color.
            ViewStyler.setRoundStrokeBackground(wordParentLayout, ResourceUtils.getColor(R.color.ls_color_6_alpha_white),
                    AppConfig.display.scaler.baseScale().toPx(12), AppConfig.display.scaler.baseScale().toPx(1), ResourceUtils.getColor(R.color.ls_wordbook_gray_line));
            return view;
        }

        /**
         * Both selection hooks are empty, so selection has no visual effect on these chips.
         */
        @Override
        public void onSelected(int position, View view) {
        }

        @Override
        public void unSelected(int position, View view) {
        }
    }

    public interface OnStudyClickListener {
        /**
         * Receives the gateId of the card whose study button was tapped.
         */
        void onStudyClick(String gateId);
    }
}
