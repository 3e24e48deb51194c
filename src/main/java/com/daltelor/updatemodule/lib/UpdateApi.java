/*
 * Retrofit endpoint that fetches the version file from a full URL as an RxJava Observable of
 * UpdateModel.
 */
package com.daltelor.updatemodule.lib;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UpdateApi {
    @GET
    Observable<UpdateModel> checkUpdate(@Url String url);
}
