/*
 * Builds one tag view per time-package bean for a FlowLayout and highlights the tag at
 * selectedPosition. getView inflates a fresh view on each call, colours it by selection and by
 * whether the bean's lecture type is offline, fills in the type name and content, and caps the
 * content width relative to the screen. setSelectedPosition moves the highlight and then calls the
 * base TagAdapter's notifyDataChanged.
 */
package app.homework.flowlayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanevan.service.social.model.bookclass.MyTimePkgBean;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.flowlayout.FlowLayout;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagAdapter;
import com.ruffian.library.widget.RTextView;
import com.zhy.autolayout.custom.RAutoLinearLayout;

import java.util.List;

import resource.ResourceUtils;

public class TimePkgTagAdapter extends TagAdapter<MyTimePkgBean> {

    /**
     * Position of the highlighted tag; a value that matches no position leaves every tag
     * unselected.
     */
    private int selectedPosition;
    private Context context;

    public TimePkgTagAdapter(Context context, int selectedPosition, List<MyTimePkgBean> datas) {
        super(datas);
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, MyTimePkgBean bean) {
        // A new view is inflated on every call; with attachToRoot false it is returned for the
        // caller to add to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bc_item_tag_course, parent, false);
        RAutoLinearLayout llItem = view.findViewById(R.id.ll_item);
        RTextView tvLectureType = view.findViewById(R.id.tv_lecture_type);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // The selected tag uses a white badge border and white text on a theme background; the
        // badge's own background is left as inflated.
        if (selectedPosition == position) {
            tvLectureType.getHelper().setBorderColorNormal(ResourceUtils.getColor(R.color.white));
            tvLectureType.setTextColor(ResourceUtils.getColor(R.color.white));
            tvContent.setTextColor(ResourceUtils.getColor(R.color.white));
            llItem.getHelper().setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_80));
        } else {
            // Unselected tags colour the badge border and text by lecture type, theme colour for
            // offline and yellow otherwise, both on a light blue fill.
            if (bean.getLectureType().isOffline()) {
                tvLectureType.getHelper().setBorderColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_80));
                tvLectureType.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme_80));
                tvLectureType.getHelper().setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_bc_blue_light));
            } else {
                tvLectureType.getHelper().setBorderColorNormal(ResourceUtils.getColor(R.color.ls_color_yellow_new));
                tvLectureType.setTextColor(ResourceUtils.getColor(R.color.ls_color_yellow_new));
                tvLectureType.getHelper().setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_bc_blue_light));
            }
            tvContent.setTextColor(ResourceUtils.getColor(R.color.ls_color_light));
            llItem.getHelper().setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_bc_blue_light));
        }
        tvLectureType.setText(bean.getLectureType().getTypeName());
        tvContent.setText(bean.getContent());
        // Content may be at most the screen width in pixels minus 230 base units scaled to pixels;
        // the metrics come from the constructor's context, not the parent's.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        tvContent.setMaxWidth(dm.widthPixels - AppConfig.display.scaler.baseScale().toPx(230));
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // getView reads selectedPosition, so the new highlight appears only in views built after
        // this call.
        notifyDataChanged();
    }
}
