/*
 * Handles taps on a cell's more button. In a selection flow a folder opens as a nested,
 * downloadable BookSubview pushed onto the parent navigator, titled with the folder title and
 * keyed by its contentId. A paper is offered to the host, and multi-select first switches the grid
 * to share mode. Outside a selection flow the tap goes to presenter.onItemClick.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;

import tracking.ClickTracker;

class GridPaperClickListener implements View.OnClickListener {
        final BookSubview subview;
        final Paper paper;
        final int index;
        GridPaperClickListener(BookSubview subview,Paper paper, int index){
            this.subview = subview;
            this.paper = paper;
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            ClickTracker.onClick(v);
            AppConfig.actionTracker.onAction();

            if (subview.shareHost!= null) {
                if (paper.isFolder()) {
                    BookSubview folderSubview = new BookSubview(subview.getHostActivity(), "0", paper.title, true, subview.presenter.lockMode, subview.shareHost, BookSubview.getParentHost(subview), subview, paper.contentId, subview.useNewStyle);
                    // useNewStyle doubles as the offline flag, so new-style nested views get the
                    // offline back button that calls this subview's onClose.
                    folderSubview.setOfflineEnabled(subview.useNewStyle);
                    BookSubview.getParentHost(subview).push(folderSubview);
                } else {
                        if (subview.shareHost.isMultiSelect()) {
                            subview.presenter.changeShowType(eShowType.eShare);
                            subview.shareHost.selectShare(paper.toShare(), new ShareFinishCallback(this));

                        } else {
                            subview.shareHost.selectShare(paper.toShare(), null);
                        }
                }
            } else {
                subview.presenter.onItemClick(index, paper);
            }
        }

    }
