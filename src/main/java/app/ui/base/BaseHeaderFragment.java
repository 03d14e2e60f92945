package app.ui.base;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;

import titlebar.TitleBarView;

/**
 * A header of a page. The page hands it a frame in onViewCreated; the header picks its layout with
 * setLayout, and its add... methods put items (buttons, icons, menus) in the layout's item row,
 * left to right.
 */
public class BaseHeaderFragment {
    /** Drawn for a dialog: smaller, plainer. */
    protected boolean dialogStyle;
    protected ViewGroup root;

    public BaseHeaderFragment() {
    }

    public BaseHeaderFragment(boolean dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    /** The frame the header lives in; subclasses pick their layout after this. */
    public void onViewCreated(View contentView) {
        root = (ViewGroup) contentView;
    }

    protected void setLayout(@LayoutRes int layoutId) {
        root.removeAllViews();
        LayoutInflater.from(root.getContext()).inflate(layoutId, root, true);
    }

    public ViewGroup getRoot() {
        return root;
    }

    public <T extends View> T findView(@IdRes int id) {
        return root.findViewById(id);
    }

    protected int getDimen(@DimenRes int id) {
        return root.getResources().getDimensionPixelSize(id);
    }

    public void setBackgroundColorRes(@ColorRes int colorRes) {
        root.setBackgroundColor(ContextCompat.getColor(root.getContext(), colorRes));
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
    }

    protected <T extends View> T addItem(T item) {
        LinearLayout items = findView(R.id.header_items);
        items.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return item;
    }

    public ColorFiltButton addTextItem(String text) {
        ColorFiltButton button = new ColorFiltButton(root.getContext());
        button.setAllCaps(false);
        button.setText(text);
        return addItem(button);
    }

    /** The same as addTextItem: a text button at the header's end. */
    public ColorFiltButton addButton(String text) {
        return addTextItem(text);
    }

    public ColorFiltButton addTextItemWithSize(String text, @DimenRes int fontSize) {
        ColorFiltButton button = addTextItem(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(fontSize));
        return button;
    }

    /** A framed text button. */
    public ColorFiltButton addRectButton(BaseActivity activity, String text) {
        ColorFiltButton button = addTextItem(text);
        button.setBackgroundResource(R.drawable.bg_header_rect_button);
        return button;
    }

    /** A text button, with the menu arrow after the text when it opens a menu. */
    public ColorFiltButton addMenuButton(BaseActivity activity, String text, boolean hasMenu) {
        ColorFiltButton button = addTextItem(text);
        if (hasMenu) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sheet_menu_arrow, 0);
        }
        return button;
    }

    /** A button drawn as the icon. */
    public ColorFiltButton addIconButton(BaseActivity activity, @DrawableRes int iconRes) {
        return iconButton(iconRes, getDimen(R.dimen.header_icon_size));
    }

    /** The icon button of a dialog's header. */
    public ColorFiltButton addDialogIconButton(@DrawableRes int iconRes) {
        return iconButton(iconRes, getDimen(R.dimen.header_icon_size_dialog));
    }

    private ColorFiltButton iconButton(@DrawableRes int iconRes, int size) {
        ColorFiltButton button = addItem(new ColorFiltButton(root.getContext()));
        button.setBackgroundResource(iconRes);
        button.getLayoutParams().width = size;
        button.getLayoutParams().height = size;
        return button;
    }

    public ColorFiltImageView addImageItem(@DrawableRes int imageResource) {
        ColorFiltImageView image = new ColorFiltImageView(root.getContext());
        image.setImageResource(imageResource);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return addItem(image);
    }

    /** The image, iconSize px wide and high. */
    public ColorFiltImageView addImageItemWithSize(@DrawableRes int imageResource, int iconSize) {
        ColorFiltImageView image = addImageItem(imageResource);
        image.getLayoutParams().width = iconSize;
        image.getLayoutParams().height = iconSize;
        return image;
    }

    /** A text with the drawable above it. */
    public View addDrawableItem(String title, Drawable drawable) {
        ColorFiltButton button = addTextItem(title);
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return button;
    }

    /** A text that keeps a place in the row, in the colour. */
    public View addPlaceholderItem(String title, @ColorRes int textColor) {
        TextView text = new TextView(root.getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(ContextCompat.getColor(root.getContext(), textColor));
        return addItem(text);
    }

    /** A text (with the menu arrow when it opens a menu) that tells the listener when tapped. */
    public LinearLayout addLinearItem(String title, boolean hasMenu, TitleBarView.MenuListener listener) {
        LinearLayout item = new LinearLayout(root.getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(root.getContext());
        text.setText(title);
        item.addView(text);
        if (hasMenu) {
            ImageView arrow = new ImageView(root.getContext());
            arrow.setImageResource(R.drawable.sheet_menu_arrow);
            item.addView(arrow);
        }
        if (listener != null) {
            item.setOnClickListener(listener::onMenuClick);
        }
        return addItem(item);
    }

    public SheetMenuControllerView addSheetMenu() {
        return addItem(new SheetMenuControllerView(root.getContext()));
    }

    /** The sheet menu of a dialog's header: smaller text. */
    public SheetMenuControllerView addDialogSheetMenu() {
        SheetMenuControllerView menu = addSheetMenu();
        menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(R.dimen.header_text_dialog));
        return menu;
    }

    /** A sheet menu whose arrow is the drawable. */
    public SheetMenuControllerView addSheetMenuWithAnim(int animDrawResId) {
        return addSheetMenuWithAnimDuration(animDrawResId, 200);
    }

    /** A sheet menu whose arrow is the drawable, turning in animDuration ms. */
    public SheetMenuControllerView addSheetMenuWithAnimDuration(int animDrawResId, int animDuration) {
        return addItem(new SheetMenuControllerView(root.getContext(), animDrawResId, animDuration));
    }
}
