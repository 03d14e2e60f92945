/*
 * Shows one page per lesson asset in a ViewPager, each page a list of point-read sentences, and
 * plays a sentence's audio when its row is tapped. setAssets builds the PagerHelper, which calls
 * createView and bindView for each page. bindView keeps a list binder per page position in
 * binders, so that playback callbacks can refresh the right row. The audio file at audioUrl is
 * downloaded on the first tap, and then a single AudioPlayer built from it and pagePointReads
 * serves every page. The loading flag blocks further taps until that download ends.
 */
package com.quanevan.tyty.inst.ui.select.media;

import audio.AudioPlayer;

import adapter.PagerCallback;
import adapter.PagerHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.media.model.SPointReadItem;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import download.DownloadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import player.PlayerListener;

import toast.ToastUtils;

import resource.ResourceUtils;

import listener.PointReadClickListener;

import callback.ResultCallback;

public class PointReadPagePagerAdapter implements PagerCallback<LessonAssets> {

    private BaseActivity activity;
    private ViewPager viewPager;
    private ArrayList<SPagePointRead> pagePointReads;
    List<LessonAssets> assets;
    private PagerHelper<LessonAssets> pagerHelper;
    private PointReadClickListener clickListener = null;
    /**
     * Maps each page position to that page's list binder. It is filled in bindView and read by
     * togglePlay and the player callbacks to refresh rows.
     */
    public Map<Integer, RecyclerViewBinder> binders = new HashMap<>();
    String audioUrl;
    private AudioPlayer player;
    private SPointReadItem playingItem;
    /**
     * True only while the first audio download is pending, and shared by all pages.
     */
    private boolean loading;


    public PointReadPagePagerAdapter(BaseActivity activity, ViewPager viewPager, String audioUrl, ArrayList<SPagePointRead> pagePointReads) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.audioUrl = audioUrl;
        this.pagePointReads = pagePointReads;
    }

    /**
     * Returns false only while a download is still pending and true in every other case; this
     * value is what the row tap listener hands back.
     */
    private boolean togglePlay(int index, RecyclerViewBinder binder, SPointReadItem item) {
        if (loading) {
            ToastUtils.makeText(activity, ResourceUtils.getString(R.string.Is_download_voice_click_later), Toast.LENGTH_SHORT).show();
            return false;
        }
        // A tap on a different item than the one last played stops current playback before the
        // toggle below.
        if (playingItem != item) {
            if (null != player && player.isPlaying())
                player.stop();
        }
        if (null != player) {
            if (player.isPlaying()) {
                player.stop();
            } else {
                // Item indexes are one-based strings, while the player takes a zero-based one, so
                // index "3" plays entry 2 of page index. A non-numeric index throws
                // NumberFormatException.
                player.play(index, Integer.parseInt(item.index) - 1);
                playingItem = item;
            }
        } else {
            // With no player yet, the item is marked loading and the current page is refreshed, so
            // its row shows the loading icon while the file downloads.
            loading = true;
            item.isLoading = true;
            binders.get(viewPager.getCurrentItem()).notifyChanged();
            AppConfig.downloader.enqueue(audioUrl, eDownloadQuene.priority, null, null, new com.quanevan.common.downloader.Downloader.DownloadCallback() {
                @Override
                public void onDownloaded(boolean success, DownloadResult downloadResult) {

                    // Both flags are cleared before branching, and the player stays null on
                    // failure, so the next tap enqueues the download again.
                    loading = false;
                    item.isLoading = false;
                    if (success) {

                        player = new AudioPlayer(downloadResult.filePath, pagePointReads);
                        player.setListener(new PlayerListener() {
                            @Override
                            public void onBuffer(int i) {

                            }

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onProgress(int i) {

                            }

                            @Override
                            public void onPlayStart(int pageNum) {
                                // The row and its binder come from the player's current page
                                // rather than the pager's visible one.
                                player.getItem(player.getCurrentPage(), pageNum).isPlaying = true;
                                binders.get(player.getCurrentPage()).notifyItemChanged(pageNum);
                            }

                            @Override
                            public void onPlayStop(int pageNum) {
                                player.getItem(player.getCurrentPage(), pageNum).isPlaying = false;
                                binders.get(player.getCurrentPage()).notifyItemChanged(pageNum);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        player.play(index, Integer.parseInt(item.index) - 1);
                        playingItem = item;
                        LSLogUtils.d("音频Url：", audioUrl);
                    } else {
                        // On failure the tapped page's list is redrawn to clear the loading icon,
                        // and then a network toast is shown.
                        if (pagePointReads != null) {
                            binder.notifyChanged();
                            ToastUtils.makeText(activity, ResourceUtils.getString(R.string.description_networkbad_sentence), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        return true;
    }



    /**
     * Must run before the pager shows pages and before getPagerHelper is used. Each call builds a
     * new PagerHelper over the given list.
     */
    public void setAssets(List<LessonAssets> assets) {
        this.assets = assets;
        pagerHelper = new PagerHelper<LessonAssets>(viewPager.getContext(), this, viewPager);
        pagerHelper.setData(assets);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewPager) {
        return inflater.inflate(R.layout.cell_page_preview_listview, viewPager, false);
    }

    @Override
    public void bindView(final int position, View convertView, final LessonAssets item) {
        AutoLinearLayout noDataView = convertView.findViewById(R.id.all_no_data);
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_pages_text_list);
        // A page with a missing or empty point-read list shows the no-data view instead of the
        // list.
        if (item.getPointRead() != null && item.getPointRead().getItems() != null && item.getPointRead().getItems().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            final RecyclerViewBinder<SPointReadItem, ItemTextViewHolder> binder = new RecyclerViewBinder<>(activity, recyclerView, null, 2, 1);
            final PointReadItemBinder itemBinder = new PointReadItemBinder(activity, item);
            // Rebinding a position replaces its earlier binder in the map.
            binders.put(position, binder);
            itemBinder.setClickListener(targetItem -> togglePlay(position, binder, targetItem));
            binder.bind(new CourseListCallback<SPointReadItem>() {

                @Override
                public void loadData(int start, int limit, final DataCallback<SPointReadItem> callback) {
                    // start and limit are ignored, and the whole item list is returned in one
                    // result.
                    callback.onResult(item.getPointRead().getItems(), null);
                }
            }, itemBinder, -1);

            binder.setUnitBindListener(new RecyclerAdapterBase.BindListener<SPointReadItem, ItemTextViewHolder>() {
                @Override
                public void onBind(ItemTextViewHolder holder, int i, SPointReadItem lessonItem) {
                    // When an outer listener is set, its return value for the item becomes the
                    // row's checked state on every bind.
                    if (clickListener != null)
                        holder.setChecked(clickListener.onItemClick(lessonItem));
                }
            });
            binder.refresh();

        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is released here, and the page's binder stays in binders.
     */
    @Override
    public void unbindView(int position, View view) {

    }

    public PagerHelper<LessonAssets> getPagerHelper() {
        return pagerHelper;
    }


    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setClickListener(PointReadClickListener listener) {
        this.clickListener = listener;
    }
    public void setPagePointReads(ArrayList<SPagePointRead> pagePointReadsList){
        this.pagePointReads=pagePointReadsList;
    }

    /**
     * Does nothing before the first successful download, because until then no player exists.
     */
    public void stopPlayback(){
        if (null != player && player.isPlaying())
            player.stop();
    }

    /** Lets the player's audio file go, once the pages are closed. */
    public void releasePlayer(){
        if (null != player)
            player.release();
    }

}
