/*
 * Shows a swipeable guide by feeding GuideViewModel's guide pages into an XBanner and filling each
 * page view in bindBannerItem. initView must assign bannerView before initData uses it. Only the
 * page marked checked shows its button, and pressing it calls the view model's postLoginLevel. The
 * level event that this activity observes has an empty handler.
 */
package com.zaltavia.core.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.stx.xhb.androidx.XBanner;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.utils.StatusBarUtils;

import app.banner.entity.BannerItem;

public class GuideActivity extends BaseMvvmActivity<ViewDataBinding, GuideViewModel> {

    private XBanner bannerView;

    private void onGuideButtonClick(View view) {
        mViewModel.postLoginLevel();
    }

    /**
     * Called by the banner for each page; the model must be a BannerItem, otherwise the cast
     * throws ClassCastException.
     */
    private void bindBannerItem(XBanner banner, Object model, View contentView, int position) {
        ImageView guideImg = contentView.findViewById(R.id.guide_img);
        TextView guideTitleTv = contentView.findViewById(R.id.guide_title);
        TextView guideDescribeTv = contentView.findViewById(R.id.guide_describe);
        Button guideBtn = contentView.findViewById(R.id.guide_btn);

        BannerItem item = (BannerItem) model;
        guideTitleTv.setText(item.getTitle());
        guideDescribeTv.setText(item.getSubtitle());
        guideImg.setImageResource(item.getImageRes());

        // INVISIBLE rather than GONE keeps the button's space, so checked and unchecked pages keep
        // the same arrangement.
        int state = item.isChecked() ? View.VISIBLE : View.INVISIBLE;
        guideBtn.setVisibility(state);

        // Set on every bind, so a reused page view always carries this activity's handler.
        guideBtn.setOnClickListener(this::onGuideButtonClick);
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        bannerView = findViewById(R.id.xbanner);
    }

    @Override
    public void initData() {
        StatusBarUtils.INSTANCE.transparencyBar(this, false);
        // Reads bannerView, which is null unless initView has already run.
        bannerView.setBannerData(R.layout.customelayout, mViewModel.getGuidePages());
        bannerView.loadImage((banner, model, contentView, position) -> bindBannerItem(banner, model, contentView, position));
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initViewObservable() {
        mViewModel.getLevelEvent().observe(this, o -> {});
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
