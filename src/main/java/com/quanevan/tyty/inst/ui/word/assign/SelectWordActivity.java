/*
 * Lets a user pick words from a word book, gate by gate, under a per-institution cap, and hands
 * the picks to a callback supplied by the caller. onCreate reads the book id and name and a
 * serializable listener creator from the intent, and may adopt an existing selection map.
 * initViews then wires the word list and the unit list and starts loadWordBook. Its response marks
 * the first unit, fetches that unit's words, and tapping another unit fetches again. Selection
 * state lives in selectedMap, keyed by gateId, whose values are separate WordItem objects holding
 * only the chosen words. Confirm passes that map to the callback and finishes.
 */
package com.quanevan.tyty.inst.ui.word.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listitem.UnitListRvItem;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.Unit;
import com.quanevan.service.media.model.WordBreakBook;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.WordListResponse;
import com.quanevan.service.media.model.WordsUnitsGatesResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.select.media.SelectWordCreateHomework;
import com.quanevan.tyty.inst.ui.word.adapter.SelectWordAdapter;
import com.quanevan.tyty.inst.ui.word.adapter.UnitViewHolder;

import selection.SelectResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import toast.ToastUtils;

public class SelectWordActivity extends BaseActivity {
    /**
     * Set from the word book response; the unit list's loadData and its click handler both read
     * it.
     */
    public WordBreakBook wordBreakBook;
    private SelectWordAdapter wordAdapter;
    /**
     * Keyed by gateId, with each value holding only the chosen words of that gate. When adopted
     * from SelectWordCreateHomework it is the same map object, so edits here also change that
     * parameter's map.
     */
    private HashMap<String, WordItem> selectedMap;
    private RecyclerView recyclerView;

    private String wordBookName;
    /**
     * Stays -1 when the extra is missing, in which case loadWordBook returns without loading
     * anything.
     */
    private int wordBookId;
    private SelectResultCallback resultCallback;
    /**
     * Cap on the total number of words across all gates, read once in onCreate.
     */
    private int wordsLimit;

