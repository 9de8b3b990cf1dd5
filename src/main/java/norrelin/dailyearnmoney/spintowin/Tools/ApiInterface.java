/*
 * Declares the backend calls for Retrofit: the POST calls send form-encoded fields, the GET calls
 * send none. The user, number, register and payment calls answer with free-form Gson objects, the
 * app lists with arrays, and settings maps straight onto SpinToWinCashAdClass. Each method returns
 * an unstarted Call that the caller runs with execute or enqueue.
 */
package norrelin.dailyearnmoney.spintowin.Tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's calls, relative to Glob.BASE_URL.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("user")
    Call<JsonObject> getUser(@Field("action") String action, @Field("email") String email, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("check_number")
    Call<JsonObject> checkNumber(@Field("number") String number);

    @FormUrlEncoded
    @POST("register")
    Call<JsonObject> userRegistration(@Field("name") String name, @Field("email") String email, @Field("uid") String uid,
                                      @Field("number") String number, @Field("reference") String reference,
                                      @Field("FacebookID") String facebookId, @Field("country") String country);

    @FormUrlEncoded
    @POST("payment_request")
    Call<JsonObject> makePaymentRequest(@Field("name") String name, @Field("email") String email, @Field("uid") String uid,
                                        @Field("number") String number, @Field("payment_approved") String paymentApproved,
                                        @Field("pay_type") int payType, @Field("slot") int slot);

    @GET("single_app")
    Call<JsonArray> getSingleApp();

    @GET("all_apps")
    Call<JsonArray> getAllApp();

    /**
     * MyApplication calls this once at startup.
     */
    @GET("settings")
    Call<SpinToWinCashAdClass> getSettings();
}
