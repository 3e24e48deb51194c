/*
 * Presenter for the course-learning screen that sends course, notice-count, exam and score
 * requests through ApiManager and reads and writes ResourceModel rows in Realm. Each request gets
 * its own DisposableObserver, whose callbacks pass the result to the View and switch off the
 * matching loading indicator. Observers handed to subscribe are kept in one CompositeDisposable,
 * so unsubscribe can cancel them together. saveResourceModel stamps updateAt, and
 * getRecentResourceId picks the row with the newest updateAt for a course, so those two methods
 * work as a pair over the one Realm instance opened in the constructor.
 */
package com.daltelor.communityedu.module.courselearn;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.CountModel;
import com.daltelor.communityedu.entity.ResCategoryModel;
import com.daltelor.communityedu.entity.ResourceModel;
import com.daltelor.communityedu.entity.TestDetailModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class CourseLearnPresenter implements CourseLearnContract.Presenter {

    @NonNull
    private final CourseLearnContract.View mView;
    /**
     * Holds every observer passed to subscribe; clear in unsubscribe disposes them all but leaves
     * the container usable for later requests.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Default Realm instance taken on the constructing thread; saveResourceModel and
     * getRecentResourceId both use it, and Realm instances are confined to the thread that opened
     * them.
     */
    private Realm mRealm;


    public CourseLearnPresenter(@NonNull CourseLearnContract.View view) {
        mView = view;
        // Registers this presenter with the view right away, so the view can call back into it.
        mView.setPresenter(this);
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void loadData(String userId, String courseId) {
        // The general loading indicator is hidden again in either onNext or onError.
        mView.showLoading(true);
        DisposableObserver<List<ResCategoryModel>> callBack = new DisposableObserver<List<ResCategoryModel>>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<ResCategoryModel> resCategoryModels) {
                mView.showData(resCategoryModels);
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
        // The same observer given to ApiManager is added to the composite, so unsubscribe can
        // dispose it if the screen goes away before the response arrives.
        ApiManager.getCourseRes(callBack, courseId, userId);
        subscribe(callBack);
    }

    /**
     * 获取课程通知数量
     */
    @Override
    public void getCourseNotiCount(String courseId, String msgType) {
        DisposableObserver<CountModel> callBack = new DisposableObserver<CountModel>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull CountModel countModel) {
                // No loading indicator is used for this request, and failures are only logged.
                mView.showCourseNotiCount(countModel.count);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getCourseNotiCnt(callBack, courseId, msgType);
        subscribe(callBack);

    }

    /**
     * 获取课程考试详情
     */
    @Override
    public void getTestDetail(String userId, String courseId, String itemId, String typeId) {
        // Uses the separate exam indicator, so it does not toggle the one driven by loadData.
        mView.showExamLoading(true);
        DisposableObserver<TestDetailModel> callBack = new DisposableObserver<TestDetailModel>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull TestDetailModel testDetailModel) {
                mView.showExamDetail(testDetailModel);
                mView.showExamLoading(false);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showExamLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getExamDetail(callBack, courseId, itemId, userId, typeId);
        subscribe(callBack);
    }

    /**
     * 更新 resourceModel
     */
    @Override
    public void saveResourceModel(ResourceModel resourceModel) {
        //数据更新到数据库
        mRealm.executeTransaction(realm -> {
            // Stamping the current time inside the transaction makes this resource the newest for
            // the descending updateAt sort in getRecentResourceId.
            resourceModel.realmSet$updateAt(new Date());
            // copyToRealmOrUpdate inserts or overwrites by primary key, so saving the same
            // resource again only refreshes its row and timestamp.
            realm.copyToRealmOrUpdate(resourceModel);
        });
    }

    /**
     * 更新课程分数
     */
    @Override
    public void updateStudentScore(String userId, String courseId) {
        DisposableObserver<ResponseBody> callBack = new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull ResponseBody responseBody) {
                LoggerUtils.d("update student score success");
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e("update student score failed" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The outcome is only logged; nothing is shown to the user.
        ApiManager.updateStudentScore(callBack, courseId, userId);
    }

    /**
     * 获取最近访问的资源Id
     */
    @Override
    public String getRecentResourceId(String courseId) {
        // Stays the empty string when the course has no stored resources, so callers test for ""
        // rather than null.
        String resourceId = "";
        // Sorted newest first, so index 0 is the resource most recently saved for this course;
        // e.g. rows stamped 10:00 and 10:05 for the same courseId return the 10:05 row's id.
        RealmResults<ResourceModel> realmResults = mRealm.where(ResourceModel.class).equalTo("courseId", courseId).findAllSorted("updateAt", Sort.DESCENDING);
        if (realmResults.size() > 0) {
            resourceId = realmResults.get(0).realmGet$id();
        }
        LoggerUtils.d("getRecentResourceId:" + resourceId);
        return resourceId;
    }

    @Override
    public void subscribe(DisposableObserver disposableSubscriber) {
        mCompositeDisposable.add(disposableSubscriber);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }
}
