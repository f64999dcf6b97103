package app.config;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zaltavia.frame.common";
    public static final String BUILD_TYPE = "release";

    public static final boolean ENABLE_LOG = DEBUG;
    public static final boolean ENABLE_CRASH_REPORT = false;
}
