/*
 * Plays one course video with the CC player onto a TextureView, and records how it was watched.
 * initData takes the ids and URL from the intent extras or from preferences, and initView then
 * builds the player from them, so initData has to run first. Playback starts only through
 * callbacks: the surface becoming available triggers prepareAsync, and onPrepared starts the
 * video. onPause captures the position and duration that onStop saves to the local LitePal table.
 * Leaving by back press uploads the elapsed minutes on a worker thread, and the handler for that
 * upload closes the activity.
 */
package com.daltelor.communityedu.module.videoplaycc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.ls.data.LmsDataService;
import com.ls.entity.Course;
import com.ls.util.PreferencesUtils;
import com.ls.util.StringUtils;
import com.daltelor.baselibrary.utils.SimpleStatusBarUtil;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseVideoPlayerCCActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, OnDreamWinErrorListener, MediaPlayer.OnErrorListener {

    private TextView mTitleTv;
    private ImageView mBackBtn;
    private TextureView tvPlayVideo;
    private SurfaceTexture mTexture;
    /**
     * Filled by initData; resourceUrl is later replaced by its path-encoded form when encoding
     * succeeds.
     */
    private String chapterId,resourceId,videoId,resourceUrl,resourceType,resourceName,userId,courseId;
    private Surface surface;
    private DWMediaPlayer player;
    /**
     * Set once in initView and subtracted from stopTime in finishPlayVideo to get the watched
     * time.
     */
    private long beginTime;
    private long stopTime;
    /**
     * Only guards beginTime so that it is set a single time.
     */
    private boolean ifVideoPlaying;
    /**
     * Set in onPause when it paused a playing video, so onResume starts it again.
     */
    private boolean pausedOnLeave;
    /**
     * A value of 2 restores the ids from preferences; any other value, including 0 when the extra
     * is absent, reads them from the extras.
     */
    private int launchKey;
    /**
     * Whole minutes, truncated: 150 seconds becomes 2, and anything under 60 seconds becomes 0.
     */
    private int playDurationTime;

    /**
     * Passed with the video id to setVideoPlayInfo.
     */
    private static final String USERID = "YOUR_CC_USER_ID";
    private static final String API_KEY = "YOUR_CC_API_KEY";

    private static final String TAG = "rateUrl";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleStatusBarUtil.setStatusBarTrans(this);
        setContentView(R.layout.activity_video_player_cc);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so a launch without "key" takes the extras
        // branch.
        launchKey = bundle.getInt("key");
        if (launchKey ==2){
            userId = PreferencesUtils.getString(this, "userId");
            courseId = PreferencesUtils.getString(this, "courseId");
            chapterId = PreferencesUtils.getString(this, "chapterId");
            resourceId = PreferencesUtils.getString(this, "resourceId");
            videoId = PreferencesUtils.getString(this, "videoId");
            resourceUrl = PreferencesUtils.getString(this, "resourceUrl");
            resourceType = PreferencesUtils.getString(this, "resourceType");
            resourceName = PreferencesUtils.getString(this, "resourceName");
        }else {
            userId = bundle.getString("userId");
            courseId = bundle.getString("courseId");
            chapterId = bundle.getString("chapterId");
            resourceId = bundle.getString("resourceId");
            videoId = bundle.getString("videoId");
            resourceUrl = bundle.getString("resourceUrl");
            resourceType = bundle.getString("resourceType");
            resourceName = bundle.getString("resourceName");
            // Saving every value lets a later launch with key 2 reopen the same resource without
            // extras.
            PreferencesUtils.putString(this, "chapterId", chapterId);
            PreferencesUtils.putString(this, "userId", userId);
            PreferencesUtils.putString(this, "courseId", courseId);
            PreferencesUtils.putString(this, "resourceId", resourceId);
            PreferencesUtils.putString(this, "videoId", videoId);
            PreferencesUtils.putString(this, "resourceUrl", resourceUrl);
            PreferencesUtils.putString(this, "resourceType", resourceType);
            PreferencesUtils.putString(this, "resourceName", resourceName);
        }
        Log.i(TAG, resourceUrl);

        // If encoding throws, for example on a malformed URL, resourceUrl keeps the raw value that
        // was logged above.
        try {
            resourceUrl = changeURLEncode(resourceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.txt_title);
        mTitleTv.setText(resourceName);
        mBackBtn = (ImageView) findViewById(R.id.view_play_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPlayVideo();
            }
        });
        tvPlayVideo = (TextureView) findViewById(R.id.tv_play_video);
        tvPlayVideo.setSurfaceTextureListener(this);

        // The player gets only the video id, credentials and DRM port here; a surface is attached
        // later in onSurfaceTextureAvailable.
        player = new DWMediaPlayer();
        Context context = getApplicationContext();
        player.setDRMServerPort(App.getDrmServerPort());
        player.setVideoPlayInfo(videoId, USERID, API_KEY, null, context); //播放在线视频时，请注意参数为null
        App.getDRMServer().reset();
        mTexture = tvPlayVideo.getSurfaceTexture();
        player.setOnErrorListener(this);
        player.setOnDreamWinErrorListener(this);
        // Resets the saved position and duration; playback itself begins through the surface
        // callbacks, not here.
        playVideo(resourceUrl,resourceName);

        if (!ifVideoPlaying){
            ifVideoPlaying = true;
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * Zeroes the position and duration that onPause would otherwise carry, and on API 21 and above
     * paints the status bar black.
     */
    private void playVideo(String resourceUrl,String resourceName) {
        currentPosition = 0;
        duration = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#FF000000"));

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The history lookup runs on the first resume of this instance only, not on returns from
        // the background.
        if (mIsFirstInitPage) {
            mIsFirstInitPage = false;
            List<Course> entityList = findCourseList(userId, courseId, resourceId);
            if (entityList.size() > 0) {
                Log.i(TAG, "获取到相关历史记录");

                Course course = entityList.get(0);
                //播放地址不为空、播放位置和持续时间均大于0时，才播放历史记录（排除没有历史播放记录的情况）
                if (!StringUtils.isEmpty(course.getCurrPlayingResourceUrl()) && course.getCurrPlayingResourcePosition() > 0 && course.getCurrPlayingResourceDuration() > 0) {
                    Log.i(TAG, "播放历史：" + course.getCurrPlayingResourceName());
                    playVideo(course.getCurrPlayingResourceUrl(), course.getCurrPlayingResourceName());

                    int position = course.getCurrPlayingResourcePosition();
                    int duration = course.getCurrPlayingResourceDuration();
                    // Integer percentage, truncated: position 45000 of duration 120000 gives
                    // 4500000 / 120000 = 37; a zero duration would be divided by 1 instead.
                    int playPercentage = (position * 100) / (duration == 0 ? 1 : duration);
                }

            }
        }
        // Resumes only a video that onPause itself paused; on the first resume the flag is still
        // false.
        if (pausedOnLeave) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Taken here for savePlayRecord in onStop, as the old player does.
        currentPosition = player.getCurrentPosition();
        duration = player.getDuration();
        // Captured before pausing, because after pause() isPlaying would report false.
        pausedOnLeave = player.isPlaying();
        if (pausedOnLeave) {
            player.pause();
        }
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the position and duration captured in onPause, which Android always runs before
        // onStop.
        savePlayRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the Surface it draws into.
        player.release();
        if (surface != null) {
            surface.release();
        }
    }

    /**
     * Cleared in onResume after the first history lookup.
     */
    private boolean mIsFirstInitPage = true;

    private int currentPosition = 0;//当前播放位置
    private int duration = 0;//视频播放总时长

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call an
        // OnCompletionListener.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as asynchronous preparation finishes.
        if (mp!=null){
            mp.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface wrapper is kept in a field so that onDestroy can release it.
        this.surface = new Surface(surface);
        player.prepareAsync();
        player.setOnPreparedListener(this);
        player.setSurface(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture; the player and its Surface
        // are released in onDestroy.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed() 方法被调用");

        // If the JC player consumes the back press, no upload is made and the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        Log.i(TAG, "上传视频学习时间 finishPlayVideo()");
        finishPlayVideo();
        // The activity starts finishing here, so the upload handler sees isFinishing() as true and
        // does not call finish again.
        super.onBackPressed();
    }

    private void finishPlayVideo(){

        // Example: a start at 10000 ms and a stop at 160000 ms log 150 seconds and store 2
        // minutes.
        stopTime = System.currentTimeMillis();
        Log.d(TAG, "finishPlayVideo: second=" + (stopTime - beginTime)/1000);
        playDurationTime = (int) ((stopTime - beginTime)/1000/60);

        // The upload makes a network call, so it runs off the main thread and reports back through
        // uploadPlayTimeHandler.
        new Thread(uploadPlayTimeRunnable).start();
    }

    public String changeURLEncode(String strURL) throws Exception {

        URL url = new URL(strURL);

        String scheme = url.getProtocol();

        String host = url.getAuthority();

        String path = url.getPath();

        String[] data = path.split("/");

        for (int i = 0; i < data.length; i++) {

            data[i] = URLEncoder.encode(data[i],"UTF-8").replaceAll("\\+", "%20");

        }

        StringBuffer buffer = new StringBuffer();

        for (String temp : data) {

            buffer.append(temp).append("/");

        }

        return scheme+"://"+host+"/"+buffer.substring(1, buffer.length()-1).toString();

    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity and handles
     * its messages there.
     */
    private Handler uploadPlayTimeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                ((String) msg.obj).equals("1");
            }
            // Both outcomes of the upload, what 1 and what 0, reach this step, so the activity
            // closes whether or not the upload succeeded.
            if (!isFinishing()){
                finish();
            }

        }
    };

    /**
     * Always sends exactly one message, with the response on success or what 0 on any exception,
     * so the handler always gets a chance to finish the activity.
     */
    private Runnable uploadPlayTimeRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService dataService = new LmsDataService(CourseVideoPlayerCCActivity.this);
            try {
                // The minutes are sent as a decimal string.
                String json = dataService.uploadVideoPlayTime(userId,courseId,resourceId,String.valueOf(playDurationTime));
                Message msg = uploadPlayTimeHandler.obtainMessage();
                msg.what = 1;
                msg.obj = json;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = uploadPlayTimeHandler.obtainMessage();
                msg.what = 0;
                msg.sendToTarget();
            }

        }
    };

    /**
     * Inserts a record when no row matches user, course and resource, and otherwise updates every
     * matching row with these values. resourceId is stored as courseClassID, the same column that
     * findCourseList and onResume use to match.
     */
    private void savePlayRecord() {

        Course entity = new Course();
        entity.setUserID(userId);
        entity.setCourseID(courseId);
        entity.setCourseClassID(resourceId);
        entity.setCourseName(resourceName);
        entity.setCurrPlayingResourceUrl(resourceUrl);
        entity.setCurrPlayingResourceName(resourceName);
        entity.setCurrPlayingResourcePosition(currentPosition);
        entity.setCurrPlayingResourceDuration(duration);

        List<Course> entityList = findCourseList(userId, courseId, resourceId);
        if (entityList.size() == 0) {
            boolean saveResult = entity.save();
            Log.i(TAG, "save " + "-- savePlayRecord() -- " + "保存学习记录 -- 成功：" + saveResult);

        } else {
            int updateResult = entity.updateAll("userID = ? and courseID = ? and courseClassID = ?", userId, courseId, resourceId);
            Log.i(TAG, "update " + "-- savePlayRecord() -- " + "更新学习记录 -- updateResult: " + updateResult);
        }

    }

    /**
     * Queries LitePal for the rows matching all three ids; onResume and savePlayRecord both call
     * it with userId, courseId and resourceId.
     */
    private List<Course> findCourseList(String userID, String courseID, String courseClassID){
        List<Course> entityList = DataSupport
                .where("userID = ? and courseID = ? and courseClassID = ?", userID, courseID, courseClassID)
                .find(Course.class);

        Log.i(TAG, "findCourseList() 查找课程记录 size: " + entityList.size());

        return  entityList;
    }

    @Override
    public void onPlayError(HuodeException exception) {
        // Each known SDK error code maps to its own toast message, and any other code falls
        // through to a generic playback error.
        int error = exception.getIntErrorCode();
        switch (error) {
            case 101:
                showToast("无播放节点");
                break;
            case 102:
                showToast("视频无播放节点");
                break;
            case 103:
                showToast("音频无播放节点");
                break;
            case 104:
                showToast("授权验证失败");
                break;
            case 105:
                showToast("视频无法播放，请检查视频状态");
                break;
            case 106:
                showToast("请求播放数据失败，检查网络连接");
                break;
            case 107:
                showToast("服务端响应失败");
                break;
            case 108:
                showToast("获取服务器信息失败");
                break;
            case 109:
                showToast("视频已删除");
                break;
            case 111:
                showToast("播放数据有误");
                break;
            case 112:
                showToast("当前播放清晰度异常");
                break;
            case 113:
                showToast("播放离线视频失败");
                break;
            case 501:
                showToast("文件不存在");
                break;
            case 502:
                showToast("不是一个pcm文件");
                break;
            case 503:
                showToast("DRM加密版本错误");
                break;
            case 504:
                showToast("源文件不存在");
                break;
            case 505:
                showToast("加载数据失败");
                break;
            default:
                showToast("视频播放错误");
        }

    }

    /**
     * Shows the message through ToastUtils, using this activity as the context.
     */
    public void showToast(String msg) {
        ToastUtils.showToast(this,msg);
    }
}
