package com.quanevan.tyty.common.app;

import android.view.View;

import com.quanevan.service.message.model.eDotType;

/** The red dots of the content entries: new material in the user's library, in the school's, new content. */
public class RedDots {
    public final Dot materialDot = new Dot(eDotType.my_material);
    public final Dot libraryDot = new Dot(eDotType.library);
    public final Dot contentDot = new Dot(eDotType.content);

    /** One kind of unread mark. */
    public static class Dot {
        private final eDotType type;

        Dot(eDotType type) {
            this.type = type;
        }

        /** Shows the view when this dot is unread (a view shown for another dot stays shown). */
        public void bindView(View view) {
            if (AppConfig.session.notices.dots.isShown(type)) view.setVisibility(View.VISIBLE);
        }
    }
}
