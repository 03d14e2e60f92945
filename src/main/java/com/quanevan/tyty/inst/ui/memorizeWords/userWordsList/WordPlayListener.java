package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList;

import android.widget.ImageView;

import com.quanevan.service.media.model.Word;

/** Told that the user taps a word's play button (the button's image shows that it plays). */
public interface WordPlayListener {
    void onWordPlay(ImageView playView, Word word);
}
