package gift.wallet.modules.ifunapi;

public interface ApiCallback<T> {

    void onSuccess(T response, f.b_2 call);

    void onError(IfunApiError error, f.b_2 call);

}
