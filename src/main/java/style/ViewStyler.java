package style;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.inst.R;

import density.DensityUtils;

import java.util.List;

/** The app's common styling of views, buttons and dialog windows. */
public final class ViewStyler {
    /** Title text size of dialogs, in design units. */
    public static final int dialogTitleTextSize = 36;

    private ViewStyler() {
    }

    /**
     * Call after setContentView: a floating dialog's window has no background of its own (its
     * layout draws the panel) and sits in the middle of the dimmed screen.
     */
    public static void applyDefaultStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /** The orientation a screen opened from the activity keeps: the activity's own. */
    public static int forActivity(Activity activity) {
        return activity.getRequestedOrientation();
    }

    /** The floating dialog style of a dialog over that activity (see applyDefaultStyle). */
    public static void applyStyle(Activity activity, Dialog dialog) {
        applyDefaultStyle(dialog);
    }

    /** The text style of list cells: no font padding, a long text cut with an ellipsis. */
    public static void applyTextStyle(Context context, View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setIncludeFontPadding(false);
                ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /** Gives the view a rounded background of the colour (radius in pixels). */
    public static void applyBackground(android.view.View view, int color, int radius) {
        view.setBackground(com.quanevan.tyty.common.tools.DrawableUtils.createRoundedPx(radius, color));
    }

    /** The typeface of the app's text (the system's default; the app ships no font of its own). */
    public static android.graphics.Typeface getTypeface(android.content.Context context) {
        return android.graphics.Typeface.DEFAULT;
    }

    /** Column weights of the tables of users: the class, user (head and name), lines, side and state columns. */
    public static int classWidth() {
        return 3;
    }

    public static int fullWidth() {
        return 4;
    }

    public static int linesWidth() {
        return 2;
    }

    public static int sideWidth() {
        return 2;
    }

    public static int stateWidth() {
        return 2;
    }

    /** The view of the id inside the view. */
    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    /** Shows the user's classes, or "-" for a user in none. */
    public static void setClassName(TextView view, SUser user) {
        List<String> names = user.classNames;
        view.setText(names == null || names.isEmpty() ? "-" : TextUtils.join(view.getContext().getString(R.string.list_separator), names));
    }

    /** A status label's background: a rounded patch of the colour, corners of the radius (px). */
    public static void setStatusBackground(View view, int color, int radius) {
        view.setBackground(DrawableUtils.createRoundedPx(radius, color));
    }

    /** Design units in pixels of this screen (a text size, a width). */
    public static int scaledSize(int designUnits) {
        return density.DensityUtils.scale(designUnits);
    }

    /** The screen's width and height, px. */
    public static int[] getScreenSize(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Gives views laid out in design units their padding in pixels of the activity's screen. */
    public static void scaleViews(Activity activity, View... views) {
        for (View view : views) {
            DensityUtils.adjust(view);
        }
    }

    /** A dimension resource in pixels. */
    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** A background of one colour with rounded corners (radius in pixels). */
    public static void setRoundBackground(View view, int color, int radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** The app's flat button look: no caps, no shadow, no minimum size. */
    public static void styleButton(Activity activity, Button button) {
        button.setAllCaps(false);
        button.setStateListAnimator(null);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
    }

    /**
     * Call after setContentView: the dialog's window fills the screen with no background of its
     * own, so the layout draws its own dimmed frame and places its panel.
     */
    public static void apply(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** dp in pixels of this screen. */
    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(dp);
    }

    /**
     * Frames an empty picture box: a rounded border of the colour, the box's content (its
     * placeholder picture) kept that far (px) from the sides and from the top and bottom.
     */
    public static void applyBorder(Context context, View view, int paddingVertical, int paddingHorizontal, int strokeWidth, int radius, int color) {
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(radius);
        border.setStroke(strokeWidth, color);
        view.setBackground(border);
        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideKeyboard(View view) {
        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) input.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The dimension of the landscape or the portrait resource, as the app shows its layouts. */
    public static float getDeviceDimension(Context context, int landscapeRes, int portraitRes) {
        return getDimension(context, AppConfig.isPortrait() ? portraitRes : landscapeRes);
    }

    /** A rounded background of the colour with a thin border of the other colour; the radius in px. */
    public static void setRoundBackground(View view, int color, int borderColor, int radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setStroke(1, borderColor);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** A background of the colour with its own radius (px) at each corner: top left, top right, bottom right, bottom left. */
    public static void setCornerBackground(View view, int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        view.setBackground(background);
    }

    /** A seek bar's thumb: the picture at a size in design units, the first pair in landscape, the second in portrait. */
    public static android.graphics.drawable.Drawable createThumb(android.content.res.Resources res, int drawableRes, int landWidth, int landHeight, int portWidth, int portHeight) {
        android.graphics.drawable.LayerDrawable thumb = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{res.getDrawable(drawableRes, null)});
        boolean portrait = AppConfig.isPortrait();
        thumb.setLayerSize(0, DensityUtils.scale(portrait ? portWidth : landWidth), DensityUtils.scale(portrait ? portHeight : landHeight));
        return thumb;
    }

    /** The look of the app's pull-to-refresh lists: a light grey ground between the rows, no tap highlight. */
    public static void styleList(android.app.Activity activity, com.handmark.pulltorefresh.library.PullToRefreshListView list) {
        list.getRefreshableView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, com.quanevan.tyty.inst.R.color.ls_milk_white));
        list.getRefreshableView().setSelector(android.R.color.transparent);
    }

    /** A rounded background of the colour with a border of the given width and colour (px). */
    public static void setRoundStrokeBackground(View view, int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setStroke(strokeWidth, strokeColor);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** Pads the layout on every side by the design units. */
    public static void setLayoutPadding(View view, int designUnits) {
        int padding = AppConfig.display.scaler.baseScale().toPx(designUnits);
        view.setPadding(padding, padding, padding, padding);
    }

    /** Styles a control as usable or not: dimmed and not tappable when not. */
    public static void setEnabledStyle(android.view.View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    /** Styles a picker's tab button: one line, a long title cut with an ellipsis, no shadow. */
    public static void style(View button) {
        applyTextStyle(button.getContext(), button);
        resetStyle(button);
    }

    /** Gives the view the app's flat look: no shadow, no press animation. */
    public static void resetStyle(View view) {
        view.setElevation(0);
        view.setStateListAnimator(null);
    }

    /** A background that runs from the first colour to the second, with rounded corners (px). */
    public static void setGradientBackground(View view, int startColor, int endColor, int radius, GradientDrawable.Orientation orientation) {
        GradientDrawable background = new GradientDrawable(orientation, new int[]{startColor, endColor});
        background.setCornerRadius(radius);
        view.setBackground(background);
    }
}
