/*
 * Previews a list of photo paths full-screen in a ViewPager2; the user toggles whether the current
 * photo is selected and sees its order number in the selection. The path and selected lists travel
 * through ActivityDataHolder, while the index and counts go into the Intent through IntentUtils,
 * and onCreate merges both into param. Selection edits change param's selected list, and the
 * confirm button's label and enabled state follow its size. Every exit path sets RESULT_OK with
 * the selected paths plus a flag saying whether confirm was pressed.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quanevan.chat.widget.photoview.PhotoView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ActivityDataHolder;
import com.quanevan.tyty.inst.customView.MedialSelector.param.AlbumPreviewParam;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.zhy.autolayout.AutoConstraintLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

public class AlbumPreviewActivity extends ViewBaseActivity {

    private ViewPager2 photoPager;
    private IndexView indexView;
    private ImageView noCheckImage;
    private ColorFiltButton sureButton;
    /** 是否点击了确定 */
    private static final String KEY_CLICK_SURE      = "KET_CLICK_SURE";
    public static final String KEY_ALL_PICS         = "KEY_ALL_PICS";
    public static final String KEY_SELECTED_PICS    = "KEY_SELECTED_PICS";
    /**
     * Result extra holding the selected paths; the confirm flag travels separately under
     * KEY_CLICK_SURE.
     */
    public static final String KEY_SELECTED_PIC_RESULT    = "KET_SELECTED_PIC_RESULT";
    private AlbumPreviewParam param;
    public static void start(BaseActivity activity, List<String> pathList, List<String> selectedList, int index, int maxCount, int currentCount, ActivityResultListener listener) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        ActivityDataHolder.getInstance().put(KEY_ALL_PICS, pathList);
        ActivityDataHolder.getInstance().put(KEY_SELECTED_PICS, selectedList);
        // The param starts with null lists; onCreate fills them from the holder entries placed
        // just above.
        AlbumPreviewParam param = new AlbumPreviewParam(null, null, index, maxCount, currentCount);
        IntentUtils.putObject(intent, param);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);

        param = IntentUtils.getObject(getIntent(), AlbumPreviewParam.class);
        // Holder entries are read once and then removed. onSaveInstanceState puts them back for a
        // recreation; if they are still gone, the screen closes.
        param.setPathList((List<String>) ActivityDataHolder.getInstance().get(KEY_ALL_PICS));
        param.setSelectedList((List<String>) ActivityDataHolder.getInstance().get(KEY_SELECTED_PICS));
        ActivityDataHolder.getInstance().remove(KEY_ALL_PICS);
        ActivityDataHolder.getInstance().remove(KEY_SELECTED_PICS);
        if (param.getPathList() == null || param.getSelectedList() == null) {
            finish();
            return;
        }
        // Views must be bound before initPager, because it updates sureButton and attaches
        // photoPager.
        initViews();
        initPager();
    }

    private void initPager() {

        // Sets the confirm button for the selection passed in, before any page is shown.
        updateSureButton();
        PhotoAdapter photoAdapter = new PhotoAdapter();
        photoPager.setAdapter(photoAdapter);

        photoPager.registerOnPageChangeCallback(pageChangeCallback);

        photoPager.setCurrentItem(param.getCurrentIndex(), false);
    }

    private void initViews() {
        ColorFiltImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> this.onBackClick(v));

        AutoConstraintLayout indexArea = findView(R.id.cl_index);
        indexArea.setOnClickListener(v -> this.onCheckClick(v));

        indexView = findView(R.id.iv_index);
        noCheckImage = findView(R.id.iv_no_check);
        photoPager = findView(R.id.vp_photo);
        sureButton = findView(R.id.tv_sure);
        sureButton.setOnClickListener(v -> this.onSureClick(v));

        Bitmap oriBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls_album_preview_no_check);
        // A mutable ARGB_8888 copy is shown in place of the bitmap decoded from the resource.
        oriBitmap = oriBitmap.copy(Bitmap.Config.ARGB_8888, true);
        noCheckImage.setImageBitmap(oriBitmap);
    }

    private void onBackClick(View v) {
        ClickTracker.onClick(v);
        returnResult(false);
        finish();
    }

    private void onCheckClick(View v) {
        ClickTracker.onClick(v);
        if (param == null) return;
        // A visible badge is what marks the current photo as selected here.
        if (indexView.getVisibility() == View.VISIBLE) {
            // 已选中
            Iterator<String> iterator = param.getSelectedList().iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                if (s.equals(param.getPathList().get(photoPager.getCurrentItem()))) {
                    iterator.remove();
                    break;
                }
            }
            indexView.setVisibility(View.INVISIBLE);
            noCheckImage.setVisibility(View.VISIBLE);
        } else {
            // E.g. with 2 selected, getMaxSelectable() 1 and getTotalCount() 3, the sum reaches
            // the limit, so nothing is added and the toast shows 3.
            if (param.getSelectedList().size() + param.getMaxSelectable() >= param.getTotalCount()) {
                // 可以选中的已达上限
                showToast(String.format(ResourceUtils.getString(com.quanevan.tyty.common.R.string.message_alt_select_photo_count_limit_enq), param.getTotalCount()));
                return;
            } else {
                // The path is appended at the end, so the badge equals the new list size, e.g. the
                // fourth pick shows 4.
                param.getSelectedList().add(param.getPathList().get(photoPager.getCurrentItem()));
                indexView.setVisibility(View.VISIBLE);
                noCheckImage.setVisibility(View.INVISIBLE);
                indexView.setText(String.valueOf(param.getSelectedList().size()));
            }
        }
        updateSureButton();
    }

    private void updateSureButton() {
        // With no selection the button is disabled and shows a plain label. Otherwise it shows the
        // count in parentheses, e.g. 3 picks append "(3)".
        if (param == null || param.getSelectedList() == null || param.getSelectedList().isEmpty()) {
            sureButton.setText(ResourceUtils.getString(R.string.description_select));
            sureButton.setTextColor(ResourceUtils.getColor(R.color.ls_color_course_place_text));
            sureButton.setEnabled(false);
        } else {
            sureButton.setText(ResourceUtils.getString(R.string.button_w_cheng) + "(" + param.getSelectedList().size() + ")");
            sureButton.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
            sureButton.setEnabled(true);
        }
    }

    private void onSureClick(View v) {
        ClickTracker.onClick(v);
        returnResult(true);
        finish();
    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (param == null) return;
            String s = param.getPathList().get(position);
            // The badge shows the photo's 1-based place in the selection, e.g. the third entry in
            // the selected list shows 3.
            int index = param.getSelectedList().indexOf(s);
            if (index >= 0) {
                indexView.setVisibility(View.VISIBLE);
                noCheckImage.setVisibility(View.GONE);
                indexView.setText(String.valueOf(index + 1));
            } else {
                indexView.setVisibility(View.GONE);
                noCheckImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key ends the screen the same way as the back button: the result is set
        // with the flag false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult(false);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts back the lists as edited here, so a recreated screen keeps selections made before
        // recreation.
        if (param != null) {
            ActivityDataHolder.getInstance().put(KEY_ALL_PICS, param.getPathList());
            ActivityDataHolder.getInstance().put(KEY_SELECTED_PICS, param.getSelectedList());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only when the screen is really closing; an ordinary stop keeps the callback
        // for when the screen returns.
        if (isFinishing()) {
            if (photoPager != null) {
                photoPager.unregisterOnPageChangeCallback(pageChangeCallback);
            }
        }
    }

    private void returnResult(boolean clickSure) {
        Intent intent = new Intent();
        // The selected list must be an ArrayList for this cast; any other List type would throw
        // ClassCastException.
        intent.putStringArrayListExtra(KEY_SELECTED_PIC_RESULT, (ArrayList<String>) param.getSelectedList());
        intent.putExtra(KEY_CLICK_SURE, clickSure);
        // Back and confirm both return RESULT_OK, so callers must read the KEY_CLICK_SURE flag to
        // tell them apart.
        setResult(RESULT_OK, intent);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_album_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
            if (param == null) return;
            Glide.with(mContext)
                .load(param.getPathList().get(position))
                .into(holder.photoView);
        }

        @Override
        public int getItemCount() {
            // Assumes param and its path list are set; onCreate finishes before the adapter is
            // attached when either list is missing.
            return param.getPathList().size();
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        private PhotoView photoView;
        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.pv_photo);

            // Pager swiping is enabled only while exactly one pointer is reported, so a
            // multi-finger gesture on the photo does not turn the page.
            photoView.setPointerListener(pointerCount -> {
                updateUserInputEnabled(pointerCount);
            });
        }

        private void updateUserInputEnabled(int pointerCount) {
            photoPager.setUserInputEnabled(pointerCount == 1);
        }
    }
}
