/*
 * Shows an app-upgrade prompt in the shared AppDialog and, when its button is pressed, downloads
 * the package through AppUpdater, showing progress in the same view. The forced flag decides three
 * things together: the close icon is hidden, the dialog is shown with its third argument false,
 * and the dialog is not dismissed after the download finishes. The callbacks switch the button and
 * progress bar between states, so a failed or cancelled download leaves the button visible for
 * another attempt.
 */
package com.zaltavia.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.MyImageView;
import com.zaltavia.view.R;

import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;

import java.io.File;

public class UpgradleDialogFragment {

    public static void show(final Context mContext, final int notificationId, String title, String msg, String apkUrl, int isForce) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_upgradle, null);
        TextView tv_title = contentView.findViewById(R.id.pop_title);
        tv_title.setText(title);
        TextView tv_content = contentView.findViewById(R.id.pop_msg);
        tv_content.setText(msg);
        MyImageView iv_close = contentView.findViewById(R.id.pop_diss);
        iv_close.setOnClickListener(view -> AppDialog.INSTANCE.dismissDialog());
        // Only the value 1 means forced; 0 or any other number shows the close icon.
        boolean forced = isForce == 1;
        iv_close.setVisibility(forced ? View.GONE : View.VISIBLE);
        Button btnOK = contentView.findViewById(R.id.pop_confirm);

        ProgressBar progressBar = contentView.findViewById(R.id.progressBar);
        btnOK.setOnClickListener(view -> {
            // Every press builds a new updater with a fixed file name. The library reports an
            // ongoing download through onDownloading, which here only shows a toast.
            new AppUpdater.Builder()
                    .setUrl(apkUrl)
                    .setNotificationId(notificationId)
                    .setFilename("SxyAppUpdater.apk")
                    .setVibrate(true)
                    .build(mContext)
                    .setUpdateCallback(new UpdateCallback() {
                        @Override
                        public void onDownloading(boolean isDownloading) {
                            if (isDownloading) {
                                ToastUtil.showToast("已经在下载中,请勿重复下载。");
                            }
                        }

                        @Override
                        public void onStart(String url) {
                            btnOK.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onCancel() {
                            // INVISIBLE rather than GONE keeps the bar's space in the layout while
                            // the button comes back with retry text.
                            progressBar.setVisibility(View.INVISIBLE);
                            btnOK.setVisibility(View.VISIBLE);
                            btnOK.setText("继续下载");
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.INVISIBLE);
                            btnOK.setVisibility(View.VISIBLE);
                            btnOK.setText("重新下载");
                        }

                        @Override
                        public void onFinish(File file) {
                            // A forced prompt stays on screen after the download finishes.
                            if(!forced){
                                AppDialog.INSTANCE.dismissDialog();
                            }

                        }


                        @Override
                        public void onProgress(long progress, long total, boolean isChanged) {
                            // Max and progress are set together from the latest totals; for
                            // example, 3 MB of 10 MB gives max 10485760 and progress 3145728.
                            if (isChanged) {
                                progressBar.setMax((int) total);
                                progressBar.setProgress((int) progress);
                            }
                        }
                    })
                    .start();
        });
        AppDialog.INSTANCE.showDialog(mContext, contentView, !forced);

    }


}
