/*
 * Shows a paged grid of the user's media for one query type: user-made content, all media, or
 * favorites. The constructor picks a MyMediaSource for the query type. PagedListAdapter calls
 * loadPage, which hands each page request to that source, and bindCell fills LessonCellHolder
 * cells. Clicks go to the MediaSelectListener. In multi-select share mode, successful selections
 * are remembered in selectedMedia and marked in their cells after a refresh.
 */
package app.garvatia;

import app.ui.cell.LessonCellHolder;

import adapter.PagedListAdapter;
import paging.PagedListLoader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.NoDataHints;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;

import selection.CourseProvider;
import selection.MediaSelectListener;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.List;

import cell.CellVisibilityHolder;
import grid.NoDataClickListener;

public class MediaListFragment extends MediaGridFragment implements PagedListLoader<SMedia> {

    /**
     * True only for the ugc query; it selects the ugc grid layout and skips the content-type label
     * in bindCell.
     */
    private boolean isUgcMode = false;
    /**
     * Becomes eShare on the first multi-select click, which turns on selection marks in bindCell.
     */
    private eShowType showType = eShowType.eNormal;
    /**
     * Kept free of duplicates by the contains check before each add, which relies on SMedia
     * equality.
     */
    public List<SMedia> selectedMedia = new ArrayList<>();
    private MediaSelectListener mediaActionHandler;
    private CourseListCallback<SMedia> dataSource;
    private PagedListAdapter<SMedia, GridView> listPager;
    private CourseProvider shareCallback;
    private eMyMediaQueryType queryType;

    /**
     * For ugc, mediaType 2 loads dubbing videos and any other value loads books, and only ugc gets
     * a header title. mediaFilter is inherited, so it already exists after the super call. A null
     * queryType makes the enum switch throw NullPointerException.
     */
    public MediaListFragment(BaseActivity activity, eMyMediaQueryType queryType, boolean canSelect, int mediaType, MediaSelectListener mediaActionHandler, CourseProvider shareCallback) {
        super(activity, (queryType == eMyMediaQueryType.ugc) ? resource.ResourceUtils.getString(R.string.title_jczzxtlynr) : null, false);
        switch (queryType) {
            case ugc: {
                dataSource = datasource.MyMediaSource.createUgc(activity, (mediaType != 2) ? eBookType.book : eBookType.dubbing_video, mediaFilter);
                isUgcMode = true;
                break;
            }
            case all: {
                dataSource = datasource.MyMediaSource.createAll(activity, eBookType.all, mediaFilter);
                isUgcMode = false;
                break;
            }
            case favorites: {
                dataSource = datasource.MyMediaSource.createFavorites(activity, eBookType.all, mediaFilter);
                isUgcMode = false;
                break;
            }
        }
        this.mediaActionHandler = mediaActionHandler;
        this.selectable = canSelect;
        this.shareCallback = shareCallback;
        this.queryType = queryType;
        this.mediaType = mediaType;
    }

    /**
     * Same as the other constructor, except that isDialogStyle is passed to the base grid.
     */
    public MediaListFragment(BaseActivity activity, eMyMediaQueryType queryType, boolean canSelect, int mediaType, MediaSelectListener mediaActionHandler, CourseProvider shareCallback, boolean isDialogStyle) {
        super(activity, (queryType == eMyMediaQueryType.ugc) ? resource.ResourceUtils.getString(R.string.title_jczzxtlynr) : null, isDialogStyle);
        switch (queryType) {
            case ugc: {
                dataSource = datasource.MyMediaSource.createUgc(activity, (mediaType != 2) ? eBookType.book : eBookType.dubbing_video, mediaFilter);
                isUgcMode = true;
                break;
            }
            case all: {
                dataSource = datasource.MyMediaSource.createAll(activity, eBookType.all, mediaFilter);
                isUgcMode = false;
                break;
            }
            case favorites: {
                dataSource = datasource.MyMediaSource.createFavorites(activity, eBookType.all, mediaFilter);
                isUgcMode = false;
                break;
            }
        }
        this.mediaActionHandler = mediaActionHandler;
        this.selectable = canSelect;
        this.shareCallback = shareCallback;
        this.queryType = queryType;
        this.mediaType = mediaType;
    }

