/*
 * Calendar header bar: a calendar view framed by previous and next buttons that page it. Settings
 * (initial date, button icons, click notification and listener) are stored first; onViewCreated
 * then inflates the bar, looks up the three views, applies any stored icon and date, attaches a
 * new adapter and wires both buttons. Each button click is tracked, pages the calendar, then calls
 * the ClickListener if notification is on.
 */
package app.ui.base;

import android.view.View;
import android.widget.Button;

import androidx.annotation.DrawableRes;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;

import tracking.ClickTracker;
import resource.ResourceUtils;

public class CalendarHeaderFragment extends BaseHeaderFragment {

    /**
     * Read only in onViewCreated, so it must be set before the view is created; null skips
     * setInitialDate.
     */
    private String initialDate;

    private LSCalendarView calendarView;
    private Button preButton;
    private Button nextButton;


    /**
     * Zero means no override, so the button keeps the background given by the layout; the same
     * holds for nextIconRes.
     */
    @DrawableRes
    private int preIconRes;
    @DrawableRes
    private int nextIconRes;
    /**
     * When false, button clicks still page the calendar but clickListener is not called.
     */
    private boolean notifyOnClick;
    private ClickListener clickListener;

    private LSCalendarView.CalendarAdapter calendarAdapter ;

    /**
     * Does nothing until onViewCreated has found the calendar view; goNext behaves the same way.
     */
    public void goPrevious() {
        if (calendarView != null) {
            calendarView.showPrevious();
        }
    }

    public void goNext() {
        if (calendarView != null) {
            calendarView.showNext();
        }
    }

    /**
     * The listener is dropped, not queued, if it is null or the view has not been created yet.
     */
    public void setOnItemClickListener(LSCalendarView.OnCalendarItemClickListener onCalendarItemClickListener) {
        if (calendarView != null && onCalendarItemClickListener != null) {
            calendarView.setOnClickItemListener(onCalendarItemClickListener);
        }
    }

    /**
     * Null until onViewCreated builds the adapter.
     */
    public LSCalendarView.CalendarAdapter getCalendarAdapter () {
        return calendarAdapter ;
    }

    /**
     * Requires onViewCreated to have run, since calendarView is used without a null check.
     */
    public int getCurrentIndex () {
        return calendarView.getCurrentIndex();
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        setLayout(R.layout.header_recycle_subview_bar);

        preButton = findView(R.id.pre_btn);
        nextButton = findView(R.id.next_btn);
        calendarView = findView(R.id.header_data_view);

        if (preIconRes != 0) {
            ResourceUtils.setBackground(preButton,preIconRes);
        }
        if (nextIconRes != 0) {
            ResourceUtils.setBackground(nextButton,nextIconRes);
        }
        if (initialDate != null) {
            calendarView.setInitialDate(initialDate);
        }

        calendarAdapter = new LSCalendarView.CalendarAdapter(contentView.getContext());
        calendarView.setAdapter(calendarAdapter);

        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                goPrevious();
                // Runs after paging, so the listener sees the calendar already moved.
                if (notifyOnClick && clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                goNext();
                if (notifyOnClick && clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

    }

    public void setInitialDate (String initialDate) {
        this.initialDate = initialDate;
    }

    public interface ClickListener {
        void onClick();
    }


    public void setClickListener(ClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setNotifyOnClick(boolean onlyPageChangedNotify) {
        this.notifyOnClick = onlyPageChangedNotify;
    }
}
