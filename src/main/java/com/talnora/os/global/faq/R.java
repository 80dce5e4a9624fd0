package com.talnora.os.global.faq;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0600cd;
    }

    public static final class layout {
        public static final int activity_faq_page_container = 0x7f030001;
    }

    public static final class id {
        public static final int iv_back = 0x7f0b0034;
        public static final int iv_close = 0x7f0b003a;
        public static final int ll_outer = 0x7f0b0038;
        public static final int pb_progress = 0x7f0b003b;
        public static final int rl_back = 0x7f0b0033;
        public static final int rl_close = 0x7f0b0039;
        public static final int tv_title = 0x7f0b0035;
        public static final int wb_container = 0x7f0b003c;
    }

    public static final class drawable {
        public static final int e_gbfaq_btn_back = 0x7f020049;
        public static final int e_gbfaq_btn_close = 0x7f02004a;
        public static final int e_gbfaq_progress_web_loading_horizontal = 0x7f02004b;
    }
}
