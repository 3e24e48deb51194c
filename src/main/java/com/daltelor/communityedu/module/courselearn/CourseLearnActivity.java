/*
 * Screen for learning one course: it reads the course id, image URL, name and type from the
 * launching intent, shows them in a header, and hosts a CourseLearnFragment in R.id.content paired
 * with a new CourseLearnPresenter. The two actionStart helpers are the intended entry points and
 * write the same four extras that onCreate reads back. Toolbar taps close the screen or open
 * StatisticsActivity, and the notification row calls RouterUtils.toCourseNoti. setCourseNotiCnt
 * lets other code update the count shown in the header, which starts at zero.
 */
package com.daltelor.communityedu.module.courselearn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;
import com.daltelor.communityedu.module.courselearn.statistics.StatisticsActivity;
import com.daltelor.communityedu.network.ImageLoader;
import com.daltelor.communityedu.utils.RouterUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseLearnActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.iv_toolbar_right)
    ImageView mIvToolbarRight;
    @BindView(R.id.tv_course_learn_name)
    TextView mTvCourseLearnName;
    @BindView(R.id.tv_course_learn_type)
    TextView mTvCourseLearnType;
    @BindView(R.id.tv_course_learn_noti_cnt)
    TextView mTvCourseLearnNotiCnt;
    @BindView(R.id.iv_course_learn)
    ImageView mIvCourseLearn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * Values copied from the intent extras in onCreate; mCourseId is also passed to the fragment,
     * the statistics screen and the router.
     */
    private String mCourseId;
    private String mImgUrl;
    private String mCourseName;
    private String mCourseType;

    /**
     * Plain launch with no shared-element animation; the extra keys must match those read in
     * onCreate.
     */
    public static void actionStart(Context context, String courseId, String imgUrl, String courseName, String courseType) {
        Intent intent = new Intent(context, CourseLearnActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("img_url", imgUrl);
        intent.putExtra("course_name", courseName);
        intent.putExtra("course_type", courseType);
        context.startActivity(intent);
    }

    public static void actionStart(Activity activity, String courseId, String imgUrl, String courseName, String courseType, View transitionIV) {
        Intent intent = new Intent(activity, CourseLearnActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("img_url", imgUrl);
        intent.putExtra("course_name", courseName);
        intent.putExtra("course_type", courseType);
        // Scene transitions need API 21 or higher and a view to share; otherwise this falls back
        // to a normal start with the same intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transitionIV != null) {
            // The status and navigation bar backgrounds are added as shared elements only when
            // found, since findViewById returns null when the window has none.
            View statusBar = activity.findViewById(android.R.id.statusBarBackground);
            View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
            List<android.support.v4.util.Pair<View, String>> pairs = new ArrayList<>();
            if (statusBar != null) {
                pairs.add(android.support.v4.util.Pair.create(statusBar, Window
                        .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            }
            if (navigationBar != null) {
                pairs.add(android.support.v4.util.Pair.create(navigationBar, Window
                        .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            }
            // The shared image is paired with the transition name read from the view itself.
            pairs.add(android.support.v4.util.Pair.create(transitionIV, transitionIV.getTransitionName()));
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    pairs.toArray(new android.support.v4.util.Pair[pairs.size()]));
            ActivityCompat.startActivity(activity, intent, activityOptions.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_learn_act);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // These empty defaults are replaced below; getStringExtra returns null for any missing
        // extra, so a field can end up null rather than empty.
        mCourseId = "";
        mImgUrl = "";
        mCourseName = "";
        mCourseType = "";
        if (intent == null) {
            throw new RuntimeException("use actionStart");
        }
        mCourseId = intent.getStringExtra("course_id");
        mImgUrl = intent.getStringExtra("img_url");
        mCourseName = intent.getStringExtra("course_name");
        mCourseType = intent.getStringExtra("course_type");
        // After recreation, such as a rotation, the fragment manager restores the fragment already
        // in R.id.content, so a new one is added only when none is found.
        CourseLearnFragment fragment = (CourseLearnFragment) getSupportFragmentManager().
                findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = CourseLearnFragment.newInstance(mCourseId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment);
            transaction.commit();
        }
        // A presenter is built for the fragment on every onCreate, including when the fragment was
        // restored; it is not kept in a field here.
        new CourseLearnPresenter(fragment);
        initToolbar();
        initCourseView();
    }

    private void initToolbar() {
        mIvToolbarBack.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setText(getString(R.string.course_learn_title));
        mIvToolbarRight.setImageResource(R.mipmap.statistics_ic);
        mIvToolbarRight.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void initCourseView() {
        mTvCourseLearnName.setText(mCourseName);
        // The count starts at 0 and changes only through setCourseNotiCnt.
        mTvCourseLearnNotiCnt.setText(getString(R.string.course_learn_noti_cnt, 0));
        mTvCourseLearnType.setText(mCourseType);
        ImageLoader.loadImg(this, mIvCourseLearn, mImgUrl);
    }

    /**
     * Listens on the enclosing containers of the toolbar icons and the notification row, not on
     * the image views bound above.
     */
    @OnClick({R.id.fl_toolbar_back, R.id.fl_toolbar_right, R.id.ll_course_learn_noti_cnt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_toolbar_back:
                finish();
                break;
            case R.id.ll_course_learn_noti_cnt:
                toCourseNoti();
                break;
            case R.id.fl_toolbar_right:
                StatisticsActivity.actionStart(this, mCourseId);
                break;
        }
    }

    private void toCourseNoti() {
        // Passes the current user id held by App, this course id, and two fixed "0" strings.
        RouterUtils.toCourseNoti(App.getInstance().mUserId, mCourseId, "0", "0");
    }

    /**
     * Uses the same format string as initCourseView, so a count such as 3 is shown in the same
     * form as the initial 0.
     */
    public void setCourseNotiCnt(int count) {
        mTvCourseLearnNotiCnt.setText(getString(R.string.course_learn_noti_cnt, count));
    }
}
