/*
 * Tests the questionnaire list, the fill-in form and the results screen against the stub server,
 * reaching them from the home tile or by launching each screen directly. row scrolls a
 * RecyclerView to a position and waits until that holder exists, so rows beyond the first screen
 * can be read. text searches a view tree for a label, letting form and result rows be checked
 * without knowing their item layouts. Tests change the server's tables before signing in to shape
 * what the screens receive, and read surveyAnswers afterwards to see what a submission recorded.
 */
package com.daltelor.communityedu.module.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.questionnaire.surveydetail.SurveyDetailActivity;
import com.daltelor.communityedu.module.questionnaire.surveyresult.SurveyResultActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class QuestionnaireTest extends AppTestBase {

    /** The row at an adapter position, scrolled into view and laid out. */
    private static View row(RecyclerView rv, int position) throws Exception {
        // The holder exists only after the scroll has been laid out, hence the wait.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root showing exactly this text. */
    private static TextView text(View root, String s) {
        // Searches depth-first in child order. It returns the view itself on an exact match,
        // otherwise the first match among its children, otherwise null. contentEquals compares
        // against any CharSequence, including styled text.
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    private static String state(RecyclerView rv, int position) throws Exception {
        return ((TextView) row(rv, position).findViewById(R.id.tv_questionnaire_state)).getText().toString();
    }

    private QuestionnaireActivity openList(String userId) throws Exception {
        signIn(userId);
        QuestionnaireActivity list = launch(QuestionnaireActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.rv_questionnaire);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void theListShowsEachStateAndOpeningItClearsTheHomeDot() throws Exception {
        signIn("1001");
        // The controller is kept so the home screen can be paused and resumed on return from the
        // list.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = main.get().findViewById(R.id.view_dot);
        // The unread dot appears once the home screen's check answers, before the list is opened.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.fl_questionnaire).performClick();
        QuestionnaireActivity list = next(main.get(), QuestionnaireActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_questionnaire);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("课程满意度调查", ((TextView) row(rv, 0).findViewById(R.id.tv_questionnaire_title)).getText().toString());
        assertEquals("未参与", state(rv, 0));
        assertEquals("已参与", state(rv, 1));
        assertEquals("未参与", state(rv, 2));
        // Resuming makes the home screen check again; since the list has been seen, the dot turns
        // INVISIBLE.
        main.pause().resume();
        waitFor(() -> dot.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aNextPageThatFailedComesOnTheNextScroll() throws Exception {
        // Adds eleven copies of the first questionnaire, with ids 504 to 514, so the list runs
        // past its first page.
        Runnable fourteen = () -> {
            JsonArray qs = server.table("questionnaires");
            for (int id = 504; id <= 514; id++) {
                JsonObject q = qs.get(0).deepCopy().getAsJsonObject();
                q.addProperty("id", "" + id);
                qs.add(q);
            }
        };
        fourteen.run();
        RecyclerView rv = openList("1001").findViewById(R.id.rv_questionnaire);
        // With the network down, scrolling to position 10 reaches the load-more footer, whose
        // spinner hides once the request fails.
        int port = dropNetwork();
        View footer = row(rv, 10);
        waitFor(() -> footer.findViewById(R.id.base_pb_load_more).getVisibility() == View.GONE);
        // The server is restarted on the same port and the extra records are added to its table
        // again, so the retry can succeed.
        server = StubServer.start(port);
        fourteen.run();
        // Scrolling away and back to the footer makes the list retry the page that failed.
        row(rv, 0);
        row(rv, 10);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
    }

    @Test
    public void fillingInSubmitsEachKindOfAnswerAndTheRefreshedListShowsItJoined() throws Exception {
        QuestionnaireActivity list = openList("1001");
        RecyclerView rv = list.findViewById(R.id.rv_questionnaire);
        row(rv, 0).performClick();
        SurveyDetailActivity detail = next(list, SurveyDetailActivity.class);
        RecyclerView form = detail.findViewById(R.id.rv_survey);
        waitFor(() -> form.getAdapter().getItemCount() == 5);
        assertEquals("课程满意度调查", ((TextView) detail.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertNotNull(text(row(form, 0), "请对本学期的课程进行评价"));
        View single = row(form, 1);
        assertNotNull(text(single, "您对课程内容是否满意？（单选）"));
        // In the single-choice question the second click replaces the first, so only one value is
        // recorded for node 801.
        text(single, "满意").performClick();
        text(single, "一般").performClick();
        View multiple = row(form, 2);
        assertNotNull(text(multiple, "您希望增加哪些课程？（多选）"));
        // Clicking a label's parent toggles that option. The second click on the same option
        // deselects it, leaving two values for node 802.
        for (String option : new String[]{"信息技术", "生活艺术", "健康养生", "生活艺术"}) {
            ((View) text(multiple, option).getParent()).performClick();
        }
        ((EditText) row(form, 3).findViewById(R.id.et_short_answer_item)).setText("多开周末的课");
        row(form, 4).findViewById(R.id.btn_survey_detail_footer).performClick();
        waitFor(detail::isFinishing);

        // Index 3 is the new record, after the three the table starts with; the next test checks
        // that count.
        JsonObject recorded = server.table("surveyAnswers").get(3).getAsJsonObject();
        assertEquals("1001", recorded.get("userId").getAsString());
        assertEquals("501", recorded.get("surveyId").getAsString());
        assertEquals("[{\"node\":\"801\",\"value\":\"902\"},{\"node\":\"802\",\"value\":\"904\"},"
                + "{\"node\":\"802\",\"value\":\"906\"},{\"node\":\"803\",\"value\":\"多开周末的课\"}]",
                recorded.get("items").toString());
        // A pull to refresh reloads the list, so row 0 shows the survey as joined.
        pull(list.findViewById(R.id.srl_questionnaire));
        waitFor(() -> "已参与".equals(state(rv, 0)));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void aRejectedOrFailedSubmissionShowsItsMessageAndKeepsTheForm() throws Exception {
        signIn("1001");
        SurveyDetailActivity detail = launch(SurveyDetailActivity.class,
                new Intent().putExtra("survey_id", "501"));
        RecyclerView form = detail.findViewById(R.id.rv_survey);
        waitFor(() -> form.getAdapter().getItemCount() == 5);
        // Only the first two questions are answered. The empty short answer is refused before
        // anything is recorded, so the table stays at three records.
        text(row(form, 1), "满意").performClick();
        ((View) text(row(form, 2), "信息技术").getParent()).performClick();
        row(form, 4).findViewById(R.id.btn_survey_detail_footer).performClick();
        waitFor(() -> "请回答第3题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        assertEquals(3, server.table("surveyAnswers").size());
        // With the server stopped, the same submission fails and the form stays open.
        server.stop();
        row(form, 4).findViewById(R.id.btn_survey_detail_footer).performClick();
        waitFor(() -> detail.getString(R.string.questionnaire_post_answer_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void resultsShowEachOptionsShareVotesAndBarFromTheRecordedAnswers() throws Exception {
        QuestionnaireActivity list = openList("1001");
        RecyclerView rv = list.findViewById(R.id.rv_questionnaire);
        // Row 1 is the survey this user has joined, so it opens the results screen.
        row(rv, 1).performClick();
        SurveyResultActivity result = next(list, SurveyResultActivity.class);
        RecyclerView rows = result.findViewById(R.id.rl_survey_result);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        LinearLayout options = row(rows, 1).findViewById(R.id.ll_container);
        assertEquals(3, options.getChildCount());
        String[][] expected = {{"上午", "50%", "1票"}, {"下午", "0%", "0票"}, {"晚上", "50%", "1票"}};
        for (int i = 0; i < 3; i++) {
            View option = options.getChildAt(i);
            for (String s : expected[i]) assertNotNull(s, text(option, s));
            View bar = option.findViewById(R.id.view_survey_result_item);
            int track = option.findViewById(R.id.view_survey_result_item_bg).getWidth();
            int pct = Integer.parseInt(expected[i][1].replace("%", ""));
            // The test expects the bar width to be the percentage of the track width in integer
            // math: 50% of a 601-pixel track is 300. Requiring a laid-out track keeps the 0%
            // option from passing before layout.
            waitFor(() -> bar.getWidth() == pct * track / 100 && track > 0);
        }
    }

    @Test
    public void aResultRowReusedForAShortAnswerShowsNoBars() throws Exception {
        // Moves question 2 to the end, after six copies of question 0, so the short-answer row
        // comes last, after many rows with options.
        JsonArray questions = server.table("questionnaires").get(0).getAsJsonObject().getAsJsonArray("questions");
        JsonElement shortAnswer = questions.remove(2);
        for (int i = 0; i < 6; i++) questions.add(questions.get(0).deepCopy());
        questions.add(shortAnswer);
        signIn("1002");
        SurveyResultActivity result = launch(SurveyResultActivity.class, new Intent().putExtra("survey_id", "501"));
        RecyclerView rows = result.findViewById(R.id.rl_survey_result);
        // Once ten rows exist, the loop below scrolls in small steps until the holder at position
        // 9 is bound.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        while (rows.findViewHolderForAdapterPosition(9) == null) rows.scrollBy(0, 40);
        View last = rows.findViewHolderForAdapterPosition(9).itemView;
        assertNotNull(text(last, "您的其他建议"));
        // The short-answer row must show no option bars, even though it follows rows that held
        // options.
        assertEquals(0, ((LinearLayout) last.findViewById(R.id.ll_container)).getChildCount());
    }
}
