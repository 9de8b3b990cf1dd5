/*
 * Signs a user in through Google (via Firebase) or Facebook, then asks a backend "login" endpoint
 * whether that account already exists. The Google path runs signIn, then onActivityResult, then
 * firebaseAuthWithGoogle; the auth-state listener then passes the Firebase email and uid to
 * getUser. The Facebook path fetches the Graph profile and passes email-or-id and md5FBid to
 * getUser. A known account has its server profile copied into PrefManager and opens StartActivity.
 * An unknown one goes through createUserName, which stores provider data and opens
 * NumberVerification; the fields isGoogle, user, userFacebook and md5FBid decide which provider's
 * data it uses.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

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
import norrelin.dailyearnmoney.spintowin.Tools.PopUp_tip_Dialog;
import norrelin.dailyearnmoney.spintowin.Tools.PrefManager;

public class GoogleSignInActivity extends AppCompatActivity {

    private static final String TAG = "SignInActivity";
    /**
     * Request code checked in onActivityResult so that only the Google sign-in result is parsed;
     * the Facebook result arriving in the same method goes to callbackManager instead.
     */
    private static final int RC_SIGN_IN = 0;
    private static final String FBEMAIL = "email";
    /**
     * Both are created in FirebaseAuthListener from onCreate, which runs before onStart registers
     * the listener.
     */
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private GoogleApiClient mGoogleApiClient;
    private SignInButton btnSignIn;
    private Button btn_try_again;
    private MyApplication myApp;
    private PrefManager prefManager;
    private LinearLayout linear_layout_sign_in, linear_layout_no_data, linear_layout_no_internet;
    private GoogleSignInActivity mCurrentActivity;
    private ProgressDialog progressDialog;
    /**
     * Last Firebase user seen by the listener; createUserName reads email, uid and display name
     * from it on the Google branch.
     */
    FirebaseUser user;
    /**
     * Selects the provider branch in createUserName; signIn sets it true and a completed Facebook
     * profile request sets it false.
     */
    boolean isGoogle = true;
    LoginButton loginButton;
    CallbackManager callbackManager;
    JSONObject userFacebook;
    private ApiInterface apiInterface;
    Retrofit retrofit;
    /**
     * Together with targetFormat, rewrites the server's Last_spin text from yyyy-MM-dd into
     * dd-MMM-yyyy, with the month abbreviated per the default locale.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Stays "0" until a Facebook profile arrives; it is sent as the second getUser argument and
     * stored as KEY_EMAIL_UID for new Facebook users.
     */
    String md5FBid = "0";

    @Override
    public void onStart() {
        super.onStart();
        // FirebaseAuth also calls the listener right after registration, so a user already signed
        // in to Firebase triggers getUser each time the activity starts.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener while stopped keeps getUser from firing and starting activities in
        // the background.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * Builds the listener that drives the Google path: it acts only when a current user with a
     * non-null display name exists. String.valueOf turns a missing photo URL into the text "null"
     * before it is stored as the thumbnail.
     */
    private void FirebaseAuthListener() {
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    if (user.getDisplayName() != null) {
                        prefManager.setString(Config.KEY_THUMBNAIL, String.valueOf(user.getPhotoUrl()));
                        getUser(user.getEmail(),user.getUid());
                    }
                } else {
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };
    }

    /**
     * The ID token must be requested here because firebaseAuthWithGoogle builds its Firebase
     * credential from acct.getIdToken(). enableAutoManage ties the client's connection to this
     * activity's lifecycle.
     */
    private void InitializeGSO() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
                        // be available.
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Runs only when the backend reports no matching account. The Google branch needs a non-null
     * email and isGoogle; it reads from the Firebase user, not the parameter, and stores user id
     * "0". Otherwise the Facebook profile is used, and a profile whose email is empty stores its
     * id as the email. KEY_NUMBER "0" marks the number as unverified, which onCreate also routes
     * to NumberVerification.
     */
    private void createUserName(String email) {
        if (email != null && isGoogle) {
            prefManager.setString(Config.KEY_EMAIL, user.getEmail());
            prefManager.setString(Config.KEY_EMAIL_UID, user.getUid());
            prefManager.setString(Config.KEY_USER_ID, "0");
            prefManager.setString(Config.KEY_NAME, user.getDisplayName());
        } else {
            prefManager.setString(Config.KEY_EMAIL, userFacebook.optString("email").equalsIgnoreCase("") ? userFacebook.optString("id") : userFacebook.optString("email"));
            prefManager.setString(Config.KEY_EMAIL_UID, md5FBid);
            prefManager.setString(Config.KEY_USER_ID, userFacebook.optString("id"));
            prefManager.setString(Config.KEY_NAME, userFacebook.optString("name"));
        }
        prefManager.setInt(Config.KEY_SCORE, 0);
        prefManager.setString(Config.KEY_NUMBER, "0");
        startActivity(new Intent(GoogleSignInActivity.this, NumberVerification.class));
        finish();
    }

    /**
     * Exchanges the Google ID token for a Firebase sign-in; success is handled by the auth-state
     * listener, so this callback only reports failure.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(GoogleSignInActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The result arrives later in onActivityResult, so setting isGoogle after launching still
     * happens before it is read.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
        isGoogle = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first and for every request code so the Facebook LoginButton callback receives
        // its own result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or cancelled Google sign-in is dropped without a message.
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            }
        }
    }

    /**
     * Shows only the sign-in panel; used when no stored session lets onCreate skip ahead.
     */
    private void updateUI() {
        linear_layout_sign_in.setVisibility(View.VISIBLE);
        linear_layout_no_data.setVisibility(View.GONE);
        linear_layout_no_internet.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign_in);
        myApp = (MyApplication) getApplication();
        prefManager = new PrefManager(this);
        mCurrentActivity = this;

        btnSignIn = findViewById(R.id.sign_in_button);
        btn_try_again = findViewById(R.id.btn_try_again);
        linear_layout_sign_in = findViewById(R.id.linear_layout_sign_in);
        linear_layout_no_data = findViewById(R.id.linear_layout_no_data);
        linear_layout_no_internet = findViewById(R.id.linear_layout_no_internet);

        ///fb login initialization
        loginButton = findViewById(R.id.login_button);

        PopUp_tip_Dialog popUp_tip_dialog = new PopUp_tip_Dialog(this);
        popUp_tip_dialog.setCancelable(false);
        popUp_tip_dialog.setCanceledOnTouchOutside(false);
        // The tip dialog appears on every launch while preferences lack a "show" key, and it
        // cannot be dismissed by back or an outside touch.
        if (!prefManager.pref.contains("show"))
            popUp_tip_dialog.show();

        // A stored session needs KEY_NUMBER and KEY_EMAIL present and non-empty plus a non-empty
        // KEY_EMAIL_UID. A number of "0" means the number is still unverified, so that user goes
        // to NumberVerification rather than StartActivity.
        if (prefManager.pref.contains(Config.KEY_NUMBER) && prefManager.pref.contains(Config.KEY_EMAIL) && !prefManager.getString(Config.KEY_NUMBER, "").isEmpty() && !prefManager.getString(Config.KEY_EMAIL, "").isEmpty() && !prefManager.getString(Config.KEY_EMAIL_UID, "").isEmpty()) {
            startActivity(prefManager.getString(Config.KEY_NUMBER, "").equalsIgnoreCase("0") ? new Intent(this, NumberVerification.class) : new Intent(this, StartActivity.class));
            // finish() does not end onCreate, so the Google, Firebase and Facebook setup below
            // still runs.
            finish();
        } else {
            updateUI();
        }
        InitializeGSO();
        FirebaseAuthListener();

        // Must exist before registerCallback below and before onActivityResult forwards results to
        // it.
        callbackManager = CallbackManager.Factory.create();

        // Set permissions
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Result", "loginButton Code:- " + loginResult);
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("LoginActivity", response.toString());
                        // A null object means the Graph request failed; returning keeps
                        // userFacebook and isGoogle unchanged.
                        if (object == null) { // the profile request failed
                            Toast.makeText(GoogleSignInActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("Result", "FacebookLogin Code:- " + Glob.md5((object.optString("id"))) + " FB DAda" + object);
                        userFacebook = object;
                        isGoogle = false;
                        prefManager.setString(Config.KEY_THUMBNAIL, object.optString("id"));
                        // The MD5 of the Facebook id serves as the account's uid; if Glob.md5
                        // returns an empty string, the raw id is used instead.
                        md5FBid = Glob.md5(object.optString("id"));
                        if (md5FBid.equalsIgnoreCase(""))
                            md5FBid = object.optString("id");

                        // Mirrors the email fallback in createUserName: a profile with no email
                        // logs in with its id as the user name.
                        getUser(object.optString("email").equalsIgnoreCase("") ? object.optString("id") : object.optString("email"), md5FBid);
                    }
                });
                Bundle parameters = new Bundle();
                // Requests only these profile fields; email is missing from the result when the
                // user has no email or declined that permission.
                parameters.putString("fields", "id,name,email,gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, the no-internet panel replaces the sign-in panel until
                // btn_try_again finds a connection.
                if (JsonUtils.isNetworkAvailable(GoogleSignInActivity.this)) {
                    signIn();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    linear_layout_sign_in.setVisibility(View.GONE);
                }

            }
        });

        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JsonUtils.isNetworkAvailable(GoogleSignInActivity.this)) {
                    linear_layout_no_internet.setVisibility(View.GONE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    linear_layout_sign_in.setVisibility(View.VISIBLE);
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    linear_layout_sign_in.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Performs the backend "login" call with uname and pass, building a fresh Retrofit client on
     * each call. The response decides between restoring an existing account and creating a new
     * one.
     */
    void getUser(String uname, String pass) {
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.getUser("login", uname, pass);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                Log.d("userJson API CAll", "e.getMessage():- " + e.getMessage());
                // Any transport failure is reported as no internet, and the user stays on this
                // screen.
                Toast.makeText(mCurrentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {
                    // A null body becomes the text "null", which JSONObject rejects with
                    // JSONException, ending in the request_failed toast.
                    JSONObject responseJson = new JSONObject(String.valueOf(response.body()));
                    if (responseJson.optString(Config.KEY_RESPONSE_VALUE).equals("1")) { // login successfully
                        JSONObject userObject = responseJson.optJSONObject("user");
                        prefManager.setString(Config.KEY_NAME, userObject.optString(Config.KEY_NAME));
                        prefManager.setString(Config.KEY_EMAIL, userObject.optString(Config.KEY_EMAIL));
                        prefManager.setString(Config.KEY_EMAIL_UID, userObject.optString(Config.KEY_EMAIL_UID));
                        prefManager.setString(Config.KEY_NUMBER, userObject.optString(Config.KEY_NUMBER));
                        // The server's balance field is stored as the local score.
                        prefManager.setInt(Config.KEY_SCORE, userObject.optInt(Config.KEY_BALANCE)); // score
                        prefManager.setString(Config.KEY_USER_ID, userObject.optString("FacebookID"));
                        prefManager.setInt(Config.KEY_FREE_SPIN, userObject.optInt(Config.KEY_FREE_SPIN)); // KEY_FREE_SPIN
                        prefManager.setInt(Config.KEY_REWARD_SLOT, userObject.optInt(Config.KEY_REWARD_SLOT)); // KEY_REWARD_SLOT
                        prefManager.setInt(Config.KEY_REWARD_SPIN, userObject.optInt(Config.KEY_REWARD_SPIN)); // KEY_REWARD_SPIN
                        try {
                            // A missing Last_spin gives "", which parse rejects with
                            // ParseException; KEY_TO_DATE then keeps its previous value and login
                            // still proceeds.
                            prefManager.setString(Config.KEY_TO_DATE, targetFormat.format(formatter.parse(userObject.optString("Last_spin"))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(GoogleSignInActivity.this, StartActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (responseJson.getString(Config.KEY_RESPONSE_VALUE).equals("0")) {
                        Toast.makeText(mCurrentActivity, responseJson.getString(Config.KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                        // For Facebook logins uname is never null, but isGoogle is false, so
                        // createUserName still takes the Facebook branch.
                        createUserName(uname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    Toast.makeText(mCurrentActivity, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
