package cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of a list row: makes the row view (tagged with a holder), binds an item to it, and
 * is told when the row comes on screen or goes off it.
 */
public interface CellVisibilityHolder {
    View inflateView(LayoutInflater inflater, ViewGroup parent);

    void bindData(int position, Object data, boolean selected);

    void setVisible(boolean visible);
}
