/*
 * Shows an events web page inside a tab. On init it clears two notice dots, refreshes the badge,
 * builds a web controller over layout views and passes it with the events URL to
 * ClickTracker.attach. It then registers a JavaScript bridge whose handler opens the home page
 * activity with whatever string the page sends.
 */
package app.share;

import web.WebBridge;
import web.WebPageController;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ActivityCenterLinks;
import com.quanevan.tyty.inst.activity.HomePageActivity;

import tracking.ClickTracker;

import tab.TabContent;

import style.ViewStyler;

public class ActivityEventsPage extends TabContent {
    private WebPageController webContainer;
    /**
     * Name under which the bridge is registered on the web controller.
     */
    private final String bridgeName = "activityEventsWebAndroid";

    public ActivityEventsPage(BaseActivity activityEventsPageBaseActivity) {
        super(activityEventsPageBaseActivity, R.layout.student_contest_dt_layout);
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Both dots are cleared before the badge refresh, so the refresh runs after both changes.
        AppConfig.session.notices.dots.clear(eDotType.inst_moment);
        AppConfig.session.notices.dots.clear(eDotType.activity_center);
        AppConfig.session.notices.badge.refresh();

        webContainer = new WebPageController(getHostActivity(), R.id.home_parent, R.id.homepage_webview);
        String pageUrl = ActivityCenterLinks.getEventsUrl();
        ClickTracker.attach(webContainer, pageUrl);

        // The bridge must be set up after webContainer is assigned above, or addJavascriptBridge
        // would be called on null.
        setupBridge();
    }

    private void setupBridge() {
        WebBridge bridge = new WebBridge(new WebBridge.Handler() {
            @Override
            public void handle(String data) {
                // The string from the page is used as the URL to open, styled for the host
                // activity.
                HomePageActivity.startWithUrl(getHostActivity(), data, ViewStyler.forActivity(getHostActivity()));
            }
        });
        webContainer.addJavascriptBridge(bridge, bridgeName);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
