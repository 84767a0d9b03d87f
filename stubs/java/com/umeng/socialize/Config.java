package com.umeng.socialize;

/**
 * Stand-in for Umeng share's Config: switches mini program shares to the test (preview) build.
 */
public class Config {
    private static boolean sMiniTest;

    public static void setMiniTest() {
        sMiniTest = true;
    }

    public static boolean isMiniTest() {
        return sMiniTest;
    }
}
