/*
 * Starts another app through explicit or custom-scheme intents; each public method builds its
 * intent and hands it to start, which falls back to the application context when none is given and
 * turns a missing target activity into a toast.
 */
package com.zaltavia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens WeChat or a QQ chat / group; tells the user when the app is not installed. */
public final class AppOpenUtils {
    private AppOpenUtils() {
    }

    public static void openWechat(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        start(context, intent, "请先安装微信");
    }

    public static void openQQChat(Activity activity, String qq) {
        start(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)), "请先安装QQ");
    }

    /** The card of QQ group number groupNumber, from which the user joins. */
    public static void openQQGroup2(Activity activity, String groupNumber) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin=" + groupNumber)),
                "请先安装QQ");
    }

    private static void start(Context context, Intent intent, String notInstalled) {
        // A null context is replaced by the application context; starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = Utils.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(notInstalled);
        }
    }
}
