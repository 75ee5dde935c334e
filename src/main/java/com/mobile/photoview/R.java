package com.mobile.photoview;

public final class R {
    public static final class color {
        public static final int background = 2131492875;
    }

    public static final class drawable {
        public static final int img_default = 2130837633;
    }

    public static final class id {
        public static final int image_show = 2131624824;
        public static final int pager = 2131624825;
        public static final int text_number = 2131624826;
    }

    public static final class layout {
        public static final int image_detail_fragment = 2130968743;
        public static final int image_detail_pager = 2130968744;
    }

    public static final class string {
        public static final int viewpager_indicator = 2131165868;
    }
}
