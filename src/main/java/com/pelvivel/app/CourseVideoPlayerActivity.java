/*
 * Plays one course video full screen, resumes it from a saved position, and records how long the
 * user watched. Launch values come from the intent extras or, when the extra "key" is 2, from the
 * values an earlier launch stored in preferences. The URL's path segments are percent-encoded
 * before playback. onResume seeks to a stored position, onPause takes a position and duration
 * snapshot and releases the players, and onStop writes that snapshot to a LitePal Course row keyed
 * by user, course and resource. Leaving uploads the whole minutes watched on a worker thread, and
 * the main-thread handler then finishes the activity.
 */
package com.pelvivel.app;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ls.data.LmsDataService;
import com.ls.entity.Course;
import com.ls.util.PreferencesUtils;
import com.ls.util.StringUtils;
import com.daltelor.baselibrary.utils.SimpleStatusBarUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * description: 课程视频播放
 */
@Route(path = "/oldapp/videoplay")
public class CourseVideoPlayerActivity extends BaseActivity {


    private String chapterId;
    private String courseId;
    private String userId;
    private JCVideoPlayerStandard mVideoPlayer;
    private String resourceId;
    private String resourceUrl;
    private String resourceType;
    private String resourceName;
    private TextView mTitleTv;
    private ImageView mBackBtn;
    SensorManager sensorManager;

    private boolean mIsFirstInitPage = true; //是否是第一次进入此初始化页面
    /**
     * Position and total length captured in onPause and used to seek on the next onResume;
     * playVideo resets both to 0, and a 0 in either skips the seek.
     */
    private int currentPosition = 0;
    private int duration = 0;
    private boolean ifVideoPlaying = false;
    /**
     * Set once in initView when playback first starts; finishPlayVideo measures the study time
     * from this value.
     */
    private long beginTime;
    private long stopTime;
    private int playDurationTime;// 学习时长(分钟)

    private static final String TAG = "rateUrl";
    /**
     * The "key" extra; the value 2 makes initData reload the launch values from preferences
     * instead of the extras.
     */
    private int num;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置透明状态栏
        SimpleStatusBarUtil.setStatusBarTrans(this);

        setContentView(R.layout.activity_video_player);
        // initData must run first, because initView reads the resourceUrl and resourceName it
        // fills in.
        this.initData();
        this.initView();
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        num = bundle.getInt("key");
        // Any other key reads the extras and stores them, so that a later launch with key 2 can
        // replay the same resource.
        if (num == 2) {
            chapterId = PreferencesUtils.getString(this, "chapterId");
            userId = PreferencesUtils.getString(this, "userId");
            resourceId = PreferencesUtils.getString(this, "resourceId");
            courseId = PreferencesUtils.getString(this, "courseId");
            resourceUrl = PreferencesUtils.getString(this, "resourceUrl");
            resourceName = PreferencesUtils.getString(this, "resourceName");
            resourceType = PreferencesUtils.getString(this, "resourceType");
        } else {
            userId = bundle.getString("userId");
            courseId = bundle.getString("courseId");
            chapterId = bundle.getString("chapterId");
            resourceId = bundle.getString("resourceId");
            resourceUrl = bundle.getString("resourceUrl");
            resourceType = bundle.getString("resourceType");
            resourceName = bundle.getString("resourceName");
            PreferencesUtils.putString(this, "chapterId", chapterId);
            PreferencesUtils.putString(this, "userId", userId);
            PreferencesUtils.putString(this, "courseId", courseId);
            PreferencesUtils.putString(this, "resourceId", resourceId);
            PreferencesUtils.putString(this, "resourceUrl", resourceUrl);
            PreferencesUtils.putString(this, "resourceType", resourceType);
            PreferencesUtils.putString(this, "resourceName", resourceName);
        }


