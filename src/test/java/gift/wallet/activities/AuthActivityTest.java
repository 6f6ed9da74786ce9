package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.modules.ifunapi.Answer;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.TestUsers;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.EmptyBaseResponse;
import gift.wallet.modules.ifunapi.response.UserIdListResponse;
import gift.wallet.modules.user.UserPreferences;

/** A device behind a proxy (or rooted, or on a VPN) must sign in; the signed-in account is bound to the user on the server. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private ActivityController<AuthActivity> screen;

    @Before
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Firebase keeps its listeners for the JVM: the screen leaves as it would, removing its own. */
    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private AuthActivity open(Intent intent) {
        screen = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        UiHost.frames();
        return screen.get();
    }

    @Test
    public void aProxiedDeviceSignsInWithGoogleAndTheAccountIsBound() {
        AtomicReference<Intent> auth = new AtomicReference<>();
        // A proxy setting that the app's own HTTP calls don't use.
        System.setProperty("ftp.proxyHost", "127.0.0.1");
        try {
            UiHost.wallet();
            UiHost.await(() -> {
                Intent started = UiHost.started(i -> i.getComponent() != null
                        && AuthActivity.class.getName().equals(i.getComponent().getClassName()));
                if (started != null) {
                    auth.set(started);
                }
                return auth.get() != null;
            });
        } finally {
            System.clearProperty("ftp.proxyHost");
        }
        String userId = UserPreferences.getInstance().getUserId();
        String googleId = "g" + UUID.randomUUID();

        AuthActivity activity = open(auth.get());
        signInWithGoogle(activity, googleId);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sigin_succ_message), message(done));

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiHost.frames();
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList(userId), boundUsers(userId, "g_" + googleId));
    }

    @Test
    public void aGoogleAccountAlreadyBoundToTheLimitIsRefusedAndSignedOut() {
        String googleId = "g" + UUID.randomUUID();
        String first = boundNewUser("g_" + googleId);
        String second = boundNewUser("g_" + googleId);
        String userId = TestUsers.signUp().fullyUserInfo.userId;

        AuthActivity activity = open(new Intent());
        signInWithGoogle(activity, googleId);

        assertEquals(activity.getString(R.string.register_limit_reached), message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Arrays.asList(first, second), boundUsers(userId, "g_" + googleId));
    }

    /** Taps the Google button, signs in on the account screen it opens, and waits for the server's answer. */
    private static void signInWithGoogle(AuthActivity activity, String googleId) {
        activity.findViewById(R.id.google_auth).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        SignInHubActivity google = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        View screen = google.getWindow().getDecorView();
        ((EditText) screen.findViewWithTag("account_id")).setText(googleId);
        screen.findViewWithTag("sign_in").performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        int before = TestServers.wallet().requests("/user/").size();
        UiHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && TestServers.wallet().requests("/user/").size() > before);
    }

    /** A new user of another device who bound the social account. */
    private static String boundNewUser(String socialId) {
        String userId = TestUsers.signUp().fullyUserInfo.userId;
        Answer.ok((ApiCallback<EmptyBaseResponse> cb) -> UserApiClient.getInstance().bindSocialAccountId(userId, socialId, cb));
        return userId;
    }

    private static java.util.List<String> boundUsers(String userId, String socialId) {
        return Answer.ok((ApiCallback<UserIdListResponse> cb) -> UserApiClient.getInstance().querySocialAccountInfo(userId, socialId, cb)).userIdList;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
