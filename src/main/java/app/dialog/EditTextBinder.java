package app.dialog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds a number field: keeps what is typed within a range (whole numbers, or decimals with at
 * most two places), and tells a listener the number as it is typed.
 */
public final class EditTextBinder {
    /** Told the field's text as it changes: the text when there is one, else that it is empty. */
    public interface NumberInputListener {
        void onInput(String num);

        void onEmpty();
    }

    private final EditText editText;
    private double min = 0;
    private double max = Double.MAX_VALUE;
    private boolean decimal = true;

    private EditTextBinder(EditText editText) {
        this.editText = editText;
    }

    public static EditTextBinder with(EditText editText) {
        return new EditTextBinder(editText);
    }

    public static EditTextBinder bind(EditText editText) {
        return with(editText);
    }

    /** Tells the listener each change of the field's text. */
    public static void bind(EditText editText, NumberInputListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.isEmpty()) listener.onEmpty();
                else listener.onInput(text);
            }
        });
    }

    public EditTextBinder setMinValue(Number min) {
        this.min = min.doubleValue();
        return this;
    }

    public EditTextBinder minValue(Number min) {
        return setMinValue(min);
    }

    public EditTextBinder setMaxValue(Number max) {
        this.max = max.doubleValue();
        return this;
    }

    public EditTextBinder maxValue(Number max) {
        return setMaxValue(max);
    }

    public EditTextBinder setDecimalEnabled(boolean decimal) {
        this.decimal = decimal;
        return this;
    }

    /** The same as with: a range filter on the field, built by minFloat/minInt, max and build. */
    public static EditTextBinder of(EditText editText) {
        return with(editText);
    }

    /** Decimals from min. */
    public EditTextBinder minFloat(float min) {
        return setMinValue(min).setDecimalEnabled(true);
    }

    /** Whole numbers from min. */
    public EditTextBinder minInt(int min) {
        return setMinValue(min).setDecimalEnabled(false);
    }

    public EditTextBinder max(double max) {
        return setMaxValue(max);
    }

    public void build() {
        bind();
    }

    /** Takes every input filter off the field (its length limit too). */
    public void clear() {
        editText.setFilters(new InputFilter[0]);
    }

    /** Puts the range filter on the field (beside its other filters). */
    public void bind() {
        final double low = min, high = max;
        final String pattern = decimal ? "\\d*(\\.\\d{0,2})?" : "\\d*";
        InputFilter range = (source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) return null;
            if (!result.matches(pattern)) return "";
            if (result.equals(".")) return null;
            double value = Double.parseDouble(result);
            return value > high || value < low ? "" : null;
        };
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.add(range);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    public void commit() {
        bind();
    }
}
