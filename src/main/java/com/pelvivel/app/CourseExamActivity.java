/*
 * Runs one exam paper screen: it loads the paper's questions on a background thread, shows them
 * one at a time, and sends each answer to the server as the user moves forward. The ItemExamState
 * extra picks the mode: only "2" starts an active, timed attempt, and any other value opens a
 * read-only review of the user's stored answers with correct/wrong tags and resolutions. The index
 * pair currentQ/preQ drives initQuestionInfo, which hands each question to a renderer chosen by
 * its type, and the answer readers map checked widgets back to option IDs by position. Network
 * calls run on plain threads and report back through Handlers on the main thread. A one-second
 * timer submits the whole paper once the time limit passes.
 */
package com.pelvivel.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ls.data.LmsDataService;
import com.ls.entity.ObjectEntity;
import com.ls.entity.QuestionInfoEntity;
import com.ls.exam.utils.ExamDao;
import com.ls.exam.utils.ExamItem;
import com.ls.widget.CustomDialog;
import com.daltelor.baselibrary.utils.SimpleStatusBarUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/oldapp/courseexam")
public class CourseExamActivity extends BaseActivity {
    /**
     * Zero-based index into lstQuestion of the question on screen; only the Previous and Next
     * buttons move it.
     */
    private int currentQ = 0;
    /**
     * Kept equal to currentQ - 1, since both start one apart and every button moves them together;
     * -1 therefore marks the first question and hides Previous.
     */
    private int preQ = -1;
    private String paperId;
    /**
     * choiceAnswer, questionIdForAnswer and questionType are written on the main thread just
     * before a submit thread starts. Those threads read the fields instead of taking parameters,
     * so the fields must be set first.
     */
    private String choiceAnswer = "";//题目最终回传答案
    private String questionIdForAnswer = "";//问题Ｉｄ，为了post提交用户作答所用
    private String questionType;
    /**
     * Null until the load Handler receives the list; the button handlers and answer readers index
     * into it and expect it to be loaded.
     */
    private List<QuestionInfoEntity> lstQuestion;
    private CustomDialog dialog;
    private String paperName;//试卷名称
    private String userId;
    private String questionId;

    private boolean isPreView = false;//是否是预览状态

    /**
     * True in review mode (exam state other than "2"): options become unclickable, answers are not
     * sent, and the resolution panel is shown.
     */
    private boolean examFinish = false;
    private boolean examHasException = false;
    /**
     * Counts answers the server acknowledged, capped at the number of questions; only logged.
     */
    private int finishQuestionCount = 0;//完成题数

    //控件
    private LinearLayout radioContainer;
    private LinearLayout checkBoxContainer;
    private LinearLayout answerContainer;
    private LinearLayout resovleContainer;
    private Button btnPre;
    private Button btnNext;
    private Button btnFinish;

    private RadioGroup questionGroup;
    private RadioButton radioFirst;
    private RadioButton radioSecond;
    private RadioButton radioThree;
    private RadioButton radioFour;
    private RadioButton radioFive;
    private RadioButton radioSix;

    private CheckBox checkBoxFirst;
    private CheckBox checkBoxSecond;
    private CheckBox checkBoxThree;
    private CheckBox checkBoxFour;
    private CheckBox checkBoxFive;
    private CheckBox checkBoxSix;

    private TextView questionTitleView;
    private EditText answerTextView;
    private ImageView difficultImg;
    private ImageView answerImg;

    private TextView answerTagTitle;
    private TextView resolveDetailTitle;
    private TextView answerDetailTitle;

    /**
     * 0 or 1, mirroring the stored difficult flag for the question on screen; the image click
     * toggles it.
     */
    private int diffictultLevel;
    private RelativeLayout rl_checkRelativeLayout;
    private RelativeLayout rl_defaultContent;
    private RelativeLayout rl_content;

    private String courseId;
    private String classId;
    private String chapterId;

    /**
     * Used both from the main thread for local saves and from worker threads for network calls.
     */
    private LmsDataService lmsService;
    private ProgressDialog lodingQuestionDialog;

    private String examState;
    /**
     * Compared with reclen, which grows by one on each timer tick.
     */
    private int examTime; //限制传过来的单位是：分钟，转换为秒


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// hide title bar
        super.onCreate(savedInstanceState);
        //更改状态栏颜色
        SimpleStatusBarUtil.setStatusBarTrans(CourseExamActivity.this);
        setContentView(R.layout.activity_course_exam);

        lmsService = new LmsDataService(this);

        // getExtras() is expected to be non-null. All IDs are read once here and reused by every
        // request.
        Bundle bundle = getIntent().getExtras();
        paperId = bundle.getString("paperId");
        userId = bundle.getString("userId");
        courseId = bundle.getString("courseId");
        classId = bundle.getString("classId");
        chapterId = bundle.getString("chapterId");
        paperName = bundle.getString("paperName");
        examState = bundle.getString("ItemExamState");
        // Converts minutes to seconds, so 30 becomes 1800. A missing extra reads as 0, and the
        // timer then ends on its first tick.
        examTime = bundle.getInt("examTime") * 60;