    /**
     * The return value of selectMedia is passed through in both branches. In multi-select mode, a
     * successful selection is added once and the pager refreshes so bindCell redraws the marks; in
     * single mode the outcome is ignored.
     */
    @Override
    public boolean onItemClick(int position, SMedia mediaBean) {
        if (shareCallback != null && shareCallback.isMultiSelect()) {
            showType = eShowType.eShare;
            return mediaActionHandler.selectMedia(mediaBean, new FinishCallback() {
                @Override
                public void onFinish(boolean succeed) {
                    if (succeed) {
                        if (!selectedMedia.contains(mediaBean)) {
                            selectedMedia.add(mediaBean);
                        }
                        listPager.refresh();
                    }
                }
            });
        } else {
            return mediaActionHandler.selectMedia(mediaBean, new FinishCallback() {
                @Override
                public void onFinish(boolean succeed) {
                }
            });
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        if (cellView.getTag() instanceof CellVisibilityHolder) {
            ((CellVisibilityHolder) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void setupGrid(PullToRefreshGridView pullToRefreshGridView) {
        // The layout is chosen before the adapter is created, so the first cells use the right
        // arrangement.
        if (isUgcMode) {
            applyUgcLayout();
        } else {
            applyDefaultLayout();
        }

        // Pages of 20 items; the refresh right after starts the first load through loadPage.
        listPager = new PagedListAdapter<>(getActivity(), this, pullToRefreshGridView, 20);
        String header = NoDataHints.getHeader();
        listPager.setNoDataView(R.drawable.ls_default_collection_icon, resource.ResourceUtils.getString(R.string.nodata_message_header_no_favorite_content_yet), header, NoDataHints.getButtonText(), resource.ResourceUtils.getString(R.string.nodata_message_content_favorite_stx));
        listPager.refresh();
        if (selectable) {
            listPager.setNoDataClickListener(new NoDataClickListener() {
                @Override
                public void onNoDataClick(int nodataType) {
                }
            });
        }
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    /**
     * Returns null after printing the stack trace if inflation throws.
     */
    @Override
    public View createCell(ViewGroup parent) {
        try {
            return LessonCellHolder.create(getActivity().getLayoutInflater(), parent, cellMode);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void bindCell(int pos, View cellView, SMedia item) {
        // Cells whose tag is not a LessonCellHolder are left untouched.
        if (cellView.getTag() instanceof LessonCellHolder) {
            LessonCellHolder holder = (LessonCellHolder) cellView.getTag();
            holder.loadSnapshot(item.snapshotUrl);
            holder.setMedia(item);
            if (shareCallback != null) {
                // The exam check wins; the added state is shown only when the exam check is false
                // and the video check is true.
                if (SelectBookActivity_H.applyExamVisibility(shareCallback.getShowSelectType(), holder.selectMode)) {
                    holder.showSelected(item);
                } else if (SelectBookActivity_H.applyVideoVisibility(shareCallback.getShowSelectType(), holder.selectMode)) {
                    holder.showAdded(item);
                }
            }
            holder.setBookType(item.bookType,item.isFolder());
            holder.titleView.setText(item.title);

            if (item.hasAgeDesc()) {
                // The age description is given a leading space before it is put into the localized
                // format string.
                holder.ageView.setText(String.format(resource.ResourceUtils.getString(R.string.description_sui_enq_s), " " + item.ageDesc));
                holder.ageView.setVisibility(View.VISIBLE);
            } else {
                holder.ageView.setVisibility(View.GONE);
            }
            if (isUgcMode == false) {
                holder.setContentType(item.contentType, item.bookType);
            }
            // Marks are drawn only in share mode; INVISIBLE keeps the mark's space so the cell
            // layout does not shift.
            if (showType == eShowType.eShare) {
                if (selectedMedia.contains(item)) {
                    resource.ResourceUtils.setImageResource(holder.markView, R.drawable.ls_plus_btn);
                    holder.markView.setVisibility(View.VISIBLE);
                } else {
                    holder.markView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void refreshList() {
        // reset comes before refresh so loading starts again from the first page instead of
        // appending.
        listPager.reset();
        listPager.refresh();
    }

    @Override
    public void startSearch() {
        // Favorites use the base class's separate favorites search path.
        if(queryType == eMyMediaQueryType.favorites){
            super.startFavoritesSearch();
        }else {
            super.startSearch();
        }
    }

    @Override
    public void loadPage(int start, int pageSize, DataCallback<SMedia> callback) {
        // start and pageSize come from the pager, which uses pages of 20.
        dataSource.loadData(start, pageSize, callback);
    }

    @Override
    protected void onBookTypeChanged(eBookType bookType) {
        // Only a MyMediaSource can switch book type; any other source keeps its type.
        if (dataSource instanceof datasource.MyMediaSource) {
            // 用户选择的书籍类别更新了
            ((datasource.MyMediaSource) dataSource).changeBookType(bookType);
        }
    }
}
