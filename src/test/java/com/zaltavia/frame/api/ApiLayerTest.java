package com.zaltavia.frame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;
import com.zaltavia.frame.api.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.modules.core.main.mvvm.model.SplashRepository;
import app.net.api.AppApi;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.api.http.RxAdapter;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    /** ARouter keeps static state between tests while Robolectric makes a new Application for each. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
        LogisticsCenter.suspend();
    }

    /** The splash's config chain: config/app, then adSettingV2, gromoreAd and wechatAppId, and appUpdate/V2. */
    @Test
    public void splashConfigChainReadsTheBackendIntoTheAppsBeans() throws Exception {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        RetrofitManager.init(app);
        SplashViewModel viewModel = new SplashViewModel(app, new SplashRepository(app));
        viewModel.loadConfig();
        TestBackend.await(() -> viewModel.wechatSecretEvent.getValue() != null
                && viewModel.updateVersion2Event.getValue() != null);
        assertEquals("wx-local-app-id", viewModel.wechatSecretEvent.getValue().getWechat_app_id());
        assertTrue(ConfigManager.INSTANCE.getConfig_navigation().contains("165"));
    }

    /** A body whose sign header is not MD5(body + its length) is refused, and the app's transformer makes it an error. */
    @Test
    public void wrongSignIsRefused() throws Exception {
        TestBackend.get();
        RetrofitManager.init(RuntimeEnvironment.getApplication());
        String data = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data);
        Throwable[] error = new Throwable[1];
        RetrofitManager.getInstance().getmRetrofit().create(AppApi.class).checkUpdate(MD5Coder.encode(data), body)
                .compose(RxAdapter.exceptionTransformer()).blockingSubscribe(r -> { }, e -> error[0] = e);
        assertEquals(401, ((ResponseThrowable) error[0]).code);
    }
}
