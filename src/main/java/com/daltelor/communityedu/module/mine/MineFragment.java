/*
 * Shows the signed-in user's avatar, name and source, read through SPUtils, and sends taps on its
 * rows to downloads, resources, password change, update check, sign-out and a privacy page.
 * initData refreshes the profile on every resume and each time the visibility hint turns true. Its
 * null check on the avatar view keeps those calls harmless before ButterKnife binds the views and
 * after onDestroyView unbinds them. checkUpdate creates one UpdateHelper lazily, and onPause
 * disconnects it.
 */
package com.daltelor.communityedu.module.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.baselibrary.utils.SPUtils;
import com.daltelor.baselibrary.widgets.DoubleSelectionDialog;
import com.daltelor.baselibrary.widgets.DoubleSelectionListener;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.module.mine.mineinfo.MineInfoActivity;
import com.daltelor.communityedu.network.ImageLoader;
import com.daltelor.communityedu.utils.LoggerUtils;
import com.daltelor.communityedu.utils.RouterUtils;
import com.daltelor.communityedu.utils.ToastUtils;
import com.daltelor.communityedu.widgets.ModifyDialogFrag;
import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends BaseFragment {
    /**
     * Created on the first update check and reused after that; onPause touches it only once it
     * exists.
     */
    private UpdateHelper mUpdateHelper;
    @BindView(R.id.iv_mine_avatar)
    ImageView mIvMineAvatar;
    @BindView(R.id.tv_mine_user_name)
    TextView mTvMineUserName;
    @BindView(R.id.tv_mine_from)
    TextView mTvMineFrom;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding sets the bound view fields back
     * to null, and initData depends on that.
     */
    Unbinder unbinder;

    public static MineFragment newInstance() {

        // The bundle stays empty; nothing in this class reads fragment arguments.
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.mine_frag, container, false);
        // Until this runs the three view fields are null and no row has a click handler.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // setUserVisibleHint can arrive before onCreateView or after onDestroyView, when the views
        // are null; returning here avoids a NullPointerException.
        if (mIvMineAvatar == null) return;
        // Each key falls back to an empty string, so a missing value gives a blank name and a
        // hidden source line instead of a crash.
        String photoUrl = SPUtils.getString(getActivity(), "photo_url", "");
        String trueName = SPUtils.getString(getActivity(), "user_true_name", "");
        String source = SPUtils.getString(getActivity(), "user_source", "");

        ImageLoader.loadRoundImg(getActivity(), photoUrl, mIvMineAvatar);
        mTvMineUserName.setText(trueName);
        // INVISIBLE keeps the line's space, so the views around it do not shift when there is no
        // source.
        if (TextUtils.isEmpty(source)) {
            mTvMineFrom.setVisibility(View.INVISIBLE);
        } else {
            mTvMineFrom.setText(source);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentActivity activity = getActivity();
        // The activity check skips hints delivered while the fragment is detached; only the
        // visible case reloads the profile.
        if (isVisibleToUser) {
            if (activity != null) {
                LoggerUtils.d("status blue");
                initData();
            }
        } else {
            if (activity != null) {
                LoggerUtils.d("status setStatusBarTrans");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs alongside the visibility hint, so initData may run twice; that is harmless because
        // it only re-reads and sets the same values.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws IllegalStateException, so this must run once
        // per onCreateView.
        unbinder.unbind();
    }


    @OnClick({R.id.ll_mine_my_download, R.id.ll_mine_my_res, R.id.ll_mine_modify_pwd, R.id.ll_mine_check_update, R.id.btn_mine_exit, R.id.ll_mine_privacy_protocol})
    public void onViewClicked(View view) {
        // One handler serves all six rows; the switch picks the action by the clicked view's id.
        switch (view.getId()) {
            case R.id.ll_mine_my_download:
                RouterUtils.toDownlaod();
                break;
            case R.id.ll_mine_my_res:
                // 我的资源
                MineInfoActivity.actionStart(getActivity());
                break;
            case R.id.ll_mine_modify_pwd:
                //修改密码
                ModifyDialogFrag.newInstance().show(getChildFragmentManager(), "Dialog");
                break;
            case R.id.ll_mine_check_update:
                checkUpdate();
                break;
            case R.id.btn_mine_exit:
                // Sign-out asks first; only the positive choice clears anything, and the negative
                // one does nothing.
                final DoubleSelectionDialog dialog = DoubleSelectionDialog.newInstance(getString(R.string.prompt), getString(R.string.exit));
                dialog.show(getChildFragmentManager(), "ExitDialog");
                dialog.setDoubleSelectionListener(new DoubleSelectionListener() {
                    @Override
                    public void onPositiveClick() {
                        // Clears all stored preferences, including the profile keys initData
                        // reads, then blanks the in-memory user id before the host activity
                        // finishes.
                        SPUtils.clear(getActivity());
                        App.getInstance().mUserId = "";
                        getActivity().finish();
                        MobclickAgent.onProfileSignOff(); // 友盟登出
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                break;
            case R.id.ll_mine_privacy_protocol:
                //隐私政策
                SimpleWebViewActivity.launch(getActivity(), "隐私政策", "http://www.app-site.example/ysqzc.html");
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        // The helper is reused across taps; its result arrives through one of four IUpdateUI
        // callbacks: a dialog for an available update, a toast for no update or a failed check,
        // and nothing for showNothing.
        if (mUpdateHelper == null) {
            mUpdateHelper = new UpdateHelper();
        }

        mUpdateHelper.checkVersionModule(8, new IUpdateUI() {
            @Override
            public void showHaveUpdate(UpdateModel update) {
                //对话框类型的
                AppUpdateDialog2.newInstance(update).show(getChildFragmentManager(), "Update");

            }


            @Override
            public void showNoUpdate(UpdateModel update) {
                ToastUtils.showToast(getActivity(), getString(R.string.update_module_no_update));
            }

            @Override
            public void showCheckVersionFail() {
                ToastUtils.showToast(getActivity(), getString(R.string.update_module_check_update_fail));
            }

            @Override
            public void showNothing() {

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only disconnects when a check has created the helper; a later check after resume reuses
        // the same instance.
        if (mUpdateHelper != null) {
            mUpdateHelper.unconnectUpdate();
        }
    }

}
