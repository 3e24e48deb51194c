/*
 * Shows and edits the logged-in user's profile. initData asks the presenter for the profile and
 * the nation list. showData fills the views and rebuilds mMineInfoBody, which each edit posts in
 * full. The edit icons appear only in edit mode and open dialogs that call back into this
 * fragment; the callback updates the view and the body, then posts. An avatar change goes from
 * camera or gallery to a square crop and then an upload, and the crop path is shared with
 * MineInfoActivity.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.daltelor.baselibrary.utils.TimeUtils;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.MineInfoBody;
import com.daltelor.communityedu.entity.MineInfoEntity;
import com.daltelor.communityedu.entity.NationEntity;
import com.daltelor.communityedu.network.ImageLoader;
import com.daltelor.communityedu.utils.FileUtils;
import com.daltelor.communityedu.utils.ImageUtils;
import com.daltelor.communityedu.utils.LoggerUtils;
import com.daltelor.communityedu.utils.PermissionUtils;
import com.daltelor.communityedu.utils.ToastUtils;
import com.daltelor.communityedu.widgets.AvatarSelectDialog;
import com.daltelor.communityedu.widgets.DatePickerDialogFrag;
import com.daltelor.communityedu.widgets.GenderPickDialogFrag;
import com.daltelor.communityedu.widgets.MsgEditDialogFrag;
import com.daltelor.communityedu.widgets.NationPickDialogFrag;
import com.orhanobut.logger.Logger;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every dialog it opens, so each dialog's result arrives in one of the
 * methods below.
 */
