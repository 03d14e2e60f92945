/*
 * Lists gates as expandable groups for picking words. Each row shows the gate name, a check-all
 * box, an expand arrow and a flow layout of word tags. The picked words live in wordItemMap, keyed
 * by gate id and supplied by the caller. Rows read that map on each bind to set the check-all box
 * and the tag styles, but never write to it. Clicks on the box, the arrow and a tag go to
 * OnWordSelectListener together with the row's adapter position.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.WordItem;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.flowlayout.FlowLayout;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagAdapter;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagFlowLayout;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

import tracking.ClickTracker;

import resource.ResourceUtils;

/**
 * 选择单词适配器
 */
public class SelectWordAdapter extends BaseRecyclerAdapter<WordItem, SelectWordAdapter.ViewHolder> {

    /**
     * Maps a gate id to the picked subset of that gate's words; a gate with no entry has nothing
     * picked. The reference is kept, so the caller's later changes show on the next bind.
     */
    protected Map<String, WordItem> wordItemMap;
    private OnWordSelectListener listener;

    public SelectWordAdapter(Map<String, WordItem> wordItemMap, OnWordSelectListener listener) {
        this.wordItemMap = wordItemMap;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_word_whole_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WordItem wordItem = getItem(position);
        holder.bindItem(wordItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Each bind of a non-null item resets the box, handlers, arrow, tags, header background and
     * title, so a recycled holder keeps nothing from its previous gate.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View groupLayout;
        private TextView gateNameTv;
        public CheckBox selectAllCb;
        private ImageView expandImv;
        public TagFlowLayout tagFlowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.layout_group);
            gateNameTv = itemView.findViewById(R.id.tv_gate);
            selectAllCb = itemView.findViewById(R.id.cb_check_all);
            expandImv = itemView.findViewById(R.id.iv_expand);
            // Starting rotation only; bindItem overwrites it from isExpand.
            expandImv.setRotation(180);
            tagFlowLayout = itemView.findViewById(R.id.word_flow_layout);
        }

        void bindItem(WordItem wordItem) {
            if (wordItem == null) return;

            WordItem wordSelected = wordItemMap.get(wordItem.gateId);
            // The box is checked only when the picked list has as many entries as the gate. For
            // example, 5 of 5 checks it and 3 of 5 clears it. Only sizes are compared, not the
            // words.
            selectAllCb.setChecked(wordSelected != null && wordSelected.words.size() == wordItem.words.size());
            // Handlers are replaced on each bind, so they capture the current wordItem rather than
            // the one from an earlier position.
            selectAllCb.setOnClickListener(view -> onCheckAllClick(wordItem, view));
            expandImv.setOnClickListener(view -> onExpandClick(wordItem, view));

            // 180 degrees means expanded and 0 means collapsed. Tag visibility and the header
            // background follow the same flag, matching onExpandClick.
            expandImv.setRotation(wordItem.isExpand ? 180 : 0);
            tagFlowLayout.setVisibility(wordItem.isExpand ? View.VISIBLE : View.GONE);
            groupLayout.setBackgroundResource(wordItem.isExpand ? R.drawable.select_word_item_header_bg_half : R.drawable.select_word_item_header_bg);

            gateNameTv.setText(wordItem.gateName);
            gateNameTv.setTypeface(Typeface.DEFAULT_BOLD);

            // A new tag adapter is made on each bind and shares the map entry's word list, or
            // null, so tag styling follows the current selection.
            WordTagAdapter wordTagAdapter = new WordTagAdapter(wordItem.words, wordSelected == null ? null : wordSelected.words);
            tagFlowLayout.setAdapter(wordTagAdapter);
            tagFlowLayout.setOnTagClickListener((view, position, parent) -> onTagClick(wordTagAdapter, view, position, parent));
        }

