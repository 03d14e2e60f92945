package adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paging rules: when there is a next page, late answers, errors. */
@RunWith(RobolectricTestRunner.class)
public class PagedListAdapterTest implements CourseListCallback<String>, ListCell<String> {
    private final List<DataCallback<String>> pending = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private PullToRefreshListView view;
    private PagedListAdapter<String, ListView> pages;

    @Override
    public void loadData(int start, int count, DataCallback<String> callback) {
        starts.add(start);
        pending.add(callback);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public void bindCell(int position, View cell, String item) {
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        return Object.class;
    }

    private static List<String> rows(int from, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + count; i++) rows.add("r" + i);
        return rows;
    }

    private void answer(int load, List<String> rows) {
        pending.get(load).onResult(rows, null);
    }

    @Before
    public void setUp() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        view = new PullToRefreshListView(host, null);
        pages = new PagedListAdapter<>(host, this, this, view, 3);
    }

    @Test
    public void aFullPageOffersTheNextAndAShortPageEndsIt() {
        pages.start();
        answer(0, rows(0, 3));
        assertEquals(PullToRefreshBase.Mode.BOTH, view.getMode());
        pages.onPullUpToRefresh(view);
        answer(1, rows(3, 2));
        assertEquals(Arrays.asList(0, 3), starts);
        assertEquals(5, pages.getCount());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, view.getMode());
    }

    @Test
    public void aLoadOvertakenByARefreshIsDropped() {
        pages.start();
        answer(0, rows(0, 3));
        pages.onPullUpToRefresh(view);
        pages.onPullDownToRefresh(view);
        answer(2, rows(0, 3));
        answer(1, rows(3, 3));
        assertEquals(3, pages.getCount());
        assertEquals("r2", pages.getItem(2));
    }

    @Test
    public void anErrorKeepsTheRowsAndSaysWhy() {
        pages.start();
        answer(0, rows(0, 3));
        pages.onPullDownToRefresh(view);
        pending.get(1).onResult(null, new Exception("No network"));
        assertEquals(3, pages.getCount());
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
    }
}
