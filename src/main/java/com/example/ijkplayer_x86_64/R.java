package com.example.ijkplayer_x86_64;

/**
 * 自定义资源类
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        /**
         * 软件名称
         */
        public static final int app_name = 2131689509;
    }
}
