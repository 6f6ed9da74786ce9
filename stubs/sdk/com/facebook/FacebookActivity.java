// Stand-in for the Facebook SDK's login screen: the person types the account's user id and logs in or cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {

    public static final String EXTRA_USER_ID = "com.facebook.user_id";
    public static final String EXTRA_TOKEN = "com.facebook.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook");
        final EditText userId = new EditText(this);
        userId.setHint("Facebook user id");
        userId.setTag("user_id");
        Button login = new Button(this);
        login.setText("Log in");
        login.setTag("login");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        root.addView(title);
        root.addView(userId);
        root.addView(login);
        root.addView(cancel);
        setContentView(root);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = userId.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    userId.setError("Enter your user id");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_USER_ID, id);
                data.putExtra(EXTRA_TOKEN, "fb." + id);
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
