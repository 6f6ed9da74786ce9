// Stand-in for the Facebook Account Kit SDK's phone login screen: the person enters a country code and number, or cancels.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.PhoneNumber;

public class AccountKitActivity extends Activity {

    /** Extra key of the AccountKitConfiguration (ACCOUNT_KIT_ACTIVITY_CONFIGURATION). */
    public static final String a = "AccountKitConfiguration";

    public static final String EXTRA_CANCELLED = "com.facebook.accountkit.cancelled";
    public static final String EXTRA_ERROR = "com.facebook.accountkit.error";

    /** ResponseType */
    public enum a_2 {
        CODE,
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        final EditText countryCode = new EditText(this);
        countryCode.setHint("Country code");
        countryCode.setTag("country_code");
        final EditText number = new EditText(this);
        number.setHint("Phone number");
        number.setTag("phone_number");
        Button next = new Button(this);
        next.setText("Next");
        next.setTag("next");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        root.addView(title);
        root.addView(countryCode);
        root.addView(number);
        root.addView(next);
        root.addView(cancel);
        setContentView(root);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = countryCode.getText().toString().trim().replace("+", "");
                String phone = number.getText().toString().trim();
                if (!TextUtils.isDigitsOnly(code) || !TextUtils.isDigitsOnly(phone)
                        || TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    number.setError("Enter a valid phone number");
                    return;
                }
                com.facebook.accountkit.a_2.logIn(new PhoneNumber(code, phone));
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_CANCELLED, true));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_CANCELLED, true));
        super.onBackPressed();
    }
}
