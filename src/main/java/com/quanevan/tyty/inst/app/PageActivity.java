package com.quanevan.tyty.inst.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A screen of the larger program that this part only opens (its own code is not here): it shows its
 * name (the manifest's label) and what it was handed, one line each, titles for books and classes.
 */
public class PageActivity extends BaseActivity {
    private static final String HANDED = "handed";

    /** The page with what it is handed: names and values in turn. */
    public static Intent intent(Context from, Class<? extends PageActivity> page, Object... handed) {
        return hand(new Intent(from, page), handed);
    }

    /** Puts what the page is handed (names and values in turn) in an intent made elsewhere. */
    public static Intent hand(Intent intent, Object... handed) {
        ArrayList<String> lines = new ArrayList<>();
        for (int i = 0; i + 1 < handed.length; i += 2) lines.add(handed[i] + ": " + describe(handed[i + 1]));
        return intent.putStringArrayListExtra(HANDED, lines);
    }

    public static void open(Context from, Class<? extends PageActivity> page, Object... handed) {
        from.startActivity(intent(from, page, handed));
    }

    /** A value as the page shows it: a list item by item, a record by its title or its list. */
    static String describe(Object value) {
        if (value instanceof Collection) {
            StringBuilder text = new StringBuilder();
            for (Object item : (Collection<?>) value) text.append(text.length() == 0 ? "" : ", ").append(describe(item));
            return text.toString();
        }
        if (value instanceof Object[]) return describe(java.util.Arrays.asList((Object[]) value));
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Enum) {
            return String.valueOf(value);
        }
        for (String name : new String[]{"title", "papers", "categories"}) {
            try {
                Field field = value.getClass().getField(name);
                return describe(field.get(value));
            } catch (ReflectiveOperationException ignored) {
                // not this kind of record
            }
        }
        return String.valueOf(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(getTitle());
        name.setTextSize(20);
        lines.addView(name);
        ArrayList<String> handed = getIntent().getStringArrayListExtra(HANDED);
        if (handed != null) {
            for (String line : handed) {
                TextView text = new TextView(this);
                text.setText(line);
                lines.addView(text);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(lines);
        setContentView(scroll);
    }
}
