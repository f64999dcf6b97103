/*
 * Asks the repository for app-update information and forwards the response's business data to a
 * single-shot event that the view observes. The event is created lazily by getUpdateEvent. onNext
 * posts straight into the field, so that getter must have run before a response arrives.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import app.modules.core.main.mvvm.model.MainRepository;
import app.config.observer.DataObserver;

public class MainViewModel extends BaseViewModel<MainRepository> {

    public MainViewModel(@NonNull Application application, MainRepository repository) {
        super(application, repository);
    }

    private SingleLiveEvent<UpdateVersionData.BusData> updateEvent;

    public SingleLiveEvent<UpdateVersionData.BusData> getUpdateEvent() {
        return updateEvent = createLiveData(updateEvent);
    }

    public void checkUpdateVersion() {
        // Passing this view model to doOnSubscribe means it receives the Disposable as soon as the
        // request is subscribed.
        mModel.updateVersion()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<UpdateVersionData>>() {
                    @Override
                    public void onNext(RespDTO<UpdateVersionData> updateVersionDataRespDTO) {
                        // Only data.getBusData() reaches observers; the rest of the RespDTO
                        // envelope is dropped here.
                        updateEvent.postValue(updateVersionDataRespDTO.data.getBusData());
                    }
                });
    }
}
