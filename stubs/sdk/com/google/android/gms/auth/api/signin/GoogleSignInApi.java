// Stand-in for Play services' GoogleSignInApi: the sign-in intent opens the account screen stand-in, whose result is read back here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    final class Impl implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
            Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
            intent.putExtra(SignInHubActivity.EXTRA_REQUEST_ID_TOKEN, options != null && options.isIdTokenRequested());
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            String id = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
            if (id == null) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)));
        }
    }
}
