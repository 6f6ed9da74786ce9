package gift.wallet.modules.bombclick.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import gift.wallet.modules.ifunapi.Constants;

import java.io.IOException;

/**
 * Adds the fixed client headers below to every call that passes through this interceptor.
 */
public class BombClickHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(setCustomHeads(request));
    }

    private static Request setCustomHeads(Request request) {
        // Every header value is a fixed string, except client_version, which comes from
        // Constants.DEFAULT_VALUE.
        return request.newBuilder()
                .header("Connection", "keep-alive")
                .header("Accept-Language", "en;q=1")
                // No Accept-Encoding: OkHttp asks for gzip itself and unpacks the body only then.
                .header("Accept", "*/*")
                .header("client_name", "Android_Wallet")
                .header("client_version", Constants.DEFAULT_VALUE)
                .method(request.method(), request.body())
                .build();
    }
}
