/*
 * Hosts the course list screen. The static actionStart methods build the launch intent, and
 * onCreate reads it back, adds a CourseListFragment if the container holds none, attaches a new
 * CourseListPresenter to that fragment and sets the toolbar title from the list source. The extras
 * keys written in actionStart must match those read in onCreate, and the fragment receives the
 * same two values as its arguments.
 */
package com.daltelor.communityedu.module.courselist;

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

import com.daltelor.communityedu.AppConstants;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;

public class CourseListActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    public static void actionStart(Context context, String courseType) {
        actionStart(context, AppConstants.CourseListFrom.CATEGORY, courseType);
    }

    /**
     * When no type is given, a CATEGORY source stores an empty course type; any other source
     * stores no type at all.
     */
    public static void actionStart(Context context, AppConstants.CourseListFrom from) {
        actionStart(context, from, "");
    }

    public static void actionStart(Context context, AppConstants.CourseListFrom from, String courseType) {
        Intent intent = new Intent(context, CourseListActivity.class);

        if (from == AppConstants.CourseListFrom.CATEGORY) {
            intent.putExtra("course_type", courseType);
        }
        intent.putExtra("course_list_from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_list_act);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        if (intent != null) {
            String courseType = intent.getStringExtra("course_type");

            AppConstants.CourseListFrom listFrom = (AppConstants.CourseListFrom) intent
                    .getSerializableExtra("course_list_from");

            // After recreation the fragment manager already holds the fragment, so it is reused
            // rather than added a second time; a new presenter is still attached on every create.
            CourseListFragment fragment = (CourseListFragment) getSupportFragmentManager().findFragmentById(R.id.content);

            if (fragment == null) {
                fragment = CourseListFragment.newInstance(listFrom, courseType);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, fragment);
                transaction.commit();
            }

            new CourseListPresenter(fragment);

            mIvToolbarBack.setVisibility(View.VISIBLE);

            // A missing course_list_from extra leaves listFrom null, and switching on a null enum
            // throws NullPointerException; sources other than the two listed keep the layout's
            // title.
            switch (listFrom) {
                case CATEGORY:
                    mTvToolbarTitle.setText(getString(R.string.course_list_title));
                    break;
                case CHOICE:
                    mTvToolbarTitle.setText(getString(R.string.course_list_choice_title));
                    break;
            }

        } else {
            throw new RuntimeException("use actionStart");
        }

    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
