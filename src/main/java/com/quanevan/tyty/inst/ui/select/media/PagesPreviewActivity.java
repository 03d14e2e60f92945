/*
 * open passes the pages as a serializable list, and onCreate copies them into a mutable list. It
 * builds a vertical layout holding a done button, a page check box and a ViewPager run by
 * PointReadPagePagerAdapter. Picks are stored in the LessonAssets objects of that list, so toggles
 * change them in place, and done returns the list. redraw brings the box and the current page's
 * sentence marks in line with that state after each toggle and page change. onDestroy stops and
 * releases the pager's player.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.media.model.SPointReadItem;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

/**
 * Looks over the pages of a lesson, one page at a time from the one tapped (the point-read pager:
 * each page's sentences, each played from the lesson's audio), and edits the picks: the box
 * checks or unchecks the page, and (reading tasks) a tap on a sentence picks it or lets it go.
 * Done returns the pages ("lessonAssetsList").
 */
public class PagesPreviewActivity extends BaseActivity {
    /**
     * Positions in this list match pager positions; the box and redraw pick their page with
     * viewPager.getCurrentItem().
     */
    private final List<LessonAssets> pages = new ArrayList<>();
    private PointReadPagePagerAdapter pager;
    private ViewPager viewPager;
    private CheckBox pageCheck;
    private boolean reading;

    @SuppressWarnings("unchecked")
    public static void open(BaseActivity activity, List<LessonAssets> assets, boolean isReadingTask, int index, String wholeResourceUrl,
            ActivityResults.ActivityResultListener listener) {
        // Each list is copied into an ArrayList so it can travel as a Serializable extra; index
        // picks the first page shown.
        Intent intent = new Intent(activity, PagesPreviewActivity.class).putExtra("pages", new ArrayList<>(assets))
                .putExtra("reading", isReadingTask).putExtra("index", index).putExtra("audioUrl", wholeResourceUrl);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the ArrayList of LessonAssets that open put under "pages".
        pages.addAll((List<LessonAssets>) getIntent().getSerializableExtra("pages"));
        reading = getIntent().getBooleanExtra("reading", false);
        ArrayList<SPagePointRead> pointReads = new ArrayList<>();
        // pointReads keeps page order, so pager position i shows pages.get(i).
        for (LessonAssets page : pages) pointReads.add(page.getPointRead());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(ResourceUtils.getString(R.string.button_w_cheng));
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("lessonAssetsList", new ArrayList<>(pages)));
            finish();
        });
        root.addView(done);
        pageCheck = new CheckBox(this);
        pageCheck.setOnClickListener(v -> {
            LessonAssets page = pages.get(viewPager.getCurrentItem());
            // The box flips the whole page: a page whose hasChecked is true is unchecked as a
            // whole, otherwise it is checked as a whole.
            page.setAllChecked(!page.hasChecked());
            redraw();
        });
        root.addView(pageCheck);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the pager the space the button and box leave.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pager = new PointReadPagePagerAdapter(this, viewPager, getIntent().getStringExtra("audioUrl"), pointReads);
        // The pager asks isPicked for each sentence to decide its mark.
        pager.setClickListener(this::isPicked);
        // A page's sentence list is made when the pager adds the page: its rows then take taps.
        viewPager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Every add applies the tap handler to all binders the pager holds, so sentence
                // lists made for new pages pick it up.
                for (RecyclerViewBinder binder : pager.binders.values()) binder.setOnItemClickListener(sentenceTap);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                redraw();
            }
        });
        pager.setAssets(pages);
        // setAssets runs first so the start index points at an existing page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0), false);
        // The explicit redraw covers the case where the start index is already the current item
        // and no page change is reported.
        redraw();
    }

    private final RecyclerAdapterBase.UnitBindListener<SPointReadItem, ItemTextViewHolder> sentenceTap = new RecyclerAdapterBase.UnitBindListener<SPointReadItem, ItemTextViewHolder>() {
        @Override
        public void onItemClick(ItemTextViewHolder holder, int position, SPointReadItem item) {
            // In tasks other than reading, sentence taps change nothing; only the box edits picks.
            if (!reading) return;
            LessonAssets page = pageOf(item);
            List<SPointReadItem> picked = new ArrayList<>(page.getSelectItems());
            // A tap removes every pick that equalsItem matches, or adds the sentence if none
            // matched. For example, picks [s1, s2] with a tap on s2 become [s1], and a tap on s3
            // gives [s1, s3].
            if (!picked.removeIf(item::equalsItem)) picked.add(item);
            page.setSelectItems(picked);
            redraw();
        }
    };

    private LessonAssets pageOf(SPointReadItem item) {
        for (LessonAssets page : pages) {
            // The search uses contains, that is equals, and skips pages without point-read data or
            // items; the first page holding the sentence wins.
            if (page.getPointRead() != null && page.getPointRead().getItems() != null && page.getPointRead().getItems().contains(item)) return page;
        }
        return null;
    }

    /** Whether the sentence is picked on its page. */
    private boolean isPicked(SPointReadItem item) {
        LessonAssets page = pageOf(item);
        // A sentence found on no page never counts as picked.
        return page != null && page.getSelectItems().stream().anyMatch(item::equalsItem);
    }

    /** Shows the current page's box and its sentences' marks. */
    private void redraw() {
        int current = viewPager.getCurrentItem();
        LessonAssets page = pages.get(current);
        // contentIndex must parse as an int counted from zero; the label adds one, so "2" shows as
        // page 3.
        pageCheck.setText(ResourceUtils.formatString(R.string.description_page_n, Integer.parseInt(page.getContentIndex()) + 1));
        pageCheck.setChecked(page.hasChecked());
        // Binders are keyed by pager position. When the current page has none yet, only the box is
        // refreshed.
        RecyclerViewBinder binder = pager.binders.get(current);
        if (binder != null) binder.notifyChanged();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the player is released, as the activity goes away.
        pager.stopPlayback();
        pager.releasePlayer();
        super.onDestroy();
    }
}
