package com.zaltavia.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zaltavia.utils.ToastUtil;
import com.zaltavia.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Fetching an image off the network and saving it to the gallery; both are called off the main thread. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The decoded image at url, or null when it cannot be fetched. */
    public static Bitmap getBitMap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Inserts bitmap into the device's pictures under title name; showToast tells the user the outcome. */
    public static void saveGallery(Bitmap bitmap, String name, boolean showToast) {
        String uri = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(Utils.getAppContext().getContentResolver(), bitmap, name, null);
        if (showToast) {
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast(uri != null ? "保存成功" : "保存失败"));
        }
    }
}