        /**
         * CheckBox toggles itself before its click listener runs, so isChecked() already holds the
         * new state that is reported. The model's isChecked is flipped too, but bindItem sets the
         * box from the map, not from that flag.
         */
        private void onCheckAllClick(WordItem item, View view) {
            ClickTracker.onClick(view);
            item.isChecked = !item.isChecked;
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder has no
                // bound position at click time.
                listener.onCheckAllChanged(selectAllCb.isChecked(), getAdapterPosition());
            }
        }

        /**
         * The flag is stored on the model so the expanded state survives recycling. The views are
         * then set directly with the same three settings bindItem uses, so both places must change
         * together.
         */
        private void onExpandClick(WordItem item, View view) {
            ClickTracker.onClick(view);
            item.isExpand = !item.isExpand;
            if (listener != null) {
                listener.onExpandChanged(item.isExpand, getAdapterPosition());
            }

            if (item.isExpand) {
                expandImv.setRotation(180);
                tagFlowLayout.setVisibility(View.VISIBLE);
                groupLayout.setBackgroundResource(R.drawable.select_word_item_header_bg_half);
            } else {
                expandImv.setRotation(0);
                tagFlowLayout.setVisibility(View.GONE);
                groupLayout.setBackgroundResource(R.drawable.select_word_item_header_bg);
            }
        }

        /**
         * Looks up the tapped word by tag position and reports it with the row position. Nothing
         * is restyled here, and true is returned on every call.
         */
        private boolean onTagClick(WordTagAdapter tagAdapter, View view, int position, FlowLayout parent) {
            String word = tagAdapter.getItem(position);
            if (listener != null) {
                listener.onTagSelected(word, getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * Tag adapter for one gate. A tag looks picked when its word is in selectedWords, and a null
     * list means none are picked.
     */
    class WordTagAdapter extends TagAdapter<String> {
        private List<String> selectedWords;

        public WordTagAdapter(List<String> words, List<String> selectedWords) {
            super(words);
            this.selectedWords = selectedWords;
        }

        @Override
        public View getView(FlowLayout parent, int position, String data) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_word_child_item, parent, false);
            ImageView selectIcon = view.findViewById(R.id.iv_select_icon);
            TextView wordTv = view.findViewById(R.id.tv_word);
            wordTv.setText(data);
            // The word is stored as the view's tag so onSelected can recover it from the view
            // alone.
            wordTv.setTag(data);

            // Picked tags get the selected icon, a theme-colored rounded background of radius 12
            // and theme text. Other tags get the unselected icon and light colors. The same
            // styling is repeated in onSelected and unSelected.
            boolean isSelected = selectedWords != null && selectedWords.contains(data);
            wordTv.setSelected(isSelected);
            if (isSelected) {
                selectIcon.setBackground(ResourceUtils.getDrawable(R.drawable.ls_words_selected_icon));
                wordTv.setBackground(DrawableUtils.createRoundedBackground(12, ResourceUtils.getColor(R.color.ls_color_theme)));
            } else {
                selectIcon.setBackground(ResourceUtils.getDrawable(R.drawable.ls_words_unselected_icon));
                wordTv.setBackground(DrawableUtils.createRoundedBackground(12, ResourceUtils.getColor(R.color.ls_color_light)));
            }

            wordTv.setTextColor(ContextCompat.getColor(view.getContext(), isSelected ? R.color.ls_color_theme : R.color.ls_color_light));
            return view;
        }

        @Override
        public void onSelected(int position, View view) {
            ImageView selectIcon = view.findViewById(R.id.iv_select_icon);
            TextView wordTv = view.findViewById(R.id.tv_word);
            String word = (String) wordTv.getTag();

            // The picked look is applied only if selectedWords contains the word, so a tag the
            // flow layout selects keeps the unpicked look until the list holds it.
            boolean isSelected = selectedWords != null && selectedWords.contains(word);
            wordTv.setSelected(isSelected);
            if (isSelected) {
                selectIcon.setBackground(ResourceUtils.getDrawable(R.drawable.ls_words_selected_icon));
                wordTv.setBackground(DrawableUtils.createRoundedBackground(12, ResourceUtils.getColor(R.color.ls_color_theme)));
            } else {
                selectIcon.setBackground(ResourceUtils.getDrawable(R.drawable.ls_words_unselected_icon));
                wordTv.setBackground(DrawableUtils.createRoundedBackground(12, ResourceUtils.getColor(R.color.ls_color_light)));
            }

            wordTv.setTextColor(ContextCompat.getColor(view.getContext(), isSelected ? R.color.ls_color_theme : R.color.ls_color_light));
        }

        /**
         * Restores the unpicked look without consulting selectedWords.
         */
        @Override
        public void unSelected(int position, View view) {
            ImageView selectIcon = view.findViewById(R.id.iv_select_icon);
            TextView wordTv = view.findViewById(R.id.tv_word);
            wordTv.setSelected(false);
            selectIcon.setBackground(ResourceUtils.getDrawable(R.drawable.ls_words_unselected_icon));
            wordTv.setBackground(DrawableUtils.createRoundedBackground(12, ResourceUtils.getColor(R.color.ls_color_light)));
            wordTv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.ls_color_light));
        }
    }

    // 单词选择回调
    public interface OnWordSelectListener {
        void onCheckAllChanged(boolean isCheked, int position);

        void onTagSelected(String word, int position);

        /**
         * Called after isExpand has been flipped, with the new value.
         */
        void onExpandChanged(boolean isExpand, int adapterPosition);
    }
}
