package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.user.model.eTimeDurType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.regex.Pattern;

/** How accounts' validities read: an end date, or a length counted from activation. */
public final class ValidityConstants {
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}.*");

    /** The end date of an account added with no validity of its own: valid with no end in sight. */
    public static final String defaultEndDate = "2099-12-31";

    private ValidityConstants() {
    }

    /** Whether the validity has an end date ("yyyy-MM-dd..."); none when it is empty or no date. */
    public static boolean hasEndDate(String endDate) {
        return endDate != null && DATE.matcher(endDate).matches();
    }

    /** A length of validity: "30 days", "3 months", "1 year(s)". */
    public static String formatDuration(eTimeDurType type, int duration) {
        int format = type == eTimeDurType.year ? R.string.validity_years : type == eTimeDurType.month ? R.string.validity_months : R.string.validity_days;
        return AppConfig.appContext.getString(format, duration);
    }
}
