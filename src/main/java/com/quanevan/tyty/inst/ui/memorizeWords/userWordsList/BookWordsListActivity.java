/*
 * Shows the words of one word book with a play button on each. launch puts the title and the book
 * into the intent. onCreate reads both back, asks the word book service for the book's words by
 * its id, and fills the list once the reply passes the check. Every row plays through one shared
 * player, so a new word stops the one before, and the player is released when the screen is
 * destroyed.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.memorizeWords.WordAudioPlayer;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.adapter.BookWordsListAdapter;


/** The words of a word book, each with its play button. */
public class BookWordsListActivity extends BaseActivity {
    public static void launch(BaseActivity activity, String title, WordBook wordBook, boolean editMode) {
        Intent intent = new Intent(activity, BookWordsListActivity.class);
        intent.putExtra("title", title);
        // onCreate reads this back with getSerializableExtra under the same key, so the two keys
        // must match.
        intent.putExtra("wordBook", wordBook);
        activity.startActivity(intent);
    }

    private final WordAudioPlayer wordPlayer = new WordAudioPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_words_list);
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        // The layout is shared with the user's word lists; this screen has no sort or range
        // choices, so their row is hidden.
        findView(R.id.layout_words_filters).setVisibility(View.GONE);
        ((TextView) findView(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // The book must have been put in by launch; if it is absent this is null and wordBook.id
        // below throws.
        WordBook wordBook = (WordBook) getIntent().getSerializableExtra("wordBook");
        RecyclerView words = findView(R.id.rv_words);
        words.setLayoutManager(new LinearLayoutManager(this));
        showLoading();
        CommonServices.wordBookService.getWords(String.valueOf(wordBook.id), (response, e) -> {
            // The spinner is hidden before the check, so it also closes when the request fails.
            hideLoading();
            if (!ResponseChecker.check(this, response, e)) return;
            BookWordsListAdapter adapter = new BookWordsListAdapter(response.words);
            adapter.setListener((playView, word) -> wordPlayer.play(word.audio));
            words.setAdapter(adapter);
            // The empty text is shown only when the book has no words; on a failed check it is
            // left untouched.
            findView(R.id.tv_words_empty).setVisibility(response.words.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any word still playing before the screen goes.
        wordPlayer.release();
        super.onDestroy();
    }
}
