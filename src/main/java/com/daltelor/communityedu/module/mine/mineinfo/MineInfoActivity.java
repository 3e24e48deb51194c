/*
 * Hosts the personal-info screen: it attaches a MineInfoFragment, creates a MineInfoPresenter for
 * it, and owns the toolbar whose right-hand label also serves as the edit-mode switch. Crop
 * results come back here and are uploaded through the fragment's presenter, using the crop output
 * path the fragment wrote.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;
import com.daltelor.communityedu.utils.LoggerUtils;
import com.daltelor.communityedu.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;

public class MineInfoActivity extends BaseActivity{
    @BindView(R.id.iv_toolbar_back)
    ImageView mImgToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.tv_toolbar_right)
    public TextView mTvToolbarRight;

    private MineInfoFragment mFragment;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MineInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info_act);
        ButterKnife.bind(this);
        // After a configuration change the fragment manager restores the fragment in R.id.content,
        // so a new one is added only when none is found.
        mFragment = (MineInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (mFragment == null) {
            mFragment = MineInfoFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, mFragment);
            fragmentTransaction.commit();
        }
        // The presenter is not kept in a field here; the rest of the screen uses the fragment's
        // mPresenter. commit() only schedules the transaction, so this line runs before the
        // fragment's onCreateView calls initData.
        new MineInfoPresenter(mFragment);
        mTvToolbarTitle.setText(getString(R.string.mine_info));
        mImgToolbarBack.setVisibility(View.VISIBLE);
        mTvToolbarRight.setText("编辑");
        mTvToolbarRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick({R.id.fl_toolbar_back,  R.id.fl_toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_toolbar_back:
                finish();
                break;
            case R.id.fl_toolbar_right:
                // The label text is the only record of the mode: 编辑 means normal and 取消 means
                // editing. The fragment puts it back to 编辑 after a failed post or a Back press in
                // edit mode.
                if (mTvToolbarRight.getText().equals("编辑")) {
                    mFragment.setEditMode();
                    mTvToolbarRight.setText("取消");
                } else {
                    mFragment.setNormalMode();
                    mTvToolbarRight.setText("编辑");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // startCropActivity starts the crop on this activity, so a successful crop lands here and
        // mPathname is uploaded. A non-OK result from any request shows the image-failure toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == Crop.REQUEST_CROP) {
                LoggerUtils.d("Crop", mFragment.mPathname);
                mFragment.mPresenter.postAvatar(mFragment.mPathname, App.getInstance().mUserId);
            }
        } else {
            ToastUtils.showToast(this, "获取图片失败");
        }
    }
}
