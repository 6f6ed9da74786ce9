package gift.wallet.modules.ifunapi;

import java.util.function.Consumer;

import gift.wallet.TestServers;

/** The one answer an ApiCallback receives, waited for on the main looper. */
public final class Answer<T> implements ApiCallback<T> {
    public T response;
    public IfunApiError error;
    private boolean answered;

    /** Starts the call with a fresh callback and runs the main looper until it has answered. */
    public static <T> Answer<T> of(Consumer<ApiCallback<T>> call) {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        TestServers.await(() -> answer.answered);
        return answer;
    }

    /** The response of a call that must succeed. */
    public static <T> T ok(Consumer<ApiCallback<T>> call) {
        Answer<T> answer = of(call);
        if (answer.error != null) {
            throw new AssertionError("call failed: " + answer.error);
        }
        return answer.response;
    }

    @Override
    public void onSuccess(T response, ApiCall call) {
        this.response = response;
        answered = true;
    }

    @Override
    public void onError(IfunApiError error, ApiCall call) {
        this.error = error;
        answered = true;
    }
}
