/*
 * Bottom sheet that lists categories through a CategoryAdapter, with a close button and an add
 * button whose tap goes to the listener's add handler. The list, listener and showType are handed
 * to the adapter in initViews, which runs from onViewCreated. For that reason setShowType only
 * reaches the rows if it is called before the view exists or before one of the replacing update
 * methods. Results arrive through two pairs of methods. setCategories and assignCategories swap in
 * a new list and a new adapter. refreshCategories and reloadCategories rewrite the current list in
 * place and notify the adapter. All four ignore the call when bSuccess is false.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;

import java.util.List;

import tracking.ClickTracker;
import rk.CategoryActionListener;
import resource.ResourceUtils;
import density.DensityUtils;

public class EditCategoryDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    /**
     * Null until onViewCreated; the update methods use it and the adapter, so they need the view
     * to have been created.
     */
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;

    /**
     * The refresh and reload methods clear and refill this list in place, so it must be non-null
     * and modifiable when they run.
     */
    List<LSCategory> categories;
    protected OpenCourseCategorySubview.eShowType showType = OpenCourseCategorySubview.eShowType.eNormal;
    /**
     * The add button checks it for null before use.
     */
    CategoryActionListener listener;

    public EditCategoryDialogFragment(List<LSCategory> categories, CategoryActionListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    private void initViews(View view) {
        view.findViewById(R.id.common_dialog_close).setOnClickListener(this);
        view.findViewById(R.id.add_btn).setOnClickListener(this);

        recyclerView =  view.findViewById(R.id.list);
        // Vertical list with a 10-unit divider in the light colour between rows.
        recyclerView.addItemDecoration(new LSDividerItemDecoration(LinearLayoutManager.VERTICAL, 10, ResourceUtils.getColor(R.color.ls_color_light)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
         categoryAdapter = new CategoryAdapter(categories,listener);
        // The mode is copied into the adapter now; later setShowType calls do not reach this
        // adapter.
        categoryAdapter.showType = showType;
        recyclerView.setAdapter(categoryAdapter);
    }

    /** The rows' mode, set before the sheet shows: eSort numbers the rows and a tap on one moves it up. */
    public void setShowType(OpenCourseCategorySubview.eShowType showType) {
        this.showType = showType;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        // Close dismisses the sheet; add is passed on only if a listener exists; other ids are
        // ignored.
        if (id == R.id.common_dialog_close) {
            dismiss();
        } else if (id == R.id.add_btn) {
            if(listener != null){
                listener.getAddListener().onClick(v);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet style must be set here, in onCreate, because the dialog is built from it after
        // this point.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Runs after super.onStart(), when the dialog and its design_bottom_sheet container exist;
        // 974 is passed through DensityUtils.scale first.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(DensityUtils.scale(974));
        // Opening expanded shows the sheet at full height at once instead of stopping at the peek
        // height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must contain common_dialog_close, add_btn and list, which initViews looks up.
        return inflater.inflate(R.layout.category_manage_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Replaces both the list and the adapter, so the new adapter picks up the current showType,
     * including one set after the first display.
     */
    public void setCategories(boolean bSuccess, List<LSCategory> categories) {
        if (bSuccess) {
            this.categories =  categories;
            categoryAdapter = new CategoryAdapter(this.categories, listener);
            categoryAdapter.showType = showType;
            recyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * A null result clears the list, so the sheet shows no rows; an unsuccessful call leaves the
     * rows as they were.
     */
    public void refreshCategories(boolean bSuccess, List<LSCategory> categories) {
        if (bSuccess) {
            this.categories.clear();
            if (categories != null) {
                this.categories.addAll(categories);
            }

            categoryAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Same as setCategories: a new list reference and a new adapter carrying the current showType.
     */
    public void assignCategories(boolean bSuccess, List<LSCategory> categories) {
        if (bSuccess) {
            this.categories =  categories;
            categoryAdapter = new CategoryAdapter(this.categories, listener);
            categoryAdapter.showType = showType;
            recyclerView.setAdapter(categoryAdapter);
        }
    }
    /**
     * In-place update like refreshCategories: a null result empties the list, and the adapter is
     * told to redraw every row.
     */
    public void reloadCategories(boolean bSuccess, List<LSCategory> categories) {
        if (bSuccess) {
            this.categories.clear();
            if (categories != null) {
                this.categories.addAll(categories);
            }

            categoryAdapter.notifyDataSetChanged();
        }
    }

}
