/*
 * Declares the server endpoints that Retrofit turns into calls: each method names a path relative
 * to the base URL, GET methods put their arguments into the query string and POST methods send
 * them as form fields. Every method returns an RxJava Observable, so a request runs only when it
 * is subscribed. The survey question and result calls, getCourseCategory and getCourseRes answer
 * as MessageResponse, updateStudentScore as a raw ResponseBody, the rest as the imported entity
 * types. A null String query argument drops that parameter; int ones are always sent.
 */
package com.daltelor.communityedu.network.api;

import com.daltelor.communityedu.entity.BannerModel;
import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.CountModel;
import com.daltelor.communityedu.entity.CourseDetailModel;
import com.daltelor.communityedu.entity.CourseModel;
import com.daltelor.communityedu.entity.CourseNotiModel;
import com.daltelor.communityedu.entity.LearnNewsModel;
import com.daltelor.communityedu.entity.LearnStarModel;
import com.daltelor.communityedu.entity.LoginModel;
import com.daltelor.communityedu.entity.MarkCourseResponse;
import com.daltelor.communityedu.entity.MessageResponse;
import com.daltelor.communityedu.entity.MineInfoEntity;
import com.daltelor.communityedu.entity.NationEntity;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.entity.NewsDetailModel;
import com.daltelor.communityedu.entity.QuestionnaireModel;
import com.daltelor.communityedu.entity.SearchCourseModel;
import com.daltelor.communityedu.entity.StudyStatisticsModel;
import com.daltelor.communityedu.entity.SurveyModel;
import com.daltelor.communityedu.entity.TeacherModel;
import com.daltelor.communityedu.entity.TestDetailModel;
import com.daltelor.communityedu.entity.TestStatisticsModel;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BaseApi {

    /**
     * Sends the form fields number and userPwd; LoginFragment reads uid and message from the
     * LoginModel that comes back.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<LoginModel> login(@Field("number") String number, @Field("userPwd") String userPwd);

    /**
     * Both filters are ints, so both are always present in the query.
     */
    @GET("api/banner")
    Observable<List<BannerModel>> getBanner(@Query("bannerGroup") int bannerGroup, @Query("schoolId") int schoolId);

    @GET("api/mycourses")
    Observable<List<CourseModel>> getCourses(@Query("userId") String userId, @Query("learnStatus") int learnStatus);

    /**
     * Paged by pageIndex alone; getNewCourses30 below takes the same argument on another path.
     */
    @GET("api/courses/new")
    Observable<List<NewCourseModel>> getNewCourses(@Query("pageIndex") int pageIndex);

    @GET("api/courses/new30")
    Observable<List<NewCourseModel>> getNewCourses30(@Query("pageIndex") int pageIndex);

    // type: 33 news, 32 activity notices, 47 announcements
    @GET("api/news")
    Observable<List<LearnNewsModel>> getLearnNewss(@Query("type") int type, @Query("pageIndex") int pageIndex);

    @GET("api/learnstar")
    Observable<List<LearnStarModel>> getLearnStar();

    @GET("api/questionnaires")
    Observable<List<QuestionnaireModel>> getQuestionnaires(@Query("userId") String userId, @Query("pageIndex") int pageIndex);

    /**
     * The userId parameter is filled from the argument named courseUserId.
     */
    @GET("api/course/detail")
    Observable<CourseDetailModel> getCourseDetail(@Query("courseId") String courseid, @Query("userId") String courseUserId);

    /**
     * One article id, yet the reply is typed as a list.
     */
    @GET("api/news/detail")
    Observable<List<NewsDetailModel>> getNewsDetail(@Query("id") String articleId);

    /**
     * All four arguments are strings, so a null one is left out of the query.
     */
    @GET("api/exam/detail")
    Observable<List<TestDetailModel>> getExamDetail(@Query("courseId") String courseId, @Query("paperId") String paperId,
                                                    @Query("userId") String userId, @Query("examType") String examType);

    @GET("api/survey")
    Observable<List<SurveyModel>> getSurvey(@Query("id") String id);

    @GET("api/course/teachers")
    Observable<List<TeacherModel>> getTeachers(@Query("courseId") String courseid);

    /**
     * Typed as a generic MessageResponse rather than a list of questions, as is getSurveyResult
     * below.
     */
    @GET("api/survey/questions")
    Observable<MessageResponse> getSurveyDetail(@Query("id") String surveyId);

    @GET("api/survey/result")
    Observable<MessageResponse> getSurveyResult(@Query("id") String surveyId);

    /**
     * Paged like the course lists, but answered as a MessageResponse.
     */
    @GET("api/course/categories")
    Observable<MessageResponse> getCourseCategory(@Query("pageIndex") int pageIndex);

    @GET("api/course/resources")
    Observable<MessageResponse> getCourseRes(@Query("courseId") String courseId, @Query("userId") String userId);

    /**
     * answers is a single form field, so all answers have to be packed into one string by the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/survey/answer")
    Observable<BaseResponse> postAnswer(@Field("userId") String userId, @Field("surveyId") String surveyId,
                                        @Field("answers") String answers);

    /**
     * The userId field takes the courseUserId argument; score is sent as a decimal number.
     */
    @FormUrlEncoded
    @POST("api/course/score")
    Observable<MarkCourseResponse> postScore(@Field("userId") String courseUserId, @Field("courseId") String courseid,
                                             @Field("score") int score);

    /**
     * accCode is sent together with the user and course ids as form fields.
     */
    @FormUrlEncoded
    @POST("api/course/join")
    Observable<BaseResponse> joinCourse(@Field("userId") String userId, @Field("accCode") String accCode,
                                        @Field("courseId") String courseId);

    /**
     * Here type is a String, while getLearnNewss takes an int type.
     */
    @GET("api/courses/bytype")
    Observable<List<NewCourseModel>> getCourseByType(@Query("type") String type, @Query("pageIndex") int pageIndex);

    @GET("api/courses/choice")
    Observable<List<NewCourseModel>> getChoiceCourses(@Query("pageIndex") int pageIndex);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text arrive as one query value.
     */
    @GET("api/courses/search")
    Observable<List<SearchCourseModel>> search(@Query("keyword") String keyword, @Query("pageIndex") int pageIndex);

    @GET("api/course/notice/count")
    Observable<CountModel> getCourseNotiCnt(@Query("courseId") String courseId, @Query("userId") String userId);

    /**
     * schoolId is a String here but an int in getBanner.
     */
    @GET("api/course/notices")
    Observable<List<CourseNotiModel>> getCourseNotiModels(@Query("schoolId") String schoolId, @Query("courseId") String courseId,
                                                          @Query("cnt") int cnt);

    @GET("api/stat/study")
    Observable<List<StudyStatisticsModel>> getStudyStatistics(@Query("courseId") String courseId,
                                                              @Query("courseUserId") String courseUserId,
                                                              @Query("userId") String userId);

    @GET("api/stat/test")
    Observable<List<TestStatisticsModel>> getTestStatistics(@Query("courseId") String courseId,
                                                            @Query("courseUserId") String courseUserId,
                                                            @Query("userId") String userId);

    /**
     * Both passwords travel in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/user/password")
    Observable<BaseResponse> modifyPwd(@Field("userId") String userId, @Field("oldPwd") String oldPwd,
                                       @Field("newPwd") String newPwd);

    // bodyJson is already a JSON string (MineInfoBody); a form field keeps Gson from quoting it again
    @FormUrlEncoded
    @POST("api/user/info")
    Observable<BaseResponse> postMineInfo(@Field("body") String bodyJson);

    @GET("api/nations")
    Observable<List<NationEntity>> getNationList();

    /**
     * Reads the same path that postMineInfo posts to, with the user id as a query; the reply is a
     * list.
     */
    @GET("api/user/info")
    Observable<List<MineInfoEntity>> getMineInfo(@Query("userId") String userId);

    /**
     * updateQuestionnaireState below posts the same userId to a sibling path.
     */
    @GET("api/questionnaires/hasnew")
    Observable<BaseResponse> checkIsHaveNewQuestionaire(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("api/questionnaires/read")
    Observable<BaseResponse> updateQuestionnaireState(@Field("userId") String userId);

    /**
     * Typed as a raw ResponseBody, so the reply is not converted to a model.
     */
    @FormUrlEncoded
    @POST("api/course/updatescore")
    Observable<ResponseBody> updateStudentScore(@Field("courseId") String courseId, @Field("userId") String userId);

    // bodyJson is already a JSON string (AvatarEditBody); a form field keeps Gson from quoting it again
    @FormUrlEncoded
    @POST("api/user/avatar")
    Observable<BaseResponse> editAvatar(@Field("body") String bodyJson);
}
