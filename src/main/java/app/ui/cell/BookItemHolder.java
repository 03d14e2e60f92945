/*
 * Builds book grid rows from book_item_layout and caches their child views in a BookItemHolder
 * stored as the row's tag. The static inflate method fills the holder, and callers later reach it
 * through the view's tag to bind the cover, title, test label, collect button and content flag.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class BookItemHolder extends BaseCell {

    public RoundImageView coverImage;
    public TextView bottomTitle;
    public TextView canTestText;
    public ImageView collectButton;
    public AutoRelativeLayout gridLayout;

    public ImageView contentFlag;

    public BookItemHolder(){
        // Passes the default book drawable to the BaseCell constructor.
        super(R.drawable.ls_book_default);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container){
        return null;
    }

    @Override
    public void bindData(int position, Object item, boolean bSelected){

    }
    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.book_item_layout, parent, false);
        BookItemHolder holder = new BookItemHolder();
        holder.bottomTitle = (TextView) rowView.findViewById(R.id.base_title_bottom);
        holder.canTestText = (TextView) rowView.findViewById(R.id.can_test_view);
        holder.coverImage = (RoundImageView) rowView.findViewById(R.id.base_cover);
        holder.contentFlag = (ImageView) rowView.findViewById(R.id.books_content_flag);
        holder.gridLayout = (AutoRelativeLayout) rowView.findViewById(R.id.base_grid_layout);
        holder.collectButton = (ImageView) rowView.findViewById(R.id.collect_btn);
        // Storing the holder as the tag lets an adapter reuse the row and reach its views without
        // repeating the findViewById lookups.
        rowView.setTag(holder);
        return rowView;
    }
}
