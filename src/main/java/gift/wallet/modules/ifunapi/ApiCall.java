/*
 * Lets callers cancel a queued request; built without a call, cancel does nothing.
 */
package gift.wallet.modules.ifunapi;

public class ApiCall {

    private retrofit2.Call call;

    public ApiCall() {
        super();
    }

    public ApiCall(retrofit2.Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

}
