package androidx.recyclerview;

public final class R {
    public static final class attr {
        public static final int fastScrollEnabled = 2130968589;
        public static final int fastScrollHorizontalThumbDrawable = 2130968590;
        public static final int fastScrollHorizontalTrackDrawable = 2130968591;
        public static final int fastScrollVerticalThumbDrawable = 2130968592;
        public static final int fastScrollVerticalTrackDrawable = 2130968593;
        public static final int layoutManager = 2130968606;
        public static final int recyclerViewStyle = 2130968609;
        public static final int reverseLayout = 2130968610;
        public static final int spanCount = 2130968612;
        public static final int stackFromEnd = 2130968613;
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131099658;
        public static final int fastscroll_margin = 2131099659;
        public static final int fastscroll_minimum_range = 2131099660;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099661;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099662;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099663;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131231431;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}
