/*
 * Signs the user in with Google or Facebook through Firebase, then links that social identity to
 * the app's own user account on the server. Each button starts a provider flow whose result
 * returns through onActivityResult or the Facebook callback, and the provider token is exchanged
 * for a Firebase credential. The auth-state listener, registered only between onStart and onStop,
 * then calls bindIfunAccount. Binding asks the server how many app users already use that social
 * id, and either refuses past the remote-config limit or binds and closes on confirmation.
 * googleUserId and facebookUserId carry the provider choice from sign-in to binding.
 */
package gift.wallet.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import gift.wallet.R;
import gift.wallet.device.DialogUtils;
import gift.wallet.device.EmailUtils;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.EmptyBaseResponse;
import gift.wallet.modules.ifunapi.response.UserIdListResponse;
import gift.wallet.modules.user.UserPreferences;

public class AuthActivity extends AppCompatActivity {

    /**
     * Shared spinner shown when a Google or Facebook flow starts; each failure callback and both
     * server-call outcomes dismiss it, always after checking that it is showing.
     */
    ProgressDialog progressDialog;

    /**
     * Handles to the two server calls in bindIfunAccount, kept only so onDestroy can cancel
     * whichever is still pending.
     */
    ApiCall checkAccountRequest;
    ApiCall bindAccountRequest;

    GoogleApiClient.OnConnectionFailedListener connectionFailedListener;
    Intent signInIntent;

    // Facebook Callback Manager
    CallbackManager facebookCallbackManager;
    LoginButton loginButton;

    private FirebaseAuth firebaseAuth;
    /**
     * At most one of these two ids decides the social account id built in bindIfunAccount; when
     * both are null, the Firebase uid is used instead.
     */
    private String googleUserId;
    private String facebookUserId;

