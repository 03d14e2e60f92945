package com.quanevan.tyty.common.model;

import com.quanevan.service.message.model.eDotType;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** The signed-in user's unread marks: the red dots, and the badge that counts them. */
public class Notices {
    public final Dots dots = new Dots();
    public final Badge badge = new Badge();
    public com.quanevan.service.user.model.Remind remind = new com.quanevan.service.user.model.Remind();

    /** The dots that show. */
    public static class Dots {
        private final Set<eDotType> shown = EnumSet.noneOf(eDotType.class);

        /** The dots the server says are unread. */
        public void set(List<eDotType> unread) {
            shown.clear();
            if (unread != null) shown.addAll(unread);
        }

        public void clear(eDotType type) {
            shown.remove(type);
        }

        public boolean isShown(eDotType type) {
            return shown.contains(type);
        }
    }

    /** The count of unread marks. */
    public class Badge {
        private int count;

        /** Counts the dots that show now. */
        public void refresh() {
            count = dots.shown.size();
        }

        public int getCount() {
            return count;
        }
    }
}
