/*
 * Drives the choice course list against the stub server. Every course in the server's courses
 * table is flagged choice and user 1001 signs in. The list is reached either from the main
 * screen's tile or by launching it directly with the CHOICE source extra. The tests check paging
 * from 10 rows to 14, a pull that reloads server edits, a row tap that opens the course detail,
 * and a page lost to a dropped network that is fetched again on a later scroll.
 */
package com.daltelor.communityedu.module.courselist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltelor.communityedu.AppConstants;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;
import com.daltelor.communityedu.module.main.MainActivity;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class CourseListTest extends AppTestBase {

    /**
     * Both tests rely on the course list being backed by a CourseListAdapter.
     */
    private static CourseListAdapter adapter(RecyclerView rv) {
        return (CourseListAdapter) rv.getAdapter();
    }

    /**
     * Ids come back in adapter order, so comparisons check order as well as content.
     */
    private static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (NewCourseModel m : adapter(rv).getDatas()) ids.add(m.id);
        return ids;
    }

    /**
     * setup takes MainActivity through its lifecycle to a visible state before its tiles are
     * clicked.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void choiceCoursesComeAPageAtATimeRefreshOnPullAndATapOpensTheCourse() throws Exception {
        // The flag is set on every stub course before anything loads, so the whole table can
        // appear in the choice list.
        for (JsonElement c : server.table("courses")) c.getAsJsonObject().addProperty("choice", true);
        signIn("1001");
        MainActivity main = main();
        main.findViewById(R.id.fl_choice_course).performClick();
        CourseListActivity list = next(main, CourseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_course_list);
        // The first page holds 10 rows. Scrolling to the last item asks for the next page, which
        // brings the total to 14, with ids 101 through 114 in order.
        waitFor(() -> adapter(rv).getDataCount() == 10);
        rv.scrollToPosition(adapter(rv).getItemCount() - 1);
        waitFor(() -> adapter(rv).getDataCount() == 14);
        List<String> expected = new ArrayList<>();
        for (int i = 101; i <= 114; i++) expected.add("" + i);
        assertEquals(expected, ids(rv));

        // Renaming the first course on the server lets the refreshed data be told apart from the
        // old data.
        server.table("courses").get(0).getAsJsonObject().addProperty("name", "计算机基础（新版）");
        rv.scrollToPosition(0);
        // The pull must reset the list to a single page, so the wait needs both a count of 10 and
        // the new name at position 0.
        pull(list.findViewById(R.id.srl_course_list));
        waitFor(() -> adapter(rv).getDataCount() == 10 && "计算机基础（新版）".equals(adapter(rv).getDatas().get(0).name));
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("计算机基础（新版）", ((TextView) first.itemView.findViewById(R.id.tv_studying_item_title)).getText().toString());
        // Tapping the refreshed first row must start CourseDetailActivity with its id, 101, as the
        // course_id extra.
        first.itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("course_id"));
    }

    @Test
    public void aChoicePageThatFailedComesOnTheNextScroll() throws Exception {
        // The flag is kept in a Runnable because the fresh server started later needs it set on
        // its table again.
        Runnable choice = () -> {
            for (JsonElement c : server.table("courses")) c.getAsJsonObject().addProperty("choice", true);
        };
        choice.run();
        signIn("1001");
        CourseListActivity list = launch(CourseListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("course_list_from", AppConstants.CourseListFrom.CHOICE));
        RecyclerView rv = list.findViewById(R.id.rv_course_list);
        waitFor(() -> adapter(rv).getDataCount() == 10);
        // With the network dropped after the first page, scrolling to position 10 asks for a page
        // that fails, and the base network error toast appears.
        int port = dropNetwork();
        rv.scrollToPosition(10);
        waitFor(() -> list.getString(R.string.base_net_error).equals(ShadowToast.getTextOfLatestToast()));
        // The new stub server listens on the port handed back by dropNetwork and serves the retry.
        server = StubServer.start(port);
        choice.run();
        // The list scrolls back to the top and waits until row 0 is bound before scrolling down
        // again. The repeated page request must then bring the count to 14, with 114 last.
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.scrollToPosition(10);
        waitFor(() -> adapter(rv).getDataCount() == 14);
        assertEquals("114", ids(rv).get(13));
    }

}
