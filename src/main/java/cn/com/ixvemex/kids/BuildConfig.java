package cn.com.ixvemex.kids;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.ixvemex.kids";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.2.12";
     public static final String defaultUserName="";
     public static final String defaultPwd="";

    public static final int lechengCurrentyVersion=15;
    public static final String lechengAPKFileName="lecheng.mp3";
}
