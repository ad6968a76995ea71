package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130903176;
        public static final int cardCornerRadius = 2130903177;
        public static final int cardElevation = 2130903178;
        public static final int cardMaxElevation = 2130903180;
        public static final int cardPreventCornerOverlap = 2130903181;
        public static final int cardUseCompatPadding = 2130903182;
        public static final int cardViewStyle = 2130903183;
        public static final int contentPadding = 2130903290;
        public static final int contentPaddingBottom = 2130903291;
        public static final int contentPaddingLeft = 2130903293;
        public static final int contentPaddingRight = 2130903294;
        public static final int contentPaddingTop = 2130903296;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034165;
        public static final int cardview_light_background = 2131034166;
        public static final int cardview_shadow_end_color = 2131034167;
        public static final int cardview_shadow_start_color = 2131034168;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099734;
        public static final int cardview_default_elevation = 2131099735;
        public static final int cardview_default_radius = 2131099736;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131820570;
        public static final int CardView = 2131820785;
        public static final int CardView_Dark = 2131820786;
        public static final int CardView_Light = 2131820787;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView = {16843071, 16843072, 2130903176, 2130903177, 2130903178, 2130903180, 2130903181, 2130903182, 2130903290, 2130903291, 2130903293, 2130903294, 2130903296};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
