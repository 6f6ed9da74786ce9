/*
 * Receives one request's outcome: the result, or an IfunApiError.
 */
package gift.wallet.modules.ifunapi;

public interface ApiCallback<T> {

    void onSuccess(T response, ApiCall call);

    void onError(IfunApiError error, ApiCall call);

}
