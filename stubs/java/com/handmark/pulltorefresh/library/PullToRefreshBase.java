// Stand-in for PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), which no
// registry serves: a scrolling view with a label above and below. Pulling it down past its top, or
// setRefreshing(), calls the refresh listener (onRefresh / onPullDownToRefresh); pulling it up past
// its end calls onRefresh / onPullUpToRefresh, as the Mode allows. onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view between two hidden labels, and on release of a pull past 60dp at its top
 * or end, or on setRefreshing(), shows one label and calls the refresh listener once until
 * onRefreshComplete(). This stub's Mode has no MANUAL_REFRESH_ONLY constant, unlike the library's
 * Mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH, DISABLED;

        boolean allows(Mode from) {
            return this == BOTH || this == from;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerLabel;
    private final TextView footerLabel;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLabel = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        footerLabel = createLabel(context);
        addView(headerLabel);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLabel);
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setText("Loading...");
        label.setGravity(android.view.Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Setting this listener leaves an OnRefreshListener set earlier in place, so onRefresh still
     * wins in startRefresh, whereas the library's setters each clear the other kind of listener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return color -> {
            headerLabel.setTextColor(color);
            footerLabel.setTextColor(color);
        };
    }

    /** Refreshes from the start (from the end if the mode only allows that). */
    public void setRefreshing() {
        startRefresh(mode.allows(Mode.PULL_FROM_START) ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLabel.setVisibility(GONE);
        footerLabel.setVisibility(GONE);
    }

    private void startRefresh(Mode from) {
        if (refreshing || !mode.allows(from)) {
            return;
        }
        refreshing = true;
        (from == Mode.PULL_FROM_START ? headerLabel : footerLabel).setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null && from == Mode.PULL_FROM_START) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }

    /** PULL_FROM_START for a pull down at the view's top, PULL_FROM_END for a pull up at its end. */
    private Mode pull(float dy, float slop) {
        if (dy > slop && !refreshableView.canScrollVertically(-1) && mode.allows(Mode.PULL_FROM_START)) {
            return Mode.PULL_FROM_START;
        }
        if (dy < -slop && !refreshableView.canScrollVertically(1) && mode.allows(Mode.PULL_FROM_END)) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && pull(event.getY() - downY, 8 * getResources().getDisplayMetrics().density) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // a pull counts once it passes a 60dp header's height
            Mode from = pull(event.getY() - downY, 60 * getResources().getDisplayMetrics().density);
            if (from != null) {
                startRefresh(from);
            }
        }
        return true;
    }
}
