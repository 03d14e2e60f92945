package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.NoDataView;

import contracts.SelectBookView;
import listeners.CloseListener;
import resource.ResourceUtils;

/** What the book picker shows when it offers no kind of content to pick. */
public class DefaultContentView extends NoDataView {
    public DefaultContentView(BaseActivity activity, CloseListener closeListener, SelectBookView host) {
        super(activity, ResourceUtils.getString(R.string.title_select_book), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
    }
}
