/*
 * Lets the user choose a payment method. The PayTM and PayPal images open PaymentRequest or
 * PaymentRequestPayPal, then request an interstitial. When a network is available and
 * isGoogleFourteenth is set, getSingleApp fetches an app list from Glob.BASE_URL with Retrofit.
 * displaySelfAd then shows the first entry as a clickable promotion card. The pending call is kept
 * in myCall so that onDestroy can cancel it. Offline, the screen shows a toast and skips the
 * fetch.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import norrelin.dailyearnmoney.spintowin.R;
import norrelin.dailyearnmoney.spintowin.Tools.ApiInterface;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.JsonUtils;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

public class MainPaymentRequestActivity extends AppCompatActivity {

    Toolbar toolbar;
    MyApplication myApplication;
    UtilityAdClass utilityAdClass;
    ImageView ivPayTM, ivPayPal;
    private ApiInterface apiInterface;
    Retrofit retrofit;
    /**
     * Holds the single in-flight request so it can be cancelled in onDestroy.
     */
    Call<JsonArray> myCall;

    /**
     * Fills the promotion card from the JSON keys logo, banner, name, description and store_link,
     * then makes the card visible. optString returns an empty string for a missing key, so absent
     * fields give empty text or an empty load rather than an exception.
     */
    void displaySelfAd(final JSONObject joSpin) {

        TextView tvName = findViewById(R.id.tvName);
        TextView tvDescription = findViewById(R.id.tvDescription);
        ImageView ivLogo = findViewById(R.id.ivLogo);
        ImageView ivBanner = findViewById(R.id.ivBanner);
        CardView cardView = findViewById(R.id.cardview);

        cardView.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(joSpin.optString("logo"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivLogo);

        Glide.with(this)
                .load(joSpin.optString("banner"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivBanner);

        tvName.setText(joSpin.optString("name"));
        tvDescription.setText(joSpin.optString("description"));
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                try {
                    // Clicking opens store_link with a VIEW intent. If no app can handle it,
                    // ActivityNotFoundException is swallowed and nothing happens. Other exceptions
                    // are only printed.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(joSpin.optString("store_link")));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (java.lang.IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void getSingleApp() {
        // Builds a new Retrofit instance with a Gson converter each time this runs.
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
        myCall = apiInterface.getSingleApp();
        myCall.enqueue(new retrofit2.Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Converts the Gson body to text and parses it again with org.json. A null
                    // body becomes the text "null", which fails to parse and ends in the
                    // JSONException handler.
                    JSONArray appsJson = new JSONArray(String.valueOf(response.body()));
                    // Only element 0 is used. An empty array leaves the card as it was.
                    if (appsJson.length() > 0) {
                        JSONObject joSpin = appsJson.getJSONObject(0);
                        displaySelfAd(joSpin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }

            // Network failures are ignored, so the card stays as it was.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first, and then the interstitial is requested.
        super.onBackPressed();
        utilityAdClass.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_payment_request);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Payment Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        // The isGoogleFourteenth flag is passed to UtilityAdClass and also decides, below, whether
        // the promotion is fetched.
        utilityAdClass = new UtilityAdClass(this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isGoogleFourteenth);
        if (JsonUtils.isNetworkAvailable(this)) {
            if (myApplication.spinToWinCashAdClass.isGoogleFourteenth) {
                getSingleApp();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        ivPayTM = findViewById(R.id.ivPayTM);
        ivPayPal = findViewById(R.id.ivPayPal);

        ivPayTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPaymentRequestActivity.this, PaymentRequest.class));
                utilityAdClass.showInterstitial();
            }
        });

        ivPayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPaymentRequestActivity.this, PaymentRequestPayPal.class));
                utilityAdClass.showInterstitial();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending call stops onResponse from calling displaySelfAd on a destroyed
        // activity.
        if (myCall != null) {
            myCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up uses the same path as back, so it also triggers the interstitial.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
