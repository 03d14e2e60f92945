/*
 * Fragment that shows the lessons of one course unit in a pull-to-refresh list or grid and returns
 * the tapped lesson to whoever opened the selection screen. initViews builds the header and a
 * PagedListAdapter that calls back into loadData, createCellView and bindCell on this object.
 * Tapping a cell flows through onLessonSelected into finishWithLesson. Lessons come from the units
 * object given to the constructor. After event 132, loadCourseUnits refetches the course's book
 * list and onUnitsLoaded pushes the matching unit's lessons into the callback saved by the last
 * loadData call, so that refresh path relies on loadData having run first. Tapping a cell's lock
 * view opens the lesson's source through SourceOpener instead of selecting it.
 */
package com.quanevan.tyty.inst.ui.select.media;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import app.ui.base.PullRefreshFragment;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.SourceHelper;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.exchangeCode.SuperExchangeBase;
import com.quanevan.tyty.common.app.AppHelper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.opw.ui.SelectBookToOPW;

import app.ui.cell.LessonCellHolder;

import titlebar.TitleBarView;

import com.quanevan.service.utils.LSLogUtils;

import toast.ToastUtils;

import cell.CellVisibilityHolder;
import cell.ItemClickListener;

import tracking.ClickTracker;

import event.ActionListener;

import resource.ResourceUtils;

import sourceopen.SourceOpener;

public class CourseLessonListSubview extends PullRefreshFragment implements CourseListCallback<CourseBookListResponse.Units.CourseLesson>, ListCell<CourseBookListResponse.Units.CourseLesson> {

    /**
     * Carries the caller-specific result parameters; finishWithLesson checks its runtime type to
     * decide how the chosen lesson is written into the result intent. When it is null, the result
     * intent gets no extras from it.
     */
    private iActivityListenerCreator listenerCreator;
    /**
     * The unit whose lessons are listed; it supplies the header title in initViews and the rows in
     * loadData, and its id is matched against refetched units in onUnitsLoaded.
     */
    private CourseBookListResponse.Units units;
    /**
     * Image loaded into a cell when the lesson has no snapshot URL of its own.
     */
    private String defaultSnapshotUrl;
    /**
     * Course whose book list is refetched when event 132 arrives.
     */
    private String courseId;
    private TitleBarView header;
    public PagedListAdapter<CourseBookListResponse.Units.CourseLesson, GridView> lessonGrid;
    /**
     * Replaced on each loadData call and reused by onUnitsLoaded to push refetched lessons into
     * the same adapter callback.
     */
    DataCallback<CourseBookListResponse.Units.CourseLesson> lessonsCallback;

    public CourseLessonListSubview(BaseActivity activity, iActivityListenerCreator listenerCreator,
                                   CourseBookListResponse.Units units, String defaultSnapshotUrl, String courseId) {
        super(activity);
        this.units = units;
        this.defaultSnapshotUrl = defaultSnapshotUrl;
        this.listenerCreator = listenerCreator;
        this.courseId = courseId;
    }

    /**
     * Pushes the lessons of this subview's unit, as the response now has them, into the callback
     * kept by the latest loadData. Nothing is delivered when the check fails or the unit list is
     * null or empty.
     */
    private void onUnitsLoaded(CourseBookListResponse response, Exception ex) {
        if (ResponseChecker.check(getBaseActivity(), response, ex)
                && response.getUnits() != null && response.getUnits().size() != 0) {
            for (int i = 0; i < response.getUnits().size(); i++) {
                CourseBookListResponse.Units unit = response.getUnits().get(i);
                // Units are matched by id with TextUtils.equals, which also treats two null ids as
                // equal; if several units share the id, the callback is invoked once for each
                // match.
                if (TextUtils.equals(unit.getId(), units.getId())) {
                    lessonsCallback.onResult(unit.getCourseLessons(), null);
                }
            }
        }
    }

    /**
     * Item-click handler for the adapter: ends the screen with the tapped lesson and returns false
     * to the adapter; the position is not used.
     */
    private boolean onLessonSelected(int position, CourseBookListResponse.Units.CourseLesson lesson) {
        finishWithLesson(lesson);
        return false;
    }


