package cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.inst.R;

/**
 * A row of the reading history: the book, the lesson and when it was read, and (in edit mode) its
 * delete control, an icon on a tablet and a button elsewhere. The row view carries the cell as its tag.
 */
public class UsageRecordCell {
    public TextView titleView, lessonView, dateView;
    public ImageView deleteIcon;
    public Button deleteButton;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_usage_record, parent, false);
        UsageRecordCell cell = new UsageRecordCell();
        cell.titleView = view.findViewById(R.id.usage_record_title);
        cell.lessonView = view.findViewById(R.id.usage_record_lesson);
        cell.dateView = view.findViewById(R.id.usage_record_date);
        cell.deleteIcon = view.findViewById(R.id.usage_record_delete_icon);
        cell.deleteButton = view.findViewById(R.id.usage_record_delete);
        view.setTag(cell);
        return view;
    }

    public void bind(int position, SUserUsageRecord record, boolean selected, boolean editMode) {
        titleView.setText(record.mediaTitle != null ? record.mediaTitle : record.title);
        lessonView.setText(record.title);
        dateView.setText(record.date);
        boolean pad = com.quanevan.tyty.common.app.AppConfig.isPadLayout();
        deleteIcon.setVisibility(editMode && pad ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editMode && !pad ? View.VISIBLE : View.GONE);
    }
}
