/*
 * Builds and fills the row for a class-circle moment: author, time, text, a picture list or video
 * snapshot, and the like, comment and share counters. createView inflates the layout, prepares the
 * image list and tags the holder. bindMomentInfo writes the author and counters, and updateMoment
 * fills the media area and remembers the bound moment. The two bind methods are independent, and
 * updateMoment skips all work when the same moment id is bound again, so only the first bind for
 * an id builds the adapter and click handlers.
 */
package app.ui.cell;

import adapter.AdapterCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.TxtMoreView;
import com.quanevan.tyty.inst.customView.widget.GridSpacingItemDecoration;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import icons.PortraitIcons;

import java.util.ArrayList;

import orientation.ResourcePicker;
import tracking.ClickTracker;
import resource.ResourceUtils;
import style.ViewStyler;
import density.DensityUtils;
import cell.CellVisibilityHolder;

public class MomentItemHolder implements CellVisibilityHolder {
    public CircleImageView userPhoto;
    public TextView userName;
    public TextView timeText;
    public TxtMoreView contentText;
    public RecyclerView imageList;
    /**
     * Replaced by a new RecyclerAdapterBase every time updateMoment binds a different moment that
     * has pictures.
     */
    public RecyclerAdapterBase imageAdapter;
    public ImageTextContainer commentContainer;
    public ImageTextContainer likeContainer;
    public ImageTextContainer shareContainer;
    public ImageTextContainer deleteContainer;
    public RoundImageView imageView;
    public TextView timeNoticeText;
    public View bottomView;
    /**
     * A divider used only in landscape and created lazily in updateMoment. A non-null value
     * records that it was already added to imageList, so a reused row does not stack dividers.
     */
    private LSDividerItemDecoration dividerDecoration;
    public AutoLinearLayout dynamicContainer;
    public AutoRelativeLayout rootContainer;
    public ImageView playIcon;

    /**
     * The last moment passed to updateMoment. Its id is compared so that a repeat bind returns
     * early.
     */
    public Moment moment;

