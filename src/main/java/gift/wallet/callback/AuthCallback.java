/*
 * Callback for a sign-in flow: onResult carries a state string and a flag, onSuccess signals
 * completion, and three methods report Play services or I/O failures.
 */
package gift.wallet.callback;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public interface AuthCallback {
    void onResult(String state, boolean otk);
    void onSuccess();
    void onServicesUnavailable(GooglePlayServicesNotAvailableException exception);
    void onServicesRepairable(GooglePlayServicesRepairableException exception);
    void onIoError(IOException e);
}
