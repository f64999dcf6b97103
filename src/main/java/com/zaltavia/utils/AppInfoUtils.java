/*
 * Reads this app's version code, label and icon through the package manager of the application
 * context from Utils, and lists launcher activities for a caller-supplied context.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Facts about this app, and the launchable apps installed on the device. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static int getVersionCode() {
        Context context = Utils.getAppContext();
        try {
            // Flags 0 ask for no extra package details; if the package lookup fails the method
            // reports 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppName() {
        Context context = Utils.getAppContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon() {
        Context context = Utils.getAppContext();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** The launcher activity of every app that has one. */
    public static List<ActivityInfo> getAllAppInfo(Context context) {
        // Matches each activity declared as a main launcher entry; the result is empty when none
        // resolve, and an app with several launcher activities appears once for each.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ActivityInfo> list = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            list.add(info.activityInfo);
        }
        return list;
    }
}
