package app.share;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;

import callback.FinishCallback;

/** One kind of a group's shared content (books, exam papers ...): its cells, how a share opens, how more are added. */
public interface ShareItem {
    String getTitle();

    Class<?> getCellClass();

    /** The kind of shares the group's list of this item holds. */
    eQueryMeidaType getMediaType();

    View createView(ViewGroup parent);

    void bindView(int index, View view, SShare share);

    /** Opens a share of the list. */
    void open(SShare share);

    /** Adds content of this kind to the group. */
    void select(FinishCallback callback);

    void release();
}
