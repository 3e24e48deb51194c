/*
 * Presenter for the course detail screen: each request method builds an RxJava observer that turns
 * a network result into calls on the view, hands it to ApiManager, and adds it to one
 * CompositeDisposable. That shared container is the only state besides the view. unsubscribe
 * clears it, disposing every pending observer so that later results stop reaching the view.
 * Construction registers the presenter with its view, so building it is the whole wiring step.
 */
package com.daltelor.communityedu.module.coursedetail;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.CourseDetailModel;
import com.daltelor.communityedu.entity.MarkCourseResponse;
import com.daltelor.communityedu.entity.TeacherModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CourseDetailPresenter implements CourseDetailContract.Presenter {

    /**
     * Collects every observer started by the request methods; clear() in unsubscribe disposes them
     * but, unlike dispose(), leaves the container usable for later requests.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @NonNull
    private final CourseDetailContract.View mView;

    /**
     * Calls setPresenter on the view right away, so the view holds this presenter as soon as the
     * constructor returns.
     */
    public CourseDetailPresenter(@NonNull CourseDetailContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe(DisposableObserver subscriber) {
        mCompositeDisposable.add(subscriber);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void loadCourseDetail(String sid, String courseId) {
        // The loading indicator shown here is hidden again only from onNext or onError; onComplete
        // does nothing.
        mView.showLoading(true);
        DisposableObserver observer = new DisposableObserver<CourseDetailModel>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull CourseDetailModel model) {
                mView.showCourseDetail(model);
                mView.showLoading(false);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        // ApiManager takes courseId before sid, the reverse of this method's parameters, so keep
        // the order when editing either side.
        ApiManager.getCourseDetail(observer, courseId, sid);
        // The observer is registered after the request is handed over, so unsubscribe can dispose
        // it while the result is still pending.
        subscribe(observer);
    }

    @Override
    public void getTeachers(String courseId) {
        mView.showLoading(true);
        DisposableObserver observer = new DisposableObserver<List<TeacherModel>>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<TeacherModel> list) {
                mView.showTeachers(list);
                mView.showLoading(false);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getTeachers(observer, courseId);
        subscribe(observer);
    }

    @Override
    public void postScore(String sid, String courseId, int score) {
        // Unlike the two loaders, scoring shows no loading indicator; its outcome reaches the view
        // only through showScoreResult.
        DisposableObserver observer = new DisposableObserver<MarkCourseResponse>() {
            @Override
            public void onNext(MarkCourseResponse markCourseModel) {
                // Success is read from newscore: a value such as 4 reports true with no text,
                // while 0 reports false with the server's message; a null body or an error reports
                // false with an empty message.
                if (markCourseModel != null) {
                    if (markCourseModel.newscore != 0) {
                        mView.showScoreResult(true, "");
                    } else {
                        mView.showScoreResult(false, markCourseModel.message);
                    }
                } else {
                    mView.showScoreResult(false, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showScoreResult(false, "");
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.postScore(observer, courseId, sid, score);
        subscribe(observer);
    }

    @Override
    public void joinCourse(String userId, String courseId, String joinCode) {
        DisposableObserver observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Same rule as postScore but on result: a nonzero value such as 1 reports success,
                // while 0 passes the server message to the view.
                if (baseResponse != null) {
                    if (baseResponse.result != 0) {
                        mView.showAddCourseResult(true, "");
                    } else {
                        mView.showAddCourseResult(false, baseResponse.message);
                    }
                } else {
                    mView.showAddCourseResult(false, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showAddCourseResult(false, "");
            }

            @Override
            public void onComplete() {

            }
        };
        // Arguments go to ApiManager as userId, joinCode, courseId, not in this method's parameter
        // order.
        ApiManager.joinCourse(observer, userId, joinCode, courseId);
        subscribe(observer);
    }
}
