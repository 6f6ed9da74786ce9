package gift.wallet.device;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {

    /**
     * True for a non-empty address in the usual name@domain form.
     */
    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
