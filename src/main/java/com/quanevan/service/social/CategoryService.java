package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.CategoriesResponse;

/** The institution's categories of books and shares: list them, add, rename, delete, reorder. */
public class CategoryService extends BaseService {
    public CategoryService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "category";
    }

    /** The categories in their order (of one module, or all when moduleId is empty); count 0 takes all. */
    public void getCategories(int start, int count, String moduleId, ResponseCallback<CategoriesResponse> callback) {
        send("getCategories", CategoriesResponse.class, callback, "start", start, "count", count, "moduleId", moduleId);
    }

    /** Adds a category after the last; the answer holds the categories as they are now. */
    public void addCategory(String title, ResponseCallback<CategoriesResponse> callback) {
        send("addCategory", CategoriesResponse.class, callback, "title", title);
    }

    public void renameCategory(String categoryId, String title, ResponseCallback<CategoriesResponse> callback) {
        send("renameCategory", CategoriesResponse.class, callback, "categoryId", categoryId, "title", title);
    }

    public void deleteCategory(String categoryId, ResponseCallback<CategoriesResponse> callback) {
        send("deleteCategory", CategoriesResponse.class, callback, "categoryId", categoryId);
    }

    /** Moves the category one place up (before the one above it). */
    public void moveCategoryUp(String categoryId, ResponseCallback<CategoriesResponse> callback) {
        send("moveCategoryUp", CategoriesResponse.class, callback, "categoryId", categoryId);
    }
}