    private ColorFiltButton confirmButton;
    private TextView titleView;
    private RecyclerViewBinder<Unit, UnitViewHolder> unitBinder;
    private UnitListRvItem unitListItem;
    private RecyclerView unitRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_word);
        wordsLimit = AppConfig.user.institution.instExtendConfig.wordsAssignmentNumLimit;
        wordBookId = getIntent().getIntExtra("word_book_id", -1);
        wordBookName = getIntent().getStringExtra("word_book_name");
        // The key must match the one written in launch, spelling included.
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            Object listener = creator.create(this);
            if (listener instanceof SelectResultCallback) {
                resultCallback = (SelectResultCallback) listener;
            }

            // Checked after the generic callback case so it overrides it. It also brings in the
            // earlier selection, so those words show as picked and count toward the limit.
            if (listener instanceof SelectWordCreateHomework) {
                SelectWordCreateHomework activityListener = (SelectWordCreateHomework) listener;
                this.selectedMap = activityListener.getParameter().mSelectedMap;

                resultCallback = activityListener;
            }
        }
        initViews();
    }

    /**
     * Decides whether checking every word of the gate at position stays within wordsLimit. Words
     * already picked in that gate are not counted twice. Example with limit 20: 15 words are
     * picked, 3 of them from an 8-word gate, so the increment is 5 and 20 <= 20 passes; with none
     * picked from that gate the increment is 8, and 23 fails.
     */
    private boolean canSelectItem(HashMap<String, WordItem> selectedMap, int position) {
        int selectedCount = countSelectedWords(selectedMap);
        WordItem wordItem = wordAdapter.getItem(position);
        // 增量
        int increment = selectedMap.containsKey(wordItem.gateId) && selectedMap.get(wordItem.gateId) != null && selectedMap.get(wordItem.gateId).words != null ? (wordItem.words.size() - selectedMap.get(wordItem.gateId).words.size()) : wordItem.words.size();
        return selectedCount + increment <= wordsLimit;
    }

    /**
     * Returns 0 for a null or empty map. Every value must carry a non-null words list.
     */
    private int countSelectedWords(HashMap<String, WordItem> selectedMap) {
        int count = 0;
        if (selectedMap != null && !selectedMap.isEmpty()) {
            for (WordItem item : selectedMap.values()) {
                count += item.words.size();
            }
        }
        return count;
    }

    /**
     * Replaces the word rows through onWordsLoaded; it is used both for the first unit and for
     * unit taps.
     */
    public void loadGatesForUnit(int wordUnitId) {
        CommonServices.wordService.getWordList(wordBookId, wordUnitId, this::onWordsLoaded);
    }

    private void loadWordBook() {
        // Without a book id the unit list stays empty and no words load.
        if (wordBookId < 0) return;
        showLoading();
        CommonServices.wordService.getWordsUnitsGates(wordBookId, this::onWordBookLoaded);
    }

    private void initViews() {
        ((ColorFiltImageView) findView(R.id.select_word_back)).setOnClickListener(this::onBackClick);
        titleView = (TextView) findView(R.id.select_word_title);
        titleView.setText(wordBookName);

        confirmButton = (ColorFiltButton) findView(R.id.confirm_btn);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Confirm starts enabled only when an adopted selection already has entries.
        if (selectedMap != null && selectedMap.size() > 0) {
            confirmButton.setCustomEnable(true);
        } else {
            confirmButton.setCustomEnable(false);
        }
        recyclerView = (RecyclerView) findView(R.id.recyclerview);

        // The map is created only after the button check, so the adapter and listeners never see
        // null.
        if (selectedMap == null) {
            selectedMap = new HashMap<>();
        }
        wordAdapter = new SelectWordAdapter(this.selectedMap, new SelectWordAdapter.OnWordSelectListener() {
            @Override
            public void onTagSelected(String word, int position) {
                WordItem wordItem = wordAdapter.getItem(position);

                // The gate already has an entry, so the tap toggles this word inside it.
                if (selectedMap.containsKey(wordItem.gateId)) {
                    WordItem selectedWord = selectedMap.get(wordItem.gateId);
                    // An entry with a null or empty word list is left unchanged, but the tags are
                    // still refreshed.
                    if (selectedWord != null && selectedWord.words != null && !selectedWord.words.isEmpty()) {
                        int indexOf = selectedWord.words.indexOf(word);
                        boolean contains = indexOf >= 0;
                        if (contains) {
                            selectedWord.words.remove(indexOf);
                            // Dropping the key once the last word goes keeps the count and the
                            // check-all state treating the gate as unselected.
                            if (selectedWord.words.size() < 1) {
                                selectedMap.remove(wordItem.gateId);
                            }
                        } else {
                            // isSelectionFull shows the toast itself; returning here skips the
                            // refresh and the check-all update.
                            if (!isSelectionFull()) {
                                // 手动选中
                                selectedWord.words.add(word);
                            } else {
                                return;
                            }
                        }
                    }
                    // Only the visible row's tag layout is redrawn, not the whole item.
                    refreshGateWords(position);
                } else {
                    // 手动选中,第一次选中
                    if (!isSelectionFull()) {
                        // The first pick in a gate builds a new WordItem that copies only the gate
                        // identity and holds this one word. The adapter's item, with its full
                        // list, is left alone.
                        WordItem wordItem2 = new WordItem();
                        wordItem2.gateId = wordItem.gateId;
                        wordItem2.gateName = wordItem.gateName;
                        wordItem2.gateIndex = wordItem.gateIndex;
                        List<String> words = new ArrayList<>();
                        words.add(word);
                        wordItem2.words = words;
                        selectedMap.put(wordItem.gateId, wordItem2);
                        // The whole row rebinds, since the gate has only now entered the map.
                        wordAdapter.notifyItemChanged(position);
                    } else {
                        return;
                    }
                }

                // The check-all box is ticked when the gate's picked count equals its full word
                // count.
                updateCheckState(position);
                confirmButton.setCustomEnable(countSelectedWords(selectedMap) > 0);
            }

            @Override
            public void onCheckAllChanged(boolean isChecked, int position) {
                WordItem wordItem = wordAdapter.getItem(position);
                if (isChecked) {
                    // Setting the model flag back and toggling the visible box undoes the user's
                    // tick. isSelectionFull has already shown the toast.
                    if (isSelectionFull()) {
                        wordItem.isChecked = false;
                        toggleItemChecked(position);
                        return;
                    }
                    // This covers a gate whose full list would push the total past the limit even
                    // though the limit is not yet reached.
                    if (!canSelectItem(selectedMap, position)) {
                        wordItem.isChecked = false;
                        toggleItemChecked(position);

                        ToastUtils.show(SelectWordActivity.this, String.format(ResourceUtils.getString(R.string.message_tst_select_word_max), wordsLimit));
                        return;
                    }
                    // Checking all replaces any partial selection for the gate with a copy of the
                    // complete gate.
                    selectedMap.remove(wordItem.gateId);
                    WordItem wordItem2 = (WordItem) wordItem.clone();
                    // 加深副本赋值,否则所有的副本都是同一个引用
                    wordItem2.words = new ArrayList<>(wordItem.words);
                    selectedMap.put(wordItem.gateId, wordItem2);
                } else {
                    // Unchecking clears every word of the gate, not only those picked via
                    // check-all.
                    selectedMap.remove(wordItem.gateId);
                }
                wordAdapter.notifyItemChanged(position);

                confirmButton.setCustomEnable(countSelectedWords(selectedMap) > 0);
            }

            @Override
            public void onExpandChanged(boolean isExpanded, int position) {

            }
        });
        recyclerView.setAdapter(wordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefDividerItemDecoration(this, 20));

        unitRecyclerView = (RecyclerView) findView(R.id.rv_unit_list);
        unitBinder = new RecyclerViewBinder<>(getActivity(), unitRecyclerView, new LSDividerItemDecoration(LinearLayoutManager.VERTICAL, 10, 0), 2, 1);
        unitListItem = new UnitListRvItem();
        unitBinder.bind(new CourseListCallback<Unit>() {
            @Override
            public void loadData(int page, int pageSize, DataCallback<Unit> callback) {
                // Until the book has loaded this gives an empty list, so binding early is
                // harmless.
                callback.onResult(wordBreakBook == null ? new ArrayList<Unit>() : wordBreakBook.units, null);
            }
        }, unitListItem, -1);
        unitBinder.setOnItemClickListener(new RecyclerAdapterBase.UnitBindListener<Unit, UnitViewHolder>() {
            @Override
            public void onItemClick(UnitViewHolder holder, int position, Unit item) {
                // Single selection: every unit is cleared before the tapped one is marked.
                for (Unit u : wordBreakBook.units) {
                    u.selected = false;
                }

                item.selected = true;
                unitBinder.notifyChanged();

                // The unit id is a string; Integer.parseInt throws NumberFormatException if it is
                // not numeric.
                loadGatesForUnit(Integer.parseInt(item.id));
            }
        });

        // This runs last so that unitBinder exists when onWordBookLoaded calls load on it.
        loadWordBook();
    }

    /**
     * Returns true when the total has reached the limit, showing a toast as a side effect. With a
     * limit of 0 every new pick is refused.
     */
    private boolean isSelectionFull() {
        int i = countSelectedWords(selectedMap);
        if (i >= wordsLimit) {
            ToastUtils.show(this, String.format(ResourceUtils.getString(R.string.message_tst_select_word_max), wordsLimit));
            return true;
        }
        return false;
    }

    private void onWordsLoaded(WordListResponse r, Exception e) {
        hideLoading();
        // On failure the current rows stay as they are.
        if (ResponseChecker.check(r, e, ResourceUtils.getString(R.string.tst_q_qiu))) {
            setWordItems(r.wordList);
        }
    }

    private void onWordBookLoaded(WordsUnitsGatesResponse r, Exception e) {
        hideLoading();
        if (ResponseChecker.check(r, e, ResourceUtils.getString(R.string.tst_q_qiu))) {
            this.wordBreakBook = r.wordBreakBook;
            // The first unit is marked and, if it has gates, its words are fetched.
            if (wordBreakBook != null && wordBreakBook.units != null && !wordBreakBook.units.isEmpty()) {
                Unit unit = wordBreakBook.units.get(0);
                unit.selected = true;

                // The unit list is made visible only when there are at least two units.
                if (wordBreakBook.units.size() > 1) {
                    unitRecyclerView.setVisibility(View.VISIBLE);
                }

                if (unit.gates != null && !unit.gates.isEmpty()) {
                    loadGatesForUnit(Integer.parseInt(unit.id));
                }
            }
            // This is called even when there are no units, so the list reflects the loaded book.
            unitBinder.load();
        }
    }


    private void onBackClick(View view) {
        ClickTracker.onClick(view);
        onBackPressed();
    }

    private void onConfirmClick(View view) {
        ClickTracker.onClick(view);
        if (resultCallback != null) {
            // The callback gets the map and returnSelectedWords to call back with. finish runs
            // whether or not a callback is set.
            resultCallback.onWordsSelected(selectedMap, this::returnSelectedWords);
        }
        finish();
    }

    /**
     * Builds an empty Intent, lets the callback fill it, and returns it with RESULT_OK.
     */
    private void returnSelectedWords(boolean in) {
        Intent data = new Intent();
        resultCallback.putResult(data);
        setResult(Activity.RESULT_OK, data);
    }

    // 刷新该关卡标签的选中状态
    private void refreshGateWords(int position) {
        // The holder is null when the row is off screen; the row then picks up the map state when
        // it next binds.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof SelectWordAdapter.ViewHolder) {
            ((SelectWordAdapter.ViewHolder) holder).tagFlowLayout.getAdapter().notifyDataChanged();
        }
    }

    private void updateCheckState(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof SelectWordAdapter.ViewHolder) {
            WordItem wordItem = wordAdapter.getItem(position);
            WordItem selectedWord = this.selectedMap.get(wordItem.gateId);
            // A gate with no entry, or only some words picked, shows unchecked.
            boolean isCheckAll = selectedWord != null && selectedWord.words.size() == wordItem.words.size();
            ((SelectWordAdapter.ViewHolder) viewHolder).selectAllCb.setChecked(isCheckAll);
        }
    }

    private void setWordItems(List<WordItem> wordItems) {
        // The adapter is null before initViews sets it, and then nothing is shown.
        SelectWordAdapter wordAdapter = (SelectWordAdapter) recyclerView.getAdapter();
        if (wordAdapter != null) {
            wordAdapter.setData(wordItems);
        }
    }

    /**
     * The extra keys here must match what onCreate reads. The result reaches
     * activityResultListener through BaseActivity's startActivityForResult.
     */
    public static void launch(BaseActivity activity, int wordBookId, String wordBookName, iActivityListenerCreator activityListenerCreator, ActivityResultListener activityResultListener) {
        Intent intent = new Intent(activity, SelectWordActivity.class);
        intent.putExtra("word_book_id", wordBookId);
        intent.putExtra("word_book_name", wordBookName);
        intent.putExtra("kActivityLisstenerCreator", activityListenerCreator);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivityForResult(intent, activityResultListener);
    }

    /**
     * Flips the visible checkbox; a row that is off screen is left as it is.
     */
    private void toggleItemChecked(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof SelectWordAdapter.ViewHolder) {
            ((SelectWordAdapter.ViewHolder) viewHolder).selectAllCb.toggle();
        }
    }
}
