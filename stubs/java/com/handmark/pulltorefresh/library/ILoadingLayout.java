// Stand-in for PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library), which no registry
// serves: the "refreshing" labels shown above and below the list.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setTextColor(int color);
}