public class MineInfoFragment extends BaseFragment implements MineInfoContract.View,
        MsgEditDialogFrag.MsgEditDialogListener, GenderPickDialogFrag.GenderPickDialogFragListener,
        DatePickerDialogFrag.DatePickerDialogFragListener,
        NationPickDialogFrag.NationPickDialogFragListener, AvatarSelectDialog.AvatarSelectDialogListener {

    @BindView(R.id.iv_mine_info_avatar)
    ImageView mIvMineInfoAvatar;
    @BindView(R.id.tv_mine_info_user_name)
    TextView mTvMineInfoUserName;
    @BindView(R.id.tv_mine_info_number)
    TextView mTvMineInfoNumber;
    @BindView(R.id.tv_mine_info_name)
    TextView mTvMineInfoName;
    @BindView(R.id.iv_mine_info_edit_name)
    ImageView mIvMineInfoEditName;
    @BindView(R.id.tv_mine_info_gender)
    TextView mTvMineInfoGender;
    @BindView(R.id.iv_mine_info_edit_gender)
    ImageView mIvMineInfoEditGender;
    @BindView(R.id.tv_mine_info_birthday)
    TextView mTvMineInfoBirthday;
    @BindView(R.id.iv_mine_info_edit_birthday)
    ImageView mIvMineInfoEditBirthday;
    @BindView(R.id.tv_mine_info_email)
    TextView mTvMineInfoEmail;
    @BindView(R.id.tv_mine_info_id_number)
    TextView mTvMineInfoIdNumber;
    @BindView(R.id.iv_mine_info_edit_mobile)
    ImageView mIvMineInfoEditMobile;
    @BindView(R.id.tv_mine_info_nation)
    TextView mTvMineInfoNation;
    @BindView(R.id.iv_mine_info_edit_nation)
    ImageView mIvMineInfoEditNation;
    @BindView(R.id.tv_mine_info_department)
    TextView mTvMineInfoDepartment;

    private MsgEditDialogFrag mMsgEditDialogFrag;
    private Unbinder mBind;
    /**
     * Built anew in each showData call; the edit callbacks change one field and then post the
     * whole object.
     */
    private MineInfoBody mMineInfoBody;
    /**
     * Set true by showData and never cleared in this class; setEditMode shows no edit icons until
     * it is set.
     */
    private boolean mDataLoadSuccess;
    private GenderPickDialogFrag mGenderPickDialogFrag;
    private DatePickerDialogFrag mDatePickerDialogFrag;
    /**
     * Filled by showNationList. It is used to turn the displayed nation name into its id and to
     * feed the nation picker.
     */
    private List<NationEntity> mNationEntities;
    private NationPickDialogFrag mNationPickDialogFrag;
    /**
     * Id of the last clicked control, so that positive knows which field the shared
     * MsgEditDialogFrag was editing.
     */
    private int mEditId;

    public MineInfoContract.Presenter mPresenter;
    private Uri mUri;
    private AvatarSelectDialog mAvatarSelectDialog;
    /**
     * Crop output, set by startCropActivity; MineInfoActivity reads mPathname when the crop
     * returns.
     */
    public Uri mDestination;
    public String mPathname;
    /**
     * Camera output path, kept in a field so that request 100 can read it when the camera returns.
     */
    private String mFilePath;
    public boolean mFinish = false;


    public MineInfoFragment(){

    }

    public static MineInfoFragment newInstance() {
        Bundle args = new Bundle();
        MineInfoFragment fragment = new MineInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showData(MineInfoEntity result) {
        mTvMineInfoUserName.setText(result.userName);
        mTvMineInfoNumber.setText(result.student_Code);
        mTvMineInfoName.setText(result.trueName);
        mTvMineInfoGender.setText(result.sex);
        // Keeps only the yyyy-MM-dd part of the server's yyyy-MM-dd'T'HH:mm:ss value, which is
        // also the form the date picker returns.
        String birthday = TimeUtils.convert(result.birthDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
        mTvMineInfoBirthday.setText(birthday);
        mTvMineInfoEmail.setText(result.email);
        mTvMineInfoIdNumber.setText(result.mobile);
        mTvMineInfoNation.setText(result.nation);
        mTvMineInfoDepartment.setText(result.schoolName);
        // Only a non-empty image URL overwrites the stored photo_url, so a blank one keeps the old
        // value; the image load below runs either way.
        if (!TextUtils.isEmpty(result.userImage)) {
            SPUtils.putString(App.getInstance(), "photo_url", result.userImage);
        }
        ImageLoader.loadRoundImg(getActivity(), result.userImage, mIvMineInfoAvatar);

        mDataLoadSuccess = true;

        // A sex value other than 女, null included, is sent as gender 1.
        mMineInfoBody = new MineInfoBody();
        mMineInfoBody.birthDate = birthday;
        // 0 = female, 1 = male
        mMineInfoBody.gender = "女".equals(result.sex) ? 0 : 1;
        mMineInfoBody.mobile = result.mobile;
        // The nation is sent as an id, so it starts empty. initNationCode fills it only if the
        // list has already arrived, and it reads the nation TextView, which is set above.
        // showNationList calls it too, so the id is found whichever response arrives last.
        mMineInfoBody.nation = "";
        initNationCode();
        mMineInfoBody.trueName = result.trueName;
        mMineInfoBody.userId = App.getInstance().mUserId;
        // Fields this screen never edits are sent as empty strings.
        mMineInfoBody.email = "";
        mMineInfoBody.education = "";
        mMineInfoBody.phone = "";
        mMineInfoBody.specailty = "";

        saveNewUserInfo(result);
    }

    /**
     * Writes to the sp_data preferences and skips empty values, so a blank server field never
     * erases what is stored; commit() writes synchronously.
     */
    private void saveNewUserInfo(MineInfoEntity entity) {
        //存入
        SharedPreferences preferences = App.getInstance().getSharedPreferences("sp_data", 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (!TextUtils.isEmpty(entity.userImage)) {
            editor.putString("photo_url", entity.userImage);
        }
        if (!TextUtils.isEmpty(entity.email)) {
            editor.putString("email", entity.email);
        }
        if (!TextUtils.isEmpty(entity.trueName)) {
            editor.putString("user_true_name", entity.trueName);
        }
        editor.commit();
    }

    /**
     * Compares the displayed nation name with each entry by exact string equality and stores the
     * id of the first match. With no list, an empty name or no match, mMineInfoBody.nation stays
     * as it was.
     */
    private void initNationCode() {
        if (mNationEntities != null && mNationEntities.size() > 0
                && !TextUtils.isEmpty(mTvMineInfoNation.getText().toString())) {
            String nationStr = mTvMineInfoNation.getText().toString();
            for (int i = 0; i < mNationEntities.size(); i++) {
                NationEntity nationEntity = mNationEntities.get(i);
                if (nationEntity.name.equals(nationStr)) {
                    mMineInfoBody.nation = nationEntity.id;
                    break;
                }
            }
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void showPosting(boolean posting) {
        if (posting) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void showPostSuccess() {
        ToastUtils.showToast(getActivity(), "修改成功");
    }

    /**
     * Leaves edit mode and reloads, so the views drop the rejected local values. It also sets the
     * activity's label back to 编辑 to keep the toggle in step; getActivity is null once the
     * fragment is detached.
     */
    @Override
    public void showPostFail() {
        ToastUtils.showToast(getActivity(), "修改失败,请稍后再试");
        setNormalMode();
        initData();
        Activity activity = getActivity();
        if (activity != null) {
            ((MineInfoActivity) activity).mTvToolbarRight.setText("编辑");
        }
    }

    @Override
    public void showNationList(List<NationEntity> result) {
        mNationEntities = result;
        initNationCode();
    }

    @Override
    public void showNationListGetResult(boolean isSuccess, String message) {
        if (!isSuccess) {
            ToastUtils.showToast(getActivity(), "获取民族列表失败, 无法修改个人信息");
        }
    }

    @Override
    public void showPostAvatarFail() {
        ToastUtils.showToast(getActivity(), "上传头像失败");
    }

    /**
     * Reloads the profile, so showData shows and stores the new avatar URL.
     */
    @Override
    public void showPostAvatarSuccess() {
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    public void setPresenter(@NonNull MineInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Views must be bound before setNormalMode touches the edit icons, and initData needs
     * mPresenter to be set already.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_info_frag, container, false);
        mBind = ButterKnife.bind(this, view);
        setNormalMode();
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView = getView();
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mIvMineInfoEditName.getVisibility() == View.VISIBLE) {
                    setNormalMode();
                    Activity activity = getActivity();
                    if (activity != null) {
                        ((MineInfoActivity) activity).mTvToolbarRight.setText("编辑");
                        initData();
                    }
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        mPresenter.getData(App.getInstance().mUserId);
        mPresenter.getNationList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBind.unbind();
    }

    /**
     * Hides the five field edit icons. The avatar edit control is not changed here.
     */
    public void setNormalMode() {
        mIvMineInfoEditName.setVisibility(View.GONE);
        mIvMineInfoEditGender.setVisibility(View.GONE);
        mIvMineInfoEditBirthday.setVisibility(View.GONE);
        mIvMineInfoEditMobile.setVisibility(View.GONE);
        mIvMineInfoEditNation.setVisibility(View.GONE);
    }

    /**
     * Shows the icons only after a profile has loaded, because the edit callbacks write into
     * mMineInfoBody, which showData creates.
     */
    public void setEditMode() {
        if (mDataLoadSuccess) {
            mIvMineInfoEditName.setVisibility(View.VISIBLE);
            mIvMineInfoEditGender.setVisibility(View.VISIBLE);
            mIvMineInfoEditBirthday.setVisibility(View.VISIBLE);
            mIvMineInfoEditMobile.setVisibility(View.VISIBLE);
            mIvMineInfoEditNation.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(getActivity(), "数据加载失败，不能编辑");
        }
    }

    @OnClick({R.id.iv_mine_info_edit_name, R.id.iv_mine_info_edit_gender, R.id.iv_mine_info_edit_birthday, R.id.iv_mine_info_edit_mobile, R.id.iv_mine_info_edit_nation, R.id.iv_mine_info_avatar_edit})
    public void onViewClicked(View view) {
        // Recorded for every click, the avatar included, before the matching dialog opens.
        mEditId = view.getId();
        switch (view.getId()) {
            case R.id.iv_mine_info_edit_name:
                mMsgEditDialogFrag = MsgEditDialogFrag.newInstance(mTvMineInfoName.getText().toString());
                mMsgEditDialogFrag.show(getChildFragmentManager(), "Dialog");
                mMsgEditDialogFrag.setMsgEditDialogListener(this);
                break;
            case R.id.iv_mine_info_edit_gender:
                mGenderPickDialogFrag = GenderPickDialogFrag.newInstance(mTvMineInfoGender.getText().toString());
                mGenderPickDialogFrag.show(getChildFragmentManager(), "Dialog");
                mGenderPickDialogFrag.setGenderPickDialogFragListener(this);
                break;
            case R.id.iv_mine_info_edit_birthday:
                mDatePickerDialogFrag = DatePickerDialogFrag.newInstance(mTvMineInfoBirthday.getText().toString());
                mDatePickerDialogFrag.show(getChildFragmentManager(), "DataDialog");
                mDatePickerDialogFrag.setDatePickerDialogFragListener(this);
                break;

            case R.id.iv_mine_info_edit_mobile:
                // Mobile reuses the text dialog with the extra argument NUMBER, while the name
                // dialog gets none.
                mMsgEditDialogFrag = MsgEditDialogFrag.newInstance(mTvMineInfoIdNumber.getText().toString(), "NUMBER");
                mMsgEditDialogFrag.show(getChildFragmentManager(), "Dialog");
                mMsgEditDialogFrag.setMsgEditDialogListener(this);
                break;
            case R.id.iv_mine_info_edit_nation:
                // The picker takes an ArrayList, so the list given to showNationList must be one;
                // a null list passes the cast unchanged.
                mNationPickDialogFrag = NationPickDialogFrag.newInstance((ArrayList<NationEntity>) mNationEntities,
                        mTvMineInfoNation.getText().toString());
                mNationPickDialogFrag.show(getChildFragmentManager(), "NationDialog");
                mNationPickDialogFrag.setNationPickDialogFragListener(this);
                break;
            case R.id.iv_mine_info_avatar_edit:
                mAvatarSelectDialog = AvatarSelectDialog.newInstance();
                mAvatarSelectDialog.show(getChildFragmentManager(), "PhotoDialog");
                mAvatarSelectDialog.setOnUploadFileSelectListener(this);
                break;
        }
    }

    @Override
    public void cancel() {
        if (mMsgEditDialogFrag != null) {
            mMsgEditDialogFrag.dismiss();
        }
    }

    @Override
    public void positive(String msg) {
        // mEditId tells which field the text came from. Gender and birthday have their own
        // callbacks, so their cases change nothing, yet every path still posts the body.
        switch (mEditId) {
            case R.id.iv_mine_info_edit_name:
                mTvMineInfoName.setText(msg);
                mMineInfoBody.trueName = msg;
                break;
            case R.id.iv_mine_info_edit_gender:
                break;
            case R.id.iv_mine_info_edit_birthday:
                break;
            case R.id.iv_mine_info_edit_mobile:
                mTvMineInfoIdNumber.setText(msg);
                mMineInfoBody.mobile = msg;
                break;
            case R.id.iv_mine_info_edit_nation:
                mTvMineInfoNation.setText(msg);
                mMineInfoBody.nation = msg;
                break;
        }
        // The whole body is sent, carrying the other fields from the last showData and any earlier
        // edits.
        mPresenter.postMineInfo(mMineInfoBody);
        if (mMsgEditDialogFrag != null) {
            mMsgEditDialogFrag.dismiss();
        }
        initData();
    }

    @Override
    public void setGender(int position) {
        mTvMineInfoGender.setText(position == 0 ? "女" : "男");
        mMineInfoBody.gender = position;
        mPresenter.postMineInfo(mMineInfoBody);
    }

    @Override
    public void setData(String data) {
        mTvMineInfoBirthday.setText(data);
        // The picker returns "yyyy-MM-dd", the form the body carries.
        mMineInfoBody.birthDate = data;
        // Unlike positive, setGender, setData and setNation post without reloading afterwards.
        mPresenter.postMineInfo(mMineInfoBody);
    }

    @Override
    public void setNation(String nationId, String name) {
        mTvMineInfoNation.setText(name);
        mMineInfoBody.nation = nationId;
        mPresenter.postMineInfo(mMineInfoBody);
    }

    @Override
    public void selectPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 200);
    }

    @Override
    public void takePhoto() {
        PermissionUtils.permission(getActivity(), isGranted -> {
            if (isGranted) {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //分配到操作的文件
                mFilePath = FileUtils.getImgDirPath() + System.currentTimeMillis() + ".jpg";
                //获得文件对象
                File file = new File(mFilePath);
                //若父文件夹不存在,就新建它
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                //获取uri
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        "com.daltelor.communityedu_miit_iw.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //指定输出方式
                Logger.d("图片文件存储在：" + mFilePath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request 100: on success, onActivityResult builds the source URI from mFilePath,
                // since the camera wrote to that file.
                startActivityForResult(intent, 100);
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.error_permission_denied));
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * The crop output is a second timestamped file, named <millis>cropped.jpg. The crop is started
     * on the host activity, so its result arrives in MineInfoActivity.onActivityResult, which
     * uploads mPathname.
     */
    public void startCropActivity(Uri originalUri) {
        mPathname = FileUtils.getImgDirPath() + System.currentTimeMillis() + "cropped.jpg";
        mDestination = FileUtils.getUri(getContext(), new File(mPathname));
        Crop.of(originalUri, mDestination).asSquare().start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    mUri = Uri.fromFile(new File(mFilePath));
                    startCropActivity(mUri);
                    break;
                case 200:
                    //跳转库照片成功
                    mUri = data.getData();
                    mFilePath = FileUtils.getImgDirPath() + System.currentTimeMillis() + ".jpg";
                    mFilePath = ImageUtils.getPhotoPathFromContentUri(getContext(), mUri);
                    startCropActivity(mUri);
                    break;
                case Crop.REQUEST_CROP:
                    //裁剪成功
                    String path = ImageUtils.getPhotoPathFromContentUri(getContext(), mDestination);
                    LoggerUtils.d("Crop", path);
                    mPresenter.postAvatar(path, App.getInstance().mUserId);
                    break;
            }
        }
        // Any other result is toasted by MineInfoActivity, whose onActivityResult sees this
        // fragment's results too.
    }
}
