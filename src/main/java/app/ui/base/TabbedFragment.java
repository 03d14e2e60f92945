/*
 * Abstract page that puts a TabHeaderFragment on top and switches content pages below it as tabs
 * are touched. onInit creates the header (with a top offset in dialog mode), wraps the content
 * container in an ItemListHost, has the subclass register tabs and header widgets through
 * initContent, then bindTabs ties each tab view to its content and selects currentTab. The tabs
 * list and the TabMenu hold the same tabs at the same indexes, so addTab and addTabWithIndex
 * update both. Header widgets made through the helper methods are bound to a ContentItem via the
 * ItemListHost.
 */
package app.ui.base;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;

import titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import viewstack.ContentItem;
import viewstack.ItemListHost;
import tab.TabContent;
import resource.ResourceUtils;
import density.DensityUtils;

public abstract class TabbedFragment extends BaseFragment {

	/**
	 * Created in onInit; every create and add helper that uses it needs onInit to have run.
	 */
	protected TabHeaderFragment titleBar;
	/** Whether the tab pages show their own headers: the flag the two-argument constructor was given (true otherwise). */
	protected boolean headerVisible = true;

	private TabMenu tabMenu;
	private ItemListHost layoutHelper;
	/**
	 * Set in onInit to the content container that the ItemListHost manages.
	 */
	ViewGroup contentView;

	private OnTabTouchListener tabListener;

	public interface OnTabTouchListener {
		void onTabTouch(View view, int position);
	}

	/**
	 * 填充tab的内容
	 */
	protected abstract void initContent();

	/**
	 * The cast is unchecked, so a wrong T fails only where the caller stores the result.
	 */
	public <T extends View> T findAndBindView(ContentItem context, int viewId) {
		T view = (T) titleBar.findView(viewId);
		this.layoutHelper.bind(context, view);
		return view;
	}

	public <T extends View> T getTitleBarView(int viewId) {
		return titleBar.findView(viewId);
	}

	public ContentItem getCurrentItem() {
		return layoutHelper.getCurrentItem();
	}

	/**
	 * In dialog mode the search string gets an icon button instead of a text button; every other
	 * id becomes a rect button with the resolved text.
	 */
	protected ColorFiltButton createTabButton(@StringRes int titleResId) {
		if(dialogMode && R.string.button_s_suo == titleResId){
			return titleBar.addDialogIconButton(R.drawable.icon_search_dialog_portrait);
		}
		return titleBar.addRectButton(hostActivity, ResourceUtils.getString(titleResId));
	}

	protected ColorFiltButton createIconButton(@DrawableRes int iconRes) {
		return titleBar.addIconButton(hostActivity, iconRes);
	}

    protected ColorFiltImageView createIconButtonWithSize(@DrawableRes int iconRes, int iconSize) {
        return titleBar.addImageItemWithSize(iconRes, iconSize);
    }

	protected ColorFiltImageView getTitleBackButton(){
		return titleBar.getBackButton();
	}

	protected ColorFiltButton createTitleButton(@StringRes int titleResId, boolean hasMenu) {
		return titleBar.addMenuButton(hostActivity, ResourceUtils.getString(titleResId), hasMenu);
	}

	protected ColorFiltImageView createImageView(@DrawableRes int iconRes) {
		return titleBar.addImageItem(iconRes);
	}

	protected ColorFiltButton createTextButton(String title , @DimenRes int fontSize) {
		return titleBar.addTextItemWithSize(title,fontSize);
	}

	/**
	 * The loop does not stop at a match, so the last matching index wins, e.g. titles A, B, A give
	 * 2 for A; no match gives -1, and TextUtils.equals lets a null title match a null entry.
	 */
	public int indexOfTab (String tabTitle) {
		int index = -1;
		for (int i = 0; i < tabs.size(); i++) {
			if (TextUtils.equals(tabTitle,tabs.get(i).title)) {
				index = i;
			}
		}
		return index;
	}

	protected ColorFiltButton addTabButton(ContentItem context, @StringRes int titleResId) {
		ColorFiltButton tab = createTabButton(titleResId);
		this.layoutHelper.bind(context, tab);
		return tab;
	}

	/**
	 * 创建一个默认的sheetMenu呈现方式
	 */
	protected SheetMenuControllerView createDefaultSheetMenu() {
		if(dialogMode){
			return titleBar.addDialogSheetMenu();
		}
		return titleBar.addSheetMenu();
	}

	protected SheetMenuControllerView addSheetMenu(ContentItem context) {
		SheetMenuControllerView sheetMenuView = createDefaultSheetMenu();
		this.layoutHelper.bind(context, sheetMenuView);
		return sheetMenuView;
	}

