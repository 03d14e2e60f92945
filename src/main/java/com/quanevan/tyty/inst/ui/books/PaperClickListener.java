/*
 * Handles a tap on a paper cover after stopping the player. With a selection host, a folder opens
 * as a new BookSubviewView pushed on the owner's navigator, with the folder's contentId as its
 * parent id. A book is handed to selectShare; in multi-select this switches the owner to share
 * mode and attaches PaperShareCallback. Without a host, the owner's presenter handles the tap
 * using the list position.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import tracking.ClickTracker;

import resource.ResourceUtils;

class PaperClickListener implements View.OnClickListener {
    final BookSubviewView owner;
    final Paper paper;
    final int position;

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        AppConfig.player.stop();

        if (owner.parentListener != null) {
            if (paper.isFolder()) {
                //读本目录项
                BookSubviewView view = new BookSubviewView(owner.getHostActivity(), "0", ResourceUtils.getString(R.string.title_qbnr), true
                        , owner.presenter.showSelfOnly, owner.parentListener, BookSubviewView.getCallback(owner), owner, paper.contentId);
                // The owner becomes the nested view's close listener, and both views share one
                // navigator.
                BookSubviewView.getCallback(owner).push(view);
            } else {
                if (owner.parentListener.isMultiSelect()) {
                    owner.presenter.changeShowType(eShowType.eShare);

                    owner.parentListener.selectShare(paper.toShare(), new PaperShareCallback(this));
                } else {
                    owner.parentListener.selectShare(paper.toShare(), null);
                }
            }
        } else {
            owner.presenter.onItemClick(position, paper);
        }
    }

    PaperClickListener(BookSubviewView owner, Paper paper, int position) {
        this.owner = owner;
        this.paper = paper;
        this.position = position;
    }
}
