/*
 * Lets a paged list show shares. loadData fetches a page of the newest show-type shares from the
 * share service and passes them or an error to the callback, while bindCell fills a
 * ShareCellHolder with the snapshot, user name and title.
 */
package app.garvatia;

import adapter.ListCell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.cell.ShareCellHolder;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.ShareService;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eMediaType;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;

import util.NameUtils;

public class ShareCellAdapter implements ListCell<SShare>, CourseListCallback<SShare> {

    private Context context;

    public ShareCellAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindCell(int pos, View cellView, final SShare item) {
        // The cast assumes the tag is the holder set up by createCellView; unlike setCellVisible,
        // there is no type check here.
        ShareCellHolder holder = (ShareCellHolder) cellView.getTag();
        holder.setSnapshot(item.snapshotUrl);
        holder.resetCover();
        holder.userView.setText(NameUtils.getDisplayName(item.user));
        holder.shareTitleView.setText(item.title);
        // The badge is always hidden; INVISIBLE keeps its space in the layout.
        holder.badgeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        if (cellView.getTag() instanceof ShareCellHolder) {
            ((ShareCellHolder) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void loadData(int start, int pageSize, DataCallback<SShare> callback) {
        CommonServices.shareService.getShares(start, pageSize, eMediaType.show, ShareService.EStoryType.newest, new ResponseCallback<SharesResponse>() {
            @Override
            public void onResponse(SharesResponse response, Exception ex) {
                // On a passing check the page of shares goes to the callback; otherwise it gets a
                // null list and an ErrorResult wrapping the exception, which may be null when the
                // response itself failed the check.
                if (ResponseChecker.check(context, response, ex, resource.ResourceUtils.getString(R.string.message_tst_hqlsjj))) {
                    callback.onResult(response.shares, null);
                } else {
                    callback.onResult(null, new ErrorResult(ex));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return ShareCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return ShareCellHolder.inflate(LayoutInflater.from(context), parent);
    }
}
