/*
 * Ranking row showing a position, an avatar with an optional head pendant and level, a name, a
 * score chosen by rank type, and a display button. createView inflates the layout and tags a new
 * holder. bindData feeds SUserStats to bindStats as a flower ranking at the stats' own index.
 * shareClockRecord requests a share record from the social service and, when ResponseChecker
 * accepts the response, passes it to ShareHelper.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;

import resource.ResourceUtils;
import share.ShareHelper;
import util.NameUtils;
import style.ViewStyler;

public class RankItemHolder extends BaseCell {
    public LinearLayout rankHead;
    public TextView rangeText;
    public DisguiseImageView avatar;
    public TextView nicknameText;
    public TextView scoreText;
    public ImageView rangeImage;
    public VerticalImageButton displayButton;

    public static View createView(LayoutInflater nInflater, ViewGroup nGroupView) {

        View rtnView = null;
        try {
            // Inflation failures are printed and null is returned, so callers must handle a null
            // view.
            rtnView = nInflater.inflate(R.layout.class_rank_listitem, nGroupView, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        RankItemHolder entry = new RankItemHolder();

        entry.rankHead = rtnView.findViewById(R.id.rank_head);
        entry.rangeText = (TextView) rtnView.findViewById(R.id.class_rank_range);
        entry.avatar = (DisguiseImageView) rtnView.findViewById(R.id.class_rank_avatar);
        entry.nicknameText = (TextView) rtnView.findViewById(R.id.class_rank_nickname);
        entry.scoreText = (TextView) rtnView.findViewById(R.id.class_rank_score);
        entry.rangeImage = (ImageView) rtnView.findViewById(R.id.class_rank_range_image);
        entry.displayButton = (VerticalImageButton) rtnView.findViewById(R.id.display_btn);

        ViewStyler.applyTextStyle(nInflater.getContext(), entry.rangeText, entry.nicknameText, entry.scoreText);

        rtnView.setTag(entry);
        return rtnView;
    }

    public RankItemHolder() {
        // Passes R.drawable.user_head to the BaseCell constructor.
        super(R.drawable.user_head);
    }

    @Override
    public View inflateView(LayoutInflater nInflater, ViewGroup nGroupView) {
        return createView(nInflater, nGroupView);
    }

    @Override
    public void bindData(int nPostion, Object nData, boolean nIsSelected) {
        if (nData instanceof SUserStats) {
            SUserStats userStats = (SUserStats) nData;
            // Always binds as a flower ranking with display set to false, so the display button
            // stays hidden on this path. The rank argument is 0.
            bindStats(userStats, 0, eRankType.flower, false, userStats.index);
        }
    }

    public void bindStats(SUserStats userStats, int rank, eRankType rankType, boolean display, int index) {
        // Stays 0 when the score is zero or the task data is missing or has a zero total, which
        // also keeps the display button hidden.
        int targetValue = 0;

        switch (rankType) {
            case star:
                this.scoreText.setText(String.valueOf(userStats.star));
                targetValue = userStats.star;
                break;
            case flower:
                this.scoreText.setText(String.valueOf(userStats.flower));
                targetValue = userStats.flower;
                break;
            case task:
                if (userStats.task != null) {
                    // A zero total shows "0%" and skips the division, so there is no division by
                    // zero. Otherwise, e.g. done "3" and total "4" give 3/4*100 = 75, shown as
                    // "75%", with any fraction truncated toward zero. A null task shows empty
                    // text.
                    if (Integer.valueOf(userStats.task.total) == 0) {
                        this.scoreText.setText("0%");
                    } else {
                        targetValue = (int) (Float.parseFloat(userStats.task.done) / Float.parseFloat(userStats.task.total) * 100);
                        this.scoreText.setText(targetValue + "%");
                    }
                } else {
                    this.scoreText.setText("");
                }
                break;
            case thumb:
                this.scoreText.setText(String.valueOf(userStats.thumb));
                targetValue = userStats.thumb;
                break;

        }

        // The button is visible only when the user's token type is not username2, display is true
        // and the score is non-zero. Otherwise it is INVISIBLE and keeps its space.
        this.displayButton.setVisibility(AppConfig.session.user.tokenType != eTokenType.username2 && display && targetValue != 0 ? View.VISIBLE : View.INVISIBLE);

        // Runs after the visibility above, so the global disable wins and GONE removes the button
        // along with its space.
        if (AppConfig.isDisplayDisabled()) {
            this.displayButton.setVisibility(View.GONE);
        }

        this.rangeText.setText(String.valueOf(index));
        this.avatar.setSourceUrl(userStats.user.photourl);


        // The pendant is shown only for members whose dress is set. Otherwise the pendant view is
        // hidden, so a reused row drops it.
        if (userStats.user.dress != null && userStats.user.isMember()) {
            this.avatar.setDisguise(userStats.user.dress.headPendant);
            this.avatar.getDisguiseIv().setVisibility(View.VISIBLE);
        } else {
            this.avatar.getDisguiseIv().setVisibility(View.GONE);
        }


        // A plain group member viewing someone else gets an empty, hidden level. The viewer's own
        // row, and any other role, shows the level centred.
        if (AppConfig.session.user.role == eGroupRole.groupMember &&
                !AppConfig.session.isSelf(userStats.user.userId)) {
            this.avatar.setLevelIv("", false);
        } else {
            this.avatar.setLevelIv(userStats.user.level, true);
            this.avatar.setLevelCenter();
        }

        this.nicknameText.setText(NameUtils.getDisplayName(userStats.user));

    }

    public void shareClockRecord(final BaseActivity baseActivity, final String userId, eCrowdScope crowdScope, eRankType rankType,
                                 eTimeScope timeScope, String rank, @Nullable String flower, @Nullable String task, @Nullable String star) {
        // The sixth argument is always "All", and the nullable flower, task and star values are
        // forwarded unchanged.
        CommonServices.social.shareStudyClockRecord(userId, crowdScope, rankType, timeScope, "All", rank, flower, task, star, new ResponseCallback<ShareStudyClockRecordResponse>() {
            @Override
            public void onResponse(ShareStudyClockRecordResponse response, Exception ex) {

                // ShareHelper.shareRecord runs only if ResponseChecker.check, given the
                // message_tst_display_myself string, accepts the response. It is passed the
                // returned record's id, title, description and snapshot, plus the response id.
                if (ResponseChecker.check(baseActivity, response, ex, ResourceUtils.getString(R.string.message_tst_display_myself))) {
                    ShareHelper.shareRecord(baseActivity, response.dataInfo.id, response.dataInfo.title, response.dataInfo.description, response.dataInfo.snapshotUrl, response.id);
                }
            }
        });
    }
}
