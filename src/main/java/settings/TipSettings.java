package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanevan.tyty.common.app.AppConfig;

/** Tips the user chose not to be shown again, kept on this device. */
public final class TipSettings {
    private static final TipSettings INSTANCE = new TipSettings();

    private TipSettings() {
    }

    public static TipSettings getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return AppConfig.appContext.getSharedPreferences("tips", Context.MODE_PRIVATE);
    }

    /** Whether the proficient-word tip is to be skipped. */
    public boolean isTipSkipped() {
        return preferences().getBoolean("proficientTipSkipped", false);
    }

    public void setTipSkipped(boolean skipped) {
        preferences().edit().putBoolean("proficientTipSkipped", skipped).apply();
    }
}
