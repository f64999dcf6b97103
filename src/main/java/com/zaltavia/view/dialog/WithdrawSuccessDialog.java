/*
 * Builds the dialog in code as a padded column: a title, an empty vertical container and a confirm
 * button. The listener is called at two points: showNativeExpress right after show, with the
 * container to fill, and clickDismiss after the button has dismissed the dialog.
 */
package com.zaltavia.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tells the user a withdrawal went through, with room for a native banner ad. */
public final class WithdrawSuccessDialog {

    public interface WithdrawSuccessDialogListener {
        /** The dialog's banner container, to be filled with an ad. */
        void showNativeExpress(LinearLayout flBanner);

        void clickDismiss();
    }

    private WithdrawSuccessDialog() {
    }

    public static void show(Activity activity, int type, WithdrawSuccessDialogListener listener) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16dp in pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("提现成功");
        title.setTextSize(18);
        root.addView(title);
        LinearLayout flBanner = new LinearLayout(activity);
        flBanner.setOrientation(LinearLayout.VERTICAL);
        root.addView(flBanner);
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            listener.clickDismiss();
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        // Called after show, so the container is already in a showing window when content is put
        // into it.
        listener.showNativeExpress(flBanner);
    }
}
