package com.zenvinia.game;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 0x7f020001;
        public static int colorPrimary = 0x7f020002;
        public static int colorPrimaryDark = 0x7f020003;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bgb = 0x7f040007;
        public static int bgl = 0x7f040008;
        public static int bgr = 0x7f040009;
        public static int bgt = 0x7f04000a;
        public static int icon = 0x7f040020;
        public static int sanguobg = 0x7f04006e;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f090000;
    }
}