        Log.i(TAG, resourceUrl);
        // 转码编码
        try {
            // If the URL cannot be parsed or rebuilt, the exception is caught below and the
            // unencoded URL is played as it is.
            resourceUrl = changeURLEncode(resourceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.custom_video_player_stanard);

        mTitleTv = (TextView) findViewById(R.id.txt_title);
        mTitleTv.setText(resourceName);

        mBackBtn = (ImageView) findViewById(R.id.view_play_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPlayVideo();
            }
        });

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Created here in onCreate, so it exists when onResume registers it with the
        // accelerometer.
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        playVideo(resourceUrl, resourceName);

        //学习开始时间
        if (!ifVideoPlaying) {
            // The flag keeps beginTime from being reset.
            ifVideoPlaying = true;
            beginTime = System.currentTimeMillis();
        }

    }

    private void playVideo(String mPath, String mTitle) {
        // Clears any snapshot from an earlier video, so a later resume does not seek using another
        // video's position.
        currentPosition = 0;
        duration = 0;

        mVideoPlayer.setUp(mPath,
                0, mTitle, false);
        mVideoPlayer.loop = true;
        // Simulates a tap on the start button, so playback begins without user input.
        mVideoPlayer.startButton.performClick();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#FF000000"));
        }
    }

    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    protected void onResume() {
        super.onResume();

        Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Only the first resume after creation looks up the saved history; later resumes use the
        // onPause snapshot instead.
        if (mIsFirstInitPage) {
            mIsFirstInitPage = false;
            List<Course> courseList = this.findCourseList(userId, courseId, resourceId);
            if (courseList.size() > 0) {
                Log.i(TAG, "获取到相关历史记录");

                Course course = courseList.get(0);
                if (!StringUtils.isEmpty(course.getCurrPlayingResourceUrl())) {
                    // Both values must be positive, so a record saved at position 0 or with
                    // unknown length does not restart the saved video.
                    if (course.getCurrPlayingResourcePosition() > 0
                            && course.getCurrPlayingResourceDuration() > 0) {

                        Log.i(TAG, "播放历史：" + course.getCurrPlayingResourceName());

                        //恢复播放地址
                        playVideo(course.getCurrPlayingResourceUrl(), course.getCurrPlayingResourceName());

                        //恢复播放进度
                        int tempDuration = (course.getCurrPlayingResourceDuration() != 0) ? course.getCurrPlayingResourceDuration() : 1;
                        int progressBarProgress = (course.getCurrPlayingResourcePosition() * 100 / tempDuration);
                        // Hands the stored position to the player as a pending seek for the video
                        // that playVideo just set up.
                        mVideoPlayer.seekToInAdvance = course.getCurrPlayingResourcePosition();
                    }
                }
            }
        } else {
            // 再次回到页面时，恢复暂停前的播放进度
            if ((currentPosition != 0) && (duration != 0) && (mVideoPlayer != null)) {
                Log.i(TAG, "播放位置：" + currentPosition + " 总时间：" + duration
                        + " 当前播放状态：" + mVideoPlayer.currentState + " 当前屏幕: " + mVideoPlayer.currentScreen);
                int tempDuration = (duration != 0) ? duration : 1;

                int progressBarProgress = (currentPosition * 100 / tempDuration);
                mVideoPlayer.seekToInAdvance = currentPosition;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before releaseAllVideos so the values come from the player while it is still live;
        // onStop then saves them.
        currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
        duration = mVideoPlayer.getDuration();

        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        // onStop follows onPause, so the record saved here holds the snapshot just taken.
        super.onStop();
        //保存播放记录
        savePlayRecord();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed() 方法被调用");

        // When the player library consumes the back press (for example, to leave its own
        // full-screen mode), the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }

        Log.i(TAG, "上传视频学习时间 finishPlayVideo()");
        this.finishPlayVideo();
        // The upload handler also finishes the activity; its isFinishing check keeps it from
        // calling finish a second time.
        super.onBackPressed();
    }

    //退出播放视频
    private void finishPlayVideo() {
        //学习结束时间
        stopTime = System.currentTimeMillis();
        //学习时长(秒)
        Log.d(TAG, "finishPlayVideo: second=" + (stopTime - beginTime) / 1000);

        // Integer division truncates to whole minutes: 150000 ms gives 150 s, and then 2 minutes;
        // anything under 60 s uploads 0.
        playDurationTime = (int) (((stopTime - beginTime) / 1000 / 60));
        new Thread(uploadPlayTimeRunnable).start(); //上传学习时长
    }

    /**
     * Built as a field on the main thread, so its messages are handled there. Both outcomes (what
     * 1 with the result, what 0 after an exception) end by finishing the activity.
     */
    private Handler uploadPlayTimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { //网络获取成功后回调
                String success = (String) msg.obj;
                success.equals("1");
            }
            if (!CourseVideoPlayerActivity.this.isFinishing()) {
                CourseVideoPlayerActivity.this.finish();
            }
        }

    };

    private Runnable uploadPlayTimeRunnable = new Runnable() {
        public void run() {
            LmsDataService lmsDataService = new LmsDataService(CourseVideoPlayerActivity.this);
            try {
                // A blocking network call, which is why it runs on its own thread; the result
                // string is passed to the handler as msg.obj.
                String resultJson = lmsDataService.uploadVideoPlayTime(userId, courseId, resourceId, String.valueOf(playDurationTime));
                Message message = uploadPlayTimeHandler.obtainMessage();
                message.what = 1;
                message.obj = resultJson;
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                Message message = uploadPlayTimeHandler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }
        }

    };

    public String changeURLEncode(String url) throws Exception {
        URL u = new URL(url);
        String protocol = u.getProtocol();
        String authority = u.getAuthority();

        String path = u.getPath();
        // A limit of -1 keeps empty segments, including the leading one before the first slash and
        // any trailing one.
        String[] pathArray = path.split("/", -1);
        for (int i = 0; i < pathArray.length; i++) {
            // URLEncoder encodes spaces as "+", so these are turned into "%20", which is correct
            // inside a path.
            pathArray[i] = URLEncoder.encode(pathArray[i], "UTF-8").replaceAll("\\+", "%20");
        }

        StringBuffer bf = new StringBuffer();
        for (String p : pathArray) {
            bf.append(p);
            bf.append("/");
        }

        return protocol + "://" + authority + "/" + bf.substring(1, bf.length() - 1).toString()
                + (u.getQuery() == null ? "" : "?" + u.getQuery());
    }

    /**
     * Builds a full Course row from the current fields, then inserts it or overwrites the existing
     * row for this user, course and resource.
     */
    private void savePlayRecord() {
        Course course = new Course();

        course.setUserID(userId);
        course.setCourseID(courseId);
        course.setCourseClassID(resourceId);
        course.setCourseName(resourceName);

        course.setCurrPlayingResourceUrl(resourceUrl);
        course.setCurrPlayingResourceName(resourceName);
        course.setCurrPlayingResourcePosition(currentPosition);
        course.setCurrPlayingResourceDuration(duration);

        List<Course> courseList = findCourseList(userId, courseId, resourceId);

        boolean saveResult;

        // No row exists yet, so this inserts one. Otherwise updateAll copies the set fields onto
        // every row that matches the same three keys.
        if (courseList.size() == 0) {
            saveResult = course.save();
            Log.i(TAG, "save -- savePlayRecord() -- 保存学习记录 -- 成功：" + saveResult);
        } else {
            int updateResult = course.updateAll("userID = ? and courseID = ? and courseClassID = ?",
                    userId, courseId, resourceId);
            Log.i(TAG, "update -- savePlayRecord() -- 更新学习记录 -- updateResult: " + updateResult);
        }


    }

    private List<Course> findCourseList(String userID, String courseID, String courseClassID) {
        List<Course> courseList;
        // LitePal query matching all three columns exactly; it returns an empty list when there is
        // no history, and callers rely on that size check.
        courseList = DataSupport.where("userID = ? and courseID = ? and courseClassID = ?",
                userID, courseID, courseClassID).find(Course.class);

        Log.i(TAG, "findCourseList() 查找课程记录 size: " + courseList.size());

        return courseList;
    }

}
