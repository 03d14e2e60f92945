/*
 * Grid cell for shared media. It holds a cover photo, title, action button, content flag,
 * evaluation flag, exam completion mark, child layout, lock container and more icon. The static
 * inflate picks one of two layouts through ResourcePicker, looks up each of these views into a new
 * cell and stores that cell as the row tag. Callers fill the cell through bindShare,
 * bindExamStatus and bindEvaluateFlag, each of which covers a separate part of the row.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

import cell.ClassItemCreator;
import cell.ItemCreator;
import resource.ResourceUtils;
import orientation.ResourcePicker;
import style.ViewStyler;

public class SharedMediaCell extends PhotoWithActionCell {

    public ViewGroup childLayout;
    public ImageView moreIcon;

    public TextView titleText;
    public View evaluateFlag;
    public View examStatusView;
    public View lockContainer;

    private static ItemCreator<SharedMediaCell> creator = new ClassItemCreator<>(SharedMediaCell.class);

    public SharedMediaCell() {
        super(R.drawable.ls_book_default);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflate(inflater, container);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View rowView = inflater.inflate(ResourcePicker.pick(R.layout.grid_cell_shared_media, R.layout.grid_cell_shared_media_port), parent, false);
        SharedMediaCell shareCell = new SharedMediaCell();
        shareCell.photoView = (ImageView) rowView.findViewById(R.id.shared_media_cover);
        shareCell.contentFlag = (ImageView) rowView.findViewById(R.id.share_media_content_flag);
        shareCell.titleText = (TextView) rowView.findViewById(R.id.shared_media_title);
        shareCell.actionView = (ColorFiltImageView) rowView.findViewById(R.id.shared_media_action);
        shareCell.evaluateFlag = rowView.findViewById(R.id.share_media_evaluate_flag);
        shareCell.examStatusView = rowView.findViewById(R.id.share_exam_complete_status);
        // The completion icon is applied once at inflation, so bindExamStatus only has to toggle
        // its visibility.
        ResourceUtils.setBackground(shareCell.examStatusView, R.drawable.ls_icon_complete_status);
        shareCell.childLayout = (ViewGroup) rowView.findViewById(R.id.child_layout);
        shareCell.lockContainer = rowView.findViewById(R.id.lock_view_container);
        shareCell.moreIcon = (ImageView)rowView.findViewById(R.id.more_icon);

        ViewStyler.applyTextStyle(inflater.getContext(), shareCell.titleText);

        rowView.setTag(shareCell);
        return rowView;
    }

    @Override
    public void bindData(int position, Object item, boolean bSelected) {

    }

    public void bindExamStatus(SShare share) {
        // The completion mark shows only for exam papers with hasDoneExamPaper set. Any other
        // content type hides it even when hasDoneExamPaper is true.
        examStatusView.setVisibility(share.hasDoneExamPaper && share.contentType == eContentType.ExaminationPaper ? View.VISIBLE : View.GONE);
    }

    public void bindEvaluateFlag(SShare share) {
        // All conditions must hold for the flag to show: reviewing is enabled for the account,
        // evaluation is permitted, the voice assessment is ok, and the content type is not
        // EduShow, AgcShow or Agc. Failing any one of them hides the flag.
        this.evaluateFlag.setVisibility(AppConfig.account.isReviewEnabled() && AppConfig.account.permission.canEvaluate() && eVoiceAssessType.ok == share.voiceAssess
                && share.contentType != eContentType.EduShow && share.contentType != eContentType.AgcShow && share.contentType != eContentType.Agc ? View.VISIBLE : View.GONE);
    }

    public void bindShare(SShare share) {
        loadPhoto(share.snapshotUrl);
        titleText.setText(share.title);
        // The content type and book type go to the inherited bindType after the photo and title
        // are set.
        bindType(share.contentType, share.bookType);
    }
}
