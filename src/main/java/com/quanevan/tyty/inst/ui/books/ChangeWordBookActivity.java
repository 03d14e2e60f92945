package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import java.util.ArrayList;
import java.util.List;

/** Chooses the word book to learn from the institution's word books; gives back its id. */
public class ChangeWordBookActivity extends BaseActivity {
    public static void start(BaseActivity from, String origin, boolean fromHome, ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(new Intent(from, ChangeWordBookActivity.class).putExtra("from", origin), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(com.quanevan.tyty.inst.R.id.change_word_book_list);
        setContentView(list);
        CommonServices.wordService.getWordBooks(0, 100, (response, e) -> {
            if (!ResponseChecker.check(this, response, e)) return;
            List<Paper> books = response.papers;
            List<String> titles = new ArrayList<>();
            for (Paper book : books) titles.add(book.title);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener((parent, view, position, id) -> {
                setResult(RESULT_OK, new Intent().putExtra(RememberWordsActivity.KEY_WORD_BOOK_ID, books.get(position).wordBook.id));
                finish();
            });
        });
    }
}
