/*
 * Drives the personal-info screen. Each public method shows a busy state on the view, starts a
 * network call through ApiManager with a DisposableObserver, and registers that observer in one
 * shared CompositeDisposable, so unsubscribe can cancel pending calls together. Replies become
 * view callbacks for profile data, post success or failure, the nation list and the avatar
 * outcome. An avatar change runs in two steps: the file is uploaded first, then the returned file
 * name is sent with the user id to update the profile image.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.entity.AvatarEditBody;
import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.FilePostResponse;
import com.daltelor.communityedu.entity.MineInfoBody;
import com.daltelor.communityedu.entity.MineInfoEntity;
import com.daltelor.communityedu.entity.NationEntity;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.FileUtils;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的信息界面的逻辑实现
 */

public class MineInfoPresenter implements MineInfoContract.Presenter {
    @NonNull
    private final MineInfoContract.View mView;

    /**
     * Holds the observers of started calls; clear disposes them but leaves the container usable
     * for later calls.
     */
    private CompositeDisposable mCompositeDisposable;

    public MineInfoPresenter(@NonNull MineInfoContract.View view) {
        mCompositeDisposable = new CompositeDisposable();
        mView = view;
        // The presenter registers itself, so the view must be able to accept it while the
        // presenter is still being constructed.
        mView.setPresenter(this);
    }

    @Override
    public void getData(String userId) {
        mView.showLoading(true);
        DisposableObserver<List<MineInfoEntity>> observer = new DisposableObserver<List<MineInfoEntity>>() {
            @Override
            public void onNext(List<MineInfoEntity> data) {
                // Only the first entry is shown; a null or empty list leaves the fields unchanged,
                // but loading still ends.
                if (data != null && data.size() > 0) {
                    mView.showData(data.get(0));
                }
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the user sees loading stop without an error
                // message.
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {
            }
        };
        ApiManager.getMineInfo(observer, userId);
        subscribe(observer);
    }

    @Override
    public void postMineInfo(MineInfoBody body) {
        mView.showPosting(true);
        DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                // A result of 1 counts as success; a null reply or any other code reports failure.
                if (data != null && data.result == 1) {
                    mView.showPostSuccess();
                } else {
                    mView.showPostFail();
                }
                mView.showPosting(false);
            }

            @Override
            public void onError(Throwable e) {
                // A transport error reports both a network error and a failed post before the
                // posting state is cleared.
                mView.showNetError();
                mView.showPostFail();
                mView.showPosting(false);
            }

            @Override
            public void onComplete() {
            }
        };
        ApiManager.postMineInfo(observer, body);
        subscribe(observer);
    }

    @Override
    public void getNationList() {
        mView.showLoading(true);
        DisposableObserver<List<NationEntity>> observer = new DisposableObserver<List<NationEntity>>() {
            @Override
            public void onNext(List<NationEntity> data) {
                // Success is reported with an empty message before the list is handed over; on
                // error, the exception's message is passed instead.
                mView.showNationListGetResult(true, "");
                mView.showNationList(data);
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.showNationListGetResult(false, e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {
            }
        };
        ApiManager.getNationList(observer);
        subscribe(observer);
    }

    @Override
    public void postAvatar(String filePath, final String userId) {
        // A null path is logged and a missing file is dropped silently; in both cases the view
        // gets no callback and no dialog is shown.
        if (filePath == null) {
            LoggerUtils.e("filePath is null");
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) return;
        // Observer for the second step, the profile-image update. It is final because
        // fileObserver's callback starts that call with it.
        final DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                if (data.result == 1) {
                    mView.showPostAvatarSuccess();
                } else {
                    mView.showPostAvatarFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showPostAvatarFail();
                LoggerUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };

        //生成Uri对象
        Uri uri = FileUtils.getUri(App.getInstance(), file);
        //RequestBody是okhttp3的class，用于封装要上传的文件
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(App.getInstance().getContentResolver().getType(uri)), file);
        //MultipartBody是由许多part（MultipartBody.Part）组成的，上传文件时需要用MultipartBody.Part.createFormData()
        MultipartBody.Part recordPart = MultipartBody.Part.createFormData(
                "record", file.getName(), requestBody);
        // The dialog covers the upload only: it is hidden as soon as the upload replies, while the
        // profile update may still be running.
        mView.showLoadingDialog();
        DisposableObserver<FilePostResponse> fileObserver = new DisposableObserver<FilePostResponse>() {
            @Override
            public void onNext(FilePostResponse data) {
                if (data != null) {
                    // The server-side file name from the upload reply becomes the new user image
                    // for this user id.
                    AvatarEditBody body = new AvatarEditBody();
                    body.userId = userId;
                    body.userImage = data.Body.fileName;
                    ApiManager.editAvatar(observer, body);
                } else {
                    mView.showPostAvatarFail();
                }
                mView.hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.hideLoadingDialog();
                mView.showPostAvatarFail();
            }

            @Override
            public void onComplete() {
            }
        };
        // Starts the chain; fileObserver is added to the composite so unsubscribe can cancel a
        // pending upload.
        ApiManager.uploadFile(fileObserver, recordPart, 0);
        subscribe(fileObserver);
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        // Called after each request is started, so the observer is tracked from then until
        // unsubscribe clears it.
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // Disposes every tracked observer so no further callbacks reach the view; the presenter
        // can still start new calls afterwards.
        mCompositeDisposable.clear();
    }
}
