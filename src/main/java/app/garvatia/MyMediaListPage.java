/*
 * Shows one paged list of the user's media, chosen at construction as user-generated content,
 * favorites or everything, and lets items be picked through a MediaSelectListener. The constructor
 * picks a data source and mode flags. onListViewCreated builds the header, a PagedListAdapter with
 * pages of 20 and the no-data view, then starts loading. The adapter calls loadPage to fetch rows,
 * createCell and bindCell to draw them, and onItemClick on taps. In multi-select mode a tap
 * switches the list into share marking and, on success, records the item in selectedMedia and
 * restarts the adapter.
 */
package app.garvatia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.cell.LessonCellHolder;

import callback.FinishCallback;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;

import java.util.ArrayList;
import java.util.List;

import cell.CellVisibilityHolder;
import grid.NoDataClickListener;
import datasource.MyMediaSource;
import adapter.PagedListAdapter;
import paging.PagedListLoader;
import resource.ResourceUtils;
import selection.CourseProvider;
import selection.MediaSelectListener;

public class MyMediaListPage extends BaseTabPage implements PagedListLoader<SMedia> {

    private PagedListAdapter<SMedia, ListView> listHelper;
    private CourseListCallback<SMedia> dataSource;
    private MediaSelectListener selector;
    private boolean ugcMode = false;
    private eShowType showType = eShowType.eNormal;
    /**
     * Items confirmed in multi-select mode, kept without duplicates and never removed in this
     * class; bindCell tests membership with contains, so matching follows SMedia equality.
     */
    public List<SMedia> selectedMedia = new ArrayList<SMedia>();
    private CourseProvider shareGate;
    private eMyMediaQueryType queryType;

    public MyMediaListPage(BaseActivity activity, eMyMediaQueryType queryType, boolean isSend, int mediaType,
                           MediaSelectListener selector, CourseProvider shareGate) {
        // Only the ugc query type gets a title; the other types pass null.
        super(activity, queryType == eMyMediaQueryType.ugc ? ResourceUtils.getString(R.string.title_jczzxtlynr) : null);

        // queryType must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (queryType) {
            case ugc:
                // A mediaType of 2 narrows user content to dubbing videos, and any other value
                // lists books; favorites and all ignore mediaType here and query every book type.
                dataSource = MyMediaSource.createUgc(activity, mediaType == 2 ? eBookType.dubbing_video : eBookType.book, new MyMediaSource.Filter());
                ugcMode = true;
                break;
            case favorites:
                dataSource = MyMediaSource.createFavorites(activity, eBookType.all, new MyMediaSource.Filter());
                ugcMode = false;
                break;
            case all:
                dataSource = MyMediaSource.createAll(activity, eBookType.all, new MyMediaSource.Filter());
                ugcMode = false;
                break;
        }
        this.selector = selector;
        this.sendMode = isSend;

