package com.quanevan.tyty.inst.Utils;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Header buttons that hide and show together (while a search runs, the mode buttons go away). */
public class ButtonVisibilityGroup {
    private final List<View> views = new ArrayList<>();

    public void add(View... buttons) {
        for (View button : buttons) {
            if (button != null) views.add(button);
        }
    }

    public void hide() {
        for (View view : views) view.setVisibility(View.GONE);
    }

    public void show() {
        for (View view : views) view.setVisibility(View.VISIBLE);
    }
}
