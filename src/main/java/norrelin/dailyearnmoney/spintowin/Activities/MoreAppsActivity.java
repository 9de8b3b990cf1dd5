/*
 * Exit screen that lists other apps. onCreate runs initialization first, which builds the ad
 * helper, loads an interstitial when online, finds the views, and binds an AppAdapter to the
 * shared appList. declaration then runs. When online and isSelfList is set, it shows the container
 * and calls getAllApp, which appends the server's entries to appList and notifies the adapter.
 * Exit broadcasts "ACTION_CLOSE" and closes the task, and Cancel returns to StartActivity. Back
 * shows a confirmation dialog instead of leaving directly.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import norrelin.dailyearnmoney.spintowin.Adapters.AppAdapter;
import norrelin.dailyearnmoney.spintowin.R;
import norrelin.dailyearnmoney.spintowin.Tools.ApiInterface;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.JsonUtils;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

public class MoreAppsActivity extends Activity {
    TextView exit, cancel;
    AppAdapter allAPPAdapter;

    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    LinearLayout recyclerview_Layout;
    RecyclerView rvApp;
    private ApiInterface apiInterface;
    MyApplication myApplication;
    UtilityAdClass utilityAdClass;
    /**
     * The same list object is handed to AppAdapter. getAllApp changes it in place, and the adapter
     * is notified afterwards.
     */
    LinkedList<JSONObject> appList = new LinkedList<>();
    Retrofit retrofit;

    /**
     * Returns true whenever the ConnectivityManager reports any active network info.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Depends on initialization having run, because it uses nativeAdContainer, exit and cancel.
     * getAllApp's callback also needs allAPPAdapter.
     */
    void declaration() {

        if (JsonUtils.isNetworkAvailable(this)
                && myApplication.spinToWinCashAdClass.isSelfList) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            getAllApp();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "ACTION_CLOSE" broadcast goes out before finishing. On API 16 and above,
                // finishAffinity also finishes the activities below this one in the task.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                // With CLEAR_TOP, an existing StartActivity in the task is brought forward and the
                // activities above it are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    void getAllApp() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<JsonArray> myCall = apiInterface.getAllApp();
        myCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    JSONArray appsJson = new JSONArray(String.valueOf(response.body()));
                    // Every element is appended. Nothing is cleared first, so each successful
                    // response adds to what is already in the list.
                    for (int i = 0; i < appsJson.length(); i++) {
                        appList.add(appsJson.getJSONObject(i));
                    }
                    // Retrofit delivers Android callbacks on the main thread, so the adapter can
                    // be notified directly here.
                    allAPPAdapter.notifyDataSetChanged();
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

    void initialization() {
        myApplication = (MyApplication) getApplication();
        utilityAdClass = new UtilityAdClass(this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isGoogleEighth);
        if (JsonUtils.isNetworkAvailable(this)) {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.ginterstitialAd1), getResources().getString(R.string.finterstitialAd1));
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        exit = findViewById(R.id.exit);
        cancel = findViewById(R.id.cancel);

        rvApp = findViewById(R.id.rvApp);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MoreAppsActivity.this);
        rvApp.setLayoutManager(layoutManager);
        allAPPAdapter = new AppAdapter(MoreAppsActivity.this, appList);
        rvApp.setAdapter(allAPPAdapter);
        // The list is still empty here. Items appear only after getAllApp's response.
        allAPPAdapter.notifyDataSetChanged();

        // This must be found before declaration calls setVisibility on it.
        nativeAdContainer = findViewById(R.id.native_ad_container);
    }

    @Override
    public void onBackPressed() {
        // Back shows a confirmation dialog. Exit finishes the task the same way the exit button
        // does, minus the broadcast, and Cancel only dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(MoreAppsActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_label_editor, null);
        builder.setView(alertLayout);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you want to exit..?")

                .setCancelable(false)
                .setPositiveButton("Exit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                }
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                });
        // The screen size is read before showing, for the width set below.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        AlertDialog alertDialog = builder.create();
        // don't forget to show it
        alertDialog.show();
        // The dialog width is 90% of the screen width; for example, 1080 px gives 972 px, and the
        // height wraps its content. Set after show, which would reset it.
        alertDialog.getWindow()
                .setLayout((int) (width * .9F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.moreapp_activity);
        // initialization must run before declaration.
        initialization();

        declaration();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