        this.shareGate = shareGate;
        this.queryType = queryType;
        this.mediaType = mediaType;
        // Derived from the query type, so it is true only for the favorites list.
        favoriteMode = queryType == eMyMediaQueryType.favorites;
    }

    /**
     * The adapter is created here, so reload, onItemClick and every other method that touches
     * listHelper depend on this having run first; the header is chosen by ugcMode before loading
     * starts.
     */
    @Override
    public void onListViewCreated(PullToRefreshListView listView) {
        // init UI
        if (ugcMode)
            showUgcHeader();
        else
            showDefaultHeader();

        // init UI
        listHelper = new PagedListAdapter<SMedia, ListView>(getHostActivity(), this, listView, 20);
        String title = com.quanevan.tyty.inst.Utils.NoDataHints.getHeader();
        listHelper.setNoDataView(R.drawable.ls_default_collection_icon, ResourceUtils.getString(R.string.nodata_message_header_no_favorite_content_yet), title, com.quanevan.tyty.inst.Utils.NoDataHints.getButtonText(), ResourceUtils.getString(R.string.nodata_message_content_favorite_stx));

        // load data
        listHelper.start();

        // In send mode, tapping the no-data view does nothing.
        if (sendMode == true) {
            listHelper.setNoDataClickListener(new NoDataClickListener() {
                @Override
                public void onNoDataClick(int position) {

                }
            });
        }
    }

    @Override
    public void reload() {
        listHelper.refresh();
        listHelper.start();
    }

    /**
     * Passes the new book type on only when the data source is a MyMediaSource; any other source
     * keeps its current filter.
     */
    @Override
    protected void onBookTypeChanged(eBookType bookType) {
        if (dataSource instanceof MyMediaSource) {
            ((MyMediaSource) dataSource).changeBookType(bookType);
        }
    }

    @Override
    public void loadPage(int skip, int pageSize, final DataCallback<SMedia> callback) {
        // skip and pageSize come from the adapter, which was built with a page size of 20, and the
        // callback goes straight to the source.
        dataSource.loadData(skip, pageSize, callback);
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    @Override
    public View createCell(ViewGroup parent) {
        // If inflating throws, the stack trace is printed and null is returned instead of a cell.
        try {
            LayoutInflater inflater = getHostActivity().getLayoutInflater();
            return LessonCellHolder.inflate(inflater, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        // Cells whose tag is not a CellVisibilityHolder are left as they are.
        if (cell.getTag() instanceof CellVisibilityHolder)
            ((CellVisibilityHolder) cell.getTag()).setVisible(visible);
    }

    @Override
    public void bindCell(int position, View cell, final SMedia item) {
        if (cell.getTag() instanceof LessonCellHolder) {
            LessonCellHolder lessonCellHolder = (LessonCellHolder) cell.getTag();
            lessonCellHolder.loadSnapshot(item.snapshotUrl);
            lessonCellHolder.setMedia(item);
            // Selection state is shown only when a provider exists and applyExamVisibility accepts
            // its show-select type together with the holder's selectMode.
            if (shareGate != null && SelectBookActivity_H.applyExamVisibility(shareGate.getShowSelectType(), lessonCellHolder.selectMode)) {
                lessonCellHolder.showSelected(item);
            }

            lessonCellHolder.setBookType(item.bookType, item.isFolder());

            lessonCellHolder.titleView.setText(item.title);

            if (item.hasAgeDesc()) {
                // The age text gets a leading space before being placed into the localized format
                // string.
                lessonCellHolder.ageView.setText(String.format(ResourceUtils.getString(R.string.description_sui_enq_s), " " + item.ageDesc));
                lessonCellHolder.ageView.setVisibility(View.VISIBLE);
            } else {
                lessonCellHolder.ageView.setVisibility(View.GONE);
            }

            // User-generated items skip the content-type label.
            if (!ugcMode) {
                lessonCellHolder.setContentType(item.contentType, item.bookType);
            }

            // Marks appear only after a multi-select tap has switched showType to eShare; unpicked
            // rows use INVISIBLE, so the mark keeps its space in the layout.
            if (showType == eShowType.eShare) {
                if (selectedMedia.contains(item)) {
                    ResourceUtils.setImage(lessonCellHolder.markView, R.drawable.ls_plus_btn_portrait);
                    lessonCellHolder.markView.setVisibility(View.VISIBLE);
                } else {
                    lessonCellHolder.markView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onItemClick(int position, final SMedia item) {
        // A null provider always takes the single-send path, and in both branches the value
        // returned is whatever selectMedia returns.
        if (shareGate != null && shareGate.isMultiSelect()) {
            //要选择图书
            showType = eShowType.eShare;// 进入图书 蒙版状态
            return selector.selectMedia(item, new FinishCallback() {
                @Override
                public void onFinish(boolean result) {
                    if (result) {
                        if (!selectedMedia.contains(item)) {
                            selectedMedia.add(item);
                        }
                        // Called after every confirmed pick, including a repeat pick of an item
                        // already recorded.
                        listHelper.start();
                    }
                }
            });
        } else {
            //要发送
            return selector.selectMedia(item, new FinishCallback() {
                @Override
                public void onFinish(boolean result) {

                }
            });
        }
    }
}
