/*
 * Wraps a view's context in the theme overlay named by materialThemeOverlay, then reapplies any
 * theme the view set itself so that theme wins over the overlay. Only wrapWithOverlay is public.
 * It reads the overlay first and reads the view's own theme only when a wrapper is made.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {

  /**
   * 读取视图指定的主题
   * @return 主题的资源 id，如果没有则返回 0
   */
  @StyleRes
  private static int readThemeAttr(@NonNull Context context, AttributeSet attrs) {
    int[] themeAttrs = { android.R.attr.theme, R.attr.theme };
    TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
    int androidThemeId = themeArray.getResourceId(0, 0);
    int appThemeId = themeArray.getResourceId(1, 0);
    themeArray.recycle();

    // android:theme takes priority. For example, android:theme X with app theme Y gives X, and
    // neither set gives 0.
    return (androidThemeId == 0) ? appThemeId : androidThemeId;
  }

  /**
   * 读取视图指定的主题覆盖
   * @return 指定的主题覆盖的资源 id
   */
  @StyleRes
  private static int readOverlayAttr(@NonNull Context context, @Nullable AttributeSet attrs,
                                     @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    int[] themeOverlayAttr = { R.attr.materialThemeOverlay };
    TypedArray overlayArray = context.obtainStyledAttributes(attrs, themeOverlayAttr, defStyleAttr, defStyleRes);
    int themeOverlayId = overlayArray.getResourceId(0, 0);
    overlayArray.recycle();

    return themeOverlayId;
  }

  /** 设置主题覆盖 */
  @NonNull
  public static Context wrapWithOverlay(@NonNull Context context, @Nullable AttributeSet attrs,
                                        @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    Context wrappedContext = context;

    int themeOverlayId = readOverlayAttr(context, attrs, defStyleAttr, defStyleRes);
    // Wrapping is skipped when the context is already an appcompat ContextThemeWrapper using this
    // same overlay, which avoids stacking it twice.
    boolean shouldWrap =
        !(context instanceof ContextThemeWrapper)
            || ((ContextThemeWrapper) context).getThemeResId() != themeOverlayId;
    if (themeOverlayId != 0 && shouldWrap) {
      wrappedContext = new ContextThemeWrapper(context, themeOverlayId);

      int themeId = readThemeAttr(context, attrs);
      if (themeId != 0) {
        // Passing true makes the view's theme attributes override those from the overlay.
        wrappedContext.getTheme().applyStyle(themeId, true);
      }
    }

    return wrappedContext;
  }
}
