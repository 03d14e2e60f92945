/*
 * Checks that ThemeOverlayHelper.wrapWithOverlay applies a view's materialThemeOverlay on top of a
 * context themed with AppTheme. Every attribute set built by overlay() names the Dark overlay, and
 * some also carry android:theme. Each test tells which theme took effect by comparing the
 * colorBackground that the resulting context resolves. The tests cover plain wrapping,
 * android:theme taking priority over the overlay, and the cases where the helper returns its input
 * unchanged.
 */
package theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {

    /**
     * Expected theme ids, used to build reference contexts whose background colours the wrapped
     * contexts are compared against.
     */
    private static final int DARK = R.style.ThemeOverlay_MaterialComponents_Dark;
    private static final int LIGHT = R.style.ThemeOverlay_MaterialComponents_Light;

    private final Context base = new android.view.ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), com.quanevan.tyty.inst.R.style.AppTheme);

    private static int background(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs is true so that value.data holds the final colour rather than a reference to
        // it.
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    private static AttributeSet overlay(String viewTheme) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark");
        if (viewTheme != null) {
            builder.addAttribute(android.R.attr.theme, viewTheme);
        }
        return builder.build();
    }

    @Test
    public void wrapsTheContextWithTheViewsOverlay() {
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(base, overlay(null), 0, 0);

        assertTrue(wrapped instanceof ContextThemeWrapper);
        assertEquals(DARK, ((ContextThemeWrapper) wrapped).getThemeResId());
        // The wrapped context must resolve the same background as a context built directly from
        // the Dark overlay.
        assertEquals(background(new ContextThemeWrapper(base, DARK)), background(wrapped));
        // This guards against a vacuous pass: Dark must actually change AppTheme's background.
        assertNotEquals(background(base), background(wrapped));
    }

    @Test
    public void viewThemeWinsOverTheOverlay() {
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(base,
                overlay("@style/ThemeOverlay.MaterialComponents.Light"), 0, 0);

        // With android:theme set to Light and the overlay set to Dark, the Light background must
        // win.
        assertEquals(background(new ContextThemeWrapper(base, LIGHT)), background(wrapped));
        assertNotEquals(background(new ContextThemeWrapper(base, DARK)), background(wrapped));
    }

    @Test
    public void noOverlayOrTheSameOverlayKeepsTheContext() {
        // Null attributes give back the base context itself, not a copy.
        assertSame(base, ThemeOverlayHelper.wrapWithOverlay(base, null, 0, 0));

        AttributeSet attrs = overlay(null);
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(base, attrs, 0, 0);
        // Wrapping an already wrapped context with the same overlay returns that wrapper rather
        // than nesting another one.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithOverlay(wrapped, attrs, 0, 0));
    }
}
