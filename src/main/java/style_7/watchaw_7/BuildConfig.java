package style_7.watchaw_7;

/** Build constants of the free build. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "style_7.watchaw_7";
}
