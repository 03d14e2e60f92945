package app.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** A paper (courseware or score) of the paper picker's list, with its uploader and marks; the cell view carries it as its tag. */
public class PaperListCell {
    private final int defaultCover;
    public View coverLayout;
    public ImageView cover;
    public TextView title;
    public ImageView tag;
    public TextView uploader;
    public View showTag;
    public ImageView selectIcon;

    /** defaultCover: the picture shown until a paper's cover loads. */
    public PaperListCell(int defaultCover) {
        this.defaultCover = defaultCover;
    }

    public View create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_paper_list, parent, false);
        coverLayout = view.findViewById(R.id.paper_cover_layout);
        cover = view.findViewById(R.id.paper_cover);
        cover.setImageResource(defaultCover);
        title = view.findViewById(R.id.paper_title);
        tag = view.findViewById(R.id.paper_tag);
        uploader = view.findViewById(R.id.paper_uploader);
        showTag = view.findViewById(R.id.paper_show_tag);
        selectIcon = view.findViewById(R.id.paper_select_icon);
        view.setTag(this);
        return view;
    }
}