    /**
     * Runs when Firebase reports a change of signed-in user, so a successful credential sign-in
     * from either provider leads to binding here; a null user means signed out.
     */
    private FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
            if (firebaseUser != null) {
                bindIfunAccount(firebaseUser);
            } else {
                onSignedOut();
            }
        }
    };

    GoogleSignInOptions googleSignInOptions;
    GoogleApiClient googleApiClient;    // for auth

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        setTitle(getString(R.string.activity_auth_title));
        TextView tvTos = (TextView)findViewById(R.id.tos_tv);

        // The flags overload of Html.fromHtml exists only from API 24 (N), so older devices use
        // the single-argument form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            tvTos.setText(Html.fromHtml(getString(R.string.tos), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvTos.setText(Html.fromHtml(getString(R.string.tos)));
        }

        tvTos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthActivity.this, TosActivity.class));
            }
        });

        progressDialog = new ProgressDialog(this);

        // Must be set before onStart, which registers the auth-state listener on this instance.
        this.firebaseAuth = FirebaseAuth.getInstance();

        //  Google Auth button
        Button googleAuthButton = (Button) findViewById(R.id.google_auth);
        googleAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the flow starts so it covers the sign-in popup, the
                // Firebase exchange and the server binding.
                progressDialog.show();
                signInWithGoogle();
                Analytics.logEvent("auth", "method", "google", "action", "click", "result", "succ");

            }
        });

        // Created before registerCallback below; it only delivers login results if
        // onActivityResult forwards every result to it.
        facebookCallbackManager = CallbackManager.Factory.create();

        loginButton = (LoginButton) findViewById(R.id.true_fb_login_button);
        // Read permissions must be set before the button starts a login, since they decide what
        // the Facebook token grants.
        loginButton.setReadPermissions("email", "public_profile");

        // The Facebook LoginButton reports here; the visible fb_auth button reaches it through
        // loginWithFacebook via performClick.
        loginButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressDialog.show();
                // Success only shows the spinner and hands the token to Firebase; binding follows
                // from the auth-state listener.
                firebaseAuthWithFacebook(loginResult.getAccessToken());
                Analytics.logEvent("auth", "method", "facebook", "action", "login", "result", "succ");
            }

            @Override
            public void onCancel() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Analytics.logEvent("auth", "method", "facebook", "action", "login", "result", "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showSignInError(e.getLocalizedMessage());
                Analytics.logEvent("auth", "method", "facebook", "action", "login", "result", "error");

            }
        });

        // This button does not log in itself: loginWithFacebook either reuses a saved token or
        // clicks the LoginButton above.
        Button fbAuthButton = (Button) findViewById(R.id.fb_auth);
        fbAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithFacebook();
                Analytics.logEvent("auth", "method", "facebook", "action", "click", "result", "succ");
            }
        });


    }

    /**
     * All login result should be processed here
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, whatever its request code, also goes to the Facebook callback manager,
        // which ignores codes it did not start.
        super.onActivityResult(requestCode, resultCode, intent);

        //  Pass on to facebook sdk
        facebookCallbackManager.onActivityResult(requestCode, resultCode, intent);


        // 20000 is the request code passed to startActivityForResult in signInWithGoogle; the two
        // must stay equal or Google results are dropped.
        switch (requestCode) {
            case 20000: // Google sign-in request
                // The intent may be null when the popup is dismissed; handleGoogleSignInResult
                // treats a null or unsuccessful result as failure.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                handleGoogleSignInResult(result);   //  firebaseAuthWithGoogle()
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listener is attached only while the activity is started, so sign-ins that finish while
        // stopped reach binding only once onStart re-registers it.
        firebaseAuth.addAuthStateListener(authStateListener);
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        // Disconnect only when connected; the client exists only after the first Google button
        // press.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cancels whichever account query or bind call is still outstanding when the activity is
        // destroyed.
        if (checkAccountRequest != null) {
            checkAccountRequest.cancel();
        }
        if (bindAccountRequest != null) {
            bindAccountRequest.cancel();
        }
    }

    /**
     * Pull up Google Login popup, on popup successsfully close, we go to handleGoogleSignInResult()
     */
    private void signInWithGoogle() {
        // Failures to connect the Google client close the spinner and show the client's error
        // message in a dialog.
        connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showSignInError(connectionResult.getErrorMessage());
            }
        };

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // Only the first call builds and connects the client; later calls reuse it, so the options
        // and listener built above in those later calls are not attached to it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .build();
            googleApiClient.connect();

        }


        // The popup result comes back to onActivityResult under request code 20000.
        signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 20000);
    }

    /**
     * callback when Google Login successfully close
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // Success sends the account on to Firebase; null or failure closes the spinner and shows
        // the Google sign-in failure message.
        if (result != null && result.isSuccess()) {
            // Google Sign In was successful, authenticate with Firebase
            googleUserId = result.getSignInAccount().getId();
            // Clearing the Facebook id makes bindIfunAccount build a "g_" id from this Google id
            // instead of a "fb_" one.
            facebookUserId = null;
            firebaseAuthWithGoogle(result.getSignInAccount());
            Analytics.logEvent("auth", "method", "google", "action", "login", "result", "succ");
        } else {
            // Google Sign In failed
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showSignInError(getString(R.string.google_sign_failed));
            Analytics.logEvent("auth", "method", "google", "action", "login", "result", "failed");
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {

        // The ID token exists because signInWithGoogle requested it with the web client id; no
        // access token is needed, hence null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showSignInError(getString(R.string.google_sign_failed));
                    Analytics.logEvent("auth", "method", "firebase", "action", "login", "result", "failed");
                } else {
                    // The spinner closes here on success, and the binding started by the
                    // auth-state listener then runs without it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Analytics.logEvent("auth", "method", "firebase", "action", "login", "result", "succ");
                }

            }
        });
    }

    /**
     * Use Facebook's access token to authenticate user to firebase
     */
    private void firebaseAuthWithFacebook(AccessToken token) {
        // Recorded before the Firebase exchange; googleUserId is not cleared here, but
        // bindIfunAccount checks the Facebook id last, so it wins.
        facebookUserId = token.getUserId();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showSignInError(getString(R.string.facebook_sign_failed));
                    Analytics.logEvent("auth", "method", "firebase", "action", "login", "result", "failed");
                } else {
                    // On success the spinner stays up until the binding request triggered by the
                    // auth-state listener dismisses it.
                    Analytics.logEvent("auth", "method", "firebase", "action", "login", "result", "succ");
                }
            }
        });
    }

    /**
     * Pull up FB login popup,
     * Once user log in, call firebaseAuthWithFacebook()
     */
    private void loginWithFacebook() {
        // A still-valid saved token skips the Facebook popup and goes straight to the Firebase
        // exchange.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            progressDialog.show();
            //Facebook already login
            firebaseAuthWithFacebook(accessToken);
        } else {
            // Starts the LoginButton's own flow; its outcome arrives in the callback registered in
            // onCreate.
            loginButton.performClick();
        }
    }

    private void onSignedOut() {

    }

    /**
     * Shared failure dialog; its OK button has no listener, so it only closes the dialog.
     */
    private void showSignInError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sign_in_failed_title)
                .setMessage(message)
                .setPositiveButton(R.string.base_ok, null).show();
    }

    /**
     * Binds the signed-in social identity to the locally stored app user id after checking how
     * many app users already share that identity.
     */
    private void bindIfunAccount(FirebaseUser firebaseUser) {
        final String userId = UserPreferences.getInstance().getUserId();
        String accountId = firebaseUser.getUid();
        // Example: Google id "123" gives "g_123"; Facebook id "456" gives "fb_456"; with both null
        // the Firebase uid is sent unchanged.
        if (googleUserId != null) {
            accountId = "g_" + googleUserId;
        }
        if (facebookUserId != null) {
            accountId = "fb_" + facebookUserId;
        }

        // accountId is reassigned above, so this final copy is what the nested bind callback can
        // capture.
        final String socialAccountId = accountId;

        // The query's callback decides between refusing and binding; the returned handle lets
        // onDestroy cancel it.
        this.checkAccountRequest = UserApiClient.getInstance().querySocialAccountInfo(userId, accountId, new ApiCallback<UserIdListResponse>() {
            @Override
            public void onSuccess(UserIdListResponse data, ApiCall call) {
                // Example: limit 3 and a list of 3 user ids refuses; 2 ids proceeds to bind. A
                // null list counts as 0, so it always binds unless the limit is 0 or less.
                int registerLimit = RemoteConfigManager.getInstance().getRegisterLimitPerSocialId();
                int registeredCount = data.userIdList != null ? data.userIdList.size() : 0;
                if (registeredCount >= registerLimit) {
                    // reach register limit.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Signing out leaves no Firebase user behind for a refused binding; the
                    // listener then fires with null and reaches onSignedOut.
                    firebaseAuth.signOut();

                    // The contact button opens a register-issue email; the activity stays open so
                    // the user can try another account.
                    new AlertDialog.Builder(AuthActivity.this)
                            .setTitle(R.string.sign_in_failed_title)
                            .setMessage(R.string.register_limit_reached)
                            .setPositiveButton(R.string.dialog_failed_contact_us, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EmailUtils.sendRegisterIssueEmail(AuthActivity.this);
                                }
                            })
                            .show();
                    Analytics.logEvent("auth", "method", "ifun", "action", "bind", "result", "reach_limit");
                } else {
                    bindAccountRequest = UserApiClient.getInstance().bindSocialAccountId(userId, socialAccountId, new ApiCallback<EmptyBaseResponse>() {
                        @Override
                        public void onSuccess(EmptyBaseResponse data, ApiCall apiCall) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // No dialog is shown for an activity that is already closing; the
                            // success event is logged only when the dialog is shown.
                            if ( ! isFinishing()) {
                                new AlertDialog.Builder(AuthActivity.this)
                                    .setTitle(R.string.sign_in_succ)
                                    .setMessage(R.string.sigin_succ_message)
                                    .setPositiveButton(R.string.cool,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The screen closes only when the user confirms, not
                                                    // when the bind call returns.
                                                    AuthActivity.this.finish();
                                                }
                                            })

                                    .show();
                                Analytics.logEvent("auth", "method", "ifun", "action", "bind", "result", "succ");
                            }
                        }

                        @Override
                        public void onError(IfunApiError error, ApiCall apiCall) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Bind and query errors are both handed to the shared error dialog
                            // helper, with no retry here.
                            DialogUtils.showErrorDialog(AuthActivity.this, error, null);
                            Analytics.logEvent("auth", "method", "ifun", "action", "bind", "result", "failed");

                        }
                    });
                }
            }

            @Override
            public void onError(IfunApiError error, ApiCall apiCall) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showErrorDialog(AuthActivity.this, error, null);
                Analytics.logEvent("auth", "method", "ifun", "action", "bind", "result", "failed");

            }
        });
    }

}
