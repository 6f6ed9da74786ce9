/*
 * Hook run when the user asks to repeat a failed request, as the DialogUtils positive button does.
 */
package gift.wallet.callback;

public interface RetryCallback {
    void onRetry();
}
