/*
 * Declares a Retrofit API in which every method returns an unexecuted Call carrying the raw
 * ResponseBody, so callers must execute or enqueue it and parse the content themselves.
 */
package com.daltelio.nanopool;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface WebService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/networkStats")
    Call<ResponseBody> GetNetworkStats();

    /**
     * Retrofit URL-encodes the address before placing it in the {id} segment.
     */
    @GET("user/{id}")
    Call<ResponseBody> GetCurrentStats(@Path("id") String address);

    /**
     * The caller's URL replaces the base URL entirely.
     */
    @GET
    Call<ResponseBody> GetNotificationWorkers(@Url String url);

    @GET("reportedhashrates/{id}")
    Call<ResponseBody> GetReportedWorkers(@Path("id") String address);

    @GET("payments/{id}")
    Call<ResponseBody> GetPayouts(@Path("id") String address);

    /**
     * The speed is inserted as its decimal text.
     */
    @GET("approximated_earnings/{speed}")
    Call<ResponseBody> GetEarnings(@Path("speed") long speed);

    @GET("hashratechart/{id}")
    Call<ResponseBody> GetHistory(@Path("id") String address);


    @GET("hashratechart/{id}/{name}")
    Call<ResponseBody> GetWorkerHistory(@Path("id") String address,@Path("name") String worker);

    @GET("workers/{id}")
    Call<ResponseBody> GetWorkers(@Path("id") String address);


    @GET("usersettings/{id}")
    Call<ResponseBody> GetSettings(@Path("id") String address);

    @GET("pool/sharecoef")
    Call<ResponseBody> GetShareCoef();


    @GET("usersettings/{id}")
    Call<ResponseBody> GetPoolSetings(@Path("id") String address);

    @GET("/poolstats")
    Call<ResponseBody> GetPoolStats();

    @GET
    @Headers({"Content-Type: application/json", "Client-Type: web"})
    Call<ResponseBody> GetCurrrecy(@Url String url);

    /**
     * This overload sends the given body by POST, labelled as JSON.
     */
    @POST
    @Headers("Content-Type: application/json")
    Call<ResponseBody> GetCurrrecy(@Url String url, @Body RequestBody body);
}
