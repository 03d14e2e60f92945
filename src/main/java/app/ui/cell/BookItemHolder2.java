/*
 * Inflates book cells and collects their child views into a holder that is stored as the view's
 * tag. createDefaultView and inflateView both go through createDialogView, which chooses the
 * layout and passes it to createView. createView looks up every child, sizes the flag text by
 * language, styles the title and index, and attaches the holder. bindData is empty, so content has
 * to be written through the public fields after reading the tag.
 */
package app.ui.cell;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import orientation.ResourcePicker;
import style.ViewStyler;

public class BookItemHolder2 extends BaseCell {
    public TextView bottomTitleText;
    public TextView authorText;
    public TextView timeText;
    public ColorFiltImageView deleteButton;
    public ColorFiltImageView collectButton;

    @Nullable
    public TextView flagText;
    @Nullable
    public ColorFiltImageView flagIcon;

    public TextView redDotText;

    public IndexView indexView;

    @Nullable
    public TextView teacherTagText;

    public AutoRelativeLayout coverBackground;


    public static View createDefaultView(LayoutInflater nInflater, ViewGroup nGroupView) {
        return createDialogView(nInflater, nGroupView, false);
    }

    public static View createDialogView(LayoutInflater nInflater, ViewGroup nGroupView, boolean nDialog) {
        // nDialog only affects the first candidate: true gives the dialog layout and false the
        // regular one. The _port layout is the other candidate either way.
        int nLayoutId = ResourcePicker.pick(nDialog ? R.layout.product_item_layout_dialog : R.layout.product_item_layout,
                R.layout.product_item_layout_port);
        return createView(nInflater, nGroupView, nLayoutId);
    }

    public static View createView(LayoutInflater nInflater, ViewGroup nGroupView, int nLayoutId) {

        View rtnView = nInflater.inflate(nLayoutId, nGroupView, false);

        // Each call builds a fresh holder, so every inflated row view owns its own instance rather
        // than the one inflateView ran on.
        BookItemHolder2 entry = new BookItemHolder2();

        entry.bottomTitleText = (TextView) rtnView.findViewById(R.id.base_title_bottom);
        entry.authorText = (TextView) rtnView.findViewById(R.id.base_author);
        entry.timeText = (TextView) rtnView.findViewById(R.id.base_title_time);
        // coverImage is inherited from BaseCell rather than declared in this class.
        entry.coverImage = (ImageView) rtnView.findViewById(R.id.base_cover);
        entry.deleteButton = rtnView.findViewById(R.id.delete_btn);

        entry.collectButton = (ColorFiltImageView) rtnView.findViewById(R.id.collect_btn);

        entry.indexView = rtnView.findViewById(R.id.index);

        entry.flagText = (TextView) rtnView.findViewById(R.id.books_content_flag);
        entry.flagIcon = (ColorFiltImageView) rtnView.findViewById(R.id.flag_cfiv);

        if (entry.flagText != null) {
            // Chinese (eLan.ch) uses the text_button_normal_font_small dimension and every other
            // language the mini one. The value is applied in raw pixels via COMPLEX_UNIT_PX.
            entry.flagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(entry.flagText.getContext(),
                    AppConfig.settings.language == eLan.ch ? R.dimen.text_button_normal_font_small : R.dimen.text_button_name_mini_font));
        }

        entry.redDotText = rtnView.findViewById(R.id.book_red_dot_tv);
        entry.teacherTagText = rtnView.findViewById(R.id.tv_teacher_tag);

        entry.coverBackground = rtnView.findViewById(R.id.arl_cover_bg);

        ViewStyler.applyTextStyle(nInflater.getContext(), entry.bottomTitleText, entry.indexView);

        // The tag is what ties the holder to the view. Without it, the fields found above could
        // not be reached from the returned View.
        rtnView.setTag(entry);
        return rtnView;
    }

    public BookItemHolder2() {
        // The BaseCell constructor receives a drawable id that ResourcePicker chooses between the
        // default book image and its portrait variant.
        super(ResourcePicker.pick(R.drawable.ls_book_default, R.drawable.ls_book_default_portrait));
    }

    @Override
    public View inflateView(LayoutInflater nInflater, ViewGroup nGroupView) {
        return createDefaultView(nInflater, nGroupView);
    }

    @Override
    public void bindData(int nPostion, Object nData, boolean nIsSelected) {
    }

}
