/*
 * Inflates and binds one homework row in a list of work cells. inflateView builds the row from a
 * layout chosen by ResourcePicker, finds each child view into a fresh holder, styles the assign
 * and edit buttons and stores that holder as the view's tag. bindData passes only SWorkcell data
 * on to bindWorkcell. bindWorkcell switches between the single-cover and collection-cover layouts,
 * loads the snapshot and sets the title. The title's maximum width is set only after layout has
 * measured the title row.
 */
package app.ui.cell;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.ePubWorkcellTypeEnum;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import resource.ResourceUtils;
import style.ViewStyler;
import cell.ClassItemCreator;
import cell.ItemCreator;
import density.DensityUtils;
import orientation.ResourcePicker;

public class HomeworkItemHolder extends BaseCellListener
{
    public TextView descView;

    public TextView titleView;

    public TextView classLabelView;

    public ColorFilterTextView assignButton;

    public VerticalImageButton operateButton;

    public ColorFilterTextView editButton;

    public View itemView;

    public View operateContainer;

    public View editContainer;

    public View favView;

    private View coverLayout;

    private RoundImageView coverImage;

    private View collectionCoverLayout;

    private RoundImageView collectionCoverImage;

    private TextView templatesCountView;

    public AutoLinearLayout titleLayout;

    // 更新标题最大宽度
    private void updateTitleWidth(SWorkcell workcell) {
        // When the work cell has a template, DensityUtils.scale(30) is held back from the title
        // row's measured width; for example, a 400 px row with scale(30) giving 45 px leaves the
        // title at most 355 px. Without a template the title may use the full row width.
        boolean hasTemplate = workcell.hasTemplate;
        int maxTitleWidth;
        if (hasTemplate) {
            maxTitleWidth = titleLayout.getMeasuredWidth() - DensityUtils.scale(30);
        } else {
            maxTitleWidth = titleLayout.getMeasuredWidth();
        }
        titleView.setMaxWidth(maxTitleWidth);
    }

    private void bindWorkcell(SWorkcell workcell) {
        // A collection shows the collection cover and its template count and hides the assign
        // button; every other type shows the single cover with the assign button. Both branches
        // set the visibility of both cover layouts, so a reused row cannot keep the other kind's
        // cover.
        if (workcell.pubWorkcellType == ePubWorkcellTypeEnum.workcellCollection) {
            coverLayout.setVisibility(View.GONE);
            collectionCoverLayout.setVisibility(View.VISIBLE);

            // The template-set icon is the fallback drawable handed to the loader for the
            // collection cover; the single cover uses the check-in activity cover instead.
            CoverImageLoader.loadImage(workcell.snapshotUrl, 0, R.drawable.ls_task_template_set_icon, collectionCoverImage, collectionCoverImage.getContext());
            templatesCountView.setText(String.valueOf(workcell.workcellCount));

            assignButton.setVisibility(View.GONE);
        } else {
            coverLayout.setVisibility(View.VISIBLE);
            collectionCoverLayout.setVisibility(View.GONE);

            CoverImageLoader.loadImage(workcell.snapshotUrl,0, R.drawable.ls_check_in_activity_cover, coverImage, coverImage.getContext());

            assignButton.setVisibility(View.VISIBLE);
        }

        titleView.setText(workcell.title);
        // Deferred with post because titleLayout's measured width is 0 until a layout pass has
        // run; run at once on a fresh row, it would set the title's max width to 0, or below 0
        // when there is a template.
        titleView.post(() -> updateTitleWidth(workcell));
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // The found views go into this new holder, which is attached to the row as its tag, and
        // not into the instance inflateView is called on.
        HomeworkItemHolder holder = new HomeworkItemHolder();

        View view = inflater.inflate(ResourcePicker.pick(R.layout.homework_item, R.layout.homework_item_port), parent, false);
        holder.itemView = view.findViewById(R.id.homework_item);
        holder.favView = view.findViewById(R.id.homework_fav_imgv);

        holder.coverLayout = view.findViewById(R.id.layout_cover);
        holder.coverImage = view.findViewById(R.id.iv_cover);
        holder.collectionCoverLayout = view.findViewById(R.id.layout_collection_cover);
        holder.collectionCoverImage = view.findViewById(R.id.iv_collection_cover);
        holder.templatesCountView = view.findViewById(R.id.tv_temples_count);

        holder.titleView = view.findViewById(R.id.homework_title);
        holder.titleLayout = view.findViewById(R.id.layout_title);
        holder.descView = view.findViewById(R.id.homework_desc_tv);
        holder.classLabelView = view.findViewById(R.id.tv_class_label);
        holder.assignButton = view.findViewById(R.id.assign);
        // The assign and edit buttons get the same round background with radius 12 and text scaled
        // from 28, applied in pixels.
        holder.assignButton.setBackground(DrawableUtils.createRoundBackground(12, R.color.ls_color_task_re_upload_bg));
        // The scaled size is applied in pixels.
        holder.assignButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(28));

        holder.operateButton = view.findViewById(R.id.homework_operate);
        holder.operateButton.setStyle(ResourceUtils.getString(R.string.button_c_zuo));
        holder.operateButton.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_assist));

        holder.editButton = view.findViewById(R.id.homework_edit_btn);
        holder.editButton.setBackground(DrawableUtils.createRoundBackground(12, R.color.ls_color_task_re_upload_bg));
        holder.editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(28));

        holder.operateContainer = view.findViewById(R.id.homework_operate_container);
        holder.editContainer = view.findViewById(R.id.homework_edit_container);
        ResourceUtils.setText(holder.classLabelView, R.string.description_szbj_mh);

        ViewStyler.applyTextStyle(inflater.getContext(), holder.titleView);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
        // Data of any other type leaves the row exactly as it was.
        if (data instanceof SWorkcell) {
            bindWorkcell((SWorkcell) data);
        }
    }

    /**
     * One creator shared by every caller of getFactory, built from the holder class.
     */
    private static ItemCreator<HomeworkItemHolder> factory = new ClassItemCreator<>(HomeworkItemHolder.class);
    public static ItemCreator<HomeworkItemHolder> getFactory() {
        return factory;
    }

}
