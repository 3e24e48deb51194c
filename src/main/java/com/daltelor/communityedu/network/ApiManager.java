/*
 * Builds the app's HTTP clients and exposes one static wrapper per server call. A lazily created
 * singleton owns a disk-cached Retrofit client for BaseApi and, built on first use, a second
 * client for FileUploadApi; both share an interceptor that falls back to cached responses when
 * NetUtils reports no network. Each static wrapper gets the singleton, starts the call on the
 * RxJava io scheduler, moves results to the Android main thread and subscribes the caller's
 * Observer there. Several wrappers reshape the reply first, either taking the first element of a
 * list or parsing JSON carried in a msg field.
 */
package com.daltelor.communityedu.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.entity.AvatarEditBody;
import com.daltelor.communityedu.entity.BannerModel;
import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.CountModel;
import com.daltelor.communityedu.entity.CourseCategory;
import com.daltelor.communityedu.entity.CourseDetailModel;
import com.daltelor.communityedu.entity.CourseModel;
import com.daltelor.communityedu.entity.CourseNotiModel;
import com.daltelor.communityedu.entity.FilePostResponse;
import com.daltelor.communityedu.entity.LearnNewsModel;
import com.daltelor.communityedu.entity.LearnStarModel;
import com.daltelor.communityedu.entity.LoginModel;
import com.daltelor.communityedu.entity.MarkCourseResponse;
import com.daltelor.communityedu.entity.MineInfoBody;
import com.daltelor.communityedu.entity.MineInfoEntity;
import com.daltelor.communityedu.entity.NationEntity;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.entity.NewsDetailModel;
import com.daltelor.communityedu.entity.QuestionnaireModel;
import com.daltelor.communityedu.entity.ResCategoryModel;
import com.daltelor.communityedu.entity.SearchCourseModel;
import com.daltelor.communityedu.entity.StudyStatisticsModel;
import com.daltelor.communityedu.entity.SurveyDetailModel;
import com.daltelor.communityedu.entity.SurveyModel;
import com.daltelor.communityedu.entity.TeacherModel;
import com.daltelor.communityedu.entity.TestDetailModel;
import com.daltelor.communityedu.entity.TestStatisticsModel;
import com.daltelor.communityedu.entity.WrapCourseCategory;
import com.daltelor.communityedu.entity.WrapResCategory;
import com.daltelor.communityedu.network.api.BaseApi;
import com.daltelor.communityedu.network.api.FileUploadApi;
import com.daltelor.communityedu.utils.NetUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Assigned in the constructor, so it is set before any caller can reach the instance through
     * getInstance.
     */
    private BaseApi mBaseApi;
    /**
     * Stays null until the first getFileUploadApi call builds it.
     */
    private FileUploadApi mFileUploadApi;

    /**
     * Private so that Holder makes the only instance; building it reads App.getInstance(), so the
     * application object must be usable before the first getInstance call.
     */
    private ApiManager() {
        initRetrofit();
    }

    /**
     * Any thread may call this; the first call pays for building the client, the cache and the
     * Retrofit proxy.
     */
    public static ApiManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * The JVM initializes Holder, and so creates the instance, only on the first getInstance call,
     * and class initialization runs once even under concurrent calls.
     */
    private static class Holder {
        private final static ApiManager sInstance = new ApiManager();
    }

    private void initRetrofit() {
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Requests carry passwords (login, password change), so nothing is logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(logging);
        // The same interceptor runs as an application interceptor, where it can force the cache
        // before the cache layer is consulted, and as a network interceptor, where it rewrites
        // headers on responses before they are stored.
        httpClient.addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        httpClient.addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        // Responses are kept in a "responses" folder under the app cache directory, capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes.
        File dir = new File(App.getInstance().getCacheDir(), "responses");
        httpClient.cache(new Cache(dir, 10 * 1024 * 1024));
        mBaseApi = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(App.getInstance().getSharedPreferences("system_setting_info", 0).getString("apiUrl", "https://api.tech-skills.org.cn/"))
                .client(httpClient.build())
                .build()
                .create(BaseApi.class);
    }
    /**
     * Field initializers run before the constructor body, so this interceptor is already assigned
     * when initRetrofit adds it, even though it is declared further down.
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = chain -> {
        Request request = chain.request();
        // Offline, the request is rewritten to FORCE_CACHE so OkHttp answers from the disk cache
        // without contacting the server; a missing entry yields an unsatisfiable-request response
        // instead of a network attempt.
        if (!NetUtils.isNetworkConnected(App.getInstance())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        // Connectivity is checked again after proceed, so the rewritten header reflects the state
        // when the response returns, not when the request started.
        if (NetUtils.isNetworkConnected(App.getInstance())) {
            // Online: responses are not served from cache without revalidation
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + 0)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .removeHeader("Pragma")
                    .build();
        }
    };



    /**
     * Never null once getInstance has returned, because the constructor assigns it.
     */
    public BaseApi getBaseApi() {
        return mBaseApi;
    }
    /**
     * Double-checked creation: the outer check skips the lock after the first build, and the inner
     * check under the lock stops two threads that both saw null from building two instances. This
     * client has no disk cache, logs full bodies, and reads apiUrl at its own first call, so its
     * URL can differ from BaseApi's if the preference changed in between.
     */
    public FileUploadApi getFileUploadApi() {
        if(mFileUploadApi == null) {
            synchronized (this) {
                // A builder is made on every locked pass, even when the inner check then finds the
                // API already built; only the pass that builds the API uses it.
                final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpClient.addInterceptor(logging);
                httpClient.addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
                if(mFileUploadApi == null) {
                    mFileUploadApi = new Retrofit.Builder()
                            .baseUrl(App.getInstance().getSharedPreferences("system_setting_info", 0).getString("apiUrl", "https://api.tech-skills.org.cn/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(httpClient.build())
                            .build()
                            .create(FileUploadApi.class);
                }

            }
        }

        return mFileUploadApi;
    }

    public static void login(Observer<LoginModel> callback,
                             String number,
                             String userPwd) {
        // Like every wrapper here, nothing is returned; the caller can cancel only through the
        // Disposable handed to its Observer's onSubscribe.
        ApiManager.getInstance().getBaseApi().login(number, userPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getBanner(Observer<List<BannerModel>> callback,
                          int bannerGroup,
                          int schoolId) {
        ApiManager.getInstance().getBaseApi().getBanner(bannerGroup, schoolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getCourses(Observer<List<CourseModel>> callback,
                                  String userId,
                                  int learnStatus) {
        ApiManager.getInstance().getBaseApi().getCourses(userId, learnStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getNewCourses(Observer<List<NewCourseModel>> callback,
                                     int pageIndex) {
        ApiManager.getInstance().getBaseApi().getNewCourses(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getNewCourses30(Observer<List<NewCourseModel>> callback,
                                     int pageIndex) {
        ApiManager.getInstance().getBaseApi().getNewCourses30(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getLearnNews(Observer<List<LearnNewsModel>> callback,
                                    int pageIndex) {
        // getLearnNews and getActivityNoti differ only in the first argument, 33 versus 32;
        // getActivityNoti2 takes that value from the caller, so getActivityNoti2(cb, page, 32)
        // issues the same request as getActivityNoti(cb, page).
        ApiManager.getInstance().getBaseApi().getLearnNewss(33, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getActivityNoti(Observer<List<LearnNewsModel>> callback,
                                       int pageIndex) {
        ApiManager.getInstance().getBaseApi().getLearnNewss(32, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getActivityNoti2(Observer<List<LearnNewsModel>> callback,
                                       int pageIndex, int type) {
        ApiManager.getInstance().getBaseApi().getLearnNewss(type, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getLearnStar(Observer<List<LearnStarModel>> callback) {
        ApiManager.getInstance().getBaseApi().getLearnStar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getQuestionnaires(Observer<List<QuestionnaireModel>> callback,
                                         String userId, int pageIndex) {
        ApiManager.getInstance().getBaseApi().getQuestionnaires(userId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getCourseDetail(Observer<CourseDetailModel> callback,
                                       String courseid, String courseUserId) {
        ApiManager.getInstance().getBaseApi().getCourseDetail(courseid, courseUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    public static void getNewsDetail(Observer<NewsDetailModel> callback,
                                     String articleId) {
        ApiManager.getInstance().getBaseApi().getNewsDetail(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // The map runs after observeOn, so it runs on the main thread. Only the first
                    // element is kept; an empty list yields a default NewsDetailModel instead of
                    // an error, so callers see an all-default model for "not found", and a null
                    // list throws inside map and reaches onError.
                    if(list.size() > 0) return list.get(0);
                    else return new NewsDetailModel();
                })
                .subscribe(callback);
    }

    public static void getExamDetail(Observer<TestDetailModel> callback,
                                     String courseId, String paperId,
                                     String userId, String examType) {
        ApiManager.getInstance().getBaseApi().getExamDetail(courseId, paperId, userId, examType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // Same first-element rule as getNewsDetail: extra elements are dropped and an
                    // empty list gives a default TestDetailModel.
                    if(list.size() > 0) return list.get(0);
                    else return new TestDetailModel();
                })
                .subscribe(callback);

    }

    public static void getSurvey(Observer<List<SurveyModel>> callback,
                                       String surveyId) {
        ApiManager.getInstance().getBaseApi().getSurvey(surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    public static void getTeachers(Observer<List<TeacherModel>> callback,
                                       String courseid) {
        ApiManager.getInstance().getBaseApi().getTeachers(courseid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    public static void getSurveyDetail(Observer<SurveyDetailModel> callback,
                                       String surveyId) {
        ApiManager.getInstance().getBaseApi().getSurveyDetail(surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(messageResponse -> {
                    // The survey arrives as a JSON string in msg. A null or empty msg gives this
                    // placeholder with an empty surveyNodeList, so callers can iterate without a
                    // null check; otherwise Gson parses msg, and malformed JSON throws and reaches
                    // onError. The placeholder is built even when the parsed model is returned.
                    SurveyDetailModel model = new SurveyDetailModel();
                    model.surveyNodeList = new ArrayList<>();
                    return TextUtils.isEmpty(messageResponse.msg) ?
                            model : new Gson().fromJson(messageResponse.msg, SurveyDetailModel.class);
                })
                .subscribe(callback);

    }

    public static void getSurveyResult(Observer<SurveyDetailModel> callback,
                                       String surveyId) {
        ApiManager.getInstance().getBaseApi().getSurveyResult(surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(messageResponse -> {
                    // Decodes the reply exactly as getSurveyDetail does, with the same empty-msg
                    // placeholder.
                    SurveyDetailModel model = new SurveyDetailModel();
                    model.surveyNodeList = new ArrayList<>();
                    return TextUtils.isEmpty(messageResponse.msg) ? model : new Gson().fromJson(messageResponse.msg, SurveyDetailModel.class);
                })
                .subscribe(callback);

    }
    public static void getCourseCategory(Observer<List<CourseCategory>> callback,
                                         int pageIndex) {
        ApiManager.getInstance().getBaseApi().getCourseCategory(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(messageResponse -> {
                    // msg holds an object whose courseCategories field is the list; an empty msg
                    // gives an empty list. If that field is null after parsing, RxJava 2's map
                    // rejects the null result and the Observer gets onError.
                    List<CourseCategory> list = new ArrayList<>();
                    return TextUtils.isEmpty(messageResponse.msg) ?
                            list:
                            new Gson().fromJson(messageResponse.msg, WrapCourseCategory.class).courseCategories;
                })
                .subscribe(callback);

    }

    public static void getCourseRes(Observer<List<ResCategoryModel>> callback,
                                 String courseId, String userId) {
        ApiManager.getInstance().getBaseApi().getCourseRes(courseId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(messageResponse -> {
                    // Same decoding as getCourseCategory, but the list lives in the wrapper's
                    // zhanglist field, with the same null-to-onError rule.
                    List<ResCategoryModel> list = new ArrayList<>();
                    return TextUtils.isEmpty(messageResponse.msg) ?
                            list: new Gson().fromJson(messageResponse.msg, WrapResCategory.class).zhanglist;
                })
                .subscribe(callback);

    }

    public static void postAnswer(Observer<BaseResponse> callback,
                            String userId, String surveyId, String answers) {
        ApiManager.getInstance().getBaseApi().postAnswer(userId, surveyId, answers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void postScore(Observer<MarkCourseResponse> callback,
                                 String courseid, String courseUserId,
                                 int score) {
        // BaseApi.postScore takes courseUserId before courseid, the reverse of this method's
        // parameters; keep that mapping if either signature changes.
        ApiManager.getInstance().getBaseApi().postScore(courseUserId, courseid, score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    public static void joinCourse(Observer<BaseResponse> callback,
                                   String userId,
                            String accCode, String courseId) {
        ApiManager.getInstance().getBaseApi().joinCourse(userId, accCode, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getCourseByType(Observer<List<NewCourseModel>> callback,
                                       String type, int pageIndex) {
        ApiManager.getInstance().getBaseApi().getCourseByType(type, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getChoiceCourses(Observer<List<NewCourseModel>> callback,
                                        int pageIndex) {
        ApiManager.getInstance().getBaseApi().getChoiceCourses(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void search(Observer<List<SearchCourseModel>> callback,
                              String keyword, int pageIndex) {
        ApiManager.getInstance().getBaseApi().search(keyword, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getCourseNotiCnt(Observer<CountModel> callback,
                                        String courseId, String userId) {
        ApiManager.getInstance().getBaseApi().getCourseNotiCnt(courseId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getCourseNotiModels(Observer<List<CourseNotiModel>> callback,
                                           String schoolId, String courseId, int cnt) {
        ApiManager.getInstance().getBaseApi().getCourseNotiModels(schoolId, courseId, cnt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getStudyStatistics(Observer<List<StudyStatisticsModel>> callback,
                                          String courseId, String userId, String courseUserId) {
        // BaseApi receives courseUserId second and userId third, while this method takes userId
        // before courseUserId; keep that mapping if either signature changes.
        ApiManager.getInstance().getBaseApi().getStudyStatistics(courseId, courseUserId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getTestStatistics(Observer<List<TestStatisticsModel>> callback,
                                          String courseId, String userId, String courseUserId) {
        // Same argument reordering as getStudyStatistics.
        ApiManager.getInstance().getBaseApi().getTestStatistics(courseId, courseUserId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void modifyPwd(Observer<BaseResponse> callback, String userId, String newPwd, String oldPwd) {
        // BaseApi receives oldPwd before newPwd, which is not this method's parameter order. Keep
        // that mapping if either signature changes.
        ApiManager.getInstance().getBaseApi().modifyPwd(userId, oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    public static void postMineInfo(Observer<BaseResponse> callback, MineInfoBody body) {
        // The body goes out as a single JSON string, so its keys come from how Gson serializes
        // MineInfoBody; changing that class's fields changes the request.
        String bodyJson = new Gson().toJson(body);
        ApiManager.getInstance().getBaseApi().postMineInfo(bodyJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getNationList(Observer<List<NationEntity>> callback) {
        ApiManager.getInstance().getBaseApi().getNationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void getMineInfo(Observer<List<MineInfoEntity>> callback,
                                   String userId) {
        ApiManager.getInstance().getBaseApi().getMineInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void checkIsHaveNewQuestionaire(Observer<BaseResponse> callback, String userId) {
        ApiManager.getInstance().getBaseApi().checkIsHaveNewQuestionaire(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void updateQuestionnaireState(Observer<BaseResponse> callback, String userId) {
        ApiManager.getInstance().getBaseApi().updateQuestionnaireState(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Unlike the other wrappers, the raw ResponseBody is delivered, so the Observer has to read
     * and close it itself.
     */
    public static void updateStudentScore(Observer<ResponseBody> callback, String courseId, String userId) {
        ApiManager.getInstance().getBaseApi().updateStudentScore(courseId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void editAvatar(Observer<BaseResponse> callback, AvatarEditBody model) {
        // Serialized the same way as postMineInfo, so AvatarEditBody's fields define the JSON keys
        // sent.
        String bodyStr = new Gson().toJson(model);
        ApiManager.getInstance().getBaseApi().editAvatar(bodyStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void uploadFile(Observer<FilePostResponse> callback, MultipartBody.Part body, int type) {
        // The upload type travels as an extra form part named uploadtype holding the decimal text
        // of type, e.g. type 3 becomes "3". The call goes through getFileUploadApi, so the first
        // upload also builds that client.
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("uploadtype", type + "");


        ApiManager.getInstance().getFileUploadApi().uploadFile(body, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }



}
