/*
 * Bottom sheet that lists categories. Tapping one shares every content item in shareParams into
 * that category and closes the sheet. Rows are built in onCreate from the category list. The
 * sharing itself runs in sequence: shareToCategory walks an iterator through shareNext. Each
 * service reply records that item's result and only then starts the next request, so one request
 * is in flight at a time. When the iterator is exhausted, one toast sums up the outcome. Only a
 * full success posts a CATEGORY_SHARED event and reports true to the result listener. The close
 * button reports false.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.CommonBottomSheetDialog;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.BottomDialogAdapter;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.BottomDialogItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import c7.CategoryValidator;
import tracking.ClickTracker;
import share.ShareFinishCallback;
import resource.ResourceUtils;
import constants.ShareConstants;
import style.ViewStyler;
import toast.ToastUtils;

public class SelectCategoryDialogFragment extends CommonBottomSheetDialog implements View.OnClickListener{


    private RecyclerView recyclerView;
    private BottomDialogAdapter<ItemData> adapter;

    List<ItemData> items = new ArrayList<>();
    List<LSCategory> categories;
    /**
     * The contents to share; they are passed to every category tap unchanged.
     */
    private List<ShareParamter> shareParams;
    /**
     * Must be set with setResultListener before a row is tapped, or the tap shares nothing.
     */
    private ShareResultListener resultListener;

    public SelectCategoryDialogFragment(BaseActivity activity, List<LSCategory> categories, List<ShareParamter> shareParams) {
        super(activity);
        this.categories = categories;
        this.shareParams = shareParams;
    }

    private void shareCategory(final ItemData itemData ) {
        // An id that CategoryValidator rejects cancels the share; the sheet is still dismissed by
        // the row click handler.
        if (CategoryValidator.isInvalid(itemData.lsCategory.id))
            return;

        if (resultListener == null) {
            return;
        }
        shareToCategory(getContext(),itemData.lsCategory,shareParams,resultListener);

    }



    /**
     * Shares all given contents to the category and shows the overall result.
     */
    public static void shareToCategory(Context context, LSCategory category, List<ShareParamter> shareParams, ShareResultListener listener) {
        // Null or empty input returns with no request, no toast and no listener call.
        if (shareParams == null || shareParams.size() <= 0) {
            return;
        }

        // Collects the items whose share failed; the per-item callback fills it, and the finish
        // callback compares its size with the input size.
        List<ShareParamter> failedParams = new ArrayList<>();

        Iterator<ShareParamter> iterator = shareParams.iterator();

        shareNext(category.id, iterator, new ShareFinishCallback() {
            @Override
            public void onFinish(boolean success) {
                // shareNext only ever calls onFinish with true, so this branch runs once every
                // item has been tried.
                if (success) {
                    // With 3 items: 3 failures give the failure toast, 1 or 2 give the
                    // partial-failure message, and 0 give the success toast, the event and
                    // onResult(true).
                    if (failedParams.size() == shareParams.size()) {
                        ToastUtils.show(context, ResourceUtils.getString(R.string.title_czsb_cao));
                    } else if (failedParams.size() > 0) {
                        ToastUtils.show(context, String.format(ResourceUtils.getString(R.string.message_has_some_book_shar_fail_enq_s), ResourceUtils.getString(R.string.title_n_rong)));
                    } else {
                        ToastUtils.show(context, ResourceUtils.getString(R.string.message_tst_published_successfully));
                        // The shared category itself is posted under CATEGORY_SHARED, so
                        // subscribers learn which one received the contents.
                        AppConfig.global.eventBus.post(ShareConstants.CATEGORY_SHARED,category);
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                }
            }

            @Override
            public void onItemFinish(boolean success, ShareParamter paramter) {
                if (!success) {
                    failedParams.add(paramter);
                }
            }
        });
    }

    /**
     * Shares the contents one after another; calls onFinish when the iterator is exhausted.
     */
    public static void shareNext(final String categoryId, final Iterator<ShareParamter> iterator, final ShareFinishCallback finishCallback) {
        // Recursion stops when the iterator is empty; each call removes one item before sending
        // it.
        if (iterator.hasNext()) {

            // The loading indicator is shown once per request and dismissed in that request's
            // reply, so the show and dismiss calls stay paired.
            AppConfig.services.loading.show();
            final ShareParamter paramter = iterator.next();
            ShareOption.eShareType shareType = ShareOption.eShareType.product_category;
            // EduBook and EduBookURL content is shared with type all; every other content type
            // uses product_category.
            if (paramter.mContentType == eContentType.EduBook || paramter.mContentType == eContentType.EduBookURL)
                shareType = ShareOption.eShareType.all;

            CommonServices.shareService.shareContent(paramter.mContentId, categoryId, shareType,
                    "0",
                    paramter.mContentType, "0",
                    new ResponseCallback<ShareResponse>() {
                        @Override
                        public void onResponse(ShareResponse data, Exception e) {
                            AppConfig.services.loading.dismiss();
                            // An item counts as a success only when the reply is non-null and
                            // isSucess() is true; a null reply or an error counts as a failure.
                            // The next request starts only inside this reply.
                            finishCallback.onItemFinish(data != null && data.isSucess(),paramter);
                            shareNext(categoryId,iterator,finishCallback);
                        }

                    });
        } else {
            finishCallback.onFinish(true);
        }
    }

    private void initView() {
        // items is still empty here; the loop at the end of onCreate fills this same list
        // afterwards.
        recyclerView =(RecyclerView) findViewById(R.id.recy);
        findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        if(items!=null){
            adapter=new BottomDialogAdapter<ItemData>(items, R.layout.bottom_category_dialog_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // shareCategory runs before dismiss, so it reads getContext() while the sheet is still
            // showing.
            adapter.setOnItemClickListener(( baseAdapter,  view,  position) -> {
                shareCategory(items.get(position));
                dismiss();
            });
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Closing reports false to the result listener before the sheet is dismissed.
        if (v.getId() == R.id.dialog_close_btn) {
            if (resultListener != null) {
                resultListener.onResult(false);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select_category_port);
        // Runs after setContentView, and initView then needs the content views in place for its
        // findViewById calls.
        ViewStyler.apply(this);
        initView();

        // categories must not be null here, or the loop throws.
        for (LSCategory category : categories) {
            items.add(new ItemData(category));
        }
    }

    public void setResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
    }



    /**
     * A row's data: the category, plus its title as the label; the second constructor also sets a
     * colour resource.
     */
    public static class ItemData  extends BottomDialogItemData {
        public LSCategory lsCategory;
        public ItemData(LSCategory lsCategory) {
            super();
            itemName = lsCategory.title;
            this.lsCategory = lsCategory;
        }
        public ItemData(LSCategory lsCategory, @ColorRes int itemColor) {
            super();
            itemName = lsCategory.title;
            this.lsCategory = lsCategory;
            this.itemColor = itemColor;
        }
    }

    /**
     * Gets true after every content item was shared successfully, and false when the sheet is
     * closed by its close button.
     */
    public interface ShareResultListener {
        void onResult(boolean isShared);
    }

}
