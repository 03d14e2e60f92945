/*
 * Fragment that lists a unit's lessons in a pull-to-refresh grid and lets the user pick one or
 * several of them, leaving the selection rules to a LessonSelectListener. A tap on a cell or on
 * its lock icon goes to onLessonItemClick. Locked lessons open an unlock dialog. Otherwise the
 * listener approves the click, and the lesson is either toggled in selectedLessons (multi-select)
 * or passed to selectLesson, whose success ends the screen. finishWithSelection lets the listener
 * fill the result intent and finishes the host activity with RESULT_OK. setUnits swaps the unit
 * and refreshes the adapter.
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

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import titlebar.TitleBarView;

import app.ui.cell.LessonCellHolder;

import listener.LessonSelectListener;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

import cell.CellVisibilityHolder;
import cell.ItemClickListener;

import tracking.ClickTracker;

import resource.ResourceUtils;

import unlock.LockDialogHelper;

import callback.FinishCallback;

public class CourseLessonSelectSubview extends PullRefreshFragment implements CourseListCallback<CourseBookListResponse.Units.CourseLesson>, ListCell<CourseBookListResponse.Units.CourseLesson> {

    /**
     * Decides whether multi-select and finishing are offered, approves each click, records
     * toggles, performs single selection and writes the final result.
     */
    private LessonSelectListener selectionListener;
    private CourseBookListResponse.Units units;
    /**
     * Supplies the fallback snapshot URL for cells and the course id and title for the unlock
     * dialog.
     */
    private CourseBookListResponse courseInfo;
    private ColorFiltButton selectAllButton;
    public PagedListAdapter<CourseBookListResponse.Units.CourseLesson, GridView> lessonAdapter;

    /**
     * Lessons chosen in multi-select mode; bindCell shows the plus icon for lessons in this list,
     * matched with contains and so by equals.
     */
    public List<CourseBookListResponse.Units.CourseLesson> selectedLessons = new ArrayList<>();

    public CourseLessonSelectSubview(BaseActivity activity, CourseBookListResponse.Units units,
                                     LessonSelectListener selectionListener, CourseBookListResponse courseInfo) {
        super(activity);
        this.units = units;
        this.selectionListener = selectionListener;
        this.courseInfo = courseInfo;
    }


    /**
     * Single-select path: asks the listener to select the lesson, and only a successful finish
     * closes the screen with the result.
     */
    private void requestLessonPurchase(CourseBookListResponse.Units.CourseLesson lesson, int position) {
        selectionListener.selectLesson(lesson, position, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    finishWithSelection();
                }
            }
        });
    }


    /**
     * Does nothing without a host activity; otherwise the listener writes the result into a new
     * intent, which is returned with RESULT_OK before the activity finishes.
     */
    private void finishWithSelection() {
        if (getHostActivity() != null) {
            Intent dataIntent = new Intent();

            selectionListener.fillResult(dataIntent);

            getHostActivity().setResult(Activity.RESULT_OK, dataIntent);
            getHostActivity().finish();

        }
    }

    /**
     * Delivers the current unit's lessons in one callback and ignores the paging arguments; with
     * no unit, a toast is shown and null is delivered.
     */
    @Override
    public void loadData(int pageIndex, int pageItemCount, DataCallback<CourseBookListResponse.Units.CourseLesson> callback) {
        if (units == null) {
            ToastUtils.makeText(getHostActivity(), ResourceUtils.getString(R.string.message_tst_whqdc), Toast.LENGTH_SHORT).show();
            callback.onResult(null, null);
        } else {
            callback.onResult(units.getCourseLessons(), null);
        }
    }

    /**
     * Replaces the unit. Before initViews has created the adapter only the field changes, and
     * loadData picks up the new unit once the adapter starts.
     */
    public void setUnits(CourseBookListResponse.Units units) {
        this.units = units;
        if (lessonAdapter != null) {
            lessonAdapter.refresh();
        }

    }

    /**
     * The snapshot falls back to the course's snapshot when the lesson has none. The lock icon is
     * visible for locked lessons, and tapping it runs the same path as tapping the cell.
     */
    @Override
    public void bindCell(int position, View cell, CourseBookListResponse.Units.CourseLesson lesson) {
        if (cell.getTag() instanceof LessonCellHolder) {
            LessonCellHolder cellView = (LessonCellHolder) cell.getTag();

            if (!TextUtils.isEmpty(lesson.getSnapshotUrl())) {
                cellView.loadSnapshot(lesson.getSnapshotUrl());
            } else {
                cellView.loadSnapshot(courseInfo.getSnapshotUrl());
            }
            //设置标题
            cellView.titleView.setText(lesson.getTitle());
            // 设置锁的显示
            cellView.lockView.setVisibility(lesson.isLock() ?View.VISIBLE :View.INVISIBLE);
            cellView.lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    onLessonItemClick(position, lesson);
                }
            });
            // The plus icon marks membership in selectedLessons and is hidden otherwise;
            // toggleLesson calls notifyDataSetChanged so this check runs again after each change.
            if (selectedLessons.contains(lesson)) {
                cellView.plusIcon.setVisibility(View.VISIBLE); //加号图标，未选中时不可见
                ResourceUtils.setBackground(cellView.plusIcon, R.drawable.ls_plus_btn);
            } else {
                cellView.plusIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inflates a lesson cell; any failure is printed and null is returned to the adapter.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        try {
            return LessonCellHolder.inflate(getHostActivity().getLayoutInflater(), parent);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    /**
     * The select-all button is added only in multi-select mode. The finish button is added only
     * when multi-select is on and the listener also allows selecting.
     */
    @Override
    protected void initViews() {
        super.initViews();
        TitleBarView header = new TitleBarView(getHostActivity(), ResourceUtils.getString(R.string.title_xzkw));
        addHeader(header);

        if (selectionListener.isMultiLessonSelect()) {
            selectAllButton = header.addButton(R.string.button_all_selected);
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The button's selected state tracks the select-all mode: each press flips it,
                    // swaps its label between the two strings and redraws the grid.
                    if (selectAllButton.isSelected()) {
                        clearSelection();
                        selectAllButton.setSelected(false);
                        selectAllButton.setText(ResourceUtils.getString(R.string.button_all_selected));
                    } else {
                        selectAll();
                        selectAllButton.setSelected(true);
                        selectAllButton.setText(ResourceUtils.getString(R.string.button_q_xiao));
                    }
                    lessonAdapter.notifyDataSetChanged();
                }
            });
        }
        if (selectionListener.isMultiLessonSelect() && selectionListener.canSelectLesson()) {
            ColorFiltButton finishBt = header.addSizedButton(R.string.button_w_cheng, R.dimen.spinner_2_length_w);
            finishBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // Finishing needs at least one lesson in selectedLessons; with none, a toast
                    // is shown and the screen stays open.
                    if (selectedLessons.isEmpty()) {
                        ToastUtils.show(getHostActivity(), R.string.message_tst_not_selecte_lesson);
                    } else {
                        finishWithSelection();
                    }
                }
            });
        }

        // This screen always uses the grid style, so the content view is cast to
        // PullToRefreshGridView.
        PullToRefreshGridView lessonGrid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        lessonAdapter = new PagedListAdapter<>(getHostActivity(), this, this, lessonGrid, -1);
        lessonAdapter.setOnItemClickListener(new ItemClickListener<CourseBookListResponse.Units.CourseLesson>() {
            @Override
            public boolean onItemClick(int position, CourseBookListResponse.Units.CourseLesson item) {
                return onLessonItemClick(position, item);
            }
        });
        lessonAdapter.start();
    }

    /**
     * Returns false in every case. Locked lessons never reach the listener. For other lessons, the
     * listener's onLessonClick reports through a FinishCallback, and only when it passes allowed
     * is the lesson toggled or sent to requestLessonPurchase, depending on multi-select.
     */
    private boolean onLessonItemClick(int position, CourseBookListResponse.Units.CourseLesson lesson) {
        if (lesson.isLock()) {
            showLockedLessonDialog(lesson);
            return false;
        }
        selectionListener.onLessonClick(lesson, position, new FinishCallback() {
            @Override
            public void onFinish(boolean allowed) {
               if(allowed){
                   if (selectionListener.isMultiLessonSelect()) {
                       toggleLesson(lesson, position);
                   } else {
                       requestLessonPurchase(lesson, position);
                   }
               }
            }
        });

        return false;
    }

    private void clearSelection() {
    }

    private void selectAll() {
    }

    /**
     * Adds the lesson when absent and removes it when present, so two taps leave the list as it
     * was. The grid is redrawn and the listener is told of the toggle after the local list has
     * changed.
     */
    private void toggleLesson(CourseBookListResponse.Units.CourseLesson lesson, int position) {
        if (selectedLessons.contains(lesson)) {
            selectedLessons.remove(lesson);
        } else {
            selectedLessons.add(lesson);
        }
        lessonAdapter.notifyDataSetChanged();
        selectionListener.toggleLesson(lesson, position);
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
     * Shows the unlock dialog for a locked lesson with the course id and title. On success, if the
     * host is a SelectCourseLessonActivity, its units are reloaded with true.
     */
    private void showLockedLessonDialog(CourseBookListResponse.Units.CourseLesson lesson) {
        LockDialogHelper.showLockDialog(hostActivity, lesson, courseInfo.getCourseId(), courseInfo.getCourseTitle(), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    BaseActivity baseActivity = getHostActivity();
                    if (baseActivity != null && baseActivity instanceof SelectCourseLessonActivity) {
                        ((SelectCourseLessonActivity) baseActivity).loadUnits(true);
                    }
                }
            }
        });
    }
}
