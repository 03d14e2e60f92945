package cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/** A book of a grid: its cover and title. The row view carries the cell as its tag. */
public class BookCell {
    public ImageView coverView;
    public TextView titleView;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_cell_book, parent, false);
        BookCell cell = new BookCell();
        cell.coverView = view.findViewById(R.id.book_cell_cover);
        cell.titleView = view.findViewById(R.id.book_cell_title);
        view.setTag(cell);
        return view;
    }

    public void bind(int position, SShare share, boolean selected) {
        titleView.setText(share.title);
        AppConfig.imageLoader.display(share.snapshotUrl, coverView, R.drawable.ls_book_default);
        coverView.setSelected(selected);
    }
}