	/**
	 * currentTab is what bindTabs selects, so calling this during initContent chooses the tab
	 * shown first.
	 */
	protected void setSelectedTab(int index) {
		currentTab = index;
		tabMenu.setDefaultSelectIndex(index);
	}

    protected SheetMenuControllerView addSheetMenuAt(ContentItem context , int animDrawResId) {
        SheetMenuControllerView sheetMenuView = createSheetMenuAt(animDrawResId);
        this.layoutHelper.bind(context, sheetMenuView);
        return sheetMenuView;
    }

	protected SheetMenuControllerView createSheetMenuAt(int animDrawResId) {
		return titleBar.addSheetMenuWithAnim(animDrawResId);
	}

	/**
	 * Only this background setter checks for null; the two below require onInit to have set
	 * contentView.
	 */
	public void setContentBackgroundColorInt(int colorInt) {
		if (this.contentView != null)
			this.contentView.setBackgroundColor(colorInt);
	}

	protected void setContentBackground( Drawable background ) {
		contentView.setBackground(background);
	}

	protected void setContentBackgroundColor(int colorId) {
		contentView.setBackgroundColor(colorId);
	}

	/**
	 * 添加一个顶部图片tab
	 */
	protected ColorFiltImageView addImageTab(ContentItem context, @DrawableRes int iconRes) {
		ColorFiltImageView tab = createImageView(iconRes);
		this.layoutHelper.bind(context, tab);
		return tab;
	}

	/**
	 * 添加一个drawable图片tab
	 */
	protected View addDrawableTab(ContentItem context, String title,
								  Drawable drawable) {
		View tab = titleBar.addDrawableItem(title, drawable);
		this.layoutHelper.bind(context, tab);
		return tab;
	}

	/**
	 * 添加一个空白的占位tab
	 */
	protected View addImageTabPlaceholder(ContentItem context,
										  @StringRes int titleResId) {
		View tab = titleBar.addPlaceholderItem(ResourceUtils.getString(titleResId), R.color.ls_color_white);
		this.layoutHelper.bind(context, tab);
		return tab;
	}

	protected LinearLayout addLinearTab(String title , boolean hasMenu , TitleBarView.MenuListener listener) {
		return titleBar.addLinearItem(title,hasMenu,listener);
	}
	/**
	 * 添加一个顶部空白文字tab
	 */
	protected void addTabByRes(@StringRes int titleResId, TabContent tabContent) {
		addTab(ResourceUtils.getString(titleResId), tabContent, false);
	}

	protected void addTabByText(String text, TabContent tabContent) {
		addTab(text, tabContent, false);
	}

    /**
     * Pairs a tab's menu title with the content it shows; its index matches the tab view's index
     * in the menu.
     */
    private class TabEntry {
        String title;
        TabContent content;

        public TabEntry(String newTitle, TabContent newContent){
            title = newTitle;
            content = newContent;
        }
    }

    private List<TabEntry> tabs = new ArrayList<TabEntry>();
	private int currentTab = 0;
	/**
	 * Dialog-mode styling: white title bar and no padding on the title bar or header.
	 */
	private void applyDefaultStyle() {
		titleBar.setBackgroundColorRes(R.color.white);
		setTitleBarPadding(0, 0, 0, 0);
		setHeaderPadding(0, 0, 0, 0);
	}

	/**
	 * Has no effect while header is null.
	 */
	public void setHeaderPadding(int left ,int top, int right, int bottom) {
		if (header == null)return;
		header.setContentPadding(left,top,right,bottom);
	}

	private TitleHeaderFragment header;
	public void setTitleBarPadding(int left ,int top, int right, int bottom) {
		titleBar.setContentPadding(left,top,right,bottom);
	}

	public void setTitleBarColor(int color) {
		titleBar.setBackgroundColorRes(color);
	}

	/**
	 * Both listener methods forward to the ItemListHost setters, so they need onInit to have
	 * created it.
	 */
	protected void addLayoutListener (ItemListHost.LayoutListener layoutListener) {
		layoutHelper.setLayoutListener(layoutListener);
	}
	protected void addMenuListener (ItemListHost.ItemClickListener itemClickListener) {
		layoutHelper.setItemClickListener(itemClickListener);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		tabMenu.setPadding(left, top, right, bottom);
	}

	protected TabMenu getTabMenu(){
		return tabMenu;
	}
    public TabbedFragment(BaseActivity activity) {
		super(activity);
	}
    /**
     * Only this constructor changes headerVisible, copying isPortrait into it.
     */
    public TabbedFragment(BaseActivity activity,boolean isPortrait) {
		super(activity,isPortrait);
		headerVisible = isPortrait;
	}
	public void setOnTabTouchListener (OnTabTouchListener listener) {
		tabListener = listener;
	}

