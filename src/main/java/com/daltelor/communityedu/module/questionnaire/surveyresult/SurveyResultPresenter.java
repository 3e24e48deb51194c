/*
 * Loads a survey result through two chained requests. loadData fetches the survey list for an id,
 * takes the first entry as the header and title source, then calls loadResult. loadResult fetches
 * that survey's result nodes and gives the view the header followed by the nodes. Both observers
 * go into one CompositeDisposable, so unsubscribe cancels whichever request is still pending. The
 * loading indicator is shown at the start and hidden when the chain ends with data, no data or an
 * error.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.SurveyDetailModel;
import com.daltelor.communityedu.entity.SurveyModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷调查结果 presenter
 */

public class SurveyResultPresenter implements SurveyResultContract.Presenter {
    /**
     * Kept between the two requests so that loadResult's callback can put it at the head of the
     * list.
     */
    private SurveyModel mSurveyModel;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @NonNull
    private final SurveyResultContract.View mView;

    public SurveyResultPresenter(@NonNull SurveyResultContract.View view) {
        mView = view;

        // The presenter registers itself with the view here, so constructing it is all the
        // activity needs to do to wire them.
        mView.setPresenter(this);
    }

    @Override
    public void loadData(String id) {
        mView.showLoading(true);
        DisposableObserver<List<SurveyModel>> observer = new DisposableObserver<List<SurveyModel>>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<SurveyModel> models) {
                // Only the first SurveyModel is used. An empty list ends the chain with the
                // no-data message. Loading stays visible on the non-empty branch because
                // loadResult's callbacks hide it.
                if (models.size() > 0) {
                    mSurveyModel = models.get(0);
                    mView.showTitle(mSurveyModel.surveyName);
                    // The follow-up request uses the fetched model's own id, not the id passed to
                    // loadData.
                    loadResult(mSurveyModel.id);
                } else {
                    mView.showNoData();
                    mView.showLoading(false);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showLoadFail();
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getSurvey(observer, id);

        // Adding the observer to the composite lets unsubscribe dispose it if the screen goes away
        // before the response.
        subscribe(observer);
    }

    /**
     * 加载问卷结果
     *
     * @param id 问卷 id
     */
    private void loadResult(String id) {
        // The header comes first and the nodes follow, matching the adapter's position-0 header.
        // For example, 3 nodes give a list of 4 rows, with the questions numbered 1 to 3.
        final List<Object> list = new ArrayList<>();
        DisposableObserver<SurveyDetailModel> observer = new DisposableObserver<SurveyDetailModel>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull SurveyDetailModel subModels) {
                if (null != mSurveyModel) {
                    list.add(mSurveyModel);
                }
                list.addAll(subModels.surveyNodeList);
                mView.showData(list);
                mView.showLoading(false);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.showLoading(false);
                mView.showLoadFail();
                LoggerUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        ApiManager.getSurveyResult(observer, id);

        subscribe(observer);
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // clear disposes every added observer but, unlike dispose, leaves the composite usable, so
        // a later loadData can still subscribe.
        mCompositeDisposable.clear();
    }
}
