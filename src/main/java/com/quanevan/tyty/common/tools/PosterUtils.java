package com.quanevan.tyty.common.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.user.model.SInstitution;
import com.quanevan.tyty.common.app.AppConfig;

/** What the app's share posters show of the institution: the name of the user's branch, else of the institution. */
public final class PosterUtils {
    private static final PosterUtils INSTANCE = new PosterUtils();

    private PosterUtils() {
    }

    public static PosterUtils getInstance() {
        return INSTANCE;
    }

    /** Shows the name beside the logo; without a name, neither shows. */
    public void showInstInfo(ImageView logo, TextView name) {
        SInstitution branch = AppConfig.session.branchInfo;
        String title = branch != null && branch.title != null ? branch.title
                : AppConfig.session.institution == null ? null : AppConfig.session.institution.title;
        name.setText(title);
        int visibility = title == null || title.isEmpty() ? View.GONE : View.VISIBLE;
        name.setVisibility(visibility);
        logo.setVisibility(visibility);
    }
}
