/*
 * Inflates the classroom list row and stores a ClassroomItemHolder, holding the name, capacity,
 * edit, delete and parent views, as the row's tag. setVisible and bindData do nothing, so text and
 * click handling must be applied through the public fields.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;

import cell.CellVisibilityHolder;

/**
 * 教室 item holder
 */
public class ClassroomItemHolder implements CellVisibilityHolder {

    public TextView nameText;
    public TextView capacityText;
    public AutoLinearLayout editLayout;
    public AutoLinearLayout deleteLayout;
    public AutoConstraintLayout parentLayout;


    public static View createView(LayoutInflater nInflater, ViewGroup nGroupView) {

        View rtnView = nInflater.inflate(R.layout.item_classroom,
                nGroupView, false);

        // Each call creates its own holder. The instance that inflateView runs on is not the one
        // tagged onto the new view.
        ClassroomItemHolder entry = new ClassroomItemHolder();

        entry.nameText = (TextView) rtnView.findViewById(R.id.tv_classroom_name);
        entry.capacityText = (TextView) rtnView.findViewById(R.id.tv_capacity);
        entry.editLayout = (AutoLinearLayout) rtnView.findViewById(R.id.ll_edit);
        entry.deleteLayout = (AutoLinearLayout) rtnView.findViewById(R.id.ll_del);
        entry.parentLayout = (AutoConstraintLayout)rtnView.findViewById(R.id.ll_parent);

        rtnView.setTag(entry);
        return rtnView;
    }

    @Override
    public View inflateView(LayoutInflater nInflater, ViewGroup nGroupView) {
        return createView(nInflater, nGroupView);
    }

    @Override
    public void setVisible(boolean bVisible) {
    }

    @Override
    public void bindData(int nPostion, Object nData, boolean nIsSelected) {
    }
}
