/*
 * Sends the same header set as AppHeadersInterceptor, except that the User-Agent comes from the
 * http.agent system property, which is read again on every request.
 */
package gift.wallet.modules.ifunapi.client.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import gift.wallet.device.StringUtils;
import gift.wallet.modules.ifunapi.Constants;

import java.io.IOException;

public class DefaultHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(addDefaultHeaders(chain.request()));
    }

    private static Request addDefaultHeaders(Request original) {
        // Falls back to an empty string when the property is unset, so sanitizeAscii always
        // receives a non-null value.
        final String userAgent = System.getProperty("http.agent", "");

        // header() overwrites existing values of these names, and Accept-Language is sent present
        // but empty.
        return original.newBuilder()
                .header("User-Agent", StringUtils.sanitizeAscii(userAgent))
                .header("Connection", "keep-alive")
                .header("Accept-Language", "")
                // No Accept-Encoding: OkHttp asks for gzip itself and unpacks the body only then.
                .header("Accept", "*/*")
                .header("client_name", "Android_Wallet")
                .header("client_version", Constants.DEFAULT_VALUE)
                .method(original.method(), original.body())
                .build();
    }
}
