/*
 * Shows PictureItems as two kinds of rows, picked by getItemType(): type 0 is an "add icon" button
 * and any other type is a picture loaded from its URL. Buttons are registered with
 * addOnClickListener, so their taps go to the adapter's child-click listener rather than being
 * handled here. One row, chosen by selectedPosition, is drawn selected with a 2dp stroke. All
 * other rows get no stroke.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.PictureItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.inst.R;

import java.util.List;

import density.DensityUtils;

public class CategoryIconAdapter extends BaseMultiItemQuickAdapter<PictureItem,BaseViewHolder> {
    /**
     * Starts at 0, so the first row is drawn selected until a caller changes it; it is compared
     * with the holder's adapter position.
     */
    int selectedPosition = 0;

    public CategoryIconAdapter(@Nullable List<PictureItem> data) {
        super(data);
        // item type 1: icon, item type 0: "add icon" button
        addItemType(1, R.layout.item_category_icon);
        addItemType(0, R.layout.item_add_category_icon);
    }

    @Override
    protected void convert(BaseViewHolder holder, PictureItem item) {
        // Only type 0 gets the add button; types 1, 2 or anything else are bound as pictures.
        if(item.getItemType() == 0) {
            bindAddIcon(holder,  item);
        } else {
            bindIcon(holder,  item);
        }
    }

    private void bindIcon(BaseViewHolder helper, final PictureItem item){

        AutoShadowLayout autoShadowLayout = (AutoShadowLayout)helper.getView(R.id.btn);
        // Both the picture and its delete icon report through the child-click listener, so the
        // handler must tell them apart by view id.
        helper.addOnClickListener(R.id.btn);
        helper.addOnClickListener(R.id.del_icon);
        ImageView image= (ImageView) helper.getView(R.id.btn_icon);
        AppConfig.imageLoader.display(item.pictureMaterial.pictureUrl,image);

        // Selection is set on each bind, so a recycled view loses an old highlight when it is
        // reused.
        if (helper.getAdapterPosition() == selectedPosition) {
            autoShadowLayout.setSelected(true);
            autoShadowLayout.setStrokeWidth(DensityUtils.dpToPx(2));
        }else {
            autoShadowLayout.setSelected(false);
            autoShadowLayout.setStrokeWidth(0);
        }

    }

    private void bindAddIcon(BaseViewHolder helper, final PictureItem item){
        helper.addOnClickListener(R.id.btn_add_icon);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the position; the stroke moves once the rows are bound again, so the caller has
     * to trigger that.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
