/*
 * Serves as an entry screen that applies the splash background for the configured app id, then
 * starts SplashActivity. It registers itself with ActivityStackManager until it is destroyed. When
 * the stored is_skin flag is false, a launcher start into a task that already has activities
 * finishes at once instead.
 */
package com.zaltavia.core.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.utils.sp.SPUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.lib.core.navigation.ActivityStackManager;
import adconfig.SplashViewHelper;

@Route(name = "", path = "/zaltavia/LucencyActivity")
public class LucencyActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SplashViewHelper.INSTANCE.setSplashBackground(this, ConfigManager.INSTANCE.getAppId());
        Log.e("XXXXXXXXXXXXskin",SPUtils.getInstance().get("is_skin",true).toString());
        // is_skin defaults to true, so the early-finish check applies only once false has been
        // stored.
        if (!SPUtils.getInstance().get("is_skin",true)) {
            if (!isTaskRoot()) {//判断当前activity是不是所在任务栈的根
                Intent intent = getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    // Only a MAIN action with the LAUNCHER category finishes early; other intents
                    // continue to the splash.
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                        //finish当前activity
                        finish();
                        return;
                    }
                }
            }
        }

        ActivityStackManager.getInstance().pushActivity(this);
        startActivity(new Intent(this, SplashActivity.class));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onCreate; the early-finish path skips the push but still
        // reaches this pop.
        ActivityStackManager.getInstance().popActivity(this);
    }
}
