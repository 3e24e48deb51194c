/*
 * Loads a survey in two chained requests and posts answers for it. loadData fetches the surveys
 * for an id, keeps the first one in mSurveyModel, shows its name as the title and then calls
 * loadQuestionItems with that survey's own id. The second request builds the list the view
 * displays: mSurveyModel first, followed by the question nodes. Each request's observer is added
 * to mCompositeDisposable, so unsubscribe disposes all of them together. The loading indicator is
 * turned on when loadData or postAnswer starts and turned off when the chain ends in data, no data
 * or an error.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.SurveyDetailModel;
import com.daltelor.communityedu.entity.SurveyModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SurveyDetailPresenter implements SurveyDetailContract.Presenter {
    @NonNull
    private final SurveyDetailContract.View mView;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private SurveyModel mSurveyModel;

    /**
     * Registers itself with the view here, so creating the presenter is enough to connect both
     * sides.
     */
    public SurveyDetailPresenter(@NonNull SurveyDetailContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe(DisposableObserver disposableObserver) {
        mCompositeDisposable.add(disposableObserver);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void loadData(String id) {
        mView.showLoading(true);
        // After the first request succeeds, the loading indicator stays on, because
        // loadQuestionItems turns it off when the second request finishes.
        DisposableObserver<List<SurveyModel>> surveyDetailDisposableObserver = new DisposableObserver<List<SurveyModel>>() {
            @Override
            public void onNext(@NonNull List<SurveyModel> surveyModels) {
                // Only the first survey returned is used; any further entries are ignored.
                if (surveyModels.size() > 0) {
                    mSurveyModel = surveyModels.get(0);
                    mView.showTitle(mSurveyModel.surveyName);
                    loadQuestionItems(mSurveyModel.id);
                } else {
                    mView.showNoData();
                    mView.showLoading(false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showLoadFail();
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getSurvey(surveyDetailDisposableObserver, id);
        // Tracking the observer after handing it to ApiManager lets unsubscribe dispose it along
        // with the others.
        subscribe(surveyDetailDisposableObserver);
    }

    @Override
    public void postAnswer(String userId, String id, String answers) {
        mView.showLoading(true);
        DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(@NonNull BaseResponse response) {
                // A result of 1 means success; any other value is treated as a failure and shows
                // the server's message.
                if (response.result == 1) {
                    mView.showPostSuccess();
                } else {
                    mView.showPostFail(response.message);
                }
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
                // Passing an empty message makes the view show its default failure text.
                mView.showPostFail("");
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.postAnswer(observer, userId, id, answers);
        subscribe(observer);
    }

    private void loadQuestionItems(String id) {
        // A new list is built for each call, with the header first and the nodes after it, which
        // matches the adapter's rule that position 0 is the head.
        List list = new ArrayList();
        DisposableObserver<SurveyDetailModel> observer = new DisposableObserver<SurveyDetailModel>() {
            @Override
            public void onNext(@NonNull SurveyDetailModel surveyDetailModel) {
                // mSurveyModel is set by loadData before this request starts.
                if (mSurveyModel != null) {
                    list.add(mSurveyModel);
                }
                list.addAll(surveyDetailModel.surveyNodeList);
                mView.showData(list);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showLoading(false);
                mView.showLoadFail();
                LoggerUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getSurveyDetail(observer, id);
        subscribe(observer);
    }
}
