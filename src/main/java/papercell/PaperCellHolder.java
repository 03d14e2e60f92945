package papercell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/** A paper of a grid: its cover, title and the marks of what it holds (video, exam). The row view carries the holder as its tag. */
public class PaperCellHolder {
    private ImageView coverView;
    private TextView titleView;
    private View videoMark;
    private View examMark;

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_cell_paper, parent, false);
        coverView = view.findViewById(R.id.paper_cell_cover);
        titleView = view.findViewById(R.id.paper_cell_title);
        videoMark = view.findViewById(R.id.paper_cell_video);
        examMark = view.findViewById(R.id.paper_cell_exam);
        view.setTag(this);
        return view;
    }

    public void bindData(int position, Paper paper, boolean selected) {
        titleView.setText(paper.title);
        AppConfig.imageLoader.display(paper.snapshotUrl, coverView, R.drawable.ls_book_default);
        videoMark.setVisibility(paper.hasVideo ? View.VISIBLE : View.GONE);
        examMark.setVisibility(paper.hasExam ? View.VISIBLE : View.GONE);
    }
}
