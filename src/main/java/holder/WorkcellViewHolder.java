/*
 * Builds and fills one row of a homework (workcell) list. factory gives the list this holder's
 * constructor. inflateView inflates the row layout and stores each child view in the public
 * fields. bindData then casts the row's item to SWorkcell and passes it to bind, which sets the
 * title and the selected mark. inflateView must run before bind, because bind writes through
 * fields that stay null until then.
 */
package holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.inst.R;

import cell.CellVisibilityHolder;
import cell.ItemCreator;

/** A row of the homework (workcell) list: its title, template mark, note, and its detail, assign, edit and more buttons. */
public class WorkcellViewHolder implements CellVisibilityHolder {
    public View contentArea, templateBadge, moreButton, assignButton, editButton;
    public TextView titleText, remarkText, detailText, assignText, editText;
    public ImageView detailIcon, assignIcon, editIcon;

    /**
     * Each call of the returned creator makes a new, empty holder, and only its own inflateView
     * fills its fields.
     */
    public static ItemCreator<WorkcellViewHolder> factory() {
        return WorkcellViewHolder::new;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_assign_workcell, parent, false);
        contentArea = view.findViewById(R.id.workcell_content);
        titleText = view.findViewById(R.id.workcell_title);
        templateBadge = view.findViewById(R.id.workcell_template);
        remarkText = view.findViewById(R.id.workcell_remark);
        moreButton = view.findViewById(R.id.workcell_more);
        detailIcon = view.findViewById(R.id.workcell_detail_icon);
        detailText = view.findViewById(R.id.workcell_detail_text);
        assignButton = view.findViewById(R.id.workcell_assign);
        assignIcon = view.findViewById(R.id.workcell_assign_icon);
        assignText = view.findViewById(R.id.workcell_assign_text);
        editButton = view.findViewById(R.id.workcell_edit);
        editIcon = view.findViewById(R.id.workcell_edit_icon);
        editText = view.findViewById(R.id.workcell_edit_text);
        return view;
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // The item must be an SWorkcell; any other object fails the cast with a
        // ClassCastException.
        bind(position, (SWorkcell) data, selected);
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /** Shows the workcell's title; a selected row is marked. */
    public void bind(int index, SWorkcell workcell, boolean selected) {
        titleText.setText(workcell.title);
        // The selected flag goes on the content area, so any selected-state styling in the layout
        // shows on that part of the row.
        contentArea.setSelected(selected);
    }
}
