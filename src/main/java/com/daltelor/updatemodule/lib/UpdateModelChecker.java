/*
 * Fetches a version file with Retrofit and RxJava, compares its version number with a given one,
 * and reports the outcome to an IUpdateUI. checkVersion builds a Retrofit instance for each call
 * over the shared OkHttpClient and fetches on the io scheduler. Its observer stores the Disposable
 * so that unconnectUpdate can cancel a pending check. Results arrive on the main thread as
 * showHaveUpdate, showNoUpdate or showCheckVersionFail.
 */
package com.daltelor.updatemodule.lib;

import com.daltelor.updatemodule.lib.ui.IUpdateUI;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateModelChecker {
    private IUpdateRequest mIUpdateRequest;
    private IUpdateUI mIUpdateUI;
    private Disposable mDisposable;
    /**
     * Logs full request and response bodies for every call made through the shared client.
     */
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build();

    public UpdateModelChecker(IUpdateRequest iUpdateRequest, IUpdateUI iUpdateUI) {
        this.mIUpdateRequest = iUpdateRequest;
        this.mIUpdateUI = iUpdateUI;
    }

    /**
     * Example: server version 12 against modelType 11 sets haveUpdate, and the UI gets
     * showHaveUpdate. Server version 11 leaves haveUpdate as parsed from the file, so the UI shows
     * no update unless the file itself set it.
     */
    public void checkVersion(int modelType) {
        Observable<UpdateModel> observable = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(UpdateApi.class)
                .checkUpdate(mIUpdateRequest.getVersionInfoUrl());
        Observer<UpdateModel> observer = new Observer<UpdateModel>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Each call overwrites this, so only the latest check can be cancelled.
                mDisposable = d;
            }

            @Override
            public void onNext(UpdateModel value) {
                if (value.haveUpdate) {
                    mIUpdateUI.showHaveUpdate(value);
                } else {
                    mIUpdateUI.showNoUpdate(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                mIUpdateUI.showCheckVersionFail();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).map(updateModel -> {
                    if(updateModel.version > modelType){
                        updateModel.haveUpdate = true;
                    }
                    return updateModel;
                })
                .subscribe(observer);
    }

    /**
     * 服务端返回的是versionCode，这里与当前版本号比较，
     * 如果服务端versionCode大于当前版本号则需要更新，否则不需要更新
     */
    public void checkVersion() {
        checkVersion(UpdateModuleUtils.getCurrentVersion());
    }

    /**
     * Does nothing when no check has subscribed yet, or when the last one is already disposed.
     */
    public void unconnectUpdate() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
