/*
 * Runs a routed, image-only guide: GuideViewModel's guide cards fill an XBanner through
 * bindBannerItem, and the button shown on the checked card leaves the guide. Leaving records the
 * guide_yes flag. It then opens either the login route or MainActivity depending on the stored
 * token, and finishes this screen in both cases. initView must run before initData, since initData
 * uses bannerView.
 */
package com.zaltavia.core.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.stx.xhb.androidx.XBanner;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.sp.SPUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.banner.entity.ResourceBannerItem;
import app.config.router.ActivityNavigator;

/**
 * The path is the name other code uses to open this screen through the router.
 */
@Route(name = "", path = "/zaltavia/GuideNewActivity")
public class GuideNewActivity extends BaseMvvmActivity<ViewDataBinding, GuideViewModel> {

    private XBanner bannerView;

    /**
     * guide_yes is saved before either route starts. An empty token string leads to
     * /moduleLogin/main2 and any other token to /zaltavia/MainActivity; finish removes the guide
     * from the back stack either way.
     */
    private void onGuideButtonClick(View view) {
        SPUtils.getInstance().put("guide_yes", true);
        if (TokenManager.INSTANCE.getToken().equals("")) {
            ActivityNavigator.navigate("/moduleLogin/main2");
            finish();
        } else {
            ActivityNavigator.navigate("/zaltavia/MainActivity");
            finish();
        }
    }


    private void bindBannerItem(XBanner banner, Object model, View contentView, int position) {
        ImageView guideImg = contentView.findViewById(R.id.guide_img);
        FrameLayout guideBtn = contentView.findViewById(R.id.guide_btn);

        TextView mZq = contentView.findViewById(R.id.tv_zq);


        // Each model must be a ResourceBannerItem; only its image and checked state are used here.
        ResourceBannerItem item = (ResourceBannerItem) model;

        guideImg.setImageResource(item.getImageRes());

        // Only the checked card shows the button; INVISIBLE keeps its space in the layout.
        int state = item.isChecked() ? View.VISIBLE : View.INVISIBLE;
        guideBtn.setVisibility(state);

        guideBtn.setOnClickListener(this::onGuideButtonClick);
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_new;
    }

    @Override
    public void initView() {
        bannerView = findViewById(R.id.xbanner);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        StatusBarUtils.INSTANCE.transparencyBar(this, false);
        // Uses image_layout and the card list, unlike GuideActivity, which uses customelayout and
        // the page list.
        bannerView.setBannerData(R.layout.image_layout, mViewModel.getGuideCards());
        bannerView.loadImage((banner, model, contentView, position) -> bindBannerItem(banner, model, contentView, position));
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initViewObservable() {
        mViewModel.getLevelEvent().observe(this, o -> {
        });
    }

    @Override
    public Class<GuideViewModel> getViewModelClass() {
        return GuideViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

}
