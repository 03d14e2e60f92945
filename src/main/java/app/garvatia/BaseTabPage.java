package app.garvatia;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;
import resource.ResourceUtils;

/**
 * A tab page of a picker: a titled pull-refresh list of things to pick. By default the page is a
 * list, which onListViewCreated fills; pages of another shape build themselves in onPageCreated.
 */
public abstract class BaseTabPage extends PullRefreshFragment {
    protected final String title;
    /** Taps send the item on rather than pick it. */
    protected boolean sendMode;
    /** The page lists the user's favourites. */
    protected boolean favoriteMode;
    /** The kind of media the page lists (2: dubbing videos). */
    protected int mediaType;
    private eBookType bookType = eBookType.all;

    public BaseTabPage(BaseActivity activity, String title) {
        super(activity);
        this.title = title;
    }

    /** Pages call this once made: the page builds its list when it is first shown. */
    public void initPage() {
    }

    @Override
    protected void onInit() {
        super.onInit();
        onPageCreated();
    }

    /** Builds the page and loads its first page of items: a list, by default. */
    protected void onPageCreated() {
        onListViewCreated((PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList));
    }

    /** Fills the list page's list and loads its first page. */
    protected void onListViewCreated(PullToRefreshListView listView) {
    }

    /** Loads the list again from its first page. */
    public abstract void reload();

    /** The user picked another book type: the page's source lists that type from now on. */
    protected void onBookTypeChanged(eBookType bookType) {
    }

    /** The header of a list of the user's own works (of the one type the page was made for): the title. */
    protected void showUgcHeader() {
        addHeader(new TitleHeaderFragment(title == null ? "" : title));
    }

    /** The header of a list of every type: the title and a button that lists the next type (all, books, dubbing videos). */
    protected void showDefaultHeader() {
        TitleHeaderFragment header = new TitleHeaderFragment(title == null ? "" : title);
        addHeader(header);
        header.createTextView(ResourceUtils.getString(R.string.description_book_type)).setOnClickListener(v -> {
            eBookType[] types = {eBookType.all, eBookType.book, eBookType.dubbing_video};
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == bookType) next = (i + 1) % types.length;
            }
            bookType = types[next];
            onBookTypeChanged(bookType);
            reload();
        });
    }
}
