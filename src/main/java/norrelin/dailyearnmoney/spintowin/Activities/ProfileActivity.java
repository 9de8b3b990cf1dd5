/*
 * Shows the stored profile details and, when the isProfile flag is set, one promoted app fetched
 * from the server. onCreate reads name, email, number and email UID from PrefManager into text
 * views. If the network is up and the flag is set, getSingleApp enqueues a Retrofit call and keeps
 * it in call so onDestroy can cancel it. Its reply's first array element goes to displaySelfAd,
 * which reveals a card that opens that app's store_link when tapped.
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
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.JsonUtils;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;
import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

public class ProfileActivity extends AppCompatActivity {
    Toolbar toolbar;
    String Email, Number, Name;
    UtilityAdClass utilityAdClass;
    MyApplication myApplication;
    PrefManager prefManager;
    TextView tvNumber, tvEmail, tvName, tvRefer;
    Retrofit retrofit;
    private ApiInterface apiInterface;
    /**
     * Holds the in-flight request so onDestroy can cancel it. It stays null when the request was
     * never started, because the network was off or isProfile was false.
     */
    Call<JsonArray> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        // isProfile is passed to UtilityAdClass and also decides below whether the promoted app is
        // requested.
        utilityAdClass = new UtilityAdClass(this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isProfile);

        if (JsonUtils.isNetworkAvailable(this)) {
            if (myApplication.spinToWinCashAdClass.isProfile) {
                // The request is started before the views are looked up. Retrofit on Android
                // delivers its callback on the main thread after onCreate returns, so the views
                // exist by the time displaySelfAd runs.
                getSingleApp();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        prefManager = new PrefManager(this);
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");


        tvRefer = findViewById(R.id.tvRefer);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);
        tvEmail.setText("Email ID : " + Email);
        tvNumber.setText("Number : " + Number);
        tvName.setText("Name : " + Name);
        // The refer code is the first 6 characters of the stored email UID, upper-cased; a
        // shorter UID is shown whole.
        String uid = prefManager.getString(Config.KEY_EMAIL_UID, "");
        // Example: a UID of "ab12cd34" shows "AB12CD"; an empty UID shows nothing after the label.
        tvRefer.setText("Refer Code : " + uid.substring(0, Math.min(6, uid.length())).toUpperCase());
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the request to onFailure, which is empty, so nothing is
        // shown.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    void getSingleApp() {

        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        call = apiInterface.getSingleApp();
        call.enqueue(new retrofit2.Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                try {
                    // A null body turns into the text "null". That is not a JSON array, so it
                    // throws, is caught below, and the card stays hidden.
                    JSONArray array = new JSONArray(String.valueOf(response.body()));
                    // An empty array leaves the card hidden. Only element 0 is used, and any
                    // further elements are ignored.
                    if (array.length() > 0) {
                        displaySelfAd(array.getJSONObject(0));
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

    void displaySelfAd(final JSONObject joSpin) {
        // tvName1 is the promoted app's name view, separate from the tvName field that shows the
        // user's name.
        TextView tvName = findViewById(R.id.tvName1);
        final TextView tvDescription = findViewById(R.id.tvDescription);
        final ImageView ivLogo = findViewById(R.id.ivLogo);
        final ImageView ivBanner = findViewById(R.id.ivBanner);
        CardView cardView = findViewById(R.id.cardview);
        // The card is hidden until this point and is revealed only once a promoted app has
        // arrived.
        cardView.setVisibility(View.VISIBLE);
        // The logo and banner are cached on disk with DiskCacheStrategy.ALL and cross-fade in when
        // loaded.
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

        // On tap, store_link is parsed and opened with ACTION_VIEW. If no app can handle it,
        // ActivityNotFoundException is ignored. Any other exception is printed, so a tap never
        // crashes the screen.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(joSpin.optString("store_link"));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (NoSuchMethodError ex) {
                    ex.printStackTrace();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


}
