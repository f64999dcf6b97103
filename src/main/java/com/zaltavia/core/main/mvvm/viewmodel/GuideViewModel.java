/*
 * Supplies the guide screen's pages and cards from the repository, and turns the stored login
 * state into a level number posted on a single-shot event. The level event is created lazily in
 * getLevelEvent. postLoginLevel posts straight into that field, so the getter has to run before
 * postLoginLevel.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.sp.SPUtils;

import app.banner.entity.BannerItem;
import app.banner.entity.ResourceBannerItem;
import app.modules.core.main.mvvm.model.GuideRepository;

import java.util.List;

public class GuideViewModel extends BaseViewModel<GuideRepository> {

    public static String TAG = "GuideViewModel";

    public GuideViewModel(@NonNull Application application, GuideRepository repository) {
        super(application, repository);
    }

    public List<BannerItem> getGuidePages() {
        return mModel.getBannerItems();
    }

    public List<ResourceBannerItem> getGuideCards() {
        return mModel.getResourceBannerItems();
    }

    private SingleLiveEvent<Integer> levelEvent;

    public SingleLiveEvent<Integer> getLevelEvent() {
        // The event from createLiveData is stored back into levelEvent, and postLoginLevel later
        // posts into that field without calling this getter.
        return levelEvent = createLiveData(levelEvent);
    }

    // Posts 0 without a token, otherwise the stored level 1 or 2, and 3 for any other level
    public void postLoginLevel() {
        // The token check runs first, so a stored level counts only when a token exists. The empty
        // default means a missing "token" key is treated as logged out.
        if (TextUtils.isEmpty(SPUtils.getInstance().get("token", ""))) {
            levelEvent.postValue(0);
            return;
        }

        // A missing "level" key reads as 0. That value matches neither branch below and ends up
        // posting 3, as does any value other than 1 or 2, such as 5.
        int userLevel = SPUtils.getInstance().get("level", 0);

        if (userLevel == 1) {
            levelEvent.postValue(1);
            return;
        } else if (userLevel == 2) {
            levelEvent.postValue(2);
            return;
        }
        levelEvent.postValue(3);
    }
}
