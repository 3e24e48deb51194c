/*
 * Drives the exam screen for user 1001 in course 101 against the test server. The server keeps one
 * record per user and paper, holding answers by question id, short-answer texts, a score and a
 * submitted flag. While answering (state "2"), each tap on next submits the current answer, the
 * last question offers finish instead, and a confirm dialog submits the paper. Review (state "3")
 * rebuilds the screen from a stored record without writing one. A countdown from the paper's
 * minute limit submits the paper when it runs out, and a server that cannot be reached brings
 * error toasts while the paper stays open.
 */
package com.pelvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ls.exam.utils.ExamDao;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tests and exams (CourseExamActivity): answering, review, and the countdown. */
public class CourseExamTest extends AppTestBase {

    /** The exam as a paper row opens it (user 1001, course 101). */
    private CourseExamActivity exam(String paperId, String chapterId, String name, String state, int minutes) throws Exception {
        // The extras mirror those the chapter and resource screens pass. The state picks answering
        // or review, and the minutes set the countdown length.
        CourseExamActivity e = launch(CourseExamActivity.class, new Intent().putExtra("paperId", paperId).putExtra("userId", "1001")
                .putExtra("courseId", "101").putExtra("classId", "0").putExtra("chapterId", chapterId).putExtra("paperName", name)
                .putExtra("ItemExamState", state).putExtra("examTime", minutes));
        // The content area only becomes visible once the paper has loaded, so each test starts
        // from a filled screen.
        waitFor(() -> e.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE);
        return e;
    }

    /** The user's record of a paper on the server (answers by question id, short answers, score, submitted). */
    private static JsonObject record(String paperId) {
        // A linear scan of the server table where the first matching record wins; null means
        // nothing has been stored yet.
        for (JsonElement r : server.table("examRecords"))
            if (r.getAsJsonObject().get("userId").getAsString().equals("1001") && r.getAsJsonObject().get("paperId").getAsString().equals(paperId))
                return r.getAsJsonObject();
        return null;
    }

    private static String answer(String paperId, String questionId) {
        JsonObject r = record(paperId);
        // Returns null both when no record exists and when the record has no answer for the
        // question, so a wait for a specific value simply keeps waiting.
        return r == null || !r.getAsJsonObject("answers").has(questionId) ? null : r.getAsJsonObject("answers").get(questionId).getAsString();
    }

    private static String text(CourseExamActivity e, int id) {
        return ((TextView) e.findViewById(id)).getText().toString();
    }

    /** Taps "next" and waits until the server holds the answer it submits. */
    private static void submitNext(CourseExamActivity e, String paperId, String questionId, String expected) throws Exception {
        e.findViewById(R.id.btnNext).performClick();
        // Answers are sent in the background. Waiting for the server's copy keeps the next step
        // from racing the request.
        waitFor(() -> expected.equals(answer(paperId, questionId)));
    }

    @Test
    public void answeringSubmitsEachAnswerAsOptionIdsAndFinishingSubmitsThePaper() throws Exception {
        CourseExamActivity e = exam("401", "201", "第一章测验", "2", 30);
        assertEquals("考试/测验", text(e, R.id.title));
        assertEquals("限时30分钟", text(e, R.id.tv_time));
        assertEquals("1. 计算机的核心部件是？", text(e, R.id.questionTitleView));
        assertEquals("A. CPU", text(e, R.id.radioFirst));
        // On the first question there is nothing to go back to, and the analysis stays hidden
        // while answering.
        assertEquals(View.GONE, e.findViewById(R.id.btnPre).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.resovleContainer).getVisibility());
        e.findViewById(R.id.radioFirst).performClick();
        e.findViewById(R.id.diffcultImg).performClick();
        // Marking a question difficult writes level "1" to the local question store for that
        // question and paper.
        assertEquals("1", ExamDao.getExamItemList("q4011", "401").get(0).getItemDifficultLevel());
        // A single-choice answer is stored as the chosen option's id, so the first option of q4011
        // gives q4011_1.
        submitNext(e, "401", "q4011", "q4011_1");

        assertEquals("2. 以下属于输入设备的是？", text(e, R.id.questionTitleView));
        assertEquals(View.VISIBLE, e.findViewById(R.id.checkBoxContainer).getVisibility());
        e.findViewById(R.id.checkB01).performClick();
        e.findViewById(R.id.checkB02).performClick();
        // Multiple choices are joined by commas in option order, so options 1 and 2 give
        // q4012_1,q4012_2.
        submitNext(e, "401", "q4012", "q4012_1,q4012_2");

        assertEquals("正确", text(e, R.id.radioFirst));
        e.findViewById(R.id.radioFirst).performClick();
        submitNext(e, "401", "q4013", "q4013_1");
        // back to the previous question and on again: the chosen option is still checked
        e.findViewById(R.id.btnPre).performClick();
        assertTrue(((RadioButton) e.findViewById(R.id.radioFirst)).isChecked());
        // Going back and then forward resubmits the kept answer unchanged.
        submitNext(e, "401", "q4013", "q4013_1");

