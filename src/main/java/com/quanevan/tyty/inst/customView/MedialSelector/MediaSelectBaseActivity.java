/*
 * Shows device images in a grid, optionally led by a camera cell, tracks the user's picks in order
 * and returns them to the caller as the activity result. Multi-select, camera, cropping, file-size
 * and count limits all come from intent extras read in onCreate. The callback given to setCallback
 * must be set before onCreate, which asks it to load images. The callback fills imagePaths and the
 * directory fields, then calls loadGrid to build the adapter. Cell views are remembered with their
 * positions so selection badges can be redrawn in place after each change.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.tools.IntentUtils;

import selector.ItemHolder;
import selector.SelectorCallback;

import album.ImageDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import callback.FinishCallback;

import tracking.ClickTracker;

import resource.ResourceUtils;

import util.FileUtils;
import util.PermissionUtils;
import toast.ToastUtils;

import cell.ItemClickListener;

public class MediaSelectBaseActivity  extends BaseActivity{
    private PullToRefreshGridView gridView;
    protected PagedListAdapter<String, GridView> gridAdapter;
    /**
     * Maps each bound cell view to the position it was last bound to. Because the key is the view,
     * a recycled view overwrites its old entry, so the map grows only with the number of views
     * created.
     */
    private Map<View, ViewPosition> viewPositions = new HashMap<>();

    /**
     * Image paths, newest first, filled by the scan and copied into the adapter by loadGrid.
     */
    protected List<String> imagePaths = new ArrayList<String>();
    protected HashSet<String> dirPathSet = new HashSet<String>();
    protected List<ImageDirectory> dirEntries = new ArrayList<>();
    int totalCount = 0;
    /**
     * Created with the activity on the main thread, so runnables posted through it run there.
     */
    protected Handler handler = new Handler();
    /**
     * Holds picks in selection order, and an item's index plus one is the number on its badge.
     */
    protected List<String> selectedPaths = new ArrayList<>();

    /**
     * The directory holding the most images, with maxDirCount as its count; it stays null when the
     * scan finds none.
     */
    protected File largestDir;
    protected int maxDirCount;

    private boolean isMultiple;
    private boolean canShoot;
    protected boolean canCrop;

    private SelectorCallback callback;
    protected TextView countText;
    protected ProgressDialog progressDialog;

    /**
     * 限制文件选择最大值单位M
     */
    protected int limitSizeMb;
    /**
     * 限制文件选择的限制提示语
     */
    protected String limitMessage;

    /**
     * 最大可选择图片数量
     */
    protected int maxFileNum;

    /**
     * 之前已存在图片数量
     */
    protected int hasFileNum;

    protected boolean isPhoneType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_selector);

        isMultiple = getIntent().getBooleanExtra("multiable", false);
        canShoot = getIntent().getBooleanExtra("canShoot", false);
        canCrop = getIntent().getBooleanExtra("canCrop", false);
        // A limit of zero or less turns the size check off.
        limitSizeMb = getIntent().getIntExtra(".LimitSize", CameraActivity.getDefaultLimitSize());
        limitMessage = getIntent().getStringExtra(".Message");
        // Defaults to Integer.MAX_VALUE, which leaves the count unlimited.
        maxFileNum = getIntent().getIntExtra(".MaxFileNum", Integer.MAX_VALUE);
        hasFileNum = getIntent().getIntExtra(".HasFileNum", 0);

        isPhoneType = getIntent().getBooleanExtra(".mIsPhoneType",false);

        gridView = findView(R.id.selector_gridview);
        countText = findView(R.id.media_selector_img_nums);
        // Relies on the callback being set already, as does loadImages below.
        callback.updateSelectedCount(0);
        findViewById(R.id.media_selectoro_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                onBackPressed();
            }
        });

        View sureBtnView = findView(R.id.media_selector_sure_btn);
        // The confirm button and bottom bar appear only in multi-select mode, since single mode
        // ends through the callback after one pick.
        sureBtnView.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        sureBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                finishWithSelection();
            }
        });

        findView(R.id.media_selector_bottom).setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        callback.loadImages();
    }

    public class SelectionResult {
        public List<String> selected;
    }

    /**
     * 未尝试try catch
     */
    protected void finishWithSelection() {
        // Wraps selectedPaths in a SelectionResult stored on the intent, sets RESULT_OK and closes
        // the screen.
        Intent intent = new Intent();
        SelectionResult result = new SelectionResult();
        result.selected = selectedPaths;
        IntentUtils.putObject(intent, result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Redraws every remembered cell, not just the tapped one, because removing a pick renumbers
     * the later ones. With [a, b, c] selected, deselecting a makes b show 1 and c show 2. The
     * camera cell at position 0 keeps its checkbox hidden.
     */
    private void refreshSelectionBadges() {
        Collection<ViewPosition> values = viewPositions.values();
        for (ViewPosition value : values) {
            if (value.view.getTag() instanceof ItemHolder) {
                ItemHolder holder = (ItemHolder) value.view.getTag();
                if (selectedPaths != null && selectedPaths.contains(gridAdapter.getItem(value.position))) {
                    holder.countText.setText(String.format("%d", selectedPaths.indexOf(gridAdapter.getItem(value.position)) + 1));
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.countText.setText("");
                    holder.countText.setVisibility(View.INVISIBLE);
                    if(canShoot && value.position == 0){
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    }else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * With the camera off, a null largestDir brings a "no files" toast, and an empty directory
     * list brings a silent return. With the camera on, the grid is always built, possibly holding
     * just the capture cell.
     */
    protected void loadGrid() {
        if (largestDir == null && !canShoot) {
            ToastUtils.makeText(getApplicationContext(),
                    ResourceUtils
                            .getString(R.string.message_tst_has_no_scan_file), Toast.LENGTH_SHORT).show();
            return;
        }
        if ((dirEntries == null || dirEntries.size() == 0) && !canShoot) {
            return;
        }

        gridAdapter = new PagedListAdapter(getHost(), new CourseListCallback<String>() {
            @Override
            public void loadData(int pageIndex, int pageCount, DataCallback<String> dataCallback) {
                // Every call returns the whole list as one result, whatever page is asked for. A
                // copy is used so the placeholder never lands in imagePaths.
                List<String> models = new ArrayList<>(imagePaths);
                if (canShoot) {
                    // The empty string at index 0 marks the camera cell, which bindCell recognises
                    // by its position and its empty path.
                    models.add(0, "");
                }
                dataCallback.onResult(models, null);
            }
        }, new ListCell<String>() {

            @Override
            public View createCellView(ViewGroup parent) {
                return ItemHolder.inflate(getLayoutInflater(),parent);
            }

            @Override
            public Class<?> getCellClass() {
                return ItemHolder.class;
            }

            public void bindCell(final int position, View view, final String path) {
                if (view.getTag() instanceof ItemHolder) {
                    // Recorded so refreshSelectionBadges can find this cell later.
                    viewPositions.put(view, new ViewPosition(view, position));
                    final ItemHolder holder = (ItemHolder) view.getTag();
                    if (canShoot && position == 0 && TextUtils.isEmpty(path)) {
                        holder.image.setTag(path);
                        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ResourceUtils.setImage(holder.image, R.drawable.ls_camera);
                        holder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickTracker.onClick(view);
                                // The camera opens only when both permissions are granted; a
                                // refusal does nothing.
                                PermissionUtils.INSTANCE.request(getHost(), new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, new FinishCallback() {
                                    @Override
                                    public void onFinish(boolean isOk) {
                                        if(isOk){
                                            callback.captureImage();
                                        }
                                    }
                                });
                            }
                        });
                        holder.countText.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.GONE);
                    } else {
                        // A default picture is set first so a recycled cell doesn't keep showing
                        // its previous image while the callback loads the new one.
                        ResourceUtils.setImage(holder.image, R.drawable.default_image);
                        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        callback.bindImageView(position, path, view);
                        // Order badges show only in multi-select mode. In single mode the checkbox
                        // is INVISIBLE rather than GONE, so it still takes up its space.
                        if (isMultiple && selectedPaths != null && selectedPaths.contains(path)) {
                            holder.countText.setText(String.format("%d", selectedPaths.indexOf(path) + 1));
                            holder.countText.setVisibility(View.VISIBLE);
                        } else {
                            holder.countText.setText("");
                            holder.countText.setVisibility(View.INVISIBLE);
                        }

                        if (!isMultiple) {
                            holder.checkBox.setVisibility(View.INVISIBLE);
                        } else {
                            holder.checkBox.setVisibility(selectedPaths != null && selectedPaths.contains(path) ? View.GONE : View.VISIBLE);
                        }
                        holder.selectArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickTracker.onClick(view);

                                // Oversized files are rejected before the selection changes; a 10
                                // MB limit gives a threshold of 10 × 1024 × 1024 = 10,485,760
                                // bytes. The caller's message takes precedence over the default
                                // text.
                                if(limitSizeMb > 0){
                                    long fileSize = FileUtils.getFileSize(new File(path));
                                    if (fileSize > limitSizeMb * 1024 * 1024) {
                                        String msg = !TextUtils.isEmpty(limitMessage) ? limitMessage : String.format(ResourceUtils.getString(R.string.message_tst_select_video_at_most_suggest_use_shoot_enq_s), limitSizeMb);
                                        showMessage(msg);
                                        return;
                                    }
                                }
                                if (selectedPaths == null) {
                                    selectedPaths = new ArrayList<>();
                                }
                                // Tapping a selected image removes it. The count limit applies
                                // only when adding, and it includes images the caller already
                                // holds: with maxFileNum 9 and hasFileNum 6, the fourth new pick
                                // is refused because 3 + 6 >= 9.
                                if (selectedPaths.contains(path)) {
                                    selectedPaths.remove(path);
                                } else {
                                    if ((selectedPaths.size() + hasFileNum )>= maxFileNum) {
                                        showMessage(String.format(ResourceUtils.getString(R.string.message_alt_select_photo_count_limit_enq), maxFileNum));
                                        return;
                                    }
                                    selectedPaths.add(path);
                                }

                                // In single mode the pick goes straight to the callback, which
                                // either finishes or starts cropping.
                                if (isMultiple) {
                                    refreshSelectionBadges();
                                    callback.updateSelectedCount(selectedPaths.size());
                                } else {
                                    callback.onImageChosen(activityHost, path);
                                }

                            }
                        });
                        holder.image.setOnClickListener( view2 -> {
                            ClickTracker.onClick(view2);

                            if(isMultiple){
                                // The preview gets the grid items without the camera placeholder,
                                // so the position shifts by one: tapping grid position 5 opens
                                // preview index 4.
                                List<String> paths = new ArrayList<>(gridAdapter.getItems());
                                int pos = position;
                                if (!paths.isEmpty() && canShoot) {
                                    paths.remove(0);
                                    pos = pos - 1;
                                }

                                AlbumPreviewActivity.start(MediaSelectBaseActivity.this,
                                        paths, selectedPaths, pos, maxFileNum, hasFileNum,
                                        (resultCode, data) -> {
                                            // A returned list replaces the whole selection, and a
                                            // set confirm flag also ends the screen with it.
                                            if (resultCode == RESULT_OK && data != null) {
                                                ArrayList<String> paths1 = data.getStringArrayListExtra(AlbumPreviewActivity.KEY_SELECTED_PIC_RESULT);
                                                if (paths1 != null) {
                                                    selectedPaths.clear();
                                                    selectedPaths.addAll(paths1);
                                                    refreshSelectionBadges();
                                                }

                                                callback.updateSelectedCount(selectedPaths.size());
                                                if (data.getBooleanExtra("KET_CLICK_SURE", false)) {
                                                    finishWithSelection();
                                                }
                                            }
                                        });
                            }else {
                                // In single mode, tapping the picture acts the same as tapping its
                                // selection area.
                                holder.selectArea.performClick();
                            }
                        });
                    }
                }
            }

            @Override
            public void setCellVisible(View cell, boolean visible) {

            }
        }, gridView, -1);

        gridAdapter.setOnItemClickListener(new ItemClickListener<String>() {
            @Override
            public boolean onItemClick(int position, String data) {
                return false;
            }
        });
        gridAdapter.start();
    }


    /** This screen as the host of the screens it starts. */
    protected BaseActivity getHost() {
        return this;
    }

    /**
     * Must be called before onCreate, which calls the callback without a null check.
     */
    protected void setCallback(SelectorCallback callback) {
        this.callback = callback;
    }

    private class ViewPosition {
        public View view;
        public int position;

        public ViewPosition(View v, int p) {
            this.view = v;
            this.position = p;
        }
    }
}
