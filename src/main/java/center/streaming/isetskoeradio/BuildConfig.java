package center.streaming.isetskoeradio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "center.streaming.isetskoeradio";
  public static final String FLAVOR = "metrika";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "2.58";


}
