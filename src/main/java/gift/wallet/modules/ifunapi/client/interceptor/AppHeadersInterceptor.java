/*
 * Stamps each outgoing request with a fixed set of app headers, including a User-Agent assembled
 * from device details, and then passes the request on down the chain.
 */
package gift.wallet.modules.ifunapi.client.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import gift.wallet.device.StringUtils;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.Constants;

import java.io.IOException;

public class AppHeadersInterceptor implements Interceptor {

    /**
     * Built once when the class loads, so later changes in the device values never reach it; the
     * ABI and Android version are joined with no separator between them.
     */
    private static String userAgent = "gift.wojingdaile/1.7.30 (Android; " + DeviceInfo2.getCpuAbi()
            + DeviceInfo2.getAndroidVersion() + ") " + DeviceInfo2.getImei();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(addAppHeaders(chain.request()));
    }

    /**
     * header() replaces any value of the same name already on the request, Accept-Language goes
     * out present but empty, and the method and body are copied unchanged.
     */
    private static Request addAppHeaders(Request original) {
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
