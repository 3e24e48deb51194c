/*
 * Fetches pages of questionnaires and sends a state update for a user through ApiManager. Each
 * call gets an observer, and every observer is kept in one CompositeDisposable. A page reply goes
 * to the view as showData and then showLoading(false). Failures only stop the loading indicators
 * and are logged. unsubscribe disposes the pending observers so later replies are dropped.
 */
package com.daltelor.communityedu.module.questionnaire;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.QuestionnaireModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class QuestionnairePresenter implements QuestionnaireContract.Presenter {

  private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
  @NonNull
  private final QuestionnaireContract.View mView;

  public QuestionnairePresenter(@NonNull QuestionnaireContract.View view) {
    mView = view;
    // Registering with the view in the constructor means creating the presenter is enough to wire
    // the screen.
    mView.setPresenter(this);
  }

  @Override
  public void loadData(String userId, int pageIndex) {
    DisposableObserver<List<QuestionnaireModel>> observer = new DisposableObserver<List<QuestionnaireModel>>() {
      @Override
      public void onNext(@io.reactivex.annotations.NonNull List<QuestionnaireModel> models) {
        // Page 1 counts as a refresh: the view clears its rows before adding, while page 2 or
        // later is appended.
        mView.showData(models, pageIndex == 1);
        mView.showLoading(false);
      }

      @Override
      public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        mView.showLoading(false);
        LoggerUtils.e(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
    ApiManager.getQuestionnaires(observer, userId, pageIndex);
    // Keeping the observer in the container lets unsubscribe dispose it; a disposed observer
    // receives no further events.
    subscribe(observer);
  }

  @Override
  public void updateQuestionnaireState(String userId) {
    DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
      @Override
      public void onNext(BaseResponse response) {
        LoggerUtils.d("updateQuestionnaireState");
      }

      @Override
      public void onError(Throwable e) {
        LoggerUtils.e(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
    ApiManager.updateQuestionnaireState(observer,userId);
    // Tracked like page loads, so leaving the screen before the reply arrives drops the log line
    // too.
    subscribe(observer);
  }

  @Override
  public void subscribe(DisposableObserver disposableObserver) {
    mCompositeDisposable.add(disposableObserver);
  }

  @Override
  public void unsubscribe() {
    // clear rather than dispose keeps the container open, so observers added by later loadData
    // calls are still tracked.
    mCompositeDisposable.clear();
  }
}
