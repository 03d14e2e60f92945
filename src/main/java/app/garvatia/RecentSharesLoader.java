/*
 * Loads the signed-in user's latest shares page by page from the social service and draws each one
 * in a MyRecordCell. loadData calls fetchRecent, which chooses story or show media by the user's
 * mode. It then turns the response into either a share list or an error for the caller's callback.
 * One object serves as both data source and cell provider, so a single instance can back both
 * roles of a paged list.
 */
package app.garvatia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.cell.MyRecordCell;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import adapter.ListCell;
import resource.ResourceUtils;

public class RecentSharesLoader implements ListCell<SShare>, CourseListCallback<SShare> {
    private Context context;

    public RecentSharesLoader(Context context) {
        this.context = context;
    }

    private void fetchRecent(int skip, int take, ResponseCallback<SharesResponse> callback) {
        // Both branches query the current account's latest shares with the same skip and take;
        // only the media type differs, story in story mode and show otherwise.
        if (AppConfig.userManager.isStoryMode()) {
            CommonServices.socialService.getUserShares(AppConfig.userManager.account.userId, eUserShareRankType.latest, eQueryMeidaType.story, skip, take, callback);
        } else {
            CommonServices.socialService.getUserShares(AppConfig.userManager.account.userId, eUserShareRankType.latest, eQueryMeidaType.show, skip, take, callback);
        }
    }

    @Override
    public void bindCell(int position, View cell, SShare item) {
        if (cell.getTag() instanceof MyRecordCell) {
            MyRecordCell myRecordCell = (MyRecordCell) cell.getTag();
            myRecordCell.bindShare(item, false);
        }
    }

    @Override
    public void loadData(int skip, int pageSize, final DataCallback<SShare> callback) {
        fetchRecent(skip, pageSize, new ResponseCallback<SharesResponse>() {
            @Override
            public void onResponse(SharesResponse response, Exception e) {
                // When the check passes, response.shares is handed on as is; otherwise the
                // exception e is wrapped in an ErrorResult and no list is given.
                if (ResponseChecker.check(context, response, e, ResourceUtils.getString(R.string.message_tst_get_record))) {
                    callback.onResult(response.shares, null);
                } else {
                    callback.onResult(null, new ErrorResult(e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return MyRecordCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // The cell is inflated with the context given to the constructor, with true as the last
        // argument.
        return MyRecordCell.inflate(LayoutInflater.from(context), parent, true);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }
}
