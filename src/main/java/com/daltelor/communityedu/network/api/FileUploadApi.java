package com.daltelor.communityedu.network.api;

import com.daltelor.communityedu.entity.FilePostResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadApi {

    // parts: "record" (the file) and "uploadtype" (decimal text, "0" for an avatar)
    @Multipart
    @POST("api/upload")
    Observable<FilePostResponse> uploadFile(@Part MultipartBody.Part record, @Part MultipartBody.Part uploadtype);
}