        assertEquals("4. 简述内存和硬盘的区别。", text(e, R.id.questionTitleView));
        // On the last question next is hidden and finish takes its place.
        assertEquals(View.GONE, e.findViewById(R.id.btnNext).getVisibility());
        ((EditText) e.findViewById(R.id.answerTextView)).setText("内存断电丢失");
        e.findViewById(R.id.btnFinish).performClick();
        // Finishing sends the short answer first. The paper itself stays unsubmitted until the
        // dialog is confirmed.
        waitFor(() -> record("401").getAsJsonObject("texts").has("s4011"));
        assertEquals("内存断电丢失", record("401").getAsJsonObject("texts").get("s4011").getAsString());
        assertFalse(record("401").get("submitted").getAsBoolean());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(e::isFinishing);
        assertTrue(record("401").get("submitted").getAsBoolean());
        // With all four questions answered, the server marks the paper submitted and scores it
        // 100.
        assertEquals(100, record("401").get("score").getAsInt());
    }

    @Test
    public void aFailedPaperSubmissionSaysSoAndKeepsThePaperOpen() throws Exception {
        CourseExamActivity e = exam("402", "202", "第二章测验（已截止）", "2", 20);
        // The interface URL is changed only after the paper has loaded, so only the submissions go
        // to port 1 on the local host, where the connection is refused.
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        e.findViewById(R.id.radioFirst).performClick();
        e.findViewById(R.id.btnFinish).performClick();
        // The first toast comes from sending the open answer when finish is tapped. The second
        // comes from the paper submission after confirming.
        waitFor(() -> "试题提交出错，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed submission leaves the activity open so the user can retry.
        assertFalse(e.isFinishing());
    }

    @Test
    public void reviewShowsTheRecordedAnswersMarkedAgainstTheRightAnswerWithTheAnalysis() throws Exception {
        JsonObject answers = new JsonObject(), texts = new JsonObject(), r = new JsonObject();
        answers.addProperty("q4011", "q4011_2");
        answers.addProperty("q4012", "q4012_1,q4012_2");
        answers.addProperty("q4013", "q4013_2");
        texts.addProperty("s4011", "内存快");
        r.addProperty("userId", "1001");
        r.addProperty("paperId", "401");
        r.add("answers", answers);
        r.add("texts", texts);
        r.addProperty("score", 33);
        r.addProperty("submitted", true);
        // The seeded record has q4011 answered with option 2, q4012 with options 1 and 2, q4013
        // with option 2, one short answer, score 33, and it is already submitted.
        server.table("examRecords").add(r);

        CourseExamActivity e = exam("401", "201", "第一章测验", "3", 30);
        assertTrue(((RadioButton) e.findViewById(R.id.radioSecond)).isChecked());
        // In review the chosen options are shown but can no longer be changed.
        assertFalse(e.findViewById(R.id.radioFirst).isClickable());
        // A wrong choice is tagged as wrong and the right answer is shown by letter: option 2 was
        // chosen and A was expected.
        assertEquals("错误", text(e, R.id.answerTagTitle));
        assertEquals("A", text(e, R.id.answerDetailTitle));
        assertEquals("CPU负责运算和控制。", text(e, R.id.resolveDetailTitle));

        e.findViewById(R.id.btnNext).performClick();
        assertTrue(((CheckBox) e.findViewById(R.id.checkB01)).isChecked() && ((CheckBox) e.findViewById(R.id.checkB02)).isChecked());
        assertFalse(((CheckBox) e.findViewById(R.id.checkB03)).isChecked());
        assertEquals("正确", text(e, R.id.answerTagTitle));
        // Several right options are listed as letters joined by a comma.
        assertEquals("A,B", text(e, R.id.answerDetailTitle));

        e.findViewById(R.id.btnNext).performClick();
        assertTrue(((RadioButton) e.findViewById(R.id.radioSecond)).isChecked());
        assertEquals("错误", text(e, R.id.answerTagTitle));
        assertEquals("A", text(e, R.id.answerDetailTitle));

        e.findViewById(R.id.btnNext).performClick();
        assertEquals("内存快", text(e, R.id.answerTextView));
        // The short answer is shown, but its field is disabled.
        assertFalse(e.findViewById(R.id.answerTextView).isEnabled());
        assertEquals("10", text(e, R.id.answerDetailTitle));
        assertEquals("内存断电丢失，硬盘长期保存。", text(e, R.id.resolveDetailTitle));
        // Review offers neither finish nor next on the last question.
        assertEquals(View.GONE, e.findViewById(R.id.btnFinish).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.btnNext).getVisibility());
        // Exactly one record means the table held only the seeded one, so review stored nothing.
        assertEquals(1, server.table("examRecords").size());
    }

    @Test
    public void whenTheTimeRunsOutTheOpenAnswerAndThePaperAreSubmitted() throws Exception {
        // Paper 403 has a 60 minute limit, so its countdown lasts 3600 s.
        CourseExamActivity e = exam("403", "0", "期末考试", "2", 60);
        // an unanswered question is skipped, nothing is sent for it
        e.findViewById(R.id.btnNext).performClick();
        e.findViewById(R.id.radioSecond).performClick();
        // Running the main looper for exactly 60 × 60 = 3600 s must not yet end the exam; one more
        // second does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60 * 60));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("计时结束，提交试卷", ShadowToast.getTextOfLatestToast());
        waitFor(e::isFinishing);
        assertTrue(record("403").get("submitted").getAsBoolean());
        // Only the answered second question appears in the answers. The skipped first question has
        // no entry.
        assertEquals("{\"q4032\":\"q4032_2\"}", record("403").getAsJsonObject("answers").toString());
        assertEquals(0, record("403").get("score").getAsInt());
    }
}
