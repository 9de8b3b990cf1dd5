/*
 * Shows the user's profile screen. It reads the stored email, number, name, score and an id from
 * PrefManager, shows them in the header, and loads the profile picture with Glide. It wires the
 * menu buttons, and each one starts its activity and then asks UtilityAdClass to show an
 * interstitial. At the end of onCreate, checkVersion compares the installed versionName with the
 * remote isVersion held in MyApplication and may show an update dialog. onResume refreshes the
 * score and reloads an interstitial once after Glob.isBack is set. Back and Up both go to
 * StartActivity.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import retrofit2.Retrofit;

import norrelin.dailyearnmoney.spintowin.R;
import norrelin.dailyearnmoney.spintowin.Tools.ApiInterface;
import norrelin.dailyearnmoney.spintowin.Tools.Config;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.JsonUtils;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;
import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

public class HomeActivity extends AppCompatActivity {
    String referCode;
    Toolbar toolbar;
    String Email, Number;
    PrefManager prefManager;
    String Name;
    Typeface tf;
    UtilityAdClass utilityAdClass;
    MyApplication myApplication;
    TextView tvRefer, tvName, tvNumber, tvEmail;
    ImageView ivProfile;
    Button btnReference, btnRedeem, btnPayHistory, btnTopWinner, btnEvent, btnPlaySpin, btnHistory;
    LinearLayout llPlaySpin;
    Retrofit retrofit;
    private ApiInterface apiInterface;
    /**
     * Holds the installed versionName as a string. It stays "0" if that lookup fails, so any
     * positive remote version counts as newer.
     */
    String appVersion = "0";

    /**
     * Parses both version strings with Double.parseDouble and shows the dialog only when the
     * remote one is larger. For example, remote "1.3" against installed "1.2" shows it, while
     * "1.2" against "1.2" does not. A value such as "1.2.3" is not a valid double, so it throws
     * NumberFormatException, which is caught below, and no dialog appears.
     */
    void checkVersion() {
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "0";
        } catch (NumberFormatException e) {
            e.printStackTrace();
            appVersion = "0";
        }
        try {
            // myApplication must already be set. onCreate assigns it before calling this method.
            if (Double.parseDouble(myApplication.spinToWinCashAdClass.isVersion) > Double.parseDouble(appVersion)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // With the dialog not cancelable, outside taps and the back key cannot dismiss it.
                // The user has to press Update or Cancel.
                builder.setCancelable(false);
                //Set cancelable false for when the user clicks on the outside the Dialog Box then it will remain show
                if (myApplication.spinToWinCashAdClass.isUpdate) {
                    builder.setCancelable(false);
                }
                builder.setTitle("Update!");
                builder.setMessage("New version " + myApplication.spinToWinCashAdClass.isVersion + " is available! \nDo you want to update..?");
                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getApplication().getPackageName();
                        try {
                            // Tries the store app first through a market: URI. If no activity
                            // handles that URI, the web store page below is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setIcon(R.mipmap.ic_launcher);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the third pair of interstitial ad-unit strings. UtilityAdClass decides which one it
     * uses.
     */
    void loadInterstitialAds() {
        utilityAdClass.loadInterstitial(getResources().getString(R.string.ginterstitialAd3), getResources().getString(R.string.finterstitialAd3));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(HomeActivity.this, StartActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //region:- Ads
        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isGoogleFifteenth);
        // The native ad is requested only when a network is available. Offline, the container is
        // left as the layout defines it.
        if (JsonUtils.isNetworkAvailable(this)) {
            utilityAdClass.loadNativeAd(this, getResources().getString(R.string.fNative1), findViewById(R.id.native_ad_container));
        }
        //endregion

        tf = Typeface.createFromAsset(getAssets(), "font/b23.otf");
        prefManager = new PrefManager(this);
        // Missing preferences default to empty strings, so the labels below show only their
        // prefixes.
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");

        tvRefer = findViewById(R.id.tvRefer);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);

        ivProfile = findViewById(R.id.ivProfile);

        btnReference = findViewById(R.id.btnReference);
        btnRedeem = findViewById(R.id.btnRedeem);
        btnPayHistory = findViewById(R.id.btnPayHistory);
        btnTopWinner = findViewById(R.id.btnTopWinner);
        btnEvent = findViewById(R.id.btnEvent);
        btnPlaySpin = findViewById(R.id.btnPlaySpin);
        btnHistory = findViewById(R.id.btnHistory);

        llPlaySpin = findViewById(R.id.llPlaySpin);

        btnReference.setTypeface(tf);
        btnRedeem.setTypeface(tf);
        btnPayHistory.setTypeface(tf);
        btnTopWinner.setTypeface(tf);
        btnEvent.setTypeface(tf);
        btnPlaySpin.setTypeface(tf);
        btnHistory.setTypeface(tf);

        tvName.setTypeface(tf);
        tvRefer.setTypeface(tf);
        btnReference.setTypeface(tf);

        tvEmail.setText("Email ID : " + Email);
        tvNumber.setText("Number : " + Number);
        tvName.setText("Name : " + Name);

        // This needs tvRefer from findViewById above. It is called again on every resume.
        setScore();

        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blinking_animation);
        btnPlaySpin.startAnimation(startAnimation);

        // A thumbnail made only of digits, with an optional decimal part (such as "12345"), is
        // treated as a user id and built into a sized Graph picture URL. Any other value (such as
        // a full https URL) is loaded as it is.
        if (!prefManager.getString(Config.KEY_THUMBNAIL, "").matches("\\d+(?:\\.\\d+)?")) {
            Glide.with(HomeActivity.this)
                    .load(prefManager.getString(Config.KEY_THUMBNAIL, ""))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivProfile);

        } else {
            Glide.with(HomeActivity.this)
                    .load("https://graph.facebook.com/" + prefManager.getString(Config.KEY_THUMBNAIL, "") + "/picture?type=large&width=256&height=256")
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivProfile);
        }

        // Every button below follows the same pattern: start the target activity, then request the
        // interstitial.
        btnReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ReferActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SpinHistoryActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MainPaymentRequestActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnPayHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ViewAllPaymentRequest.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnTopWinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ViewAllUserWinner.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, EventActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnPlaySpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RouletteActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        // This runs last, after myApplication and the rest of the screen are set up.
        checkVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one return through Glob.isBack triggers only one
        // interstitial reload. The null check covers utilityAdClass not being built yet.
        if (Glob.isBack) {
            Glob.isBack = false;
            if (utilityAdClass != null) {
                loadInterstitialAds();
            }
        }
        // This re-reads KEY_SCORE on every resume, so a score changed in another screen shows up
        // when the user comes back.
        setScore();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes the stored score (0 if absent) and the referral prefix into tvRefer.
     */
    void setScore() {
        // The first 6 characters of KEY_EMAIL_UID, a shorter value whole. For example, "abcdef12"
        // shows as "ABCDEF".
        String uid = prefManager.getString(Config.KEY_EMAIL_UID, "");
        tvRefer.setText("Score : " + prefManager.getInt(Config.KEY_SCORE, 0) + "    Ref : " + uid.substring(0, Math.min(6, uid.length())).toUpperCase());
    }
}
