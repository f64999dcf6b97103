/*
 * Runs the app under Robolectric from the launcher intent to each tab of MainActivity, recording
 * every screen it reaches. AppRun's helpers find the next started Activity and move the main
 * looper's clock. show() then prints the screen's visible texts and renders its view tree into a
 * numbered PNG. The counter keeps the files in capture order, and reset() after the run clears the
 * static state that AppRun handles.
 */
package com.zaltavia.core.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavia.core.main.view.FreedomBottomLinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not one of the tests (surefire's default includes skip this name): the app as a user
 * starts it under Robolectric with the local backend. Launcher intent, the privacy dialog agreed to, the splash,
 * then MainActivity and each of its tabs; for every screen it prints the texts shown and writes a PNG into
 * app/target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The path is relative to the working directory that the run uses.
     */
    private final File dir = new File("target/screens");
    /**
     * show() increments the counter before using it, so the first file is numbered 01.
     */
    private int count;

    @After
    public void reset() {
        AppRun.reset();
    }

    @Test
    public void start() throws Exception {
        AppRun.backend();
        // mkdirs returns false when the directory already exists; the result is ignored, so a
        // rerun writes into the same place.
        dir.mkdirs();
        Activity launcher = Robolectric.buildActivity(LucencyActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show("launcher", launcher.getWindow().getDecorView());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppRun.nextStarted(SplashActivity.class)).setup().get();
        // Unlike AppRun.splash(), this clicks through the dialog without checking the stored
        // consent, so it expects a first launch with the dialog shown.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        show("privacy", dialog);
        dialog.findViewById(R.id.iv_wty).performClick();
        dialog.findViewById(R.id.ll_agree).performClick();
        // One second of looper time lets the splash react to the agreement before its view is
        // captured.
        AppRun.idle(1);
        show("splash", splash.getWindow().getDecorView());
        // Up to 40 seconds are allowed for the splash to lead to MainActivity's intent.
        MainActivity main = AppRun.main(AppRun.started(MainActivity.class, 40));
        FreedomBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        // The loop runs over the bar's child views, one per tab item, waiting two seconds after
        // each click for the fragment switch.
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            AppRun.idle(2);
            show("main-tab" + (i + 1), main.getWindow().getDecorView());
        }
    }

    private void show(String name, View root) throws Exception {
        // %02d pads to two digits: a count of 3 with the name "splash" gives 03-splash.png.
        String file = String.format("%02d-%s.png", ++count, name);
        System.out.println("== " + file);
        print(root);
        // A dialog's decor view may not be laid out yet; it is measured 1080 wide and at most 1920
        // high so that it can be drawn.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps the bitmap from being zero-sized, which Bitmap.createBitmap
        // rejects, when the view measured to nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped along with its whole subtree, so only texts a user would see
        // are printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and the others print depth first in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