    /**
     * Builds the result intent for the chosen lesson and hands it back, doing nothing without a
     * host activity. The matching parameter object gets the lesson in its courseLesson field, then
     * create(...).applyTo writes its extras into the intent. For the online-live and OPW
     * parameters, share (and, for OPW, lesson) is set to null before create runs, so create sees
     * only the course lesson among those fields. An unmatched listener type leaves the intent
     * empty.
     */
    private void finishWithLesson(CourseBookListResponse.Units.CourseLesson lesson) {
        if (getBaseActivity() != null) {
            Intent dataIntent = new Intent();

            if (listenerCreator != null) {
                if (listenerCreator instanceof SelectBookToOnlineLive.Parameter) {
                    SelectBookToOnlineLive.Parameter listener = (SelectBookToOnlineLive.Parameter) listenerCreator;
                    listener.courseLesson = lesson;

                    listener.share = null;
                    listener.create(getBaseActivity().getActivityContext()).applyTo(dataIntent);
                } else if (listenerCreator instanceof SelectContent.Parameter) {
                    SelectContent.Parameter listener = (SelectContent.Parameter) listenerCreator;
                    listener.courseLesson = lesson;

                    listener.create(getBaseActivity().getActivityContext()).applyTo(dataIntent);
                } else if (listenerCreator instanceof SelectAgcMusicCourse.Parameter) {
                    SelectAgcMusicCourse.Parameter listener = (SelectAgcMusicCourse.Parameter) listenerCreator;
                    listener.courseLesson = lesson;

                    listener.create(getBaseActivity().getActivityContext()).applyTo(dataIntent);
                } else if (listenerCreator instanceof SelectBookToOPW.Parameter) {
                    SelectBookToOPW.Parameter listener = (SelectBookToOPW.Parameter) listenerCreator;
                    listener.courseLesson = lesson;

                    listener.lesson = null;
                    listener.share = null;
                    listener.create(getBaseActivity().getActivityContext()).applyTo(dataIntent);
                }
            }

            // The from_live_type extra picks how the result leaves: when it is null or empty the
            // activity sets RESULT_OK with the intent and finishes; otherwise the intent is
            // dispatched through SelectContentActivity_H with that type and the from_activity_name
            // extra.
            final String type = getBaseActivity().getIntent().getStringExtra("from_live_type");
            if (TextUtils.isEmpty(type)) {
                getBaseActivity().setResult(Activity.RESULT_OK, dataIntent);
                getBaseActivity().finish();
            } else {
                // Static state on SelectBookActivity_H is set before dispatching: the current
                // activity's class name is recorded and isNewIntent is cleared.
                SelectBookActivity_H.pendingActivityClassName = getBaseActivity().getClass().getName();

                String fromActivity = getBaseActivity().getIntent().getStringExtra("from_activity_name");
                LSLogUtils.e("fromActivity = " + fromActivity);

                SelectBookActivity_H.isNewIntent = false;
                SelectContentActivity_H.dispatchResult(getBaseActivity(), type, fromActivity, dataIntent);
            }
        }
    }

    /**
     * Delivers the whole unit in a single callback regardless of pageIndex and pageItemCount. When
     * no unit was supplied, a toast is shown and null is delivered.
     */
    @Override
    public void loadData(int pageIndex, int pageItemCount, DataCallback<CourseBookListResponse.Units.CourseLesson> callback) {

        // Stored before delivering so a later refetch in onUnitsLoaded can replace the rows
        // through this same callback.
        lessonsCallback = callback;

        if (units == null) {
            ToastUtils.makeText(getBaseActivity(), ResourceUtils.getString(R.string.message_tst_whqdc), Toast.LENGTH_SHORT).show();
            callback.onResult(null, null);
        } else {
            callback.onResult(units.getCourseLessons(), null);
        }
    }

    /**
     * Fetches the course's book list with both numeric arguments 0 and routes the response and any
     * exception to onUnitsLoaded.
     */
    private void loadCourseUnits(String courseId) {
        CommonServices.courseService.getCourseBookList(courseId, 0, 0, (response, ex) -> {
            onUnitsLoaded(response, ex);
        });
    }


