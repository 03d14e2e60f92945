/*
 * Builds its view lazily as a full-size RecyclerView run by a RecyclerViewBinder. The binder pages
 * series in through SeriesPresenter.loadSeries for this tab's source type. It calls back into this
 * class, which acts as the adapter callback, to create and fill SeriesHolder cells. A tapped
 * series opens CourseSeriesListActivity with that series' title and id. Presenter and source type
 * are fixed at construction, so each instance serves one source.
 */
package com.quanevan.tyty.inst.ui.opw.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.service.social.model.offlineCourse.eCourseSourceType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.presenter.SeriesPresenter;
import com.quanevan.tyty.inst.ui.opw.ui.activity.CourseSeriesListActivity;

import adapter.AdapterCallback;
import viewstack.ContentItem;

/** A tab of the course series screen: the series of one source in a grid; a tap opens its courses. */
public class CourseUISubview extends ContentItem implements AdapterCallback<SeriesResponse.Series, CourseUISubview.SeriesHolder> {
    private final BaseActivity activity;
    private final SeriesPresenter presenter;
    private final eCourseSourceType sourceType;

    public CourseUISubview(BaseActivity activity, SeriesPresenter presenter, eCourseSourceType sourceType) {
        this.activity = activity;
        this.presenter = presenter;
        this.sourceType = sourceType;
    }

    @Override
    protected View createView(ViewGroup container) {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerViewBinder<SeriesResponse.Series, SeriesHolder> binder = new RecyclerViewBinder<>(activity, grid, null, 2, 4);
        // loadSeries always hands back a list, empty when the request fails. The loader therefore
        // passes a null error every time, and the binder sees a failure as an empty page.
        binder.bind((start, count, callback) -> presenter.loadSeries(start, count, sourceType, series -> callback.onResult(series, null)), this, 20);
        binder.setOnItemClickListener((holder, position, series) -> CourseSeriesListActivity.Companion.start(activity, series.title, series.seriesId));
        // Loading starts as soon as the grid is built, before it is returned to the container.
        binder.load();
        return grid;
    }

    @Override
    public void onBindViewHolder(SeriesHolder holder, int position, SeriesResponse.Series series) {
        // The default book drawable is the fallback while the image is missing or fails.
        AppConfig.imageLoader.display(series.snapshotUrl, holder.cover, R.drawable.ls_book_default);
        holder.title.setText(series.title);
    }

    @Override
    public SeriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesHolder(parent, viewType);
    }

    /** A series: its cover and title. */
    static class SeriesHolder extends ViewHolderBase {
        /**
         * The series cell reuses the course cell layout and ids, so series and courses look alike.
         */
        final ImageView cover = findChild(R.id.course_cover);
        final TextView title = findChild(R.id.course_title);

        SeriesHolder(ViewGroup parent, int viewType) {
            super(R.layout.cell_series_course, parent, viewType);
        }
    }
}
