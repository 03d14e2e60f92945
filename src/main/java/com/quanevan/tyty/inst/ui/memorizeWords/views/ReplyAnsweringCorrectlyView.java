package com.quanevan.tyty.inst.ui.memorizeWords.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.quanevan.tyty.inst.R;

import reply.ReplyUtil;

/** The mark of a right answer: it shows with a short pop and the right-answer sound. */
public class ReplyAnsweringCorrectlyView extends AppCompatImageView {
    public ReplyAnsweringCorrectlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ls_word_revew_correct);
    }

    public void play(ReplyUtil replyUtil) {
        setVisibility(View.VISIBLE);
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        replyUtil.playRight();
    }
}
