/*
 * Lists the word books of the menu kind passed in the extra "type" and returns the chosen book's
 * word-book id to the caller. start opens this screen for a result and passes the extras. onCreate
 * builds the page in code, adds a search field only when "search" is true, and loads with an empty
 * keyword. Each edit of the search text reloads the list, and a tap sets RESULT_OK with the id and
 * finishes.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import java.util.ArrayList;
import java.util.List;

/** Chooses a word book of one menu kind (with a search by title where asked); gives back its id. */
public class SelectWordBookActivity extends BaseActivity {
    public static void start(BaseActivity from, iActivityListenerCreator creator, String origin, String menuType, boolean showSearch,
                             ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(new Intent(from, SelectWordBookActivity.class).putExtra("from", origin)
                .putExtra("type", menuType).putExtra("search", showSearch), listener);
    }

    private ListView list;
    /**
     * Holds the keyword of the newest request; replies for any older keyword are dropped.
     */
    private String latestKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra("search", false)) {
            EditText search = new EditText(this);
            search.setId(R.id.select_word_book_search);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit sends a new request, so several replies can be in flight at once.
                    load(s.toString());
                }
            });
            page.addView(search);
        }
        list = new ListView(this);
        list.setId(R.id.change_word_book_list);
        page.addView(list);
        setContentView(page);
        load("");
    }

    private void load(String keyword) {
        latestKeyword = keyword;
        // Only the first 100 books (start 0, count 100) are fetched for a keyword.
        CommonServices.wordService.getWordBooksByType(getIntent().getStringExtra("type"), keyword, 0, 100, (response, e) -> {
            // For example, typing "a" then "ab" sends two requests. If the "a" reply arrives last,
            // "a" differs from latestKeyword "ab" and that reply is ignored, so stale results
            // never replace newer ones.
            if (!keyword.equals(latestKeyword)) return;
            if (!ResponseChecker.check(this, response, e)) return;
            List<Paper> books = response.papers;
            List<String> titles = new ArrayList<>();
            for (Paper book : books) titles.add(book.title);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            // The listener reads the same books list the adapter was built from, so a position
            // picks the book of the tapped title; each reload replaces both together.
            list.setOnItemClickListener((parent, view, position, id) -> {
                setResult(RESULT_OK, new Intent().putExtra(RememberWordsActivity.KEY_WORD_BOOK_ID, books.get(position).wordBook.id));
                finish();
            });
        });
    }
}
