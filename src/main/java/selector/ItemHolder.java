package selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** The views of one cell of the media selector's grid; the cell view carries it as its tag. */
public class ItemHolder {
    public ImageView image;
    /** The cell's place in the selection (1, 2 ...), shown while it is selected. */
    public TextView countText;
    /** The unticked mark of a cell that is not selected. */
    public View checkBox;
    /** The corner that selects or unselects the cell. */
    public View selectArea;

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_media_selector, parent, false);
        ItemHolder holder = new ItemHolder();
        holder.image = view.findViewById(R.id.media_item_image);
        holder.countText = view.findViewById(R.id.media_item_count);
        holder.checkBox = view.findViewById(R.id.media_item_check);
        holder.selectArea = view.findViewById(R.id.media_item_select_area);
        view.setTag(holder);
        return view;
    }
}
