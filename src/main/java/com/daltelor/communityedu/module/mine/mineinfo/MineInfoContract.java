/*
 * Defines the two sides of the personal-info screen. The View, which the fragment implements,
 * shows results and outcomes. The Presenter loads the profile and the nation list, posts edits and
 * uploads an avatar, and answers through the View callbacks.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.MineInfoBody;
import com.daltelor.communityedu.entity.MineInfoEntity;
import com.daltelor.communityedu.entity.NationEntity;

import java.util.List;

public interface MineInfoContract {
    interface View extends BaseView<Presenter>{
        void showData(MineInfoEntity result);
        void showLoading(boolean loading);
        void showPosting(boolean posting);
        void showPostSuccess();
        void showPostFail();
        void showNationList(List<NationEntity> result);
        void showNationListGetResult(boolean isSuccess, String message);
        void showPostAvatarFail();
        void showPostAvatarSuccess();
    }

    /**
     * Callers take the userId for getData and postAvatar from App.getInstance().mUserId.
     */
    interface Presenter extends BasePresenter{
        void getData(String userId);
        void postMineInfo(MineInfoBody mineInfoBody);
        void getNationList();
        void postAvatar(String imgPath, String userId);
    }
}
