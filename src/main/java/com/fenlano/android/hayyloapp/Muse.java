/*
 * Classifies the build from BuildConfig.BUILD_TYPE once, when the class loads, and answers which
 * kind it is through the is* checks.
 */
package com.fenlano.android.hayyloapp;

public class Muse {
    private enum DebugMode {
        BUILD_RELEASE,
        BUILD_DEVELOP,
        BUILD_STAGE,
        BUILD_PRE_PRODUCT
    }

    private static DebugMode getBuildType() {
        // Matching ignores case. release maps to RELEASE, staging maps to STAGE, and any other
        // type, such as debug, maps to DEVELOP.
        switch (BuildConfig.BUILD_TYPE.toLowerCase()) {
            case "release":
                return DebugMode.BUILD_RELEASE;
            case "staging":
                return DebugMode.BUILD_STAGE;
            default:
                return DebugMode.BUILD_DEVELOP;
        }
    }

    private static final DebugMode BUILD = getBuildType();

    public static boolean isRelease() {
        return BUILD == DebugMode.BUILD_RELEASE;
    }

    public static boolean isDevelop() {
        return BUILD == DebugMode.BUILD_DEVELOP;
    }

    public static boolean isStage() {
        return BUILD == DebugMode.BUILD_STAGE;
    }

    public static boolean isPreProduct() {
        return BUILD == DebugMode.BUILD_PRE_PRODUCT;
    }

}
