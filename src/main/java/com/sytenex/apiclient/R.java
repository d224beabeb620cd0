package com.sytenex.apiclient;

public final class R {

    public static final class drawable {
        public static final int ic_action_search = 2130837730;
    }
    public static final class string {

        public static final int api_video = 2131296456;
        public static final int api_programa = 2131296455;
        public static final int img_prog_logo = 2131296567;
        public static final int img_prog_poster = 2131296568;
        public static final int img_prog_thumb = 2131296569;
        public static final int no_crop = 2131296580;
        public static final int paint_images_url = 2131296584;
        public static final int si_crop = 2131296588;
        public static final int app_name = 2131296328;
    }
    public static final class style {
        public static final int AppTheme = 2131558566;
    }
}
