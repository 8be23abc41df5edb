package com.jyn.marqueetextview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int spacing = 2130969077;
        public static final int speed = 2130969079;
        public static final int textColor = 2130969173;
        public static final int textSize = 2130969179;
        public static final int viewSize = 2130969220;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099708;
        public static final int colorPrimary = 2131099709;
        public static final int colorPrimaryDark = 2131099710;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_snap_up = 2131230833;
        public static final int bg_snap_up_red = 2131230834;

        private drawable() {
        }
    }

    public static final class id {
        public static final int colon_hour = 2131296383;
        public static final int colon_minute = 2131296384;
        public static final int tv_day_decade = 2131296852;
        public static final int tv_hour_decade = 2131296853;
        public static final int tv_hour_unit = 2131296854;
        public static final int tv_min_decade = 2131296856;
        public static final int tv_min_unit = 2131296857;
        public static final int tv_sec_decade = 2131296858;
        public static final int tv_sec_unit = 2131296859;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_countdowntimer = 2131493014;
        public static final int view_countdowntimer_blue = 2131493015;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623971;

        private string() {
        }
    }

    public static final class style {
        public static final int RushBuyCountDownTimerViewStyle = 2131689726;
        public static final int RushBuyCountDownTimerViewStyleBlue = 2131689727;
        public static final int RushBuyCountDownTimerViewStyleRed = 2131689728;
        public static final int SnapUpView = 2131689729;
        public static final int SnapUpViewColon = 2131689730;
        public static final int SnapUpViewColonBlue = 2131689731;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MarqueeView;
        public static final int MarqueeView_spacing = 0;
        public static final int MarqueeView_speed;
        public static final int MarqueeView_textColor;
        public static final int MarqueeView_textSize;
        public static final int[] SnapUpCountDownTimerView;
        public static final int SnapUpCountDownTimerView_viewSize = 0;

        static {
            MarqueeView_speed = 1;
            MarqueeView_textColor = 2;
            MarqueeView_textSize = 3;
            MarqueeView = new int[]{2130969077, 2130969079, 2130969173, 2130969179};
            SnapUpCountDownTimerView = new int[]{2130969220};
        }

        private styleable() {
        }
    }
}
