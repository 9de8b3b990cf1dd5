/*
 * Shows a daily spin summary built from values saved in preferences, and can fetch one promoted
 * app from a server to show in a card that opens its store link when tapped. onCreate sets up the
 * toolbar and prefManager, looks up the text views, and may start the asynchronous app request.
 * onResume fills the text views with counts that are recalculated on every resume. A successful
 * response passes the first JSON record to displaySelfAd. The pending request is kept in the call
 * field so that onDestroy can cancel it.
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import norrelin.dailyearnmoney.spintowin.R;
import norrelin.dailyearnmoney.spintowin.Tools.ApiInterface;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.JsonUtils;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;
import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

public class TodaySpinStatusActivity extends AppCompatActivity {

    PrefManager prefManager;
    MyApplication myApplication;
    UtilityAdClass utilityAdClass;
    String Name, Number, Email;
    TextView tvName;
    TextView tvNumber;
    TextView tvEmail;
    TextView tvRefer;
    Toolbar toolbar;
    /**
     * Spin counters read from preferences in onResume; each reward slot counts as five spins in
     * the totals shown.
     */
    int freeSpin = 0, rewardSpin = 0, rewardSlot = 0;
    private ApiInterface apiInterface;
    Retrofit retrofit;
    /**
     * Kept as a field so onDestroy can cancel the request if it is still pending.
     */
    Call<JsonArray> call;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_spin_status);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daily Spin Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(TodaySpinStatusActivity.this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isProfile);

        // The promoted-app request runs only when a network is available and the isProfile flag is
        // set; with no network the user sees a short toast instead.
        if (JsonUtils.isNetworkAvailable(this)) {
            if (myApplication.spinToWinCashAdClass.isProfile) {
                getSingleApp();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // onResume reads prefManager and the text views, and it runs after onCreate, so they must
        // be set up here.
        prefManager = new PrefManager(TodaySpinStatusActivity.this);
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");

        tvRefer = findViewById(R.id.tvRefer);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the greeting shows the latest stored name.
        Name = prefManager.getString(Config.KEY_NAME, "");

        freeSpin = prefManager.getInt(Config.KEY_FREE_SPIN, 0);
        rewardSpin = prefManager.getInt(Config.KEY_REWARD_SPIN, 0);
        rewardSlot = prefManager.getInt(Config.KEY_REWARD_SLOT, 0);


        tvName.setText("Name : " + Name + "\n \nYour Total Score : " + prefManager.getInt(Config.KEY_SCORE, 0));
        // For example, freeSpin 10, rewardSpin 3 and rewardSlot 2 give 10 + 3 + 2 × 5 = 23
        // remaining.
        tvNumber.setText("Today Remaining Spin : " + (freeSpin + rewardSpin + rewardSlot * 5));
        // Used spins are the fixed daily total of 50 minus the remaining count, so the example
        // above shows 50 − 23 = 27 used.
        tvEmail.setText("Today Used Spin : " + (50 - (freeSpin + rewardSpin + rewardSlot * 5)));

        tvRefer.setText("Daily Total Spin : 50");
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops the Retrofit callback from running after the activity is gone.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Fills the card from the JSON fields logo, banner, name, description and store_link, and
     * makes it visible; it runs on the response callback after the views exist.
     */
    void displaySelfAd(final JSONObject joSpin) {
        final TextView tv_suggestion_name = findViewById(R.id.tvName1);
        final TextView tv_suggestion_description = findViewById(R.id.tvDescription);
        final View btnInstall = findViewById(R.id.ivInstall);
        final ImageView logo = findViewById(R.id.ivLogo);
        final ImageView feature_ad_image = findViewById(R.id.ivBanner);
        final CardView cardview = findViewById(R.id.cardview);
        final View btnClose = findViewById(R.id.btnClose);

        // The card is shown only once a record has arrived.
        cardview.setVisibility(View.VISIBLE);

        // Images load asynchronously with a cross-fade; DiskCacheStrategy.ALL keeps both the
        // original and the resized image on disk.
        Glide.with(TodaySpinStatusActivity.this).load(joSpin.optString("logo"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(logo);

        Glide.with(TodaySpinStatusActivity.this).load(joSpin.optString("banner"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(feature_ad_image);

        tv_suggestion_name.setText(joSpin.optString("name"));
        tv_suggestion_description.setText(joSpin.optString("description"));


        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // optString returns an empty string for a missing key, so a record without
                    // store_link still builds a Uri and an intent.
                    Uri uri = Uri.parse(joSpin.optString("store_link"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can open the link
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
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
        // A new Retrofit client is built on each call, using Gson to turn the body into a
        // JsonArray.
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        call = apiInterface.getSingleApp();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // The Gson array is turned into text and parsed again as an org.json array. A
                    // null body becomes the text "null", which makes the parse throw a
                    // JSONException; that is caught and logged below.
                    JSONArray ja_result = new JSONArray(String.valueOf(response.body()));
                    // Only the first element is used; an empty array leaves the card untouched.
                    if (ja_result.length() > 0) {
                        JSONObject joSpin = ja_result.getJSONObject(0);
                        displaySelfAd(joSpin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }
}
