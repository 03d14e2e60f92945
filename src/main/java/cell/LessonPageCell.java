package cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/** The cell of a lesson page in a page grid: its picture, its number and a check mark. */
public class LessonPageCell {
    private ImageView image;
    private ImageView check;
    private TextView index;

    /** A new cell view, with its holder as the view's tag. */
    public static View create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.lesson_page_cell, parent, false);
        LessonPageCell cell = new LessonPageCell();
        cell.image = view.findViewById(R.id.lesson_page_image);
        cell.check = view.findViewById(R.id.lesson_page_check);
        cell.index = view.findViewById(R.id.lesson_page_index);
        view.setTag(cell);
        return view;
    }

    public void setChecked(boolean checked) {
        check.setImageResource(checked ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
    }

    public View getCheckView() {
        return check;
    }

    public void loadImage(String url) {
        AppConfig.imageLoader.display(url, image, R.drawable.ls_book_default);
    }

    public TextView getIndexText() {
        return index;
    }
}
