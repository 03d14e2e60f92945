/*
 * Loads the word-book menus from the word-book service once the tab's views exist and shows them
 * in a recycler list. Tapping a menu opens the word-book selection screen. If that screen returns
 * data, the host activity finishes with RESULT_OK and passes the same data back. initViews looks
 * up the RecyclerView and then calls loadMenus. The service callback fills wordBookMenus and
 * builds a new binder and adapter around it. The host's loading indicator is shown before the
 * request and hidden when the response arrives.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.AdapterCallback;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.WordBooksMainMenuResponse;
import com.quanevan.service.media.model.WordbookMainMenu;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

import tab.TabContent;

public class ChangeWordBookFragment extends TabContent {
    private WordBookBinder adapter;
    private RecyclerViewBinder binder;

    private RecyclerView recyclerView;

    /**
     * Backing list shared with the binder's data callback. A successful load clears it and refills
     * it in place, so the callback always hands back the latest menus.
     */
    List<WordbookMainMenu> wordBookMenus = new ArrayList<>();

    public ChangeWordBookFragment(BaseActivity activity) {
        super(activity, R.layout.layout_change_word_book);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The lookup must come before loadMenus, because onMenuLoaded passes recyclerView to the
        // binder.
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        loadMenus();
    }

    public void loadMenus() {
        // Paired with hideLoading at the top of onMenuLoaded, which runs for every response,
        // failures included.
        getHostActivity().showLoading();
        CommonServices.wordBookService.getWordBookMainMenu((response, e1) -> onMenuLoaded(response, e1));
    }

    private void onMenuLoaded(WordBooksMainMenuResponse response, Exception e) {
        getHostActivity().hideLoading();
        // Nothing is built unless the check passes. A null menu list is also skipped, which leaves
        // any earlier binder and list in place.
        if (ResponseChecker.check(getHostActivity(), response, e,
                ResourceUtils.getString(R.string.tst_q_qiu), false, true)) {

            if (response.wordbookMainMenuList != null) {
                wordBookMenus.clear();
                wordBookMenus.addAll(response.wordbookMainMenuList);
                // A fresh binder is created on every successful load, sized by the number of menus
                // just copied in. The other arguments are passed as they stand.
                binder = new RecyclerViewBinder<WordbookMainMenu, WordBookViewHolder>(getHostActivity(), recyclerView, null, 2, wordBookMenus.size());

                adapter = new WordBookBinder();

                binder.bind(new CourseListCallback<WordbookMainMenu>() {
                    @Override
                    public void loadData(int start, int count, DataCallback<WordbookMainMenu> callback) {
                        // start and count are ignored, and the whole list is returned each time,
                        // so paging never splits the menus.
                        callback.onResult(wordBookMenus, null);
                    }
                }, adapter, -1);
                binder.setOnItemClickListener(new RecyclerAdapterBase.UnitBindListener<WordbookMainMenu, WordBookViewHolder>() {
                    @Override
                    public void onItemClick(WordBookViewHolder rvHolder, int position, WordbookMainMenu arg) {
                        // Menus of type "recently" and "school" open the selection screen with
                        // search shown. Any other type, null included, opens it without search.
                        // For example, type "school" gives showSearch = true.
                        if ("recently".equals(arg.wordBookMenuType)) {
                            openSelectWordBook(true, arg);
                        } else if ("school".equals(arg.wordBookMenuType)) {
                            openSelectWordBook(true, arg);
                        } else {
                            openSelectWordBook(false, arg);
                        }
                    }
                });
                binder.load();
            }
        }
    }

    public void openSelectWordBook(boolean showSearch, WordbookMainMenu arg) {
        // The host intent's listener creator and "kFrom" extras are forwarded unchanged, together
        // with the tapped menu's type and the search flag.
        SelectWordBookActivity.start(getHostActivity(), (iActivityListenerCreator) getHostActivity().getIntent().getSerializableExtra("kActivityLisstenerCreator"),
                getHostActivity().getIntent().getStringExtra("kFrom"), arg.wordBookMenuType, showSearch, new ActivityResults.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Only a non-null result is relayed; it also closes the host. A null
                        // result leaves this screen open.
                        if (null != data) {
                            getHostActivity().setResult(Activity.RESULT_OK, data);
                            getHostActivity().finish();
                        }
                    }
                });
    }

    /**
     * Binds each menu by loading its iconUrl into the icon through Glide and setting its title.
     * View creation is handed to WordBookViewHolder.
     */
    class WordBookBinder implements AdapterCallback<WordbookMainMenu, WordBookViewHolder> {
        @Override
        public void onBindViewHolder(WordBookViewHolder holder, int pos, WordbookMainMenu data) {
            Glide.with(getHostActivity()).load(data.iconUrl).into(holder.icon);
            holder.title.setText(data.title);
        }

        @Override
        public WordBookViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
            return new WordBookViewHolder(vg, viewType);
        }
    }

    /**
     * Inflates cell_change_word_book_item and keeps the icon and title views, so binding never has
     * to look them up again.
     */
    class WordBookViewHolder extends ViewHolderBase {
        private ImageView icon;
        private TextView title;

        public WordBookViewHolder(ViewGroup vg, int viewType) {
            super(R.layout.cell_change_word_book_item, vg, viewType);

            icon = findView(R.id.iv_icon);
            title = findView(R.id.tv_title);
        }
    }
}
