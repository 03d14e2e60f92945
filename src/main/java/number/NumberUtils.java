package number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Numbers (given as text or values) written for showing. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The number rounded to that many decimals, without trailing zeros ("62.50" reads "62.5"); "0" for an empty text. */
    public static String formatRounded(String value, int scale, RoundingMode mode) {
        if (value == null || value.trim().isEmpty()) return "0";
        return new BigDecimal(value.trim()).setScale(scale, mode).stripTrailingZeros().toPlainString();
    }

    /** A ratio as a percentage, rounded to that many decimals: "0.375" reads "37.5%". */
    public static String getDoublePercentage(String ratio, int scale, RoundingMode mode) {
        return formatRounded(new BigDecimal(ratio).movePointRight(2).toPlainString(), scale, mode) + "%";
    }

    /** A ratio as a whole percentage, the ratio first rounded to that many decimals: 0.456 with 2 is 46. */
    public static int toPercent(double ratio, int scale, RoundingMode mode) {
        return BigDecimal.valueOf(ratio).setScale(scale, mode).movePointRight(2).intValue();
    }

    /** Whether the text is a whole number (digits, with an optional sign). */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[-+]?\\d+");
    }
}
