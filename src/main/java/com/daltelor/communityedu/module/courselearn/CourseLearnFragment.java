/*
 * Shows a course's chapters as a refreshable list, lets the user play resources or enter exams,
 * and tracks resource downloads. showData flattens the presenter's chapters into resource rows
 * first and a homework and test section after. Download state reaches the rows two ways: a
 * completion broadcast and a three-second poller of running downloads both post to a main-thread
 * handler, which finds the row through the adapter's id and URL maps. onCreateView registers the
 * receiver and onDestroyView removes it; onResume starts the poller and onPause stops it.
 */
package com.daltelor.communityedu.module.courselearn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ls.download.utils.StorageUtils;
import com.mozillaonline.providers.DownloadManager;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.CourseLearnAdapterModel;
import com.daltelor.communityedu.entity.HomeworkModel;
import com.daltelor.communityedu.entity.ResCategoryModel;
import com.daltelor.communityedu.entity.ResourceModel;
import com.daltelor.communityedu.entity.TestDetailModel;
import com.daltelor.communityedu.entity.TestModel;
import com.daltelor.communityedu.utils.LoggerUtils;
import com.daltelor.communityedu.utils.RouterUtils;
import com.daltelor.communityedu.utils.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CourseLearnFragment extends BaseFragment implements CourseLearnContract.View {

    @BindView(R.id.rv_course_learn)
    RecyclerView mRvCourseLearn;
    @BindView(R.id.srl_course_learn)
    SwipeRefreshLayout mSrlCourseLearn;
    Unbinder unbinder;

    private CourseLearnContract.Presenter mPresenter;

    private CourseLearnAdapter mAdapter;
    private String mCourseId;
    /**
     * Chapter id of the last tapped test, kept so showExamDetail, which the presenter calls later,
     * can pass it to the exam screen.
     */
    private String mCurrentZhangId;

    //ls-download for download manager and download handler
    private DownloadManager mDownloadManager;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and all
     * row updates from the receiver and the poller go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //更新ui
            if (msg.what == 0) {
                // A boxed long from the receiver; -1 when the intent carried no id, which matches
                // no map entry.
                final long currentDownloadId = (long) msg.obj;
                if (mAdapter == null) {
                    return;
                }

                HashMap<Long, Integer> downloadMap = mAdapter.getDownloadMap();
                if (downloadMap != null) {
                    Integer position = downloadMap.get(currentDownloadId);
                    // mRvCourseLearn is null after onDestroyView unbinds the views. The holder is null
                    // while the row is off screen.
                    RecyclerView.ViewHolder holder = position == null || mRvCourseLearn == null ? null : mRvCourseLearn.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        //得到当前View
                        ImageView ivDownload = (ImageView) holder.itemView.findViewById(R.id.iv_course_learn_item_download);
                        // This is the animation set when the download started; it is stopped
                        // before being removed.
                        AnimationDrawable anim = (AnimationDrawable) ivDownload.getBackground();
                        if (anim != null && anim.isRunning()) {
                            anim.stop();
                        }
                        ivDownload.clearAnimation();//清除动画效果
                        ivDownload.setBackgroundDrawable(null);//清除动画背景
                        ivDownload.setImageResource(R.drawable.res_download_already);
                        // Rebinds the row, so a tap now says the resource is downloaded.
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }else if(msg.what ==  1){
                // Sent by the poller for a download still running, so a row rebound mid-download
                // gets its animation back.
                int  position = (int) msg.obj;
                //得到当前View
                RecyclerView.ViewHolder holder = mRvCourseLearn == null ? null : mRvCourseLearn.findViewHolderForAdapterPosition(position);
                if (holder != null){
                    ImageView ivDownload = (ImageView) holder.itemView.findViewById(R.id.iv_course_learn_item_download);
                    // A new animation drawable on every poll tick, replacing whatever background
                    // the row had.
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_download);
                    ivDownload.setBackgroundDrawable(animationDrawable);
                    animationDrawable.start();
                    ivDownload.setImageBitmap(null);
                }
            }
        }
    };

    // The download provider broadcasts each finished download; what 0 marks its row as downloaded.
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts the finished download's id to the handler; -1 if the extra is absent.
            mHandler.obtainMessage(0, intent.getLongExtra("extra_download_id", -1)).sendToTarget();
        }
    };

    /**
     * Created anew on each onResume and shut down on each onPause.
     */
    private ScheduledThreadPoolExecutor pool;  //计时器（每三秒访问一次）
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Only downloads in the running state are returned; finished ones are handled by the
            // completion receiver.
            DownloadManager.Query downloadStatusQuery = new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_RUNNING);
            Cursor cursor = mDownloadManager.query(downloadStatusQuery);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Each running download's uri value is looked up in the adapter's URL map,
                        // and a hit posts that row's position.
                        String url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                        Log.i("ResourceUrl", "url_1: " +url);

                        HashMap<String, Integer> resourceUrlMap = mAdapter.getResourceUrlMap();
                        if(resourceUrlMap.containsKey(url)){
                            Integer position = resourceUrlMap.get(url);
                            if (position != null) {
                                mHandler.obtainMessage(1, position).sendToTarget();
                            }
                        }

                    }
                }

            } catch (Exception e) {
                // Exceptions are caught so none escapes the task, since an exception thrown from a
                // scheduleWithFixedDelay task cancels its later runs.
                LoggerUtils.e(e.getMessage());
            } finally {
                if (cursor != null) {
                    // Closed on every run, whether or not the loop ran.
                    cursor.close();
                }
            }
        }
    };

    /**
     * The course id travels in the arguments bundle, which onCreateView reads back.
     */
    public static CourseLearnFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        CourseLearnFragment f = new CourseLearnFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_learn_frag, container, false);
        unbinder = ButterKnife.bind(this, root);
        Bundle data = getArguments();
        // Requires creation through newInstance; without arguments, data is null.
        mCourseId = data.getString("course_id");
        // Runs on each view creation and pairs with the unregister in onDestroyView.
        initDownload();
        return root;
    }

    @Override
    protected void initView() {
        mAdapter = new CourseLearnAdapter(getContext());

        // The row's model decides the action: a resource is saved through the presenter and
        // played, and a test goes through getTestDetail first. Homework and header rows do nothing
        // on tap.
        mAdapter.setOnItemClickListener((holder, position, item) -> {
            CourseLearnAdapterModel dataModel = (CourseLearnAdapterModel) item;
            if (dataModel.object instanceof ResourceModel) {
                ResourceModel resourceModel = (ResourceModel) dataModel.object;
                mPresenter.saveResourceModel(resourceModel);
                toVideoPlay(resourceModel);
            }
            if (dataModel.object instanceof TestModel) {
                TestModel testModel = (TestModel) dataModel.object;
                toExamAct(testModel);
            }
        });
        mRvCourseLearn.setAdapter(mAdapter);

        // Pull to refresh reruns initData, the same load onResume makes.
        mSrlCourseLearn.setOnRefreshListener(this::initData);
    }

    private void toExamAct(TestModel testModel) {
        // Stored before the request because the result arrives later in showExamDetail.
        mCurrentZhangId = testModel.zhangId;
        mPresenter.getTestDetail(App.getInstance().mUserId, mCourseId, testModel.id, mCurrentZhangId);
    }

    private void toVideoPlay(ResourceModel resourceModel) {
        // Prefers a downloaded copy: the local path is passed when the file exists, and the remote
        // URL otherwise.
        String path = StorageUtils.getCurrentPlayPath(resourceModel.realmGet$resUrl());
        if (new File(path).exists()) {
            RouterUtils.toResVideoPlay(resourceModel.realmGet$id(), mCourseId, resourceModel.realmGet$zhangId(), App.getInstance().mUserId, "resType", path, resourceModel.realmGet$name());
        } else {
            RouterUtils.toResVideoPlay(resourceModel.realmGet$id(), mCourseId, resourceModel.realmGet$zhangId(), App.getInstance().mUserId, "resType", resourceModel.realmGet$resUrl(), resourceModel.realmGet$name());
        }

    }

    @Override
    protected void initData() {
        mPresenter.loadData(App.getInstance().mUserId, mCourseId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the notice count, the list and the score, so coming back from the
        // player shows the current recent resource.
        mPresenter.getCourseNotiCount(mCourseId, "0");
        mPresenter.loadData(App.getInstance().mUserId, mCourseId);
        //定时执行一次检查当前是否有正在进行的下载任务
        resumeDownloadSet();
        //更新分数
        mPresenter.updateStudentScore(App.getInstance().mUserId, mCourseId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poller that onResume started; the next onResume starts a new one.
        pool.shutdownNow();
    }

    @Override
    public void showData(List<ResCategoryModel> models) {
        // Cleared first, so a reload replaces the rows rather than appending to them.
        mAdapter.clear();

        //其实是先显示资源。再显示作业和考试。

        String recentId = mPresenter.getRecentResourceId(mCourseId);

        // models1 holds each chapter header followed by its resources. models2 starts with the
        // section header, gathers every chapter's homework and tests, and is appended last. For
        // example, two chapters with one resource and one test each give row types 0, 1, 0, 1, 2,
        // 4, 4.
        List<CourseLearnAdapterModel> models1 = new ArrayList<>();
        List<CourseLearnAdapterModel> models2 = new ArrayList<>();
        models2.add(new CourseLearnAdapterModel(2, new Object()));//考试部分的类型头
        for (ResCategoryModel resCategoryModel : models) {
            // The header row gets a fresh category holding only the id and name.
            ResCategoryModel model = new ResCategoryModel();
            model.id = resCategoryModel.id;
            model.name = resCategoryModel.name;
            models1.add(new CourseLearnAdapterModel(0, model));
            for (ResourceModel resourceModel : resCategoryModel.resList) {
                // Resources and tests are tagged with their chapter id, which toVideoPlay and
                // toExamAct pass on.
                resourceModel.realmSet$zhangId(model.id);
                resourceModel.realmSet$courseId(mCourseId);
                //判断最近学习
                if (resourceModel.realmGet$id().equals(recentId)) {
                    resourceModel.realmSet$isRecent(true);
                }
                models1.add(new CourseLearnAdapterModel(1, resourceModel));
            }

            // Homework rows are added without a chapter id, unlike tests.
            for (HomeworkModel homeworkModel : resCategoryModel.homeworks) {
                models2.add(new CourseLearnAdapterModel(4, homeworkModel));
            }
            for (TestModel testModel : resCategoryModel.tests) {
                testModel.zhangId = model.id;
                models2.add(new CourseLearnAdapterModel(4, testModel));
            }

        }
        models1.addAll(models2);
        mAdapter.addAll(models1);
    }

    @Override
    public void showLoading(boolean show) {
        mSrlCourseLearn.setRefreshing(show);
    }

    /**
     * The cast requires the host activity to be a CourseLearnActivity.
     */
    @Override
    public void showCourseNotiCount(int total) {
        //设置总消息数目
        ((CourseLearnActivity) getActivity()).setCourseNotiCnt(total);
    }

    @Override
    public void showExamLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void showExamDetail(TestDetailModel test) {
        // An expired paper stops here with a toast, before any routing.
        if (!examTimeIsNormal(test)) {
            ToastUtils.showToast(getContext(), "试卷已过期");
            return;
        }
        RouterUtils.toExam(test.paperId, App.getInstance().mUserId, test.paperTitle,
                mCourseId, String.valueOf(test.examState), test.examTime, mCurrentZhangId);
    }

    /**
     * Returns false only when endTime parses and the current time is after it; a ParseException is
     * caught, so an unparsable value counts as still valid. The pattern is read as local time, and
     * parse ignores any trailing text after the seconds.
     */
    private boolean examTimeIsNormal(TestDetailModel test) {
        boolean ret = true;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date endTime = sdf.parse(test.endTime);
            Date now = new Date();
            if(now.after(endTime))
              return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRvCourseLearn, which is why the handler checks it before looking up
        // rows.
        unbinder.unbind();
        // Matches the registration in initDownload; each view creation registers once and each
        // view teardown unregisters once.
        getContext().unregisterReceiver(completeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions last until the fragment itself is destroyed, beyond view
        // teardown.
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(@NonNull CourseLearnContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initDownload() {
        this.mDownloadManager = new DownloadManager(getContext().getContentResolver(), getContext().getPackageName());
        mDownloadManager.setAccessAllDownloads(true);
        // Registered on the context, so it stays active until onDestroyView unregisters it.
        getContext().registerReceiver(completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }

    private void resumeDownloadSet() {
        // Runs immediately, then three seconds after each run finishes.
        pool = new ScheduledThreadPoolExecutor(3);
        pool.scheduleWithFixedDelay(run, 0, 3, TimeUnit.SECONDS);
        //每三秒执行一次
    }
}
