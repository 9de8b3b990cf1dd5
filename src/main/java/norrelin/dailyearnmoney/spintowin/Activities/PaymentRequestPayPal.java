/*
 * Collects a payout request for the user's points and sends it to the server. onCreate fills the
 * form from PrefManager, loads the stored score into balance, and sets up two radio groups whose
 * listeners keep slotNumber and payType in line with the user's choice. The submit button runs a
 * fixed chain of checks and only then calls makePaymentRequest. That method posts the form through
 * Retrofit. When the reply's response value is "1", it saves the returned closing_balance as the
 * new score and leaves the screen.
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

public class PaymentRequestPayPal extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Read from preferences once and copied into the edit texts. The request sends whatever the
     * edit texts hold at submit time, not these fields.
     */
    String Email, Number, Name;
    UtilityAdClass utilityAdClass;
    MyApplication myApplication;
    PrefManager prefManager;
    EditText edtEmail, edtNumber, edtName;
    /**
     * Points read once in onCreate and used only for display and the slot threshold checks. A
     * successful request writes the new score to PrefManager, not here.
     */
    int balance = 0;
    ImageView btnPaymentRequest;
    TextView tvPoints;
    /**
     * 0 means no slot is chosen; the listener sets 1, 2 or 3. The click handler refuses to send
     * while this is 0, and the value is sent to the server unchanged.
     */
    int slotNumber = 0;
    /**
     * -1 means no type is chosen; the listener sets 2 for rbPayTM and 1 for rbTEZ, and the value
     * is sent to the server unchanged.
     */
    int payType = -1;
    RadioGroup rgPaymentSlot, rgPaymentType;
    RadioButton rbFirstSlot, rbSecondSlot, rbThirdSlot, rbPayTM, rbTEZ;
    TextView tvPaymentType;

    Retrofit retrofit;
    ProgressDialog loading;
    private ApiInterface apiInterface;
    private String formattedDate3;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;

    private ProgressDialog progress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request_paypal);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Make Paypal Money Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The cast requires the application class to be MyApplication. The ad flags come from its
        // spinToWinCashAdClass.
        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(this, myApplication.spinToWinCashAdClass.isGoogle, myApplication.spinToWinCashAdClass.isGoogleFifteenth);

        // Ads load only when the network is up. Offline, the user gets a toast, but the form below
        // is still set up.
        if (JsonUtils.isNetworkAvailable(this)) {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.ginterstitialAd3), getResources().getString(R.string.finterstitialAd3));
            utilityAdClass.loadNativeAd(this, getResources().getString(R.string.fNative1), findViewById(R.id.native_ad_container));
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        prefManager = new PrefManager(this);
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");
        // When no score is stored, balance defaults to 0.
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

        edtEmail.setText(Email);
        edtNumber.setText(Number);
        edtName.setText(Name);

        tvPoints.setText("Your Points: " + balance);

        // Each change sets slotNumber and toasts the slot. The default branch puts slotNumber back
        // to 0, for example when the group is cleared.
        rgPaymentSlot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbFirstSlot:
                        slotNumber = 1;
                        Toast.makeText(PaymentRequestPayPal.this, "You select 45000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbSecondSlot:
                        slotNumber = 2;
                        Toast.makeText(PaymentRequestPayPal.this, "You select 85000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbThirdSlot:
                        slotNumber = 3;
                        Toast.makeText(PaymentRequestPayPal.this, "You select 160000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        slotNumber = 0;
                        Toast.makeText(PaymentRequestPayPal.this, "You Not select any slot", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The default branch resets payType to -1, so the click handler asks for a type again.
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbPayTM:
                        payType = 2;
                        tvPaymentType.setText(getResources().getString(R.string.selectPayPal));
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
        // Clicking the unchecked rbPayTM checks it and fires the listener above. payType therefore
        // starts at 2 and tvPaymentType shows the PayPal text. Without this, every submit would
        // stop at "Please select Payment Type" until the user picked one.
        rbPayTM.performClick();

        // The checks run in order and stop at the first failure: network, slot, type, non-empty
        // name, then balance against the chosen slot's threshold only. For example, with
        // slotNumber 2 and balance below Config.KEY_SecondSlotPP, the user is told that threshold
        // and nothing is sent. Email and number are not checked here.
        btnPaymentRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(PaymentRequestPayPal.this)) {
                    if (slotNumber == 0) {
                        Toast.makeText(PaymentRequestPayPal.this, "Please select Payment Slot", Toast.LENGTH_SHORT).show();
                    } else if (payType == -1) {
                        Toast.makeText(PaymentRequestPayPal.this, "Please select Payment Type", Toast.LENGTH_SHORT).show();
                    } else if (edtName.getText().toString().isEmpty()) {
                        // The name field is flagged with an error instead of a toast, and no
                        // request is sent.
                        edtName.setError(getResources().getString(R.string.name_validation));
                    } else if (slotNumber == 1 && balance < Config.KEY_FirstSlotPP) {
                        Toast.makeText(PaymentRequestPayPal.this, "You Don't Have " + Config.KEY_FirstSlotPP + " Points to Make Request...", Toast.LENGTH_SHORT).show();
                    } else if (slotNumber == 2 && balance < Config.KEY_SecondSlotPP) {
                        Toast.makeText(PaymentRequestPayPal.this, "You Don't Have " + Config.KEY_SecondSlotPP + " Points to Make Request...", Toast.LENGTH_SHORT).show();
                    } else if (slotNumber == 3 && balance < Config.KEY_ThirdSlotPP) {
                        Toast.makeText(PaymentRequestPayPal.this, "You Don't Have " + Config.KEY_ThirdSlotPP + " Points to Make Request...", Toast.LENGTH_SHORT).show();
                    } else {
                        makePaymentRequest();
                    }
                } else {
                    Toast.makeText(PaymentRequestPayPal.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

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

    /**
     * Shows a blocking dialog, builds a Retrofit client, and enqueues the request. Every outcome
     * ends in loading.dismiss(): the success path, the JSON failure path and onFailure.
     */
    void makePaymentRequest() {
        // The last argument false makes the dialog non-cancellable, so only the callbacks below
        // can close it.
        loading = ProgressDialog.show(this, "Updating...", "Wait...", false, false);
        // A new client is built on every submit. The Gson converter turns the reply body into a
        // JsonObject.
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The arguments are passed by position, so their order must match the parameters of
        // ApiInterface.makePaymentRequest. The email UID comes from preferences rather than the
        // form, and the fifth argument is always "0".
        apiInterface.makePaymentRequest(edtName.getText().toString(), edtEmail.getText().toString(),
                prefManager.getString(Config.KEY_EMAIL_UID, ""),
                edtNumber.getText().toString(),
                "0", payType, slotNumber)
                .enqueue(new retrofit2.Callback<JsonObject>() {
                             @Override
                             public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                 try {
                                     // A null body becomes the text "null". That is not a JSON
                                     // object, so a JSONException is thrown and caught below: the
                                     // user is told and the dialog is still dismissed.
                                     JSONObject object = new JSONObject(String.valueOf(response.body()));
                                     // optInt returns 0 when the key is missing or not numeric. In
                                     // that case responseValue is "0" and the else branch shows
                                     // the message.
                                     String responseValue = String.valueOf(object.optInt(Config.KEY_RESPONSE_VALUE));
                                     String responseMessage = object.optString(Config.KEY_RESPONSE_MESSAGE);
                                     if (responseValue.equals("1")) {
                                         // The server's closing_balance becomes the stored score.
                                         // If the key is absent, optInt stores 0.
                                         prefManager.setInt(Config.KEY_SCORE, object.optInt("closing_balance"));
                                         Toast.makeText(PaymentRequestPayPal.this, responseMessage, Toast.LENGTH_SHORT).show();
                                         Log.d("message", "KEY_PAYMENT_ID:- " + responseMessage);
                                         // The activity finishes before the interstitial is shown.
                                         // The dismiss at the end of onResponse still runs
                                         // afterwards.
                                         onBackPressed();
                                         utilityAdClass.showInterstitial();
                                     } else {
                                         // On a non-success value the screen stays open with the
                                         // server's message, so the user can change the form and
                                         // retry.
                                         Log.d("message", "KEY_PAYMENT_ID:- " + responseMessage);
                                         Toast.makeText(PaymentRequestPayPal.this, responseMessage, Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                     Log.d("userJson", "e.getMessage():- " + e.getMessage());
                                     Toast.makeText(PaymentRequestPayPal.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                 }
                                 // Placed after the try/catch so the dialog closes on both the
                                 // parsed and the failed path.
                                 loading.dismiss();
                             }

                             @Override
                             public void onFailure(Call<JsonObject> call, Throwable e) {
                                 // On a network failure the dialog closes and the user is told.
                                 loading.dismiss();
                                 Log.d("makeRequest API CAll", "e.getMessage():- " + e.getMessage());
                                 Toast.makeText(PaymentRequestPayPal.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                             }
                         }

                );
    }

}
