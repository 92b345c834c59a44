package androidx.cardview;

public final class R {
    public static final class attr {
        public static final int cardBackgroundColor = 2130968577;
        public static final int cardCornerRadius = 2130968578;
        public static final int cardElevation = 2130968579;
        public static final int cardMaxElevation = 2130968580;
        public static final int cardPreventCornerOverlap = 2130968581;
        public static final int cardUseCompatPadding = 2130968582;
        public static final int cardViewStyle = 2130968583;
        public static final int contentPadding = 2130968584;
        public static final int contentPaddingBottom = 2130968585;
        public static final int contentPaddingLeft = 2130968586;
        public static final int contentPaddingRight = 2130968587;
        public static final int contentPaddingTop = 2130968588;
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034120;
        public static final int cardview_light_background = 2131034121;
        public static final int cardview_shadow_end_color = 2131034122;
        public static final int cardview_shadow_start_color = 2131034123;
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099648;
        public static final int cardview_default_elevation = 2131099649;
        public static final int cardview_default_radius = 2131099650;
    }

    public static final class style {
        public static final int Base_CardView = 2131689473;
        public static final int CardView = 2131689474;
        public static final int CardView_Dark = 2131689475;
        public static final int CardView_Light = 2131689476;
    }

    public static final class styleable {
        public static final int[] CardView = {android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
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
    }
}
