package gsdk.impl.webview.DEFAULT;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.bytedance.ttgame.module.webview";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.6.36";
  public static final String REGION = "i18n";
  public static final int UNSET_CODE = -1;
}
