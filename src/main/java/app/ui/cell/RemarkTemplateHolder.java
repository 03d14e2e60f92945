/*
 * Shows one remark template row: its title, the courses it is linked to, an enable switch and a
 * wrapping list of its dimension titles. inflateView inflates the layout and calls bindViews,
 * which looks up the child views, gives the inner list the supplied RecycledViewPool and stores
 * the holder as the row tag. bindData then fills the row from an SRemarkTemplate. The nested
 * DimensionAdapter renders each dimension as a single scaled TextView.
 */
package app.ui.cell;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.CourseListAdapterV2;

import java.util.List;

import dialogs.DialogUtils;
import cell.CellVisibilityHolder;
import resource.ResourceUtils;
import density.DensityUtils;
import tracking.ClickTracker;

public class RemarkTemplateHolder implements View.OnClickListener, CellVisibilityHolder {

    public TextView titleText;
    public Group courseGroup;
    public Group courseCountGroup;
    public Group enableGroup;
    public TextView courseText;
    public TextView courseCountText;
    public ImageView arrowIcon;
    public ImageView editIcon;
    public ImageView deleteIcon;
    public SwitchButton enableSwitch;
    public RecyclerView vdoingList;
    /**
     * The pool is passed in from outside so the inner lists of many rows can share recycled
     * dimension views.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public RemarkTemplateHolder(RecyclerView.RecycledViewPool pool) {
        recycledViewPool = pool;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.remark_template_setup_v2, parent, false);
        bindViews(rowView);
        return rowView;
    }

    public void bindViews(View rowView) {
        titleText = rowView.findViewById(R.id.tv_title);
        vdoingList = rowView.findViewById(R.id.rv);
        courseText = rowView.findViewById(R.id.tv_course);
        courseCountText = rowView.findViewById(R.id.tv_course_count);
        arrowIcon = rowView.findViewById(R.id.iv_arrow);
        editIcon = rowView.findViewById(R.id.iv_edit);
        deleteIcon = rowView.findViewById(R.id.iv_del);
        courseGroup = rowView.findViewById(R.id.group_course);
        courseCountGroup = rowView.findViewById(R.id.group_course_count);
        enableGroup = rowView.findViewById(R.id.group_enable);
        enableSwitch = rowView.findViewById(R.id.switch_enable);

        // The pool is assigned here, before bindData sets an adapter, so the inner list of every
        // row built with the same pool draws recycled views from it.
        vdoingList.setRecycledViewPool(recycledViewPool);

        rowView.setTag(this);
    }

    @Override
    public void setVisible(boolean isVisibleToUser) {

    }

    @Override
    public void bindData(final int position, final Object item, boolean isFavorite) {

        // Items of any other type leave the row showing whatever it displayed before.
        if (!(item instanceof SRemarkTemplate)) {
            return;
        }

        final SRemarkTemplate s = (SRemarkTemplate) item;
        titleText.setText(s.title);

        //系统预设的模板 隐藏编辑 删除
        boolean isSystem = "system".equals(s.type);
        enableGroup.setVisibility(isSystem ? View.GONE : View.VISIBLE);
        editIcon.setVisibility(isSystem ? View.GONE : View.VISIBLE);
        deleteIcon.setVisibility(isSystem ? View.GONE : View.VISIBLE);

        //系统预设的模板 隐藏课程列表
        if ("system".equals(s.type)) {
            courseCountGroup.setVisibility(View.GONE);
            courseGroup.setVisibility(View.GONE);
        } else {
            // With courses, the first course title is shown, and the count row appears only for
            // two or more. For example, three courses show the first title plus a total of three
            // that opens the full list.
            if (s.courses != null && !s.courses.isEmpty()) {
                courseText.setText(s.courses.get(0).courseTitle);
                courseGroup.setVisibility(View.VISIBLE);
                courseCountGroup.setVisibility(s.courses.size() == 1 ? View.GONE : View.VISIBLE);

                // The arrow and the count text share this listener. It opens a list dialog of this
                // template's courses, and the text's context must be a BaseActivity for the cast
                // to succeed.
                View.OnClickListener onClickListener = v -> {
                    ClickTracker.onClick(v);
                    CourseListAdapterV2 adapter = new CourseListAdapterV2(s.courses);
                    DialogUtils.showListDialog((BaseActivity) courseText.getContext(), ResourceUtils.getString(R.string.title_glkc), adapter);
                };

                arrowIcon.setOnClickListener(onClickListener);
                courseCountText.setOnClickListener(onClickListener);

                courseCountText.setText(ResourceUtils.formatString(R.string.description_total_course, s.courses.size()));
            } else {
                // A non-system template with no courses still shows the course row, filled with
                // the description_wu string, while the count row stays hidden.
                courseGroup.setVisibility(View.VISIBLE);
                courseCountGroup.setVisibility(View.GONE);
                courseText.setText(ResourceUtils.getString(R.string.description_wu));
            }
        }

        // Clearing the listener before setting the checked state keeps a recycled row's old
        // listener from firing for the new template.
        enableSwitch.setOnCheckedChangeListener(null);
        // setCheckedImmediately sets the state without the switch's animation.
        enableSwitch.setCheckedImmediately(s.getEnable());

        // The adapter and the Flexbox layout manager are created only the first time; reused rows
        // swap the new dimensions into the existing adapter.
        if (vdoingList.getAdapter() == null) {
            DimensionAdapter adapter = new DimensionAdapter(s.vdoings);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(vdoingList.getContext());
            vdoingList.setLayoutManager(layoutManager);
            vdoingList.setAdapter(adapter);
        } else {
            ((DimensionAdapter) vdoingList.getAdapter()).setNewData(s.vdoings);
        }

    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
    }

    /**
     * Adapter for the template's dimension list; it binds each dimension title into the tv view.
     */
    class DimensionAdapter extends BaseQuickAdapter<SRemarkTemplate.VdoingsBean, BaseViewHolder> {

        public DimensionAdapter(@Nullable List<SRemarkTemplate.VdoingsBean> data) {
            super(R.layout.remark_template_item_dimension, data);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
            TextView textView = (TextView) baseViewHolder.itemView;
            // The text size is set in pixels from a scaled value of 26, so dimension labels follow
            // the density-scaled layout.
            DensityUtils.adjust(textView);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(26));
            return baseViewHolder;
        }

        @Override
        protected void convert(BaseViewHolder helper, SRemarkTemplate.VdoingsBean item) {
            helper.setText(R.id.tv, item.vdoingTitle);
        }

    }

}
