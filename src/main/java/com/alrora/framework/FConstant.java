/*
 * Builds storage paths once at class load: an app folder under external storage, its Log subfolder
 * and an app-named zip.
 */
package com.alrora.framework;

import android.os.Environment;

/**
 * Application Constant class to specify application constant
 */
public class FConstant {
    public static String APP= "ButtonPay";
    public static String HOME = Environment.getExternalStorageDirectory().getPath() + "/"+ APP;
    public static String DIR_LOG = HOME+"/Log";
    public static String LOG_ZIP = HOME+"/"+ APP +".zip";

}
