/*
 * Course detail screen: shows the course header, a two-column grid of teachers, a rating bar the
 * user can score with, and a join button. Views are bound in onCreateView, and the course id and
 * image URL come from the arguments set by newInstance. initData asks the presenter for the
 * details and the teacher list, and the presenter answers through the show methods. Scoring and
 * joining round-trip the same way. The presenter arrives through setPresenter and must be set
 * before initData or any click, since every request goes through it.
 */
package com.daltelor.communityedu.module.coursedetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.baselibrary.coordinary.AppBarStateChangeListener;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.CourseDetailModel;
import com.daltelor.communityedu.entity.TeacherModel;
import com.daltelor.communityedu.network.ImageLoader;
import com.daltelor.communityedu.utils.ShareUtils;
import com.daltelor.communityedu.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class CourseDetailFragment extends BaseFragment implements CourseDetailContract.View, UMShareListener {

    /**
     * These argument keys match the ones read in onCreateView; the activity passes through the
     * values from its own intent.
     */
    public static CourseDetailFragment newInstance(String courseId, String courseImageUrl) {
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putString("img_url", courseImageUrl);
        CourseDetailFragment course = new CourseDetailFragment();
        course.setArguments(args);
        return course;
    }

    @BindView(R.id.iv_course_detail)
    ImageView mIvCourseDetail;
    @BindView(R.id.tv_course_detail_name)
    TextView mTvCourseDetailName;
    @BindView(R.id.rb_course_detail)
    RatingBar mRbCourseDetail;
    @BindView(R.id.tv_course_detail_score)
    TextView mTvCourseDetailScore;
    @BindView(R.id.tv_course_detail_learned_cnt)
    TextView mTvCourseDetailLearnedCnt;
    @BindView(R.id.tv_course_detail_introduce)
    TextView mTvCourseDetailIntroduce;
    @BindView(R.id.appbar_course_detail)
    AppBarLayout mAppbarCourseDetail;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_course_detail)
    RecyclerView mRvCourseDetail;
    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.btn_course_detail_add)
    Button mBtnCourseAdd;
    Unbinder unbinder;
    private CourseDetailContract.Presenter mPresenter;
    private CourseDetailAdapter mTeacherAdapter;
    /**
     * Holds the join state last shown on the button, and decides whether a click sends a join
     * request or only shows a toast.
     */
    private boolean mJoined;
    private String mCourseName, mCourseDesc;
    //是否要提交分数
    private boolean mPostScore = true;
    private String mCourseId;
    private String mImgUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_detail_frag, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // getArguments is null unless the fragment was given arguments, as newInstance does; the
        // framework restores them when the fragment is recreated.
        mCourseId = getArguments().getString("course_id");
        mImgUrl = getArguments().getString("img_url");
        return rootView;
    }

    @Override
    protected void initView() {
        initToolbar();
        initRecyclerView();
        initRatingBar();
        // The URL from the arguments shows a picture at once; showCourseDetail later reloads the
        // image from the server's model.
        ImageLoader.loadImg(getActivity(), mIvCourseDetail, mImgUrl);
    }

    private void initRatingBar() {
        // The listener fires both on user input and on setRating calls, so mPostScore tells them
        // apart. showCourseDetail clears it before a programmatic change, that one call is
        // skipped, and the flag is set back to true here after every call. The rating is truncated
        // to an int, so 3.5 stars posts 3.
        mRbCourseDetail.setOnRatingBarChangeListener((ratingBar, v, b) -> {
            if (mPostScore) {
                float score = mRbCourseDetail.getRating();
                mPresenter.postScore(App.getInstance().mUserId, mCourseId, (int) score);
            }
            mPostScore = true;
        });
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRvCourseDetail.setLayoutManager(layoutManager);
        mTeacherAdapter = new CourseDetailAdapter();
        mRvCourseDetail.setAdapter(mTeacherAdapter);
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mIvToolbarBack.setVisibility(View.VISIBLE);
        mAppbarCourseDetail.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
                // Fraction of the app bar scrolled away. With a scroll range of 300, an offset of
                // -240 gives 0.8 and shows the title, while -210 gives exactly 0.7 and clears it.
                // A range of 0 yields 0/0 as NaN, which fails the comparison and keeps the title
                // empty.
                float percent = Math.abs(verticalOffset) / (float) (appBarLayout.getTotalScrollRange());
                if (percent > 0.7) {
                    mTvToolbarTitle.setText(getString(R.string.course_detail));
                } else {
                    mTvToolbarTitle.setText("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both requests start here, one after the other, with no dependency between them.
        mPresenter.loadCourseDetail(App.getInstance().mUserId, mCourseId);
        mPresenter.getTeachers(mCourseId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading(boolean loadingFlag) {

    }

    @Override
    public void showCourseDetail(CourseDetailModel model) {
        ImageLoader.loadImg(getActivity(), mIvCourseDetail, model.imgUrl);
        mTvCourseDetailName.setText(model.name);
        mTvCourseDetailScore.setText(getString(R.string.course_detail_score, Float.valueOf(model.score)));
        mTvCourseDetailLearnedCnt.setText(getString(R.string.course_detail_learned_cnt, model.studentCnt));
        mTvCourseDetailIntroduce.setText(model.introduce);
        // setRating fires the listener only when the value changes, so the flag is cleared only
        // when it will be consumed; clearing it on an equal value would swallow the user's next
        // rating.
        if (mRbCourseDetail.getRating() != model.score) {
            mPostScore = false;
            mRbCourseDetail.setRating(model.score);
        }
        // Name and description are kept only for sharing.
        mCourseName = model.name;
        mCourseDesc = model.introduce;
        // Only the string "1" counts as joined; any other value, null included, shows the join
        // button.
        showIsSelectedCourseUI("1".equals(model.joined));
    }

    private void showIsSelectedCourseUI(boolean joined) {
        mJoined = joined;
        if (mJoined) {
            mBtnCourseAdd.setBackground(getResources().getDrawable(R.drawable.r_solid_red_bg));
            mBtnCourseAdd.setText(getString(R.string.course_detail_already_add2));
        } else {
            mBtnCourseAdd.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            mBtnCourseAdd.setText(getString(R.string.course_detail_add));
        }

    }

    @Override
    public void showTeachers(List<TeacherModel> teacherList) {
        mTeacherAdapter.clearAddAll(teacherList);
    }

    @Override
    public void showScoreResult(boolean success, String message) {
        if (success) {
            ToastUtils.showToast(getActivity(), getString(R.string.course_detail_score_success));
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.course_detail_score_fail) + message);
        }
        // Details are reloaded on success and on failure alike, so the displayed score and the
        // rating bar return to the server's value either way.
        mPresenter.loadCourseDetail(App.getInstance().mUserId, mCourseId);
    }

    @Override
    public void showAddCourseResult(boolean success, String message) {
        if (success) {
            ToastUtils.showToast(getActivity(), getString(R.string.course_detail_add_course_success));
            // On success the button switches to the joined look directly, without reloading the
            // details.
            showIsSelectedCourseUI(true);
        } else {
            // An empty or null server message falls back to the generic failure text.
            if (TextUtils.isEmpty(message))
                ToastUtils.showToast(getActivity(), getString(R.string.course_detail_add_course_fail));
            else {
                ToastUtils.showToast(getActivity(), message);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are disposed before the view fields are released, so no callback
        // reaches a cleared view.
        mPresenter.unsubscribe();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe also ran in onDestroyView, so it is called at both points of teardown.
        mPresenter.unsubscribe();
    }


    @Override
    public void setPresenter(@NonNull CourseDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * The binding class routes clicks on all three ids here.
     */
    @OnClick({R.id.tv_course_detail_share, R.id.fl_toolbar_back, R.id.btn_course_detail_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_course_detail_share:
                share();
                break;
            case R.id.fl_toolbar_back:
                getActivity().finish();
                break;
            case R.id.btn_course_detail_add:
                if (mJoined) {
                    ToastUtils.showToast(getContext(), getString(R.string.course_detail_already_add));
                } else {
                    // The joined state itself changes only after showAddCourseResult reports
                    // success.
                    mPresenter.joinCourse(App.getInstance().mUserId, mCourseId, "0");
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // mCourseName is set only by showCourseDetail, so sharing before the details load shows
        // the empty-content toast instead.
        if (TextUtils.isEmpty(mCourseName)) {
            ToastUtils.showToast(getActivity(), getString(R.string.share_content_empty));
            return;
        }
        // This fragment is passed as the share listener, and its callbacks below do nothing.
        ShareUtils.share(getActivity(), this, mImgUrl, mCourseId, mCourseName, mCourseDesc);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
