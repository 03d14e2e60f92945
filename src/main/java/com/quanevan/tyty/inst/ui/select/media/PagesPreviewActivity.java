package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SPointReadItem;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

/**
 * Looks over the picked pages of a lesson, from the one tapped, and edits the picks: a tap checks
 * or unchecks a page, or (reading tasks) one sentence of a point-read page. Done returns the pages
 * ("lessonAssetsList").
 */
public class PagesPreviewActivity extends BaseActivity {
    private final List<LessonAssets> pages = new ArrayList<>();
    /** Each row: a page (sentence null) or one of its sentences. */
    private final List<Object[]> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @SuppressWarnings("unchecked")
    public static void open(BaseActivity activity, List<LessonAssets> assets, boolean isReadingTask, int index, String wholeResourceUrl,
            ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, PagesPreviewActivity.class).putExtra("pages", new ArrayList<>(assets))
                .putExtra("reading", isReadingTask).putExtra("index", index).putExtra("audioUrl", wholeResourceUrl);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LessonAssets> all = (List<LessonAssets>) getIntent().getSerializableExtra("pages");
        int from = getIntent().getIntExtra("index", 0);
        boolean reading = getIntent().getBooleanExtra("reading", false);
        for (int i = 0; i < all.size(); i++) {
            LessonAssets page = all.get((from + i) % all.size());
            pages.add(page);
            rows.add(new Object[]{page, null});
            if (reading && page.getPointRead() != null && page.getPointRead().getItems() != null) {
                for (SPointReadItem item : page.getPointRead().getItems()) rows.add(new Object[]{page, item});
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(ResourceUtils.getString(R.string.button_w_cheng));
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("lessonAssetsList", new ArrayList<>(pages)));
            finish();
        });
        root.addView(done);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(rows.get(position)));
        root.addView(list);
        setContentView(root);
        show();
    }

    private void toggle(Object[] row) {
        LessonAssets page = (LessonAssets) row[0];
        SPointReadItem item = (SPointReadItem) row[1];
        if (item == null) {
            page.setAllChecked(!page.hasChecked());
        } else {
            List<SPointReadItem> picked = new ArrayList<>(page.getSelectItems());
            if (!picked.removeIf(item::equalsItem)) picked.add(item);
            page.setSelectItems(picked);
        }
        show();
    }

    private void show() {
        adapter.clear();
        for (Object[] row : rows) {
            LessonAssets page = (LessonAssets) row[0];
            SPointReadItem item = (SPointReadItem) row[1];
            boolean checked = item == null ? page.hasChecked() : page.getSelectItems().stream().anyMatch(item::equalsItem);
            String text = item == null ? ResourceUtils.formatString(R.string.description_page_n, Integer.parseInt(page.getContentIndex()) + 1) : "    " + item.orgText;
            adapter.add((checked ? "[x] " : "[ ] ") + text);
        }
    }
}
