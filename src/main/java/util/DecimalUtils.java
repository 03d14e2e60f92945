package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money arithmetic in decimals, so that prices add up to the cent. */
public final class DecimalUtils {
    private DecimalUtils() {
    }

    /** a × b, rounded to two places (halves up). */
    public static double multiply(double a, double b) {
        return multiply(a, b, 2, RoundingMode.HALF_UP);
    }

    public static double multiply(double a, double b, int scale, RoundingMode mode) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(scale, mode).doubleValue();
    }
}
