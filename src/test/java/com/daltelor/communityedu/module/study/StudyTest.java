/*
 * Signs user 1001 in, opens the study tab of the main screen and checks its two course lists. It
 * then taps a course and checks the course screen that opens. The study fragment holds one child
 * page per learning status. Each page's list is placed by its "learn_status" argument, so the test
 * does not depend on the order in which the pages are listed.
 */
package com.daltelor.communityedu.module.study;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.module.courselearn.CourseLearnActivity;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.study.studying.StudyingFrag;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyTest extends AppTestBase {

    /**
     * Reads the text of one view in the row bound at an adapter position. It throws a
     * NullPointerException if no view holder is bound there, for example when that row is scrolled
     * out of view.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void studyTabListsTheUsersStudyingAndStudiedCoursesAndATapOpensTheCourse() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.study_navigation).performClick();
        // The study tab is found by type among the activity's fragments, and get() throws if the
        // click did not add it.
        Fragment study = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StudyFragment).findFirst().get();
        RecyclerView[] lists = new RecyclerView[2];
        for (Fragment page : study.getChildFragmentManager().getFragments()) {
            // learn_status 1 lands in index 0 and 2 in index 1. Any other value would throw
            // ArrayIndexOutOfBoundsException.
            lists[page.getArguments().getInt("learn_status") - 1] = page.getView().findViewById(R.id.rv_studying);
        }
        // The lists fill asynchronously, so the test holds until both adapters report their data:
        // two courses for the first status and one for the second.
        waitFor(() -> ((BaseSimpleRVAdapter<?>) lists[0].getAdapter()).getDataCount() == 2
                && ((BaseSimpleRVAdapter<?>) lists[1].getAdapter()).getDataCount() == 1);
        assertEquals("计算机基础入门", rowText(lists[0], 0, R.id.tv_studying_item_title));
        assertEquals("智能手机使用技巧", rowText(lists[0], 1, R.id.tv_studying_item_title));
        assertEquals("书法入门", rowText(lists[1], 0, R.id.tv_studying_item_title));
        assertEquals("生活艺术", rowText(lists[1], 0, R.id.tv_studying_item_source));

        // Tapping the second course of the first list must open the course screen with that
        // course's name and type.
        lists[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        CourseLearnActivity learn = next(main, CourseLearnActivity.class);
        assertEquals("智能手机使用技巧", ((TextView) learn.findViewById(R.id.tv_course_learn_name)).getText().toString());
        assertEquals("信息技术", ((TextView) learn.findViewById(R.id.tv_course_learn_type)).getText().toString());
        RecyclerView chapters = learn.findViewById(R.id.rv_course_learn);
        // Chapters load after the screen opens, hence this second wait.
        waitFor(() -> ((BaseSimpleRVAdapter<?>) chapters.getAdapter()).getDataCount() > 0);
        assertEquals("第一章 手机基本设置", rowText(chapters, 0, R.id.tv_course_learn_category));
    }
}
