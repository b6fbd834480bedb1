/*
 * Compile-time constants shared across the app: a signing key, a fixed app identifier, an app flag
 * and a default integer value.
 */
package cn.miteren.utils;

public class AppConfig {

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * 标识
     */
    public final static String FIXED_GUID = "YOUR_APP_GUID";
    public final static String APP_FLAG = "1";
    public final static int DEFAULT_VALUE = 0;

}
