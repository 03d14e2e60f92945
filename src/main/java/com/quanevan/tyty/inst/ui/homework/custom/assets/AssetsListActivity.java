/*
 * Lists every lesson from the lesson service in a multiple-choice list, and checks beforehand
 * those whose lessonId equals a held asset's contentId. The held assets come in through the intent
 * as a serializable list. On done, each checked lesson goes either into kept (as the matching held
 * asset) or into added (as the lesson itself), and both go back with RESULT_PICKED. heldIndex is
 * the only link between the two lists, so both the first checks and done depend on it.
 */
package com.quanevan.tyty.inst.ui.homework.custom.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a task's assets (supporting lessons): the lessons listed, those the task holds already
 * checked. Done answers RESULT_PICKED with the task's assets still checked (KEY_SELECT_LIST) and the
 * lessons newly checked (selected_list).
 */
public class AssetsListActivity extends BaseActivity {
    public static final int RESULT_PICKED = 101;
    public static final String KEY_SELECT_LIST = "KEY_SELECT_LIST", SELECTED_LIST = "selected_list";

    private ArrayList<SAgcAttach> held;
    private final List<SSimpleLesson> lessons = new ArrayList<>();
    private ListView list;

    /**
     * Copies the assets into an ArrayList so they can travel as one serializable extra.
     */
    public static void start(Context context, List<SAgcAttach> assets, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(context, AssetsListActivity.class).putExtra(KEY_SELECT_LIST, new ArrayList<>(assets));
        ((BaseActivity) context).startActivityForResult(intent, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_list);
        held = (ArrayList<SAgcAttach>) getIntent().getSerializableExtra(KEY_SELECT_LIST);
        list = findViewById(R.id.assets_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.assets_done).setOnClickListener(v -> done());
        // Rows are built in the order of lessons, so a row's position is its lesson's index; done
        // relies on this when it maps checked rows back to lessons.
        CommonServices.lessonService.getLessons(null, null, (response, e) -> {
            if (!ResponseChecker.check(this, response, e) || response.lessons == null) return;
            lessons.addAll(response.lessons);
            List<String> titles = new ArrayList<>();
            for (SSimpleLesson lesson : lessons) titles.add(lesson.title);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
            for (int i = 0; i < lessons.size(); i++) list.setItemChecked(i, heldIndex(lessons.get(i).lessonId) >= 0);
        });
    }

    /**
     * Searches held in order and returns the position whose contentId equals the lesson id, or -1
     * if there is none; a null lessonId never matches. Each call costs one pass over held.
     */
    private int heldIndex(String lessonId) {
        for (int i = 0; i < held.size(); i++) if (lessonId != null && lessonId.equals(held.get(i).contentId)) return i;
        return -1;
    }

    private void done() {
        // If lessons never loaded (the request failed, the list was null, or done was tapped
        // first), no row can be checked, so every held asset is kept rather than dropped. Once
        // lessons load, only held assets whose lesson is still checked are kept. Example: held A
        // and B, lessons A and C, both rows checked: kept is [A], added is [C], and B is dropped.
        ArrayList<SAgcAttach> kept = lessons.isEmpty() ? new ArrayList<>(held) : new ArrayList<>();
        ArrayList<SSimpleLesson> added = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
            if (!list.isItemChecked(i)) continue;
            int index = heldIndex(lessons.get(i).lessonId);
            if (index >= 0) kept.add(held.get(index));
            else added.add(lessons.get(i));
        }
        setResult(RESULT_PICKED, new Intent().putExtra(KEY_SELECT_LIST, kept).putExtra(SELECTED_LIST, added));
        finish();
    }
}
