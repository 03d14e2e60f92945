/*
 * Shows one word read-only. start turns the Word into JSON with Gson and puts it into the intent,
 * and onCreate parses it back into a new Word and fills five text views. The screen works on its
 * own copy, so nothing changed here reaches the caller's object.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.wordDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.inst.R;

/** Shows one word as it was handed over: spelling, phonetic, meaning and sample sentence. */
public class WordDetailPreviewActivity extends BaseActivity {
    /**
     * The key used both by start, to write the word, and by onCreate, to read it.
     */
    private static final String KEY_WORD = "word";

    public static void start(Context context, Word word) {
        Intent intent = new Intent(context, WordDetailPreviewActivity.class);
        // The word travels as a JSON string, so only the fields Gson writes reach the screen.
        intent.putExtra(KEY_WORD, new Gson().toJson(word));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_preview);
        // Without this extra, Gson returns null for the null string and the next line throws, so
        // the screen must be opened through start.
        Word word = new Gson().fromJson(getIntent().getStringExtra(KEY_WORD), Word.class);
        ((TextView) findView(R.id.word_detail_word)).setText(word.word);
        ((TextView) findView(R.id.word_detail_phonetic)).setText(word.phonetic);
        ((TextView) findView(R.id.word_detail_chinese)).setText(word.chinese);
        ((TextView) findView(R.id.word_detail_sample)).setText(word.sample);
        ((TextView) findView(R.id.word_detail_sample_chinese)).setText(word.sampleChinese);
    }
}
