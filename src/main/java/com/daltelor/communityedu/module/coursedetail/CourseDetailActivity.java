/*
 * Opens the course detail screen and hosts its single fragment. Callers use one of the two
 * actionStart methods, which put the course id and image URL into the intent under the keys that
 * onCreate reads back. The second method adds a shared-element transition on Lollipop and later.
 * onCreate adds the fragment only when none is already in the content container, then builds a
 * presenter for whichever fragment is there. Activity results are forwarded to the share SDK.
 */
package com.daltelor.communityedu.module.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.Window;

import com.daltelor.baselibrary.utils.SimpleStatusBarUtil;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * **************************************************
 * <p>
 * activity需要判空，判断fragment是不是之前保存下来的，然后为其设置新的presenter
 * ****************************************************
 */
public class CourseDetailActivity extends BaseActivity {

    /**
     * Plain start with no transition; the extra keys here must stay in step with the ones onCreate
     * reads.
     */
    public static void actionStart(Context context, String courseId, String courseImageUrl) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("img_url", courseImageUrl);
        context.startActivity(intent);
    }

    public static void actionStart(Activity context, String courseId, String courseImageUrl, View shareView) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("img_url", courseImageUrl);
        // Shared-element transitions and getTransitionName exist only from API 21, and a null
        // shareView falls back to the plain start in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != shareView) {
            // Create the transition participants that require custom shared element transitions...
            final View statusBar = context.findViewById(android.R.id.statusBarBackground);
            final View navigationBar = context.findViewById(android.R.id.navigationBarBackground);

            // Define the view pairs that will be shared across the two activities
            List exitingViews = new ArrayList<Pair>();
            if (null != statusBar)
                exitingViews.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            if (null != navigationBar)
                exitingViews.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            exitingViews.add(Pair.create(shareView, shareView.getTransitionName()));
            ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(context, (Pair<View, String>[]) exitingViews.toArray(new Pair[exitingViews.size()]));

            ActivityCompat.startActivity(context, intent, transitionActivityOptions.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_act);
        SimpleStatusBarUtil.setStatusBarTrans(this);
        Intent intent = getIntent();
        String courseId = null;
        String courseImageUrl;
        if (null != intent) {
            courseId = intent.getStringExtra("course_id");
            courseImageUrl = intent.getStringExtra("img_url");
        } else {
            // Reached only when getIntent returns null; a missing extra does not throw but leaves
            // the id or URL null.
            throw new RuntimeException("use actionStart");
        }
        // After a configuration change or restore, the fragment manager already holds the fragment
        // in R.id.content, so a second one is not added on top of it.
        CourseDetailFragment courseDetailFragment = (CourseDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);
        if (null == courseDetailFragment) {
            courseDetailFragment = CourseDetailFragment.newInstance(courseId, courseImageUrl);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, courseDetailFragment);
            transaction.commit();
        }
        // Runs on every creation, restored or not, so a restored fragment is paired with a fresh
        // presenter; the activity keeps no reference to it.
        new CourseDetailPresenter(courseDetailFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows started by the fragment return through this activity, and the share SDK
        // needs the result to deliver its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
