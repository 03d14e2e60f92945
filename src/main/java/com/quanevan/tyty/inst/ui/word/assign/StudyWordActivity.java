/*
 * Shows a book's words grouped by gate, one unit at a time, and opens the study screen for a
 * tapped gate. Lesson groups arrive as JSON in the intent, and each group becomes a unit in the
 * side list. Selecting a unit sends all of its lesson ids to getGateWords. onGateWordsLoaded
 * matches the returned gates to that unit's lessons to build display rows, and keeps the raw
 * response in gateWords for the study click. unitIndex ties these steps together, since selection,
 * grouping and the content-type lookup all index bookLessons with it.
 */
package com.quanevan.tyty.inst.ui.word.assign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.BookTitleAndLessonIdBean;
import com.quanevan.service.media.model.Unit;
import com.quanevan.service.media.model.Word;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.social.model.GateWordsBean;
import com.quanevan.service.social.model.GateWordsResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.memorizeWords.LearnWordsActivity;
import com.quanevan.tyty.inst.ui.word.adapter.StudyListRvItem;
import com.quanevan.tyty.inst.ui.word.adapter.StudyWordAdapter;
import com.zhy.autolayout.AutoCardView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import event.ActionListener;

import com.google.gson.reflect.TypeToken;

import resource.ResourceUtils;

public class StudyWordActivity extends BaseActivity {

    private TextView titleView;
    private RecyclerView wordRecyclerView;
    private AutoLinearLayout emptyView;
    private AutoCardView unitCardView;

    //学习列表
    private StudyListRvItem unitListItem;
    private RecyclerViewBinder<Unit, StudyListRvItem.StudyViewHolder> unitBinder;
    private RecyclerView unitRecyclerView;

    private StudyWordAdapter wordAdapter;
    private String wordBookName;
    /**
     * Filled in bookLessons order, so a unit's list position equals its index in bookLessons.
     */
    private List<Unit> units = new ArrayList<>();
    public List<BookTitleAndLessonIdBean> bookLessons;

