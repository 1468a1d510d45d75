/*
 * Retrofit GET to adsapi.php with app as a query parameter; the body is untyped.
 */
package com.torbeno.onscreen.Rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("adsapi.php?")
    Call<Object> getAdId(@Query("app") String app);

}
