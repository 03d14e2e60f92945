package resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.quanevan.tyty.common.app.AppConfig;

import theme.ThemeHelper;

/**
 * Resources as the current skin shows them: looked up under the theme that {@link ThemeHelper}
 * holds, so theme-dependent colours and drawables follow the skin ({@link ResourceUtils} uses the
 * app's own theme).
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    private static Context skinned() {
        return new ContextThemeWrapper(AppConfig.appContext, ThemeHelper.currentTheme());
    }

    public static String getString(int resId) {
        return AppConfig.appContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(skinned(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(skinned(), resId);
    }

    public static void setBackground(View view, int resId) {
        view.setBackground(getDrawable(resId));
    }

    public static void setImage(ImageView view, int resId) {
        view.setImageDrawable(getDrawable(resId));
    }
}
