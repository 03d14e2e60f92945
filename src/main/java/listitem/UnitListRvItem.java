package listitem;

import android.view.ViewGroup;

import com.quanevan.service.media.model.Unit;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.word.adapter.UnitViewHolder;

import adapter.AdapterCallback;
import resource.ResourceUtils;

/** The rows of a word book's unit list: the unit's name, the selected unit in the theme colour. */
public class UnitListRvItem implements AdapterCallback<Unit, UnitViewHolder> {
    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position, Unit unit) {
        holder.unitTv.setText(unit.unitName);
        holder.unitTv.setTextColor(ResourceUtils.getColor(unit.selected ? R.color.ls_color_theme : R.color.ls_color_black));
        holder.itemView.setSelected(unit.selected);
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnitViewHolder(parent, viewType);
    }
}
