/*
 * Shows a grid of chosen pictures behind an "add" tile and lets the user add pictures from a
 * multi-picker or the camera, view them in an attachment viewer, and delete them. picItems is the
 * single backing list for the grid: loadData seeds it with the add tile, the pickers append to it
 * and removeItem deletes from it, and each change is followed by binder.refresh(). This view
 * serves as the binder's data source and cell factory, so the binder pulls items through loadData
 * and creates and binds cells through onCreateViewHolder and onBindViewHolder. getRealPicList
 * strips the add tile out, and its size is checked against maxCount before any picker opens.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import adapter.AdapterCallback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.crop.CropActivity;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.ui.base.RecycleGridDivider;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.ItemPickerDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import callback.Callback;
import callback.FinishCallback;
import device.DeviceCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import resource.ResourceUtils;
import tracking.ClickTracker;
import utils.PathUtils;
import util.PermissionUtils;
import toast.ToastUtils;

public class SelectPictrueView extends AutoRelativeLayout implements CourseListCallback<SelectPictrueView.PicItem>, AdapterCallback<SelectPictrueView.PicItem, SelectPicCell> {
    /**
     * Stays null when the context is not a BaseActivity; showPickDialog then returns without doing
     * anything.
     */
    BaseActivity activity;
    private RecyclerViewBinder<PicItem,SelectPicCell> binder;
    /**
     * The limit counts only real pictures, never the add tile.
     */
    int maxCount = 5;
    public class PicItem {
        public eType type;
        public String path;
    }
    List<PicItem> picItems = new ArrayList<>();

    /**
     * add marks the tile that opens the picker dialog, and pic marks a chosen picture with a path.
     */
    enum  eType {
        add,
        pic,
    }
    public SelectPictrueView(Context context) {
        super(context);
        initView(context);
    }

    public SelectPictrueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectPictrueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if ( context instanceof BaseActivity){
            activity = (BaseActivity) context;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_pictrue_view, this, true);
        RecyclerView gridview = view.findViewById(R.id.gridview);
        binder = new RecyclerViewBinder<>(context, gridview, new RecycleGridDivider(15), 2, 4);
        // Registers this view as both item source and cell creator, after which load() pulls
        // picItems through loadData.
        binder.bind(this, this, -1);
        binder.load();
    }

    /**
     * Builds the viewer's list from the real pictures in their grid order, each one tagged as a
     * page photo; the result listener does nothing.
     */
    private void openAttachesActivity(int current) {
        CustomAttachesActivity.AttachList attaches = new CustomAttachesActivity.AttachList();
        for (PicItem item : getRealPicList()){
            CustomAttachesActivity.Attach attach = new CustomAttachesActivity.Attach();
            attach.url = item.path;
            attach.fileType = eFileType.PagePhoto;
            attaches.add(attach);
        }
        CustomAttachesActivity.open(activity, current, false, attaches, new ActivityResults.ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
            }
        });
    }

    private void showPickDialog(){
        if (activity == null){
            return;
        }
        // Gives a toast naming the limit instead of opening the dialog when no slot is left.
        if (getRealPicList().size() >= maxCount){
            ToastUtils.show(getContext(), String.format(ResourceUtils.getString(R.string.message_alt_select_photo_count_limit_enq),maxCount));
            return;
        }
        ItemPickerDialog dialog = new ItemPickerDialog(activity);
        dialog.setCaption(ResourceUtils.getString(R.string.description_tplx))
                .addItem(R.string.description_t_pian, R.drawable.kjlx_tp, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        // The picker starts only if the request reports the permission as granted;
                        // if it is denied, nothing happens.
                        PermissionUtils.INSTANCE.request(activity, new String[]{"android.permission.CAMERA"}, new FinishCallback() {
                            @Override
                            public void onFinish(boolean hasPermission) {
                                if (hasPermission){
                                    pickMultiPhotos();
                                }
                            }
                        });
                    }
                })
                .addItem(R.string.description_p_zhao, R.drawable.kjlx_ps, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        PermissionUtils.INSTANCE.request(activity, new String[]{"android.permission.CAMERA"}, new FinishCallback() {
                            @Override
                            public void onFinish(boolean hasPermission) {
                                if (hasPermission){
                                    pickPhoto();
                                }
                            }
                        });

                    }
                });
        dialog.show();
        dialog.setDialogTitle(ResourceUtils.getString(R.string.title_xztp));
    }
    private void pickMultiPhotos(){
        // The limit check is repeated here so the method holds it on its own, whichever path
        // reaches it.
        if (getRealPicList().size() >= maxCount){
            ToastUtils.show(getContext(), String.format(ResourceUtils.getString(R.string.message_alt_select_photo_count_limit_enq),maxCount));
            return;
        }
        ImagePicker.getInstance()
                .setCropParams(CropActivity.CROP_PARAM_PRIMARY, CropActivity.CROP_PARAM_SECONDARY)
                .setMaxCount(maxCount - getRealPicList().size())
                .pickMultiple(activity, new Callback<List<String>>() {
                    @Override
                    public void onResult(List<String> list) {
                        // New pictures are appended after the add tile, which stays at index 0.
                        for (int i = 0; i < list.size(); i++) {
                            PicItem item = new PicItem();
                            item.type = eType.pic;
                            item.path = list.get(i);
                            picItems.add(item);
                        }
                        binder.refresh();
                    }
                });
    }
    private void pickPhoto() {
        // Unsupported devices get a toast and the camera is not opened.
        if (DeviceCheck.isUnsupported()) {
            ToastUtils.show(getContext(), ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
            return;
        }

        if (getRealPicList().size() >= maxCount){
            ToastUtils.show(getContext(), String.format(ResourceUtils.getString(R.string.message_alt_select_photo_count_limit_enq),maxCount));
            return;
        }
        // One photo is appended per capture; the earlier check guarantees at least one free slot.
        ImagePicker.getInstance().takePhoto(this.activity, new Callback<String>() {
            @Override
            public void onResult(String data) {
                PicItem item = new PicItem();
                item.type = eType.pic;
                item.path = data;
                picItems.add(item);
                binder.refresh();
            }
        });

    }
    @Override
    public void loadData(int currentCount, int pageSize, DataCallback<PicItem> dataCallback) {
        // The add tile is inserted only while the list is empty, so later loads return the
        // existing items unchanged.
        if ( picItems.size() == 0){
            PicItem addItem = new PicItem();
            addItem.type = eType.add;
            picItems.add(addItem);
        }
        // The live backing list is handed over, not a copy.
        dataCallback.onResult(picItems, null);
    }

    public List<PicItem> getRealPicList(){
        // The same realPicItems list is cleared and refilled on every call, so a list returned
        // earlier changes when this runs again.
        realPicItems.clear();
        realPicItems.addAll(picItems);
        Iterator<PicItem> iterator = realPicItems.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException while filtering
        // out the add tile.
        while(iterator.hasNext()){
            PicItem item = iterator.next();
            if (item.type == eType.add){
                iterator.remove();
            }
        }
        return realPicItems;
    }
    List<PicItem> realPicItems = new ArrayList<>();
    /**
     * The index points into picItems, add tile included.
     */
    public void removeItem(int index){
        picItems.remove(index);
        binder.refresh();
    }

    @Override
    public SelectPicCell onCreateViewHolder(ViewGroup group, int viewType) {
        return new SelectPicCell(group, viewType);
    }

    @Override
    public void onBindViewHolder(SelectPicCell cell, int position, PicItem item) {
        if (item.type == eType.add){
            cell.addIcon.setVisibility(VISIBLE);
            cell.mediaContainer.setVisibility(GONE);
            cell.addIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    showPickDialog();
                }
            });
        } else {
            cell.addIcon.setVisibility(GONE);
            cell.mediaContainer.setVisibility(VISIBLE);

            // Remote paths are shown through the shared image loader, an empty one falls back to
            // the default drawable, and other paths are shown directly.
            if (PathUtils.isRemotePath(item.path)) {
                if (!TextUtils.isEmpty(item.path)) {

                    AppConfig.imageLoader.display(item.path, cell.mediaImage);
                } else {
                    ResourceUtils.setImage(cell.mediaImage, com.quanevan.tyty.inst.R.drawable.ls_book_default);
                }
            } else {
                AppConfig.imageLoader.display(item.path, cell.mediaImage);
            }
            cell.mediaImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // the add item sits at position 0, so the picture index is one less
                    openAttachesActivity(position - 1);
                }
            });
            cell.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // position indexes picItems including the add tile, so it removes exactly the
                    // picture shown in this cell.
                    removeItem(position);
                }
            });
        }

    }
}
