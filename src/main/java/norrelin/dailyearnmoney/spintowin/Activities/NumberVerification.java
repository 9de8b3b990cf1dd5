/*
 * Verifies a user's mobile number by SMS and then registers the user with the app's server. The
 * mobile button validates the typed number, stores it in preferences and starts phone
 * verification. onCodeSent records the verification id and swaps the form for the code entry
 * panel, while onVerificationCompleted either fills in an auto-read code or signs in directly. The
 * verify button turns the typed code and the stored id into a credential, and a successful sign-in
 * triggers userRegistration, which posts the stored profile, the reference code and the network
 * country to the server. A successful registration opens StartActivity, and a failed one resets
 * the stored number to "0".
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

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

public class NumberVerification extends AppCompatActivity {

    Button buttonMobileNumber, buttonVerifyCode;
    private EditText editTextMobile, editTextReference, editTextCode;
    PrefManager prefManager;


    Retrofit retrofit;
    private String email;
    private String mobile, phoneNo;

    UtilityAdClass utilityAdClass;
    MyApplication myApplication;

    private ApiInterface apiInterface;
    private ProgressDialog progressDialog;
    /**
     * Set only by onCodeSent and read by verifyVerificationCode, so a typed code can be checked
     * only after a code has been sent for the current number.
     */
    private String mVerificationId;
    private FirebaseAuth mAuth;
     /**
      * ISO country code sent with the registration. onCreate replaces it with the network country
      * reported by the telephony service, and this value is kept as the fallback when that lookup
      * throws.
      */
     String countryName = "in";

    private LinearLayout linear_layout_no_internet, linear_layout_verify_code, linear_layout_container, linear_layout_no_data;

    /**
     * Callbacks for PhoneAuthProvider.verifyPhoneNumber. They run on the main thread because
     * sendVerificationCode passes TaskExecutors.MAIN_THREAD, so they can change view visibility
     * directly.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationId, token);
            // Kept so verifyVerificationCode can build a credential from this id and the code the
            // user types.
            mVerificationId = verificationId;

            // Hides every other panel and shows only the code entry panel.
            linear_layout_no_internet.setVisibility(View.GONE);
            linear_layout_no_data.setVisibility(View.GONE);
            linear_layout_container.setVisibility(View.GONE);
            linear_layout_verify_code.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            String code = phoneAuthCredential.getSmsCode();
            // An automatically read code is only placed in the field. The user still presses the
            // verify button, which checks it through verifyVerificationCode.
            if (code != null) {
                Log.d("Result", "onCodeSent:- " + mVerificationId);
                editTextCode.setText(code);
            } else { // verified instantly, with no SMS code to enter
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Shows the provider's message and leaves the panels as they are, so the number form
            // stays visible for another attempt.
            Toast.makeText(NumberVerification.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    private void sendVerificationCode(String mobile) {
        // Prepends the fixed "+91" prefix to the typed digits, so the field is expected to hold
        // the number without a prefix. The provider waits up to 60 seconds for automatic retrieval
        // and reports through mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91".concat(mobile), 60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, mCallbacks);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing the activity as the first argument ties the listener to this activity's
        // lifecycle.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Server registration is started only from here, after the Firebase sign-in
                    // has succeeded.
                    userRegistration();
                } else {
                    String message = "Somthing is wrong, we will fix it soon...";
                    // A rejected code surfaces as FirebaseAuthInvalidCredentialsException and gets
                    // its own message; any other failure shows the generic one.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        message = "Invalid code entered...";
                    }
                    Toast.makeText(NumberVerification.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void verifyVerificationCode(String code) {
        Log.d("Result1234", "verifyVerificationCode:- " + mVerificationId);
        // Combines the id stored by onCodeSent with the typed code into the credential that
        // signInWithPhoneAuthCredential checks.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    void checkNumber() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.checkNumber(mobile).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                Log.d("userJson API CAll", "e.getMessage():- " + e.getMessage());
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject responseJson = new JSONObject(String.valueOf(response.body()));
                    if (responseJson.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        Toast.makeText(NumberVerification.this, "Already Registered...", Toast.LENGTH_SHORT).show();
                    } else {
                        sendVerificationCode(mobile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_verification_activity);
        prefManager = new PrefManager(this);
        editTextMobile = findViewById(R.id.editTextMobile);
        editTextReference = findViewById(R.id.editTextReference);
        buttonMobileNumber = findViewById(R.id.buttonMobileNumber);
        buttonVerifyCode = findViewById(R.id.buttonVerifyCode);

        linear_layout_verify_code = findViewById(R.id.linear_layout_verify_code);
        linear_layout_container = findViewById(R.id.container);
        linear_layout_no_data = findViewById(R.id.linear_layout_no_data);
        linear_layout_no_internet = findViewById(R.id.linear_layout_no_internet);
        editTextCode = findViewById(R.id.editTextCode);

        mAuth = FirebaseAuth.getInstance();

        // The application object holds the shared ad settings whose flags configure UtilityAdClass
        // below.
        myApplication= (MyApplication) getApplicationContext();

        utilityAdClass = new UtilityAdClass(this,myApplication.spinToWinCashAdClass.isGoogle,myApplication.spinToWinCashAdClass.isGoogleNinth);
        // Ads are requested only when a network is available. An IllegalStateException or
        // NullPointerException from loading is printed and ignored, so the buttons below are still
        // wired.
        if (JsonUtils.isNetworkAvailable(this)) {
            try {
                utilityAdClass.loadInterstitial(getResources().getString(R.string.ginterstitialAd1),getResources().getString(R.string.finterstitialAd1));
                utilityAdClass.loadNativeAd(this,getResources().getString(R.string.fNative1),findViewById(R.id.native_ad_container));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        buttonMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(NumberVerification.this)) {
                    // The trimmed text must have at least 10 characters. For example, "12345" gets
                    // the error, while longer input passes as typed.
                    mobile = editTextMobile.getText().toString().trim();
                    if (mobile.isEmpty() || mobile.length() < 10) {
                        editTextMobile.setError(getResources().getString(R.string.number_validation));
                        editTextMobile.requestFocus();
                    } else {
                        // Stored before verification because userRegistration later reads the
                        // number from preferences rather than from the field.
                        prefManager.setString(Config.KEY_NUMBER, mobile);
                        sendVerificationCode(mobile);
                    }
                } else {
                    // Without a network, only the no-internet panel is shown and no verification
                    // is started.
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    linear_layout_container.setVisibility(View.GONE);
                    linear_layout_verify_code.setVisibility(View.GONE);
                }
            }
        });


        buttonVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must have at least 6 characters. It is not trimmed, so any spaces count
                // toward that length.
                String code = editTextCode.getText().toString();
                if (code.isEmpty() || code.length() < 6) {
                    editTextCode.setError(getResources().getString(R.string.verification_code_validation));
                    editTextCode.requestFocus();

                } else {
                    verifyVerificationCode(code);
                }
            }
        });

        // getNetworkCountryIso reports the country of the current network. Any exception here,
        // such as from a null telephony service, keeps the fallback.
        try {
            TelephonyManager telephonyManager= ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
            countryName = telephonyManager.getNetworkCountryIso();

        } catch (Exception e) {
            countryName = "in";
        }

    }

    void userRegistration() {
        // A new dialog is created on each call and dismissed at the start of both callbacks before
        // the reply is handled.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Spin To Win");
        progressDialog.setMessage("Registration in Process...\n Please wait...");
        progressDialog.show();
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // Every profile field comes from PrefManager, with missing entries sent as empty strings.
        // The exceptions are the reference code, which is read from its field and upper-cased, and
        // countryName, which comes from onCreate.
        apiInterface.userRegistration(prefManager.getString(Config.KEY_NAME,""), prefManager.getString(Config.KEY_EMAIL,""), prefManager.getString(Config.KEY_EMAIL_UID,""), prefManager.getString(Config.KEY_NUMBER,""), editTextReference.getText().toString().toUpperCase(), prefManager.getString(Config.KEY_USER_ID,""), countryName).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                Log.d("userJson API CAll", "e.getMessage():- " + e.getMessage());
                if (progressDialog.isShowing()) // Check if progress dialog is showing.
                {
                    progressDialog.dismiss(); // Dismiss the progress dialog
                }
                // Same reset as for a refused or unreadable reply below, so a failed attempt does
                // not leave the typed number stored.
                prefManager.setString(Config.KEY_NUMBER, "0");
                Toast.makeText(NumberVerification.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) // Check if progress dialog is showing.
                {
                    progressDialog.dismiss(); // Dismiss the progress dialog
                }
                try {
                    // A null body becomes the text "null", which is not a JSON object. That goes
                    // to the JSONException branch and shows request_failed.
                    JSONObject responseJson = new JSONObject(String.valueOf(response.body()));
                    // optString gives "" when the key is missing, so this test fails. The next
                    // test uses getString, which then throws and lands in the catch block. For
                    // example, a reply without the value key ends in request_failed with the
                    // number reset.
                    if (responseJson.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        Intent intent = new Intent(NumberVerification.this, StartActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so back does not return to verification. The
                        // interstitial is requested after StartActivity has been started.
                        finish();
                        utilityAdClass.showInterstitial();
                    } else if (responseJson.getString(Config.KEY_RESPONSE_VALUE).equals("0")) {
                        Toast.makeText(NumberVerification.this, responseJson.getString(Config.KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                        prefManager.setString(Config.KEY_NUMBER, "0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    Toast.makeText(NumberVerification.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    prefManager.setString(Config.KEY_NUMBER, "0");
                }
            }
        });
    }
}
