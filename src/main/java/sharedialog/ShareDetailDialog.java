/*
 * Shows one shared homework item, read-only. The caller passes a DataItem to setData, which
 * returns the dialog so a show call can be chained. onCreate then fills every view from that item
 * when the dialog is first created, so setData must run before that: onCreate reads item with no
 * null check. The close button only dismisses.
 */
package sharedialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;

import resource.ResourceUtils;

/** The detail of a shared work: its homework's title, cover, description, dates and days, and who shared it. */
public class ShareDetailDialog extends Dialog {
    private DataItem item;

    public ShareDetailDialog(BaseActivity activity) {
        super(activity);
    }

    public ShareDetailDialog setData(DataItem item) {
        this.item = item;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_detail);
        ((TextView) findViewById(R.id.share_detail_title)).setText(item.title);
        AppConfig.imageLoader.display(item.coverUrl, (ImageView) findViewById(R.id.share_detail_cover), R.drawable.ls_book_default);
        ((TextView) findViewById(R.id.share_detail_desc)).setText(item.desc);
        // A missing start date falls back to the item's date. With no end date the dates line
        // shows that start alone; otherwise start and end go through the share_detail_dates
        // format.
        String start = item.startDate != null ? item.startDate : item.date;
        ((TextView) findViewById(R.id.share_detail_dates)).setText(item.endDate == null ? start : ResourceUtils.formatString(R.string.share_detail_dates, start, item.endDate));
        TextView days = findViewById(R.id.share_detail_days);
        // A duration of zero or less hides the days line, though its text is still set.
        days.setVisibility(item.duration > 0 ? View.VISIBLE : View.GONE);
        days.setText(ResourceUtils.formatString(R.string.share_detail_days, item.duration));
        ((TextView) findViewById(R.id.share_detail_user)).setText(ResourceUtils.formatString(R.string.share_detail_by, item.userName));
        TextView assign = findViewById(R.id.share_detail_assign);
        // The assignee line shows only when assignInfoHidden is false and assignTo is non-null.
        assign.setVisibility(item.assignInfoHidden || item.assignTo == null ? View.GONE : View.VISIBLE);
        assign.setText(item.assignTo);
        findViewById(R.id.share_detail_close).setOnClickListener(v -> dismiss());
    }
}
