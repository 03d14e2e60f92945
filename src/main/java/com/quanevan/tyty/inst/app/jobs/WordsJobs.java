/*
 * Registers the word jobs in the launcher; each one starts an activity directly or builds a page
 * in a HostActivity container. Several jobs list up to 20 word books from the word service and
 * pass the tapped Paper on, either through wordBooks or through inline copies of the same steps.
 * showUnits replaces the book list with a book's units; each unit unfolds its gates, and a gate
 * tap fills one shared word list that both a word list and a detail header read. Other helpers
 * turn a book's units into lesson lists for the study screen, sum up chosen homework words, and
 * build a share poster from two statistics requests made one after the other.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.memorizeWords.ProficientTipDialog;
import com.quanevan.tyty.inst.ui.memorizeWords.CreatePlanToWordsActivity;
import com.quanevan.tyty.inst.ui.word.assign.StudyWordActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.BookTitleAndLessonIdBean;
import com.quanevan.service.media.model.Unit;
import com.quanevan.service.media.model.WordBreakBook;
import callback.Callback;
import com.quanevan.tyty.inst.ui.memorizeWords.search.SearchWordsActivity;
import com.quanevan.tyty.inst.ui.opw.ui.activity.CourseSeriesActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectWordCreateHomework;
import com.quanevan.tyty.inst.ui.word.GateSubmitHelper;
import com.quanevan.tyty.inst.ui.word.ShareGateDialog;
import com.quanevan.service.social.model.eStatTimeType;
import com.quanevan.tyty.common.app.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.service.media.model.Word;
import com.quanevan.service.social.model.GateWordsBean;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.ui.word.adapter.GateListViewHolder;
import com.quanevan.tyty.inst.ui.word.adapter.UnitGateViewHolder;
import com.quanevan.tyty.inst.ui.word.adapter.UnitGateWordViewHolder;
import com.quanevan.tyty.inst.ui.word.adapter.WordListRvItem;

import adapter.AdapterCallback;

import java.util.ArrayList;
import java.util.List;

/** Launcher entries of the word jobs. */
public final class WordsJobs {
    /**
     * Static members only; the class is never instantiated.
     */
    private WordsJobs() {
    }

