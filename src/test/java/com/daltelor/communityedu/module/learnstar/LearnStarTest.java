/*
 * Checks the learning-star ranking screen, opened from its tile on the main screen. After signing
 * in and clicking the tile, the test waits for the list to bind. It then reads the top card and
 * the numbered rows below it against the stub server's stars table.
 */
package com.daltelor.communityedu.module.learnstar;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LearnStarTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTopLearnerGetsACardAndTheOthersNumberedRowsWithNameAndCredits() throws Exception {
        // Blanking the true name of this record checks that its row still shows a name: the one
        // the loop below expects at rank 3.
        server.table("stars").get(2).getAsJsonObject().addProperty("trueName", ""); // wangwu, 30 credits
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fl_learn_star).performClick();
        LearnStarActivity stars = next(main, LearnStarActivity.class);
        assertEquals("学习之星", text(stars.getWindow().getDecorView(), R.id.tv_toolbar_title));
        RecyclerView rv = stars.findViewById(R.id.rv_learn_star);
        // Both conditions are needed, because a full item count alone does not mean the holders at
        // positions 0 to 2 are bound yet.
        waitFor(() -> rv.getAdapter().getItemCount() == 6 && rv.findViewHolderForAdapterPosition(2) != null);
        View top = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第一名：李思", text(top, R.id.tv_learn_star));
        assertEquals("42学分", text(top, R.id.tv_learn_star_first_credit));
        // Entry i is checked at adapter position i + 1, since position 0 holds the top card; for
        // example, i = 0 reads position 1 and expects rank "2".
        String[][] rows = {{"2", "张小明", "36学分"}, {"3", "wangwu", "30学分"}};
        for (int i = 0; i < rows.length; i++) {
            View row = rv.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(rows[i][0], text(row, R.id.tv_learn_star_normal_num));
            assertEquals(rows[i][1], text(row, R.id.tv_learn_star_normal_name));
            assertEquals(rows[i][2], text(row, R.id.tv_learn_star_normal_credit));
        }
    }
}
