/*
 * After a successful selection, adds the tapped paper to selectedPapers, skipping duplicates, and
 * refreshes the list so its mark shows. A failed selection changes nothing.
 */
package com.quanevan.tyty.inst.ui.books;

import callback.FinishCallback;

class PaperShareCallback implements FinishCallback {
    final PaperClickListener clickListener;

    @Override
    public void onFinish(boolean value) {
        if (value) {
            if (!clickListener.owner.presenter.selectedPapers.contains(clickListener.paper))
                clickListener.owner.presenter.selectedPapers.add(clickListener.paper);

            clickListener.owner.listLoader.refresh();
        }
    }

    PaperShareCallback(PaperClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