	/**
	 * Read from the menu, which may differ from currentTab after a touch.
	 */
	public int getSelectedIndex(){
		return tabMenu.getmSelectIndex();
	}

	@Override
	protected void onInit() {
		super.onInit();

		// Runs first in onInit, so a setTopOffset call made earlier is overwritten: dialog mode
		// gives DensityUtils.scale(76), otherwise 0 and the plain addHeader path.
		resetTopOffset();
		titleBar = new TabHeaderFragment();
		if (topOffset != 0) {
			addHeaderWithOffset(titleBar,topOffset);

		} else {
			addHeader(titleBar);
		}
		// tabMenu and layoutHelper must be set before initContent, since addTab and the bind
		// helpers use them.
		tabMenu = titleBar.getTabMenu();
		this.contentView = getContentContainer();
		this.layoutHelper = new ItemListHost(contentView);

		this.initContent();
		this.bindTabs();

		// Dialog padding is reset after binding, overriding whatever initContent set.
		if(dialogMode){
			applyDefaultStyle();
			this.layoutHelper.setContentPadding(0, 0, 0, 0);
		}
	}

    private int topOffset = 0 ;
	public void resetTopOffset () {
		setTopOffset(dialogMode ? DensityUtils.scale(76): 0);
	}
    public void setTopOffset (int offset) {
        topOffset = offset;
    }

	/**
	 * Shows the page and highlights the tab at the same index, which relies on both sides sharing
	 * indexes.
	 */
	public void applySelectedIndex(int index){
		layoutHelper.select(index);
		tabMenu.selectTab(index);
	}

	/**
	 * Does nothing, so hidden-state changes are not passed to the base class.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {

	}

    /**
     * 刷新当前所有的tab中的fragment
     */
	@Override
	public void refresh() {
        // Each tab's content is refreshed before the base refresh runs.
        if (tabs != null) {
            for (TabEntry tab : tabs) {
                tab.content.refresh();
            }
        }

	    super.refresh();
	}

    protected void addTab(final String title, TabContent content, boolean useDialogStyle){
        // The first tab added in portrait switches the menu to port style once. useDialogStyle then forces
        // dialog style, and that wins because it runs second.
        if(AppConfig.isPortrait() && !this.tabMenu.isSubTabPortStyle()) {
            this.tabMenu.setSubTabPortStyle();
        }
        if (useDialogStyle) {
            this.tabMenu.setSubTabDialogStyle();
        }
        // Entry and menu tab are appended together to keep their indexes aligned.
        tabs.add(new TabEntry(title, content));
		this.tabMenu.addTab(title);
    }

    /**
     * Inserts at index in both the list and the menu; List.add throws IndexOutOfBoundsException if
     * index exceeds the tab count. Tabs added after bindTabs get no content binding or touch
     * listener.
     */
    protected void addTabWithIndex(final String title, TabContent content, boolean useDialogStyle, int index){
        if(AppConfig.isPortrait() && !this.tabMenu.isSubTabPortStyle()) {
            this.tabMenu.setSubTabPortStyle();
        }
        if (useDialogStyle) {
            this.tabMenu.setSubTabDialogStyle();
        }
        tabs.add(index, new TabEntry(title, content));
        this.tabMenu.insertTab(title, index);
    }

	/**
	 * Runs once from onInit after initContent; with no tabs it returns before selecting anything.
	 */
	protected void bindTabs(){
		if (tabs == null) {
			return;
		}
		if(tabs.size() == 0){
			return;
		}
		for (int i = 0; i < tabs.size(); i++){
			TabEntry entry = tabs.get(i);

			this.layoutHelper.addContent(tabMenu.getTabView(i), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, entry.content);

			// Copied to a final local so each listener keeps its own tab index.
			final int finalI = i;
			tabMenu.getTabView(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_UP acts, in order: click sound, the tab's own click handler,
					// selection, then tabListener. Returning true consumes every event, which is
					// why the click is fired by callOnClick.
					if(event.getAction() == MotionEvent.ACTION_UP){
						AppConfig.soundPlayer.playClick();
						tabMenu.getTabView(finalI).callOnClick();
						tabMenu.selectTab(finalI);
						if (tabListener != null) {
							tabListener.onTabTouch(v,finalI);
						}
					}

					return true;
				}
			});
		}
		// A single tab in portrait hides the menu but its page still shows.
		if(tabs.size() == 1 && AppConfig.isPortrait()){
			tabMenu.setVisibility(View.GONE);
		}

		// Selects currentTab, which is 0 unless setSelectedTab ran during initContent.
		applySelectedIndex(currentTab);
	}

	@Override
	protected View createView(ViewGroup container) {
		return super.createView(container);
	}

}
