/*
 * Fetches the remote settings once when the process starts and keeps them in a public field that
 * screens read. Until the asynchronous reply arrives, or if it fails, the field holds a default
 * SpinToWinCashAdClass with every flag false and version "0".
 */
package norrelin.dailyearnmoney.spintowin.Tools;

import android.app.Application;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {
    /**
     * The reply replaces this object instead of updating it, so a reader must read the field again
     * to see the reply.
     */
    public SpinToWinCashAdClass spinToWinCashAdClass = new SpinToWinCashAdClass();

    @Override
    public void onCreate() {
        super.onCreate();
        // The defaults stay when the server cannot be reached.
        new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class)
                .getSettings().enqueue(new Callback<SpinToWinCashAdClass>() {
            @Override
            public void onResponse(Call<SpinToWinCashAdClass> call, Response<SpinToWinCashAdClass> response) {
                // Retrofit gives a null body for a non-2xx reply, so such a reply also leaves the
                // defaults.
                if (response.body() != null) {
                    spinToWinCashAdClass = response.body();
                }
            }

            @Override
            public void onFailure(Call<SpinToWinCashAdClass> call, Throwable t) {
            }
        });
    }
}
