/*
 * Looks up strings, colours and drawables through the application context, and sets resources on
 * views by id through the views' own setters. Several methods only pass on to setImage or setText.
 */
package resource;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.common.app.AppConfig;

/** The app's resources, looked up through the Application. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The string resource with its format arguments filled in. */
    public static String formatString(int resId, Object... args) {
        // The args fill the string's format specifiers: "%1$d left" with 3 gives "3 left".
        return AppConfig.appContext.getString(resId, args);
    }

    public static String getString(int resId) {
        return AppConfig.appContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppConfig.appContext, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppConfig.appContext, resId);
    }

    /** Sets a colour or drawable resource as the view's background. */
    public static void setBackground(View view, int resId) {
        // An id of 0 removes the background.
        view.setBackgroundResource(resId);
    }

    public static void setImage(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    /** The same as setImage. */
    public static void setDrawable(ImageView view, int drawableRes) {
        setImage(view, drawableRes);
    }

    public static void setText(TextView view, int stringRes) {
        view.setText(stringRes);
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        view.setTextColor(getColor(colorRes));
    }

    /**
     * Passes to setText, as setImageResource passes to setImage, so a change to either target
     * reaches these callers too.
     */
    public static void setTextByRes(TextView view, int stringRes) {
        setText(view, stringRes);
    }

    public static void setImageResource(ImageView view, int drawableRes) {
        setImage(view, drawableRes);
    }
}
