package com.zaltavia.view.dialog;

import android.app.Activity;

/**
 * The version-update dialog. It is the upgrade popup of {@link UpgradleDialogFragment}, reached
 * under the name the callers use; the download notification is numbered by the new version.
 */
public final class UpdateDialog {
    private UpdateDialog() {
    }

    /** updateType 1 is a forced update: the dialog cannot be closed. */
    public static void show(Activity activity, String title, String version, int versionNumber,
                            String content, String apkUrl, int updateType) {
        UpgradleDialogFragment.show(activity, versionNumber, title + " " + version, content, apkUrl, updateType);
    }
}
