/*
 * Builds a paper picker grid cell. create inflates the grid layout, looks up each part once, and
 * hangs a new holder on the view as its tag, so an adapter that reuses the view can read the
 * holder back with getTag instead of searching the views again.
 */
package app.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** A paper (a creation or a courseware group) of the paper picker's grid; the cell view carries it as its tag. */
public class PaperGridCell {
    public View coverLayout;
    public ImageView cover;
    public TextView title;
    public TextView date;
    public TextView reviewTag;
    public ImageView selectIcon;
    public TextView shareInfo;

    /**
     * The layout is inflated with attachToRoot false, so parent only supplies layout params and
     * the caller adds the view. Every field is looked up here, so a holder not made by create has
     * them all null.
     */
    public static View create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_paper_grid, parent, false);
        PaperGridCell cell = new PaperGridCell();
        cell.coverLayout = view.findViewById(R.id.paper_cover_layout);
        cell.cover = view.findViewById(R.id.paper_cover);
        cell.title = view.findViewById(R.id.paper_title);
        cell.date = view.findViewById(R.id.paper_date);
        cell.reviewTag = view.findViewById(R.id.paper_review_tag);
        cell.selectIcon = view.findViewById(R.id.paper_select_icon);
        cell.shareInfo = view.findViewById(R.id.paper_share_info);
        view.setTag(cell);
        return view;
    }
}
