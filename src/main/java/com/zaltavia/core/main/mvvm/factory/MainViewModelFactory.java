/*
 * Provides one shared ViewModelProvider factory that builds the splash, guide and main view
 * models, each with its own new repository bound to the Application.
 */
package com.zaltavia.core.main.mvvm.factory;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;

import app.modules.core.main.mvvm.model.GuideRepository;
import app.modules.core.main.mvvm.model.MainRepository;
import app.modules.core.main.mvvm.model.SplashRepository;

public class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application application;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * factory to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MainViewModelFactory instance;

    @VisibleForTesting
    public static void resetInstance() {
        instance = null;
    }

    /**
     * The Application passed on the first call is kept, and the argument of any later call is
     * ignored until resetInstance clears the field.
     */
    public static MainViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (MainViewModelFactory.class) {
                if (instance == null) {
                    instance = new MainViewModelFactory(application);
                }
            }
        }

        return instance;
    }

    private MainViewModelFactory(Application application) {
        this.application = application;
    }

    /**
     * Each call builds a new view model and repository. Any class not assignable from the three
     * supported types is rejected with IllegalArgumentException.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return (T) new SplashViewModel(application, new SplashRepository(application));
        } else if (modelClass.isAssignableFrom(GuideViewModel.class)) {
            return (T) new GuideViewModel(application, new GuideRepository(application));
        } else if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(application, new MainRepository(application));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