    /**
     * Fills a cell made by createCellView; cells whose tag is not a LessonCellHolder are left
     * untouched. The snapshot falls back to defaultSnapshotUrl when the lesson's own URL is null
     * or empty.
     */
    @Override
    public void bindCell(int position, View cell, CourseBookListResponse.Units.CourseLesson lesson) {
        if (cell.getTag() instanceof LessonCellHolder) {
            LessonCellHolder cellHolder = (LessonCellHolder) cell.getTag();

            if (!TextUtils.isEmpty(lesson.getSnapshotUrl())) {
                cellHolder.loadSnapshot(lesson.getSnapshotUrl());
            } else {
                cellHolder.loadSnapshot(defaultSnapshotUrl);
            }
            // The lock icon is visible only for lessons that are not available. Its listener is
            // set on every bind so a tap always refers to the lesson currently bound to the cell.
            cellHolder.lockView.setVisibility(lesson.isAvailable() ? View.INVISIBLE : View.VISIBLE);
            cellHolder.lockView.setOnClickListener(v -> onActiveCodeClick(lesson, v));
            cellHolder.titleView.setText(lesson.getTitle());
        }
    }

    /**
     * Opens the lesson's source for activation. The exchange URL is built from the lesson's
     * paidBookType, and the content id, content type, paidBookType, that URL and srcCode are
     * passed to SourceOpener. A lesson without a SourceHelper gets only the click tracking.
     */
    private void onActiveCodeClick(CourseBookListResponse.Units.CourseLesson courseLesson, View view) {
        ClickTracker.onClick(view);

        if (courseLesson.getSourceHelper() != null) {
            SourceHelper sourceHelper = courseLesson.getSourceHelper();
            String paidBookType = sourceHelper.getLesson().paidBookType;
            String exchangeUrl = SuperExchangeBase.buildUrl(true, getBaseActivity(), paidBookType, "");
            String sourceUrl = sourceHelper.getContentId();
            String paidBookId = sourceHelper.getLesson().srcCode;
            LSLogUtils.d("Course Active Code", "url = " + exchangeUrl);
            SourceOpener.openSource(getBaseActivity(), sourceUrl, sourceHelper.getContentType(), paidBookType, exchangeUrl, paidBookId);
        }
    }

    /**
     * Inflates a lesson cell; any failure is printed and null is returned to the adapter.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        try {
            return LessonCellHolder.inflate(getBaseActivity().getLayoutInflater(), parent);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a header titled with the unit title, then picks a list or grid content view from
     * AppHelper.isListMode. It wires the adapter with this object as both its data source and cell
     * binder, and starts it. Event 132 triggers loadCourseUnits so the displayed lessons are
     * refetched.
     */
    @Override
    protected void initViews() {
        super.initViews();
        header = new TitleBarView(getBaseActivity(), this.units.getTitle());
        addHeader(header);

        PullToRefreshAdapterViewBase contentView = createContentView(AppHelper.isListMode() ? iRightBaseViewListener.eContentStyle.ePullToRefreshList : iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        lessonGrid = new PagedListAdapter<>(getBaseActivity(), this, this, contentView, -1);
        lessonGrid.setOnItemClickListener(new ItemClickListener<CourseBookListResponse.Units.CourseLesson>() {
            @Override
            public boolean onItemClick(int position, CourseBookListResponse.Units.CourseLesson item) {
                return onLessonSelected(position, item);
            }
        });
        lessonGrid.start();


        // 132: wisdom activation succeeded, reload the course units
        registerEvent(132, new ActionListener() {
            @Override
            public void onAction(int actionId, Object param) {
                LSLogUtils.d("wisdom", "SelectOpwCourseSubview NOTIFY_WISDOM_ACTIVE_SUCCESS 刷新数据");
                loadCourseUnits(courseId);
            }
        });
    }

    /**
     * Forwards visibility to the cell's holder when its tag implements CellVisibilityHolder; other
     * tags are ignored.
     */
    @Override
    public void setCellVisible(View cell, boolean visible) {
        if (cell.getTag() instanceof CellVisibilityHolder) {
            ((CellVisibilityHolder) cell.getTag()).setVisible(visible);
        }
    }


    /**
     * Reports LessonCellHolder as the holder type of the cells createCellView produces.
     */
    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }


    /**
     * Same setup as the other constructor, but also forwards showCancel to PullRefreshFragment.
     */
    public CourseLessonListSubview(BaseActivity activity, iActivityListenerCreator listenerCreator, CourseBookListResponse.Units units, String defaultSnapshotUrl, String courseId, boolean showCancel) {
        super(activity, showCancel);

        this.units = units;
        this.defaultSnapshotUrl = defaultSnapshotUrl;
        this.listenerCreator = listenerCreator;
        this.courseId = courseId;
    }


}
