package language;

import android.content.res.Configuration;
import android.widget.TextView;

import com.quanevan.common.app.eLan;

import java.util.Locale;

/** Writes texts in one display language, whatever the device's. */
public class LanguageMarker {
    private final eLan language;

    public LanguageMarker(eLan language) {
        this.language = language;
    }

    /** The same as applyText. */
    public void setTextSkin(TextView view, int stringRes) {
        applyText(view, stringRes);
    }

    /** Gives the text the app's colour of that resource. */
    public void setTextColor(TextView view, int colorRes) {
        view.setTextColor(view.getContext().getColor(colorRes));
    }

    /** Sets the view's text to the string resource as that language has it. */
    public void applyText(TextView view, int stringRes) {
        Configuration config = new Configuration(view.getResources().getConfiguration());
        config.setLocale(language == eLan.ch ? Locale.CHINESE : Locale.ENGLISH);
        view.setText(view.getContext().createConfigurationContext(config).getString(stringRes));
    }
}
