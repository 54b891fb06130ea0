package com.selsalio.autoapp.api;

import com.selsalio.autoapp.model.SafeGuardUploadBean;
import com.selsalio.autoapp.model.SafeguardLogBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The safeguard server's calls; each answers a JSON text.
 */
public interface ApiService {
    @POST("safeguard/smart/service")
    Call<String> safeguardSmartService(@Body SafeGuardUploadBean bean);

    @GET("safeguard/smart/result")
    Call<String> safeguardSmartResult(@Query("taskId") String taskId);

    @POST("safeguard/record/log")
    Call<String> safeguardRecordLog(@Body SafeguardLogBean bean);
}
