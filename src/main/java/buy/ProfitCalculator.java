package buy;

import android.widget.TextView;

import java.math.BigDecimal;

/** Sums of an order form: what the institution keeps of a line's money, and which fields are still blank. */
public final class ProfitCalculator {
    private ProfitCalculator() {
    }

    /** a − b in decimal arithmetic, free of binary rounding (what is kept when b of a is paid back). */
    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static boolean isTextEmpty(TextView view) {
        return view.getText() == null || view.getText().toString().trim().isEmpty();
    }
}