    /**
     * Index into bookLessons of the unit being shown; starts at 0.
     */
    private int unitIndex;
    /**
     * Latest gate response, searched by gateId when a gate's study button is tapped.
     */
    private List<GateWordsBean> gateWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_word);
        String lessonIds = getIntent().getStringExtra("lessonIds");
        if (!TextUtils.isEmpty(lessonIds)) {
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so the list holds BookTitleAndLessonIdBean
            // objects.
            bookLessons = gson.fromJson(lessonIds, new TypeToken<List<BookTitleAndLessonIdBean>>() {
            }.getType());
        }
        wordBookName = getIntent().getStringExtra("word_book_name");
        initViews();

        // When event id 79 is raised, all word rows rebind without a new fetch.
        registerEvent(79, new ActionListener() {
            @Override
            public void onAction(int id, Object obj) {
                if (wordAdapter != null) {
                    wordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A null input gives an empty list; otherwise the word text is kept in input order.
     */
    private List<String> extractWordStrings(List<Word> fullWordItems) {

        if (fullWordItems != null) {
            List<String> words = new ArrayList<>();
            for (Word gateWord : fullWordItems) {
                words.add(gateWord.word);
            }
            return words;
        }
        return new ArrayList<>();
    }

    /**
     * Searches only the current unit's lessons. If none matches, for example a null lessonId, it
     * falls back to WordBook.
     */
    private eContentType getContentType(String lessonId) {
        for (BookTitleAndLessonIdBean.CategoryStoryTitle categoryStoryTitle : bookLessons.get(unitIndex).list) {
            if (categoryStoryTitle.lessonId.equals(lessonId)) {
                return categoryStoryTitle.contentType;
            }
        }
        return eContentType.WordBook;
    }

    public void selectUnit(int unitIndex) {
        // The index is recorded before the request so the response is grouped against this unit;
        // hideLoading runs in onGateWordsLoaded.
        this.unitIndex = unitIndex;

        showLoading();
        List<String> lessonIds = new ArrayList<>();
        for (BookTitleAndLessonIdBean.CategoryStoryTitle categoryStoryTitle : bookLessons.get(unitIndex).list) {
            lessonIds.add(categoryStoryTitle.lessonId);
        }
        CommonServices.wordService.getGateWords(lessonIds, this::onGateWordsLoaded);
    }

    /**
     * Units load first so that index 0 matches the unit marked selected in loadData.
     */
    private void reloadUnits() {
        unitBinder.load();
        selectUnit(0);
    }

    private void initViews() {
        ((ColorFiltImageView) findView(R.id.select_word_back)).setOnClickListener(this::onBackClick);
        titleView = (TextView) findView(R.id.select_word_title);

        unitCardView = (AutoCardView) findView(R.id.acv_study_word_unit);
        unitCardView.setRadius(AppConfig.display.scaler.scale(20, 20));

        titleView.setText(wordBookName);

        emptyView = (AutoLinearLayout) findView(R.id.lin_no_data);
        wordRecyclerView = (RecyclerView) findView(R.id.recyclerview);
        
        wordAdapter = new StudyWordAdapter(new StudyWordAdapter.OnStudyClickListener() {
            @Override
            public void onStudyClick(String gateId) {
                // The shared study list is emptied first, so it holds only this gate's words.
                if (AppConfig.appData.studyWords == null) {
                    AppConfig.appData.studyWords = new ArrayList<>();
                } else {
                    AppConfig.appData.studyWords.clear();
                }
                String wordBookId = null;
                String lessonId = null;
                // Every bean with a matching gateId adds its words, and the last match supplies
                // wordBookId and lessonId.
                for (GateWordsBean gateWordsBean : gateWords) {
                    if (gateWordsBean.gateId.equals(gateId)) {
                        wordBookId = gateWordsBean.wordBookId;
                        lessonId = gateWordsBean.lessonId;
                        List<Word> gateWords = gateWordsBean.words;
                        if (gateWords != null) {
                            for (Word gateWord : gateWords) {
                                // Each word is added as a deepCopy result rather than the response
                                // object.
                                AppConfig.appData.studyWords.add(gateWord.deepCopy());
                            }
                        }
                    }
                }

                // Navigation happens only when the tapped gate was found and had at least one
                // word.
                if (!AppConfig.appData.studyWords.isEmpty() && wordBookId != null) {
                    // 跳转到学单词界面
                    eContentType contentType = getContentType(lessonId);
                    LearnWordsActivity.Companion.start(getActivity(), lessonId, wordBookId, contentType);
                }
            }
        });
        wordRecyclerView.setAdapter(wordAdapter);
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wordRecyclerView.addItemDecoration(new LSDividerItemDecoration(LinearLayoutManager.VERTICAL, AppConfig.display.scaler.scale(20, 20), 0));

        unitRecyclerView = (RecyclerView) findView(R.id.rv_unit_list);
        unitBinder = new RecyclerViewBinder<>(getActivity(), unitRecyclerView, new LSDividerItemDecoration(LinearLayoutManager.VERTICAL, AppConfig.display.scaler.scale(10, 10), 0), 2, 1);
        unitListItem = new StudyListRvItem();
        unitBinder.bind(new CourseListCallback<Unit>() {
            @Override
            public void loadData(int page, int pageSize, DataCallback<Unit> callback) {

                for (BookTitleAndLessonIdBean bookLesson : bookLessons) {
                    Unit unit = new Unit();
                    unit.unitName = bookLesson.categoryTitle;
                    // Only the first unit added gets selected, matching the selectUnit(0) in
                    // reloadUnits.
                    unit.selected = units.size() == 0;
                    units.add(unit);
                }
                callback.onResult(units, null);
            }

        }, unitListItem, -1);
        unitBinder.setOnItemClickListener(new RecyclerAdapterBase.UnitBindListener<Unit, StudyListRvItem.StudyViewHolder>() {
            @Override
            public void onItemClick(StudyListRvItem.StudyViewHolder holder, int position, Unit item) {

                // Tapping the current unit does nothing; any other tap moves the highlight and
                // fetches that unit's gates.
                if (position != unitIndex) {
                    for (Unit u : units) {
                        u.selected = false;
                    }
                    item.selected = true;
                    unitBinder.notifyChanged();
                    selectUnit(position);
                }

            }
        });
        reloadUnits();
    }

    private void onGateWordsLoaded(GateWordsResponse r, Exception e) {
        hideLoading();
        // On failure the rows of the previously shown unit remain.
        if (ResponseChecker.check(r, e, ResourceUtils.getString(R.string.tst_q_qiu))) {
           if (r.gateWords != null) {
                gateWords= r.gateWords;
                List<WordItem> wordItemList = new ArrayList<>();
                //按照关卡进行分组，放到一起展示
               for (BookTitleAndLessonIdBean.CategoryStoryTitle categoryStoryTitle : bookLessons.get(unitIndex).list) {
                   for (GateWordsBean gateBean : r.gateWords) {
                       if (categoryStoryTitle.lessonId.equals(gateBean.lessonId)) {
                           WordItem wordItem = new WordItem();
                           wordItem.gateName = categoryStoryTitle.title;
                           wordItem.words = extractWordStrings(gateBean.words);
                           wordItem.gateId = gateBean.gateId;
                           wordItem.lessonId = gateBean.lessonId;
                           wordItemList.add(wordItem);
                       }
                   }
               }

               showWordItems(wordItemList);
            }else {
                // A null gate list shows the empty view and leaves gateWords as it was.
                showWordItems(new ArrayList<>());
           }
        }
    }

    private void onBackClick(View view) {
        ClickTracker.onClick(view);
        onBackPressed();
    }

    private void showWordItems(List<WordItem> wordItems) {
        // The empty view is shown, and the adapter keeps its old data, though hidden.
        if (wordItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            wordRecyclerView.setVisibility(View.GONE);
        } else {
            // Scrolling to the top keeps a newly chosen unit from opening mid-list.
            wordRecyclerView.scrollToPosition(0);

            emptyView.setVisibility(View.GONE);
            wordRecyclerView.setVisibility(View.VISIBLE);
            if (wordAdapter != null){
                wordAdapter.setData(wordItems);
            }
        }
    }

    public static void launch(BaseActivity activity, List<BookTitleAndLessonIdBean> lessonIds, String wordBookName) {

        Intent intent = new Intent(activity, StudyWordActivity.class);
        IntentUtils.putListExtra(intent, lessonIds, "lessonIds");
        Gson gson = new Gson();
        String json = gson.toJson(lessonIds);
        // This string goes in under the same "lessonIds" key after putListExtra, so it replaces
        // that extra; onCreate reads it as JSON.
        intent.putExtra("lessonIds",json);
        intent.putExtra("word_book_name",wordBookName);
        activity.startActivity(intent);
    }


}
