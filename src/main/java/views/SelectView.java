package views;

import com.quanevan.service.social.model.LSCategory;

/** A picker's view of categorised shares: shows one category's shares, redraws the marks of the picked ones. */
public interface SelectView {
    void showCategory(LSCategory category);

    void reload();
}
