package ch.selvavan.sportlog;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ch.selvavan.sportlog";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1225;
  public static final String VERSION_NAME = "12.3";
}
