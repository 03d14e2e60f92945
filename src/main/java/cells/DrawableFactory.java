package cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quanevan.tyty.inst.R;

/** The cell of a courseware: cover with a tag mark, title, author and a pick mark. */
public class DrawableFactory {
    @DrawableRes
    private final int defaultCover;
    public ImageView coverImage;
    public ImageView tagImage;
    public ImageView selectButton;
    public TextView titleText;
    public TextView authorText;

    public DrawableFactory(@DrawableRes int defaultCover) {
        this.defaultCover = defaultCover;
    }

    /** A new cell view, with this holder as its tag. */
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.courseware_cell, parent, false);
        coverImage = view.findViewById(R.id.courseware_cell_cover);
        coverImage.setImageResource(defaultCover);
        tagImage = view.findViewById(R.id.courseware_cell_tag);
        selectButton = view.findViewById(R.id.courseware_cell_select);
        titleText = view.findViewById(R.id.courseware_cell_title);
        authorText = view.findViewById(R.id.courseware_cell_author);
        view.setTag(this);
        return view;
    }
}
