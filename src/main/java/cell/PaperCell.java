package cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/**
 * A paper (book, folder, courseware) of a library grid: its cover and title, the marks of what it
 * holds (video, exam), and the controls of the grid's modes: the delete check, the order number,
 * the collect/share mark and the menu button. The pages name the same views differently, so each
 * view has each page's name. The row view carries the cell as its tag.
 */
public class PaperCell {
    public View itemView, markView;
    public ImageView coverView, moreButton, clickView;
    public TextView titleView;
    public View videoIcon, examIcon, examMark;
    public ImageView deleteCheck, deleteMark;
    public TextView indexText, orderText;
    public ImageView collectButton, shareMark, selectMark;
    public View shareButton, menuButton;
    public Paper paper;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent, false);
    }

    /** The new style shows the title under the cover in the main colour, the old one in grey. */
    public static View createView(LayoutInflater inflater, ViewGroup parent, boolean newStyle) {
        View view = inflater.inflate(R.layout.grid_cell_library_paper, parent, false);
        PaperCell cell = new PaperCell();
        cell.itemView = cell.markView = view.findViewById(R.id.library_paper_media);
        cell.coverView = cell.moreButton = cell.clickView = view.findViewById(R.id.library_paper_cover);
        cell.titleView = view.findViewById(R.id.library_paper_title);
        cell.videoIcon = view.findViewById(R.id.library_paper_video);
        cell.examIcon = cell.examMark = view.findViewById(R.id.library_paper_exam);
        cell.deleteCheck = cell.deleteMark = view.findViewById(R.id.library_paper_delete);
        cell.indexText = cell.orderText = view.findViewById(R.id.library_paper_order);
        cell.collectButton = cell.shareMark = cell.selectMark = view.findViewById(R.id.library_paper_mark);
        cell.shareButton = cell.menuButton = view.findViewById(R.id.library_paper_menu);
        cell.titleView.setTextColor(ResourceUtils.getColor(newStyle ? R.color.ls_new_color_main : R.color.books_title_old));
        view.setTag(cell);
        return view;
    }

    public void bind(int position, Paper paper, boolean selected) {
        setPaper(paper);
        titleView.setText(paper.title);
        AppConfig.imageLoader.display(paper.snapshotUrl, coverView, paper.isFolder() ? R.drawable.ls_teaching_material_btn : R.drawable.ls_book_default);
        coverView.setSelected(selected);
        videoIcon.setVisibility(paper.hasVideo ? View.VISIBLE : View.INVISIBLE);
        examIcon.setVisibility(paper.hasExam ? View.VISIBLE : View.INVISIBLE);
    }

    public void bind(int position, Paper paper, boolean selected, boolean newStyle) {
        bind(position, paper, selected);
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    /** A folder shows no media marks (it holds papers, not media). */
    public void setupLayout(Paper paper) {
        markView.setVisibility(paper.isFolder() ? View.GONE : View.VISIBLE);
    }
}