    public static void add() {
        // The form layout is inflated straight into the container (attachToRoot true), so the
        // returned view is the container, and lookups by id go through it.
        Jobs.add("Submit a word book's gates", from -> HostActivity.open(from, (host, container) -> {
            View form = host.getLayoutInflater().inflate(R.layout.job_word_book_submit, container, true);
            TextView report = form.findViewById(R.id.job_report);
            form.findViewById(R.id.word_book_submit).setOnClickListener(v -> {
                int id;
                try {
                    // trim lets " 12 " parse as 12; empty or non-numeric text throws and is
                    // reported without any request.
                    id = Integer.parseInt(((EditText) form.findViewById(R.id.word_book_id)).getText().toString().trim());
                } catch (NumberFormatException e) {
                    report.setText("Enter the word book's id, a number");
                    return;
                }
                // The report says "Submitted" whatever value ok holds.
                new GateSubmitHelper(host).submitWordbook(id, ok -> report.setText("Submitted"));
            });
        }));
        Jobs.add("Choose words for homework", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            ListView books = new ListView(host);
            books.setId(R.id.word_books_list);
            page.addView(report);
            page.addView(books);
            container.addView(page);
            // One request for books from offset 0, at most 20; titles are collected in the
            // response's order, so a row's position indexes response.papers directly.
            CommonServices.wordService.getWordBooks(0, 20, (response, e) -> {
                if (!ResponseChecker.check(host, response, e)) return;
                List<String> titles = new ArrayList<>();
                for (Paper paper : response.papers) titles.add(paper.title);
                books.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, titles));
                books.setOnItemClickListener((parent, row, position, id) -> {
                    // Each tap builds a fresh picker for a plan work cell, with a new empty task
                    // setting and the word task type. The cast is needed because create returns a
                    // broader type.
                    SelectWordCreateHomework picker = (SelectWordCreateHomework) SelectWordCreateHomework
                            .createParameter(eWorkcellType.plan, new STaskSetting(), eTaskType.word).create(host);
                    // On success the report lists every chosen word through chosen(); otherwise it
                    // shows "Nothing chosen".
                    picker.onWordBookSelected(response.papers.get(position).wordBook, ok -> report.setText(ok ? chosen(picker) : "Nothing chosen"));
                });
            });
        }));
        Jobs.add("Share a word book's study", from -> HostActivity.open(from, (host, container) -> {
            ListView books = new ListView(host);
            books.setId(R.id.word_books_list);
            container.addView(books);
            CommonServices.wordService.getWordBooks(0, 20, (response, e) -> {
                if (!ResponseChecker.check(host, response, e)) return;
                List<String> titles = new ArrayList<>();
                for (Paper paper : response.papers) titles.add(paper.title);
                books.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, titles));
                // The tapped book's title goes to shareStudy together with response.count from the
                // list response.
                books.setOnItemClickListener((parent, row, position, id) -> shareStudy(host, response.papers.get(position).title, response.count));
            });
        }));
        // Kotlin companion method, used as the job's lambda.
        Jobs.add("Search words", SearchWordsActivity.Companion::start);
        Jobs.add("Create a word plan", from -> HostActivity.open(from, (host, container) -> wordBooks(host, container,
                paper -> CreatePlanToWordsActivity.launch(host, String.valueOf(paper.wordBook.wordsCount), paper.wordBook))));
        Jobs.add("Study a word book's gates", from -> HostActivity.open(from, (host, container) -> wordBooks(host, container,
                paper -> CommonServices.wordService.getWordsUnitsGates(paper.wordBook.id, (response, e) -> {
                    if (ResponseChecker.check(host, response, e)) StudyWordActivity.launch(host, lessons(response.wordBreakBook), paper.title);
                }))));
        Jobs.add("A word book's units, gates and words", from -> HostActivity.open(from, (host, container) -> wordBooks(host, container,
                paper -> CommonServices.wordService.getWordsUnitsGates(paper.wordBook.id, (response, e) -> {
                    // showUnits clears the container, so the book list is replaced by the units
                    // page.
                    if (ResponseChecker.check(host, response, e)) showUnits(host, container, response.wordBreakBook.units);
                }))));
        Jobs.add("Course series", from -> CourseSeriesActivity.Companion.start(from, null));
        Jobs.add("Proficient word tip", from -> HostActivity.open(from, (host, container) -> {
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            container.addView(report);
            // post defers the dialog until this open callback has returned and the report line is
            // in place; confirming writes the report and dismisses the dialog.
            container.post(() -> {
                ProficientTipDialog dialog = new ProficientTipDialog(host);
                dialog.setConfirmListener(v -> {
                    report.setText("Marked as mastered");
                    dialog.dismiss();
                });
                dialog.show();
            });
        }));
    }

    /**
     * The word book screen's part: its units, each unfolding its gates; a tapped gate's words, the
     * one tapped shown in full above them.
     */
    private static void showUnits(HostActivity host, FrameLayout container, List<Unit> units) {
        // Drops the book list this page replaces.
        container.removeAllViews();
        View page = host.getLayoutInflater().inflate(R.layout.job_word_units, container, true);
        // A single word holder, built with view type 0, serves as the detail header; its view is
        // placed in word_shown and rewritten by showWord.
        UnitGateWordViewHolder shown = new UnitGateWordViewHolder(container, 0);
        ((LinearLayout) page.findViewById(R.id.word_shown)).addView(shown.itemView);
        WordListRvItem wordRows = new WordListRvItem();
        RecyclerViewBinder<Word, WordListRvItem.WordListViewHolder> words = new RecyclerViewBinder<>(host, page.findViewById(R.id.gate_words_list), null, 1, 0);
        // Shared between the word loader and the gate-tap callback: the loader always returns this
        // list, and each gate tap refills it before reloading.
        List<Word> gateWords = new ArrayList<>();
        // The loader ignores start and count and returns the whole current list on every load.
        words.bind((start, count, callback) -> callback.onResult(gateWords, null), wordRows, -1);
        // A tap marks the row as selected, redraws the list and shows the word in the header.
        words.setOnItemClickListener((holder, position, word) -> {
            wordRows.setSelectedPosition(position);
            words.notifyChanged();
            showWord(shown, word);
        });
        // The units list loads the whole units list in one result, the same way the words list
        // does.
        RecyclerViewBinder<Unit, UnitGateViewHolder> unitList = new RecyclerViewBinder<>(host, page.findViewById(R.id.word_units_list), null, 1, 0);
        unitList.bind((start, count, callback) -> callback.onResult(units, null), new AdapterCallback<Unit, UnitGateViewHolder>() {
            @Override
            public UnitGateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UnitGateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(UnitGateViewHolder holder, int position, Unit unit) {
                holder.unitTv.setText(unit.unitName);
                holder.gateListRv.setVisibility(unit.selected ? View.VISIBLE : View.GONE);
                holder.expandImv.setRotation(unit.selected ? 180 : 0);
                RecyclerViewBinder<WordItem, GateListViewHolder> gates = new RecyclerViewBinder<>(host, holder.gateListRv, null, 1, 0);
                gates.bind((start, count, callback) -> callback.onResult(unit.gates, null), new AdapterCallback<WordItem, GateListViewHolder>() {
                    @Override
                    public GateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new GateListViewHolder(parent, viewType);
                    }

                    @Override
                    public void onBindViewHolder(GateListViewHolder gate, int index, WordItem item) {
                        gate.gateTv.setText(item.gateName);
                    }
                }, -1);
                // A gate tap fetches the words of that one lesson. On success gateWords is
                // replaced by the words of every returned bean in order, the first row is
                // selected, and the list is reloaded; for example, beans of 3 and 2 words give 5
                // rows, with the first one shown in the header. An empty result leaves the header
                // as it was.
                gates.setOnItemClickListener((gate, index, item) -> CommonServices.wordService.getGateWords(java.util.Collections.singletonList(item.lessonId), (response, e) -> {
                    if (!ResponseChecker.check(host, response, e)) return;
                    gateWords.clear();
                    for (GateWordsBean bean : response.gateWords) gateWords.addAll(bean.words);
                    wordRows.setSelectedPosition(0);
                    words.load();
                    if (!gateWords.isEmpty()) showWord(shown, gateWords.get(0));
                }));
                gates.load();
            }
        }, -1);
        // Flips the unit's flag and rebinds only that row, which shows or hides its gates and
        // turns its arrow.
        unitList.setOnItemClickListener((holder, position, unit) -> {
            unit.selected = !unit.selected;
            unitList.notifyItemChanged(position);
        });
        unitList.load();
    }

    /**
     * Copies the word's spelling, phonetic and Chinese text into the header holder.
     */
    private static void showWord(UnitGateWordViewHolder shown, Word word) {
        shown.wordTv.setText(word.word);
        shown.phoneticTv.setText(word.phonetic);
        shown.chineseTv.setText(word.chinese);
    }

    /** The word books in a list; the one tapped goes to the job. */
    private static void wordBooks(HostActivity host, android.widget.FrameLayout container, Callback<Paper> picked) {
        // Same steps as the inline book lists: at most 20 books from offset 0, titles in response
        // order.
        ListView books = new ListView(host);
        books.setId(R.id.word_books_list);
        container.addView(books);
        CommonServices.wordService.getWordBooks(0, 20, (response, e) -> {
            if (!ResponseChecker.check(host, response, e)) return;
            List<String> titles = new ArrayList<>();
            for (Paper paper : response.papers) titles.add(paper.title);
            books.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, titles));
            // The tapped position indexes response.papers, which matches the title order built
            // above.
            books.setOnItemClickListener((parent, row, position, id) -> picked.onResult(response.papers.get(position)));
        });
    }

    /** The book's units, each with the lessons of its gates. */
    private static List<BookTitleAndLessonIdBean> lessons(WordBreakBook book) {
        // Builds one bean per unit and one lesson per gate, each tagged WordBook; for example,
        // units of 3 and 4 gates give two beans with 3 and 4 lessons.
        List<BookTitleAndLessonIdBean> units = new ArrayList<>();
        for (Unit unit : book.units) {
            BookTitleAndLessonIdBean bean = new BookTitleAndLessonIdBean();
            bean.categoryTitle = unit.unitName;
            bean.list = new ArrayList<>();
            for (WordItem gate : unit.gates) {
                BookTitleAndLessonIdBean.CategoryStoryTitle lesson = new BookTitleAndLessonIdBean.CategoryStoryTitle();
                lesson.lessonId = gate.lessonId;
                lesson.title = gate.gateName;
                lesson.contentType = eContentType.WordBook;
                bean.list.add(lesson);
            }
            units.add(bean);
        }
        return units;
    }

    private static String chosen(SelectWordCreateHomework picker) {
        List<String> words = new ArrayList<>();
        // Flattens the words of every word item in the picker's task setting, in order; gates
        // holding [a, b] and [c] give "Chosen: a, b, c".
        for (WordItem gate : picker.getParameter().taskSetting.wordItems) words.addAll(gate.words);
        return "Chosen: " + String.join(", ", words);
    }

    /** The poster of today's word study (today's words, the days studied) for the word book. */
    private static void shareStudy(HostActivity host, String wordBook, int wordBookCount) {
        // Locale.ROOT keeps the "yyyy-MM-dd" digits independent of the device language; the date
        // follows the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The day statistics are fetched first and the all-time ones inside their callback, so the
        // poster is built only when both pass their checks.
        CommonServices.userService.getStudyWordAchieve(today, eStatTimeType.day, (day, e) -> {
            if (!ResponseChecker.check(host, day, e)) return;
            CommonServices.userService.getStudyWordAchieve(today, eStatTimeType.all, (all, error) -> {
                if (!ResponseChecker.check(host, all, error)) return;
                // The poster takes today's recited word count and the all-time number of days
                // studied, both as strings.
                ShareGateDialog.ShareInfo info = new ShareGateDialog.ShareInfo(today,
                        String.valueOf(day.achieve.reciteWordNum), String.valueOf(all.achieve.reciteWordDays));
                // AppConfig.session, with its user and institution, must be set, since all three
                // are dereferenced here.
                info.setUsername(AppConfig.session.user.nickname);
                info.setAvatarUrl(AppConfig.session.user.photourl);
                info.setInstitutionName(AppConfig.session.institution.title);
                info.setWordbookName(wordBook);
                info.setWordbookCount(String.valueOf(wordBookCount));
                new ShareGateDialog(host, info).show();
            });
        });
    }
}
