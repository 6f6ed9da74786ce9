// Stand-in for Play services' Google sign-in screen: the person types the Google account id and signs in or cancels.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_REQUEST_ID_TOKEN = "com.google.android.gms.auth.request_id_token";
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.account_id";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean idTokenRequested = getIntent().getBooleanExtra(EXTRA_REQUEST_ID_TOKEN, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        final EditText accountId = new EditText(this);
        accountId.setHint("Google account id");
        accountId.setTag("account_id");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setTag("sign_in");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        root.addView(title);
        root.addView(accountId);
        root.addView(signIn);
        root.addView(cancel);
        setContentView(root);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = accountId.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    accountId.setError("Enter your account id");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_ACCOUNT_ID, id);
                if (idTokenRequested) {
                    data.putExtra(EXTRA_ID_TOKEN, "gid." + id);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
