/*
 * Lets the user ask for a payout of points through one of two payment types and one of three point
 * slots. onCreate prefills name, email and number from preferences and reads the stored score
 * once. It also wires two radio groups that set slotNumber and payType, with PayTM selected by
 * default. The request button checks network, slot, type, name and the balance against the slot's
 * threshold in Config, and only then calls makePaymentRequest. A successful reply stores the
 * returned closing balance as the new score and leaves the screen.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.gson.JsonObject;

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

public class PaymentRequest extends AppCompatActivity {
    /**
     * slotNumber 0 and payType -1 mean nothing is chosen; the radio listeners set them to 1 to 3
     * and 0 to 1. balance is the stored score read once in onCreate and is not refreshed here
     * after a request.
     */
    int balance = 0,slotNumber=0,payType=-1;
    ImageView btnPaymentRequest;
    EditText edtEmail, edtNumber, edtName;
    Retrofit retrofit;
    TextView tvPoints,tvPaymentType;
    Toolbar toolbar;
    RadioGroup rgPaymentSlot,rgPaymentType;
    RadioButton rbFirstSlot,rbSecondSlot,rbThirdSlot,rbPayTM,rbTEZ;
    MyApplication myApplication; String Name, Email, Number;
    private LinearLayout adView;
    private ProgressDialog progress;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    ProgressDialog loading;
    PrefManager prefManager;
    private ApiInterface apiInterface;
    private String formattedDate3;
    UtilityAdClass utilityAdClass;

    /**
     * Sends the edited field values rather than the stored ones, together with the stored uid, the
     * fixed "0" argument, payType and slotNumber. The progress dialog cannot be cancelled and is
     * dismissed in both callbacks.
     */
    void makePaymentRequest() {
        loading = ProgressDialog.show(this, "Updating...", "Wait...", false, false);
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.makePaymentRequest(edtName.getText().toString(),edtEmail.getText().toString(),
                prefManager.getString(Config.KEY_EMAIL_UID,""), edtNumber.getText().toString(),
                "0",payType,slotNumber).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                loading.dismiss();
                Log.d("makeRequest API CAll", "e.getMessage():- " + e.getMessage());
                Toast.makeText(PaymentRequest.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    // optInt turns either a number or a numeric string into an int and gives 0
                    // when the key is missing or not numeric. So "1" and 1 both reach the success
                    // branch, while an absent key becomes "0" and shows the message as a refusal.
                    String success = String.valueOf(jsonObject.optInt(Config.KEY_RESPONSE_VALUE));
                    String message = jsonObject.optString(Config.KEY_RESPONSE_MESSAGE);
                    if (success.equals("1")) {
                        // The server's closing balance replaces the stored score; if the reply
                        // lacks it, optInt stores 0.
                        prefManager.setInt(Config.KEY_SCORE, jsonObject.optInt("closing_balance"));
                        Toast.makeText(PaymentRequest.this, message, Toast.LENGTH_SHORT).show();
                        Log.d("message", "KEY_PAYMENT_ID:- " + message);
                        // Leaves the screen right after success; the interstitial is requested
                        // afterwards.
                        onBackPressed();
                        utilityAdClass.showInterstitial();
                    } else {
                        Log.d("message", "KEY_PAYMENT_ID:- " + message);
                        Toast.makeText(PaymentRequest.this, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    Toast.makeText(PaymentRequest.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                }
                // Dismissed after both branches, including the JSON error path.
                loading.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Make PayTM Money Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myApplication = (MyApplication) this.getApplicationContext();
        // The two flags come from the application's shared ad settings. Ads load only with a
        // network; otherwise a toast is shown and the form still works.
        utilityAdClass=new UtilityAdClass(this,myApplication.spinToWinCashAdClass.isGoogle,myApplication.spinToWinCashAdClass.isGoogleThird);
        if (JsonUtils.isNetworkAvailable(this)) {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.ginterstitialAd3),getResources().getString(R.string.finterstitialAd3));
            utilityAdClass.loadNativeAd(this,getResources().getString(R.string.fNative1),findViewById(R.id.native_ad_container));
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        prefManager=new PrefManager(this);
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number=prefManager.getString(Config.KEY_NUMBER, "");
        Name=prefManager.getString(Config.KEY_NAME, "");

        // Read once here; the threshold checks in the button listener compare against this
        // snapshot.
        balance = prefManager.getInt(Config.KEY_SCORE, 0);
        btnPaymentRequest = findViewById(R.id.btnPaymentRequest);
        edtEmail = findViewById(R.id.edtEmail);
        edtNumber = findViewById(R.id.edtNumber);
        edtName = findViewById(R.id.edtName);
        tvPaymentType = findViewById(R.id.tvPaymentType);
        tvPoints = findViewById(R.id.tvPoints);
        rgPaymentSlot = findViewById(R.id.rgPaymentSlot);
        rgPaymentType = findViewById(R.id.rgPaymentType);
        rbFirstSlot = findViewById(R.id.rbFirstSlot);
        rbSecondSlot = findViewById(R.id.rbSecondSlot);
        rbThirdSlot = findViewById(R.id.rbThirdSlot);
        rbPayTM = findViewById(R.id.rbPayTM);
        rbTEZ = findViewById(R.id.rbTEZ);

        // Fields start with stored values, but the user may edit them, and the edited text is what
        // makePaymentRequest sends.
        edtEmail.setText(Email);
        edtNumber.setText(Number);
        edtName.setText(Name);
        tvPoints.setText("Your Points: " + balance);

        rgPaymentSlot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to slot 1, 2 or 3. Any other id, such as -1 when the
                // group is cleared, resets slotNumber to 0 so the button refuses the request.
                switch (checkedId) {
                    case R.id.rbFirstSlot:
                        slotNumber = 1;
                        Toast.makeText(PaymentRequest.this, "You select 15000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbSecondSlot:
                        slotNumber = 2;
                        Toast.makeText(PaymentRequest.this, "You select 28000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbThirdSlot:
                        slotNumber = 3;
                        Toast.makeText(PaymentRequest.this, "You select 55000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        slotNumber = 0;
                        Toast.makeText(PaymentRequest.this, "You Not select any slot", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // PayTM maps to 0 and TEZ to 1, and the label shows which one is active. Any other
                // id resets payType to -1.
                switch (checkedId) {
                    case R.id.rbPayTM:
                        payType = 0;
                        tvPaymentType.setText(getResources().getString(R.string.selectPayTM));
                        break;
                    case R.id.rbTEZ:
                        payType = 1;
                        tvPaymentType.setText(getResources().getString(R.string.selectTEZ));
                        break;
                    default:
                        payType = -1;
                        break;
                }
            }
        });

        // Clicking PayTM checks it and fires the listener above, so payType starts at 0 and the
        // label is filled without user action.
        rbPayTM.performClick();


        btnPaymentRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order, and only the first failing one is reported: slot, type,
                // name, then the balance for the chosen slot. For example, slot 3 with a balance
                // below Config.KEY_ThirdSlot shows that threshold in the toast and sends nothing.
                if (JsonUtils.isNetworkAvailable(PaymentRequest.this)) {
                    if (slotNumber == 0) {
                        Toast.makeText(PaymentRequest.this, "Please select Payment Slot", Toast.LENGTH_SHORT).show();
                    } else if (payType == -1) {
                        Toast.makeText(PaymentRequest.this, "Please select Payment Type", Toast.LENGTH_SHORT).show();
                    } else if (edtName.getText().toString().isEmpty()) {
                        // Only the name is checked for emptiness; email and number are sent as
                        // they are.
                        edtName.setError(getResources().getString(R.string.name_validation));
                    }else if (slotNumber==1 && balance < Config.KEY_FirstSlot) {
                        Toast.makeText(PaymentRequest.this, "You Don't Have "+Config.KEY_FirstSlot+" Points to Make Request...", Toast.LENGTH_SHORT).show();
                    }else if (slotNumber==2 && balance < Config.KEY_SecondSlot) {
                        Toast.makeText(PaymentRequest.this, "You Don't Have "+Config.KEY_SecondSlot+" Points to Make Request...", Toast.LENGTH_SHORT).show();
                    }
                    else if (slotNumber==3 && balance < Config.KEY_ThirdSlot) {
                        Toast.makeText(PaymentRequest.this, "You Don't Have " + Config.KEY_ThirdSlot + " Points to Make Request...", Toast.LENGTH_SHORT).show();
                    } else
                        makePaymentRequest();
                } else {
                    Toast.makeText(PaymentRequest.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
