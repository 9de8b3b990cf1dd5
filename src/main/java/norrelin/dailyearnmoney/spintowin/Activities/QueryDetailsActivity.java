/*
 * Shows one support query and its reply, which arrive as a JSON string in the "joData" intent
 * extra. onCreate loads a banner and an interstitial when online, parses the extra and fills
 * subject, message and created date. The reply fields show "-" when there is no reply text.
 * changeDateFormat turns the server's timestamps into a readable form. Leaving through back or the
 * up arrow sets Glob.isBack and then shows the interstitial.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import norrelin.dailyearnmoney.spintowin.R;
import norrelin.dailyearnmoney.spintowin.Tools.Glob;
import norrelin.dailyearnmoney.spintowin.Tools.JsonUtils;
import norrelin.dailyearnmoney.spintowin.Tools.MyApplication;
import norrelin.dailyearnmoney.spintowin.Tools.UtilityAdClass;

public class QueryDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvQuerySubject, tvQueryDate, tvQueryMessage, tvReplayDate, tvReplayMessage;
    String strQuery;
    JSONObject joQuery;
    MyApplication myApplication;
    UtilityAdClass utilityAdClass;

    @Override
    public void onBackPressed() {
        // The flag is set before the activity finishes. The interstitial is shown after
        // super.onBackPressed(), so it appears over the previous screen.
        Glob.isBack = true;
        super.onBackPressed();
        utilityAdClass.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Query Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isGoogleEleventh, findViewById(R.id.adViewContainer));
        if (JsonUtils.isNetworkAvailable(this)) {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.ginterstitialAd3), getResources().getString(R.string.finterstitialAd3));
            // Exceptions from showBanner are caught and printed, so a failed banner leaves the
            // rest of the screen working.
            try {
                utilityAdClass.showBanner(getResources().getString(R.string.gbanner1), getResources().getString(R.string.fbanner1));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        tvQuerySubject = findViewById(R.id.tvQuerySubject);
        tvQueryDate = findViewById(R.id.tvQueryDate);
        tvQueryMessage = findViewById(R.id.tvQueryMessage);
        tvReplayDate = findViewById(R.id.tvReplayDate);
        tvReplayMessage = findViewById(R.id.tvReplayMessage);

        strQuery = getIntent().getStringExtra("joData");
        try {
            // A malformed extra throws JSONException. It is caught below, and the text views keep
            // whatever the layout gave them.
            joQuery = new JSONObject(strQuery);
            tvQuerySubject.setText(joQuery.optString("Subject"));
            // CreatedDate must match "yyyy-MM-dd HH:mm:ss". If it does not, changeDateFormat
            // returns "" and the date line shows empty.
            tvQueryDate.setText(changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy   hh:mm aa", joQuery.optString("CreatedDate")));
            tvQueryMessage.setText(joQuery.optString("Message"));
            // optString gives "" for a missing key, so a missing or empty ReplayMessage shows "-"
            // in both reply fields, and ReplayDate is not read.
            if (joQuery.optString("ReplayMessage").equalsIgnoreCase("")) {
                tvReplayDate.setText("-");
                tvReplayMessage.setText("-");
            } else {
                tvReplayDate.setText(changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy   hh:mm aa", joQuery.optString("ReplayDate")));
                tvReplayMessage.setText(joQuery.optString("ReplayMessage"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reparses a date string from fromPattern into toPattern. It returns "" for empty or
     * unparseable input. Locale.getDefault() decides the month names and the AM/PM text added by
     * "aa".
     */
    private String changeDateFormat(String fromPattern, String toPattern, String date) {
        String formatted = "";
        if (date.equalsIgnoreCase("")) {
            return "";
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(fromPattern, Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(toPattern, Locale.getDefault());
        Date parsedDate = null;
        try {
            // DateFormat.parse(String) needs only a matching prefix, so any text after the seconds
            // is ignored.
            parsedDate = sdf1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parsedDate != null) {
            formatted = sdf2.format(parsedDate);
        }
        return formatted;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sending the up arrow through onBackPressed means it also sets Glob.isBack and shows the
        // interstitial.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
