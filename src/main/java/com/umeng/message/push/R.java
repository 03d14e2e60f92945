package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int notification_bar_image = 2131301987;
        public static final int notification_large_icon1 = 2131301990;
        public static final int notification_large_icon2 = 2131301991;
        public static final int notification_text = 2131301994;
        public static final int notification_title = 2131301996;
        public static final int upush_notification1 = 2131305677;
        public static final int upush_notification2 = 2131305678;
    }

    public static final class layout {
        private layout() {
        }

        public static final int upush_bar_image_notification = 2131495195;
        public static final int upush_notification = 2131495196;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2132017158;
    }

    public static final class style {
        private style() {
        }

        public static final int UPushNotifyActivity = 2131886703;
    }
}
