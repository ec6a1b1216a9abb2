package com.dalsaria.libverification;

public final class R {
    private R() {

    }

    public static final class string {
        private string() {

        }

        public static final int app_name = 0x7f09003e;//应用名称
    }
}
