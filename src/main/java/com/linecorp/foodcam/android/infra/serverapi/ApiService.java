/*
 * Declares the Retrofit endpoints: a GET returning geomark listings and a POST that sends device
 * registration data as the request body.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import unnamed.DeviceRegistrationInfo;
import unnamed.ItemListResponse;

public interface ApiService {
    @GET("/v1/geomark")
    Call<ItemListResponse> geoMark();

    @POST("/v1/device")
    Call<Object> device(@Body DeviceRegistrationInfo data);
}