    public static View createView(LayoutInflater nInflater, ViewGroup nGroupView) {
        View rtnView = nInflater.inflate(ResourcePicker.pick(R.layout.class_circle_item_layout, R.layout.class_circle_item_layout_port),
                nGroupView, false);

        MomentItemHolder entry = new MomentItemHolder();

        entry.rootContainer = (AutoRelativeLayout) rtnView.findViewById(R.id.root_container);

        entry.dynamicContainer = rtnView.findViewById(R.id.dynamic_container);

        entry.imageList = (RecyclerView) rtnView.findViewById(R.id.item_user_imgs);

        // The portrait grid spacing is added once, at inflation, for three columns, matching the
        // GridLayoutManager set in updateMoment. Landscape gets its divider in updateMoment
        // instead.
        if (AppConfig.isPortrait()) {
            entry.imageList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.scale(20), false));
        }

        entry.userPhoto = (CircleImageView) rtnView.findViewById(R.id.item_user_photo);

        entry.userName = rtnView.findViewById(R.id.item_user_name);
        // Both candidates are the same colour, so the name colour is the same whichever one is
        // picked.
        ResourceUtils.setTextColorRes(entry.userName, ResourcePicker.pick(R.color.ls_new_color_main, R.color.ls_new_color_main));

        entry.timeText = (TextView) rtnView.findViewById(R.id.item_user_time);
        entry.contentText = (TxtMoreView) rtnView.findViewById(R.id.item_user_content);

        entry.commentContainer = (ImageTextContainer) rtnView.findViewById(R.id.item_comment_container);
        entry.likeContainer = (ImageTextContainer) rtnView.findViewById(R.id.item_like_container);
        entry.shareContainer = (ImageTextContainer) rtnView.findViewById(R.id.item_share_container);
        entry.deleteContainer = (ImageTextContainer) rtnView.findViewById(R.id.item_delete_container);

        entry.imageView = (RoundImageView) rtnView.findViewById(R.id.item_image_iv);
        entry.timeNoticeText = (TextView) rtnView.findViewById(R.id.item_user_time_notice);

        entry.bottomView = rtnView.findViewById(R.id.item_bottom);

        entry.playIcon = (ImageView) rtnView.findViewById(R.id.video_icon_play);

        rtnView.setTag(entry);

        return rtnView;
    }

    /**
     * Records the click, then passes the moment's videoUrl to VideoPlayer.play with true as its
     * third argument.
     */
    private static void onVideoClick(BaseActivity activity, Moment moment, View v) {
        ClickTracker.onClick(v);
        VideoPlayer.play(activity, moment.videoUrl, true);
    }

    public void bindMomentInfo(Moment moment) {
        // Visibilities are set on every bind so a reused row starts from a known state: the notice
        // text is hidden and the footer and author views are shown.
        timeNoticeText.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        userName.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        userPhoto.setVisibility(View.VISIBLE);


        final SUser user = moment.user;
        // With a null user, the avatar and name are left untouched, so a reused row keeps whatever
        // it showed before.
        if (user != null) {
            AppConfig.imageLoader.loadAvatar(user.photourl, userPhoto, user.nickname);
            userName.setText(moment.user.nickname);
        }

        timeText.setText(DateUtils.instance.formatTime(moment.date));

        // For example, 10000 likes show "9999+", 7 likes in portrait show "7 " with a padding
        // space, and 0 likes show two spaces in portrait or the title_like string in landscape.
        // Negative counts take the same path as zero.
        if (moment.likeCounts > 0) {
            // Counts above 9999 show "9999+".
            if (moment.likeCounts > 9999) {
                likeContainer.setText("9999+");
            } else {
                String likeCounts = String.valueOf(moment.likeCounts);
                if (AppConfig.isPortrait() && moment.likeCounts < 10) {
                    likeCounts = likeCounts + " ";
                }
                likeContainer.setText(likeCounts);
            }
        } else {
            if (AppConfig.isPortrait()) {
                likeContainer.setText("  ");
            } else {
                likeContainer.setText(R.string.title_like);
            }
        }

        likeContainer.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(likeContainer.getContext(),
                ResourcePicker.pick(R.dimen.font_text_t5, R.dimen.font_size_t3)));
        // The icon and the text colour both switch on moment.like. A liked moment is yellow in
        // either orientation; otherwise the colour is the picked theme or assist colour.
        ResourceUtils.setImage(likeContainer.getImageView(), ResourcePicker.pick(moment.like ? R.drawable.icon_like_p_new : R.drawable.icon_like_new, PortraitIcons.like));
        ResourceUtils.setTextColorRes(likeContainer.getTextView(), moment.like ? R.color.ls_color_yellow :
                ResourcePicker.pick(R.color.ls_color_theme, R.color.ls_new_color_assist));

        ResourceUtils.setTextColorRes(commentContainer.getTextView(), ResourcePicker.pick(R.color.ls_color_theme, R.color.ls_new_color_assist));

        // Comment counts follow the like rules but have no upper cap, so 12000 comments show
        // "12000". Below 10 in portrait, a trailing space is added, e.g. "3 ".
        if (moment.commentCounts > 0) {
            String commentCounts = String.valueOf(moment.commentCounts);
            if (AppConfig.isPortrait() && moment.commentCounts < 10) {
                commentCounts = commentCounts + " ";
            }
            commentContainer.setText(commentCounts);
        } else {
            if (AppConfig.isPortrait()) {
                commentContainer.setText("  ");
            } else {
                commentContainer.setText(R.string.button_comment);
            }
        }

        commentContainer.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(commentContainer.getContext(),
                ResourcePicker.pick(R.dimen.font_text_t5, R.dimen.font_size_t3)));

        // The share text keeps the theme colour in both orientations. In portrait it is set to
        // empty, and in landscape to the title_f_xiang string.
        ResourceUtils.setTextColorRes(shareContainer.getTextView(), R.color.ls_color_theme);

        if (AppConfig.isPortrait()) {
            shareContainer.setText("");
        } else {
            shareContainer.setText(R.string.title_f_xiang);
        }
    }

    public void updateMoment(BaseActivity activity, Moment moment) {
        // A moment with the same id as the previous bind returns at once, so a changed copy of
        // that moment (new pictures or video) does not refresh the media area. A null this.moment
        // always falls through.
        if (this.moment != null && this.moment.id == moment.id) {
            return;
        }
        this.moment = moment;

        // Only visibility is decided here; this method never sets the description text itself.
        this.contentText.setVisibility(moment.description != null && moment.description.length() > 0 ? View.VISIBLE : View.GONE);

        // Pictures take priority over video: when both are present, only the picture list is
        // shown.
        if (moment.pictureUrls != null && moment.pictureUrls.size() > 0) {
            ArrayList<String> urls = (ArrayList<String>) moment.pictureUrls;
            this.imageView.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.GONE);
            this.imageList.setVisibility(View.VISIBLE);

            // Portrait lays the pictures out in a vertical three-column grid and landscape in one
            // horizontal row. The layout manager is replaced for each new moment.
            if (AppConfig.isPortrait()) {
                this.imageList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
            } else {
                this.imageList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            }


            this.imageList.setAdapter(this.imageAdapter = new RecyclerAdapterBase(urls, new AdapterCallback<String, ViewHolderBase>() {
                @Override
                public void onBindViewHolder(ViewHolderBase holder, int position, String data) {
                    // Each cell loads its URL and, when tapped, opens the gallery at its own
                    // adapter position.
                    final RoundImageView displayImageView = (RoundImageView) holder.findView(R.id.photolist_iv);
                    AppConfig.imageLoader.display(data, displayImageView);
                    displayImageView.setOnClickListener((v) -> {
                        openAttachments(urls, activity, position, v);
                    });
                }

                @Override
                public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new ViewHolderBase(ResourcePicker.pick(R.layout.photolist_item_h, R.layout.photolist_item_h_port),
                            parent, viewType);
                }

                // Builds one Attach per URL, using the same URL as both the full and the preview
                // image and marking each as PagePhoto. It then opens CustomAttachesActivity at the
                // tapped index; the result listener does nothing with the result.
                private void openAttachments(ArrayList<String> urls, BaseActivity activity, int position, View v) {
                    ClickTracker.onClick(v);
                    CustomAttachesActivity.AttachList mGalleryAttaches = new CustomAttachesActivity.AttachList();
                    for (String url : urls) {
                        CustomAttachesActivity.Attach mAttach = new CustomAttachesActivity.Attach();
                        mAttach.url = url;
                        mAttach.previewUrl = url;
                        mAttach.fileType = eFileType.PagePhoto;
                        mGalleryAttaches.add(mAttach);
                    }

                    CustomAttachesActivity.open(activity, position, true, mGalleryAttaches, new ActivityResults.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, Intent intent) {

                        }
                    });
                }
            }));


            if (dividerDecoration == null && !AppConfig.isPortrait()) {
                // Inserted at decoration index 0, ahead of any decoration already on the list.
                this.imageList.addItemDecoration(dividerDecoration = new LSDividerItemDecoration(0, 20, 0), 0);
            }

        } else if (!TextUtils.isEmpty(moment.videoUrl) && !TextUtils.isEmpty(moment.snapshortUrl)) {
            this.imageList.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.VISIBLE);
            AppConfig.imageLoader.display(moment.snapshortUrl, this.imageView);
            // Captures the moment passed to this call. The listener is replaced whenever a
            // different moment reaches this branch.
            this.imageView.setOnClickListener(v -> {
                onVideoClick(activity, moment, v);
            });
        } else {
            // Hides every media view so a reused row does not show the previous moment's pictures
            // or video.
            this.imageList.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflateView(LayoutInflater nInflater, ViewGroup nGroupView) {
        return createView(nInflater, nGroupView);
    }

    /**
     * setVisible and bindData are empty; rows are filled only through bindMomentInfo and
     * updateMoment.
     */
    @Override
    public void setVisible(boolean bVisible) {
    }

    @Override
    public void bindData(int nPostion, Object nData, boolean nIsSelected) {
    }
}
