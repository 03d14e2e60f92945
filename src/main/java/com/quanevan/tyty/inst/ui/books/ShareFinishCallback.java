/*
 * After a successful multi-select pick, adds the tapped paper to presenter.selectedPapers at most
 * once and refreshes the grid so bindCell shows it as selected; a failed pick changes nothing.
 */
package com.quanevan.tyty.inst.ui.books;

import callback.FinishCallback;

class ShareFinishCallback implements FinishCallback {
        final GridPaperClickListener listener;
        ShareFinishCallback(GridPaperClickListener listener){
            this.listener = listener;
        }
        @Override
        public void onFinish(boolean successed) {
            if (successed) {
                if (!listener.subview.presenter.selectedPapers.contains(listener.paper)) {
                    listener.subview.presenter.selectedPapers.add(listener.paper);
                }
                listener.subview.gridController.refresh();
            }

        }
    }