        Log.i("way", "paperId = " + paperId
                + " userID = " + userId
                + " courseID = " + courseId
                + " classID = " + classId
                + " chapterID = " + chapterId);

        // Only the exact value "2" is an active attempt; null, empty or any other state opens
        // review. Only active mode starts the timer, whose first tick fires one second later.
        if (examState == null || examState.equals("") || !examState.equals("2")) {
            examFinish = true;
        } else {
            examFinish = false;
            //开始计时器
            timerHandler.postDelayed(TimerTaskRunnable, 1000);
        }

        // Passes the raw minute value from the extras, not the seconds in examTime, because the
        // header text is in minutes.
        initHeaderView(bundle.getInt("examTime"));

        // Non-cancelable, so the user waits for initDetail; the load Handler dismisses it on both
        // success and failure.
        lodingQuestionDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        lodingQuestionDialog.setTitle(R.string.dialog_title);
        lodingQuestionDialog.setMessage("正在为您加载试卷信息...");
        lodingQuestionDialog.setCancelable(false);
        lodingQuestionDialog.show();


        // Views must be bound before initClickListener attaches listeners to them.
        initExamControls();
        initClickListener();

        // Loading runs off the main thread, and the result comes back through handler.
        new Thread(initDetail).start();
    }

    private void initHeaderView(int timer) {
        TextView titleView = (TextView) findViewById(R.id.title);
        // Names of five or more characters are replaced by a generic title; shorter names are
        // shown as they are.
        if (paperName != null && paperName.length() >= 5) {
            titleView.setText("考试/测验");
        } else {
            titleView.setText(paperName);
        }

        TextView tvTimer = (TextView) findViewById(R.id.tv_time);
        tvTimer.setVisibility(View.VISIBLE);
        tvTimer.setText("限时" + timer + "分钟");

        FrameLayout backBtn = (FrameLayout) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The placeholder stays visible and the question content stays hidden until the load
        // Handler swaps them.
        rl_defaultContent = (RelativeLayout) findViewById(R.id.rl_defaultContent);
        rl_defaultContent.setVisibility(View.VISIBLE);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_content.setVisibility(View.GONE);
    }

    private void initExamControls() {
        radioContainer = (LinearLayout) findViewById(R.id.radioContainer);
        checkBoxContainer = (LinearLayout) findViewById(R.id.checkBoxContainer);
        answerContainer = (LinearLayout) findViewById(R.id.answerContainer);
        resovleContainer = (LinearLayout) findViewById(R.id.resovleContainer);


        btnPre = (Button) findViewById(R.id.btnPre);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnFinish = (Button) findViewById(R.id.btnFinish);

        //问题选项
        questionGroup = (RadioGroup) findViewById(R.id.radioQuestionGroup);
        radioFirst = (RadioButton) findViewById(R.id.radioFirst);
        radioSecond = (RadioButton) findViewById(R.id.radioSecond);
        radioThree = (RadioButton) findViewById(R.id.radioThree);
        radioFour = (RadioButton) findViewById(R.id.radioFour);
        radioFive = (RadioButton) findViewById(R.id.radioFive);
        radioSix = (RadioButton) findViewById(R.id.radioSix);

        checkBoxFirst = (CheckBox) findViewById(R.id.checkB01);
        checkBoxSecond = (CheckBox) findViewById(R.id.checkB02);
        checkBoxThree = (CheckBox) findViewById(R.id.checkB03);
        checkBoxFour = (CheckBox) findViewById(R.id.checkB04);
        checkBoxFive = (CheckBox) findViewById(R.id.checkB05);
        checkBoxSix = (CheckBox) findViewById(R.id.checkB06);

        //问题标题栏
        questionTitleView = (TextView) findViewById(R.id.questionTitleView);
        difficultImg = (ImageView) findViewById(R.id.diffcultImg);
        answerTextView = (EditText) findViewById(R.id.answerTextView);
        answerImg = (ImageView) findViewById(R.id.answerImg);

        answerTagTitle = (TextView) findViewById(R.id.answerTagTitle);
        resolveDetailTitle = (TextView) findViewById(R.id.resolveDetailTitle);//题目解析
        answerDetailTitle = (TextView) findViewById(R.id.answerDetailTitle);


        rl_checkRelativeLayout = (RelativeLayout) findViewById(R.id.checkRelativeLayout);
    }

    private void initClickListener() {
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bounds check here. Previous is hidden on the first question (preQ == -1),
                // which keeps currentQ from going below 0.
                currentQ--;
                preQ--;
                QuestionInfoEntity entity = lstQuestion.get(currentQ);
                initQuestionInfo(entity);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the on-screen selection for the question being left, before the index
                // moves.
                QuestionInfoEntity entity = lstQuestion.get(currentQ);

                QuestionInfoEntity answer = new QuestionInfoEntity();
                answer.setQuestionId(entity.getQuestionId());
                answer.setQuestionType(paperId);

                // Types "1" and "6" read the radio group, "2" reads the checkboxes, and anything
                // else reads the text box. questionRight receives the option ID(s) sent to the
                // server; userAnwer receives the letters (or the text) kept for redisplay.
                if (entity.getQuestionType().equals("1") || entity.getQuestionType().equals("6")) {
                    answer.setQuestionRight(getRadioChoseChoice()[0]);
                    answer.setUserAnwer(getRadioChoseChoice()[1]);
                } else if (entity.getQuestionType().equals("2")) {
                    answer.setQuestionRight(getCheckBoxChoseChoice()[0]);
                    answer.setUserAnwer(getCheckBoxChoseChoice()[1]);
                } else {
                    answer.setQuestionRight(answerTextView.getText().toString());
                    answer.setUserAnwer(answerTextView.getText().toString());
                }

                // questionType is read by the submit thread to pick the endpoint.
                questionType = entity.getQuestionType();

                // In review mode nothing is sent or stored, and only navigation happens. Otherwise
                // the shared fields are set before the thread starts and the answer is saved
                // locally. The entity also keeps the letters, so returning to this question
                // re-checks the same options.
                if (answer.getQuestionRight() != "" && !examFinish) {
                    //线程执行
                    choiceAnswer = answer.getQuestionRight();
                    questionIdForAnswer = answer.getQuestionId();
                    new Thread(submitRunnable).start();

                    //插入Entity到本地
                    lmsService.InsertQuestionAnswerByPaperId(answer, paperId);
                    //增加保存用户答案
                    entity.setUserAnwer(answer.getUserAnwer());
                }

                // Next is hidden on the last question, so the size check only guards against
                // stepping past the end.
                currentQ++;
                preQ++;
                //界面数据更新
                if (currentQ < lstQuestion.size()) {
                    QuestionInfoEntity nextEntity = lstQuestion.get(currentQ);
                    initQuestionInfo(nextEntity);
                }
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same answer extraction as Next, applied to the last question.
                QuestionInfoEntity entity = lstQuestion.get(currentQ);

                QuestionInfoEntity answer = new QuestionInfoEntity();
                answer.setQuestionId(entity.getQuestionId());
                answer.setQuestionType(paperId);

                if (entity.getQuestionType().equals("1") || entity.getQuestionType().equals("6")) {
                    answer.setQuestionRight(getRadioChoseChoice()[0]);
                    answer.setUserAnwer(getRadioChoseChoice()[1]);
                } else if (entity.getQuestionType().equals("2")) {
                    answer.setQuestionRight(getCheckBoxChoseChoice()[0]);
                    answer.setUserAnwer(getCheckBoxChoseChoice()[1]);
                } else {
                    answer.setQuestionRight(answerTextView.getText().toString());
                    answer.setUserAnwer(answerTextView.getText().toString());
                }

                questionType = entity.getQuestionType();

                // Unlike Next, an empty answer is still sent and stored here. The confirm dialog
                // appears after that per-question submit has already started.
                if (!examFinish) {
                    //线程执行
                    choiceAnswer = answer.getQuestionRight();
                    questionIdForAnswer = answer.getQuestionId();
                    new Thread(submitRunnable).start();

                    //插入Entity到本地
                    lmsService.InsertQuestionAnswerByPaperId(answer, paperId);

                    Log.i("way", "完成题数：" + finishQuestionCount + " / 总题数：" + lstQuestion.size());
                    //答卷提醒对话框
                    CustomDialog.Builder builder = new CustomDialog.Builder(CourseExamActivity.this);
                    builder.setTitle("提交试卷")
                            .setMessage("您确定要提交试卷吗？")
                            .setNegativeButton("否",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("是",
                                    new android.content.DialogInterface.OnClickListener() {
                                        // Starts the finish request, which carries the last
                                        // question's fields; its result is handled by
                                        // submitFinishPaperHandler.
                                        public void onClick(DialogInterface dialog, int which) {
                                            //提交服务器
                                            new Thread(submitFinishPaperRunnable).start();
                                            dialog.dismiss();

                                        }
                                    });
                    // Stored in the dialog field so the failure path in submitFinishPaperHandler
                    // can dismiss it.
                    dialog = builder.create();
                    dialog.show();

                } else {
                    //考试结束关闭窗口
                    CustomDialog.Builder builder = new CustomDialog.Builder(CourseExamActivity.this);
                    // Review-mode path: confirming closes the screen without any request.
                    builder.setTitle("关闭试卷")
                            .setMessage("是否已查看完所有试题？")
                            .setNegativeButton("否",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("是",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                    dialog = builder.create();
                    dialog.show();
                }
            }
        });

        difficultImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 0 switches to the marked image and stores "1"; level 1 switches back and
                // stores "0". The write uses questionId, the ID of the question currently shown.
                if (diffictultLevel == 0) {
                    difficultImg.setImageResource(R.drawable.btn_diffcult_unselect_drawer);
                    diffictultLevel = 1;
                    //通知数据库更新
                    ExamDao.updateExamItemDifficultLevel(questionId, paperId, "1");
                } else {
                    difficultImg.setImageResource(R.drawable.btn_diffcult_drawer);
                    diffictultLevel = 0;
                    //通知数据库更新
                    ExamDao.updateExamItemDifficultLevel(questionId, paperId, "0");
                }
            }
        });
    }

    /**
     * 获取题目难度与解析
     */
    private void initQuestionDifficultAndRsolve(QuestionInfoEntity entity, ExamItem examItem) {
        //难题
        String strLevel = (examItem.getItemDifficultLevel() == null) ? "0" : examItem.getItemDifficultLevel();
        // A missing stored level counts as 0. In active mode the ExamItem passed in is a new
        // object from initQuestionInfo rather than a stored one.
        diffictultLevel = Integer.valueOf(strLevel);
        Log.i("way", "是否是难题：" + diffictultLevel);
        if (diffictultLevel == 0) {
            difficultImg.setImageResource(R.drawable.btn_diffcult_drawer);
        } else {
            difficultImg.setImageResource(R.drawable.btn_diffcult_unselect_drawer);
        }

        //判断是否完成
        if (!examFinish) {
            // Active attempts hide the answer panel. In review, the tag reads "正确" only when the
            // stored letters equal the question's answers exactly. The resolution and
            // questionRight are then shown.
            resovleContainer.setVisibility(View.GONE);
        } else {
            //解析以及答案
            if (entity.getUserAnwer().equals(entity.getQuestionAnswers())) {
                answerTagTitle.setText("正确");
            } else {
                answerTagTitle.setText("错误");
            }

            resolveDetailTitle.setText(entity.getQuestionResolving());

            Log.i("compareAnswer", "currentAnswer:" + entity.getUserAnwer()
                    + ",rightAnswer:" + entity.getQuestionIdRight() + ",resolveDetail:" + entity.getQuestionResolving());


            answerDetailTitle.setText(entity.getQuestionRight());
            resovleContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initQuestionInfo(QuestionInfoEntity entity) {
        // The display number is one-based: currentQ 0 shows "1. " before the title.
        questionTitleView.setText((currentQ + 1) + ". " + entity.getQuestionTitle());

        if (preQ == -1)
            btnPre.setVisibility(View.GONE);
        else
            btnPre.setVisibility(View.VISIBLE);

        // On the last question Next gives way to Finish. In review mode Finish stays hidden too,
        // leaving only Previous and the back button.
        if (currentQ == lstQuestion.size() - 1) {
            btnNext.setVisibility(View.GONE);
            if (!examFinish)
                btnFinish.setVisibility(View.VISIBLE);
            else
                btnFinish.setVisibility(View.GONE);
        } else {
            btnFinish.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }

        //如果完成了，那么重新读取数据本地
        questionId = entity.getQuestionId();
        // Only review mode reads the stored ExamItem: the first match for this question and paper,
        // or a blank one when none exists. Active mode always uses a blank item.
        ExamItem tempExamItem;
        if (examFinish) {
            List<ExamItem> lstExamItem = ExamDao.getExamItemList(questionId, paperId);
            if (lstExamItem.size() == 0) {
                tempExamItem = new ExamItem();
            } else {
                tempExamItem = lstExamItem.get(0);
            }
        } else {
            tempExamItem = new ExamItem();
        }

        // Type "1" goes to the lettered radio view, "2" to the checkboxes, "6" to the radio view
        // without letters, and any other type to the text box.
        if (entity.getQuestionType().equals("1")) {
            initRadioView(entity, tempExamItem);
        } else if (entity.getQuestionType().equals("2")) {
            initCheckBoxView(entity, tempExamItem);
        } else if (entity.getQuestionType().equals("6")) {
            initJudgeView(entity, tempExamItem);
        } else {
            intiAnswerTextView(entity, tempExamItem);
        }
    }

    private void initRadioView(QuestionInfoEntity entity, ExamItem examItem) {
        radioContainer.setVisibility(View.VISIBLE);
        checkBoxContainer.setVisibility(View.GONE);
        answerContainer.setVisibility(View.GONE);

        // Hides all six radios and clears the group first, so options left over from a longer
        // previous question do not stay visible.
        initOptionFalse("1");

        // Type "0" shows the score tag and hides the check area; every other type shows the answer
        // tag.
        if (entity.getQuestionType().equals("0")) {
            answerImg.setImageResource(R.drawable.tag_score);
            rl_checkRelativeLayout.setVisibility(View.GONE);
        } else {
            answerImg.setImageResource(R.drawable.tag_answer);
            rl_checkRelativeLayout.setVisibility(View.VISIBLE);
        }

        String userAnwer = entity.getUserAnwer();

        int index = 0;
        for (ObjectEntity objectEntity : entity.getObjList()) {
            // Options map to the group's children by position, so the first option fills the first
            // radio child.
            RadioButton radio = (RadioButton) questionGroup.getChildAt(index);
            radio.setVisibility(View.VISIBLE);
            radio.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
            // userAnwer holds a single letter here, so only the option whose letter matches is
            // checked. A null or empty value leaves every radio unchecked.
            if (objectEntity.getItemCollect().equals(userAnwer)) {
                radio.setChecked(true);
            } else {
                radio.setChecked(false);
            }
            index++;
        }


        initQuestionDifficultAndRsolve(entity, examItem);

    }

    /**
     * Same as initRadioView, except the option text omits the letter prefix.
     */
    private void initJudgeView(QuestionInfoEntity entity, ExamItem examItem) {
        radioContainer.setVisibility(View.VISIBLE);
        checkBoxContainer.setVisibility(View.GONE);
        answerContainer.setVisibility(View.GONE);

        initOptionFalse("1");

        if (entity.getQuestionType().equals("0")) {
            answerImg.setImageResource(R.drawable.tag_score);
            rl_checkRelativeLayout.setVisibility(View.GONE);
        } else {
            answerImg.setImageResource(R.drawable.tag_answer);
            rl_checkRelativeLayout.setVisibility(View.VISIBLE);
        }

        String userAnwer = entity.getUserAnwer();

        int index = 0;
        for (ObjectEntity objectEntity : entity.getObjList()) {
            RadioButton radio = (RadioButton) questionGroup.getChildAt(index);
            radio.setVisibility(View.VISIBLE);
            radio.setText(objectEntity.getItemTitle());
            if (objectEntity.getItemCollect().equals(userAnwer)) {
                radio.setChecked(true);
            } else {
                radio.setChecked(false);
            }
            index++;
        }


        initQuestionDifficultAndRsolve(entity, examItem);

    }

    private void initCheckBoxView(QuestionInfoEntity entity, ExamItem examItem) {
        radioContainer.setVisibility(View.GONE);
        checkBoxContainer.setVisibility(View.VISIBLE);
        answerContainer.setVisibility(View.GONE);

        // Resets the checkbox set the same way initOptionFalse("1") resets the radios.
        initOptionFalse("2");

        if (entity.getQuestionType().equals("0")) {
            answerImg.setImageResource(R.drawable.tag_score);
            rl_checkRelativeLayout.setVisibility(View.GONE);
        } else {
            answerImg.setImageResource(R.drawable.tag_answer);
            rl_checkRelativeLayout.setVisibility(View.VISIBLE);
        }

        String userAnwer = entity.getUserAnwer();

        int index = 0;
        for (ObjectEntity objectEntity : entity.getObjList()) {
            // Each position fills its own fixed checkbox, and options after the sixth are not
            // shown.
            if (index == 0) {
                checkBoxFirst.setVisibility(View.VISIBLE);
                checkBoxFirst.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                // userAnwer holds the concatenated letters, so containment picks the boxes. For
                // example, "AC" checks the first and third options when their letters are A and C.
                if (!TextUtils.isEmpty(userAnwer) && userAnwer.contains(objectEntity.getItemCollect())) {
                    checkBoxFirst.setChecked(true);
                } else {
                    checkBoxFirst.setChecked(false);
                }
            }

            if (index == 1) {
                checkBoxSecond.setVisibility(View.VISIBLE);
                checkBoxSecond.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (!TextUtils.isEmpty(userAnwer) && userAnwer.contains(objectEntity.getItemCollect())) {
                    checkBoxSecond.setChecked(true);
                } else {
                    checkBoxSecond.setChecked(false);
                }
            }

            if (index == 2) {
                checkBoxThree.setVisibility(View.VISIBLE);
                checkBoxThree.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (!TextUtils.isEmpty(userAnwer) && userAnwer.contains(objectEntity.getItemCollect())) {
                    checkBoxThree.setChecked(true);
                } else {
                    checkBoxThree.setChecked(false);
                }
            }

            if (index == 3) {
                checkBoxFour.setVisibility(View.VISIBLE);
                checkBoxFour.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (!TextUtils.isEmpty(userAnwer) && userAnwer.contains(objectEntity.getItemCollect())) {
                    checkBoxFour.setChecked(true);
                } else {
                    checkBoxFour.setChecked(false);
                }
            }

            if (index == 4) {
                checkBoxFive.setVisibility(View.VISIBLE);
                checkBoxFive.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (!TextUtils.isEmpty(userAnwer) && userAnwer.contains(objectEntity.getItemCollect())) {
                    checkBoxFive.setChecked(true);
                } else {
                    checkBoxFive.setChecked(false);
                }
            }

            if (index == 5) {
                checkBoxSix.setVisibility(View.VISIBLE);
                checkBoxSix.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (!TextUtils.isEmpty(userAnwer) && userAnwer.contains(objectEntity.getItemCollect())) {
                    checkBoxSix.setChecked(true);
                } else {
                    checkBoxSix.setChecked(false);
                }
            }

            index++;
        }

        initQuestionDifficultAndRsolve(entity, examItem);
    }


    /**
     * Any type other than "1" is treated as the checkbox set. Both branches also refresh
     * clickability, since examFinish decides whether options accept taps.
     */
    private void initOptionFalse(String type) {
        if (type.equals("1")) {
            radioFirst.setVisibility(View.GONE);
            radioSecond.setVisibility(View.GONE);
            radioThree.setVisibility(View.GONE);
            radioFour.setVisibility(View.GONE);
            radioFive.setVisibility(View.GONE);
            radioSix.setVisibility(View.GONE);

            questionGroup.clearCheck();
            //控制点击或不能点击
            initClickable(radioFirst);
            initClickable(radioSecond);
            initClickable(radioThree);
            initClickable(radioFour);
            initClickable(radioFive);
            initClickable(radioSix);
        } else {
            checkBoxFirst.setVisibility(View.GONE);
            checkBoxSecond.setVisibility(View.GONE);
            checkBoxThree.setVisibility(View.GONE);
            checkBoxFour.setVisibility(View.GONE);
            checkBoxFive.setVisibility(View.GONE);
            checkBoxSix.setVisibility(View.GONE);
            //控制点击或不能点击
            initClickable(checkBoxFirst);
            initClickable(checkBoxSecond);
            initClickable(checkBoxThree);
            initClickable(checkBoxFour);
            initClickable(checkBoxFive);
            initClickable(checkBoxSix);
        }
    }

    /**
     * 设置选项是否可点击，RadioButton和CheckBox都可以使用此方法
     */
    private void initClickable(CompoundButton button) {
        // In review the options cannot be toggled, so the stored answer stays as shown.
        if (examFinish) {
            button.setClickable(false);
        } else {
            button.setClickable(true);
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            CompoundButton cb = (CompoundButton) v;
            if (!examFinish) {
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                return false;
            } else {
                cb.setClickable(false);
            }
            return true;
        }
    };

    /**
     * 显示文本作答的题目
     */
    private void intiAnswerTextView(QuestionInfoEntity entity, ExamItem examItem) {
        radioContainer.setVisibility(View.GONE);
        checkBoxContainer.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);

        String userAnwer = entity.getUserAnwer();
        // The text box is cleared or refilled from the stored answer. It is disabled in review so
        // the stored answer cannot be edited.
        if (TextUtils.isEmpty(userAnwer)) {
            answerTextView.setText("");
            if (examFinish) {
                answerTextView.setEnabled(false);
            }
        } else {
            answerTextView.setText(userAnwer);
            if (examFinish) {
                answerTextView.setEnabled(false);
            }
        }

        if (entity.getQuestionType().equals("0")) {
            answerImg.setImageResource(R.drawable.tag_score);
            rl_checkRelativeLayout.setVisibility(View.GONE);
        } else {
            answerImg.setImageResource(R.drawable.tag_answer);
            rl_checkRelativeLayout.setVisibility(View.VISIBLE);
        }

        // Runs before the two lines below, which overwrite the answer detail and resolution text
        // set inside it. An empty category shows "0".
        initQuestionDifficultAndRsolve(entity, examItem);

        //文本答案默认显示0分
        answerDetailTitle.setText(entity.getQuestionCategory().equals("") ? "0" : entity.getQuestionCategory());
        resolveDetailTitle.setText(entity.getQuestionResolving());
    }

    private String[] getRadioChoseChoice() {
        // Returns {option ID, letter} for the checked radio; both are empty when none is checked.
        String[] str = new String[2];

        String value = "";
        int index = -1;

        // Letters follow radio position, not the option's own label. If several radios read as
        // checked, the last one wins.
        if (radioFirst.isChecked()) {
            index = 0;
            value = "A";
        }

        if (radioSecond.isChecked()) {
            index = 1;
            value = "B";
        }

        if (radioThree.isChecked()) {
            index = 2;
            value = "C";
        }

        if (radioFour.isChecked()) {
            index = 3;
            value = "D";
        }

        if (radioFive.isChecked()) {
            index = 4;
            value = "E";
        }

        if (radioSix.isChecked()) {
            index = 5;
            value = "F";
        }

        if (index == -1) {
            str[0] = "";
        } else {
            // Example: a checked third radio gives index 2, letter "C", and the ID of the third
            // option of the current question.
            str[0] = lstQuestion.get(currentQ).getObjList().get(index).getItemId();
        }

        str[1] = value;

        return str;
    }

    private String[] getCheckBoxChoseChoice() {
        // Returns {comma-joined option IDs, concatenated letters}; both are empty when nothing is
        // checked.
        String[] str = new String[2];

        StringBuffer sb = new StringBuffer();
        String value = "";
        int index = 0;
        for (ObjectEntity questionEntity : lstQuestion.get(currentQ).getObjList()) {
            // Only positions present in the option list are examined, so hidden checkboxes beyond
            // it are ignored.
            if (index == 0 && checkBoxFirst.isChecked()) {
                value += questionEntity.getItemId() + ",";
                sb.append("A");
            }

            if (index == 1 && checkBoxSecond.isChecked()) {
                value += questionEntity.getItemId() + ",";
                sb.append("B");
            }

            if (index == 2 && checkBoxThree.isChecked()) {
                value += questionEntity.getItemId() + ",";
                sb.append("C");
            }

            if (index == 3 && checkBoxFour.isChecked()) {
                value += questionEntity.getItemId() + ",";
                sb.append("D");
            }

            if (index == 4 && checkBoxFive.isChecked()) {
                value += questionEntity.getItemId() + ",";
                sb.append("E");
            }

            if (index == 5 && checkBoxSix.isChecked()) {
                value += questionEntity.getItemId() + ",";
                sb.append("F");
            }

            index++;
        }

        Log.i("checkbox choice:", value);

        String strChoice = sb.toString();
        if (value.equals("")) {
            str[0] = "";
        } else {
            // Drops the trailing comma. With IDs 11 and 13 checked, value is "11,13," and str[0]
            // becomes "11,13", while the letters read "AC".
            str[0] = value.substring(0, value.length() - 1);
        }

        str[1] = strChoice;

        return str;
    }

    @Override
    protected void onDestroy() {
        // Nulling the field stops the timer: the runnable reposts only while timerHandler is
        // non-null, so a tick already queued runs once and does not reschedule.
        timerHandler = null;
        // Drops a queued finish result so it cannot call finish() or touch the dialog after
        // destruction.
        submitFinishPaperHandler.removeMessages(1);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries the loaded list. Any other value means loading failed, and only
            // the progress dialog closes, leaving the placeholder shown.
            if (msg.what == 1) {
                //初始数据列表
                lstQuestion = (List<QuestionInfoEntity>) msg.obj;

                lodingQuestionDialog.dismiss();

                rl_defaultContent.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);

                // currentQ is still 0 here, so the first question is shown; the list must not be
                // empty.
                QuestionInfoEntity entity = lstQuestion.get(currentQ);
                initQuestionInfo(entity);
            } else {
                lodingQuestionDialog.dismiss();
            }
        }
    };

    private Runnable initDetail = new Runnable() {
        @Override
        public void run() {

            List<QuestionInfoEntity> lstQuestionInfo = new ArrayList<>();
            try {
                // Active mode fetches the paper's questions. Review fetches the same paper with
                // the user's answers, which the review renderers compare.
                if (!examFinish)
                    lstQuestionInfo = lmsService.lstQuestionListByChapterId(paperId);
                else
                    lstQuestionInfo = lmsService.lstQuestionListByUser(userId, courseId, classId, chapterId, paperId);

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = lstQuestionInfo;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("way", Log.getStackTraceString(ex));
                // Any exception becomes message 0, which only closes the loading dialog.
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Receives per-question submit results on the main thread.
     */
    Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply of "1" counts as accepted and any other reply is ignored silently. Only an
            // exception (message 0) shows the network toast.
            if (msg.what == 1) {
                String success = (String) msg.obj;
                if (success.equals("1")) {
                    // The cap keeps the count at most lstQuestion.size(), even if the same
                    // question is submitted more than once.
                    if (finishQuestionCount < lstQuestion.size()) {
                        finishQuestionCount++;
                    } else {
                        finishQuestionCount = lstQuestion.size();
                    }
                }
            } else {
                Toast.makeText(CourseExamActivity.this, "试题提交出错，请检查网络连接！", Toast.LENGTH_LONG).show();
            }
        }
    };

    private Runnable submitRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String success;
                // Types "1", "2" and "6" go to one endpoint and all other types go to the
                // short-answer endpoint; both return a status string.
                if (questionType.equals("1") || questionType.equals("2") || questionType.equals("6")) {
                    success = lmsService.submitCurrentQuestionAnswerByPaperId(userId, classId, courseId, paperId, chapterId, questionIdForAnswer, choiceAnswer);
                } else {
                    success = lmsService.submitCurrentShortAnswerPostByPaperId(userId, classId, courseId, paperId, chapterId, questionIdForAnswer, choiceAnswer);
                }

                Log.i("way", "提交习题：" + success + " -- 习题类型：" + questionType);
                Message msg = submitHandler.obtainMessage();
                msg.what = 1;
                msg.obj = success;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
                submitHandler.sendEmptyMessage(0);
            }
        }
    };

    Handler submitFinishPaperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String success = (String) msg.obj;
                // Only a reply of "1" deletes the local copy of the paper. The screen closes after
                // any reply; a failed request keeps it open and says so.
                if (success.equals("1")) {
                    ExamDao.deleteExamPaper(paperId);
                }
                // The isFinishing check keeps finish() from running on a screen that is already
                // closing.
                if (CourseExamActivity.this != null && !CourseExamActivity.this.isFinishing()) {
                    CourseExamActivity.this.finish();
                }
            } else {
                // Failure keeps the screen open, and the dialog is dismissed if it is still shown.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(CourseExamActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Runnable submitFinishPaperRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Sends the finish request together with the last answer's fields, using the
                // questionType set by the Finish click.
                String success = lmsService.submitFinishPaperBackCurrentQuestionByPaperId(questionType, userId, classId, courseId, paperId, chapterId, questionIdForAnswer, choiceAnswer);

                Message msg = submitFinishPaperHandler.obtainMessage();
                msg.what = 1;
                msg.obj = success;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
                submitFinishPaperHandler.sendEmptyMessage(0);
            }
        }
    };

    private Runnable submitPaperByTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs on a worker thread started by the timer and reads the current question's
                // widgets the same way the buttons do.
                QuestionInfoEntity entity = lstQuestion.get(currentQ);

                QuestionInfoEntity answer = new QuestionInfoEntity();
                answer.setQuestionId(entity.getQuestionId());
                answer.setQuestionType(paperId);

                if (entity.getQuestionType().equals("1") || entity.getQuestionType().equals("6")) {
                    answer.setQuestionRight(getRadioChoseChoice()[0]);
                    answer.setUserAnwer(getRadioChoseChoice()[1]);
                } else if (entity.getQuestionType().equals("2")) {
                    answer.setQuestionRight(getCheckBoxChoseChoice()[0]);
                    answer.setUserAnwer(getCheckBoxChoseChoice()[1]);
                } else {
                    answer.setQuestionRight(answerTextView.getText().toString());
                    answer.setUserAnwer(answerTextView.getText().toString());
                }

                // Sets the shared fields so the values sent match the question on screen.
                questionType = entity.getQuestionType();
                choiceAnswer = answer.getQuestionRight();
                questionIdForAnswer = answer.getQuestionId();

                String success;
                if (questionType.equals("1") || questionType.equals("2") || questionType.equals("6")) {
                    success = lmsService.submitCurrentQuestionAnswerByPaperId(userId, classId, courseId,paperId, chapterId, questionIdForAnswer, choiceAnswer);
                } else {
                    success = lmsService.submitCurrentShortAnswerPostByPaperId(userId, classId, courseId, paperId, chapterId, questionIdForAnswer, choiceAnswer);
                }

                Log.i("way", "提交习题：" + success + " -- 习题类型：" + questionType);

                // The finish request's reply is not checked. The screen closes either way once the
                // request returns without an exception.
                lmsService.submitFinishPaperBackCurrentQuestionByPaperId(questionType, userId, classId, courseId, paperId, chapterId, questionIdForAnswer, choiceAnswer);

                // finish() is posted to a main-thread Handler because this code runs on a worker
                // thread.
                submitFinishPaperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CourseExamActivity.this.finish();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                // Toast must be shown on the main thread
                submitFinishPaperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CourseExamActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("way", ex.getMessage());
            }
        }
    };

    /**
     * Drives the one-second exam timer; onDestroy sets it to null to stop rescheduling.
     */
    Handler timerHandler = new Handler();
    /**
     * Seconds elapsed, one per tick.
     */
    private int reclen = 0;
    private Runnable TimerTaskRunnable = new Runnable() {
        public void run() {

            reclen++;

            // With examTime 1800, ticks 1 through 1800 reschedule, and tick 1801, about 1801
            // seconds in, submits. The timer is not posted again after that.
            if (reclen <= examTime) {
                if (timerHandler != null) {
                    //每隔１秒执行
                    timerHandler.postDelayed(this, 1000);
                }
            } else {
                // This runs on the main thread, so the toast can be shown here; the submission
                // itself moves to a worker thread.
                Toast.makeText(CourseExamActivity.this, "计时结束，提交试卷", Toast.LENGTH_SHORT).show();
                //提交服务器
                new Thread(submitPaperByTimeoutRunnable).start();
            }
        }
    };
}
