/*
 * Builds OkHttp clients for the API. Both factory methods install the SslConfig socket factory and
 * trust manager, a hostname verifier and three application interceptors in the order token,
 * headers, pass-through. They differ only in which header interceptor they use and in that only
 * createClient sets read and write timeouts. Each call builds a fresh client and stores it in the
 * shared static field, replacing the client from any earlier call.
 */
package gift.wallet.modules.ifunapi.client;

import android.content.Context;

import gift.wallet.modules.ifunapi.client.ssl.SslConfig;
import gift.wallet.modules.ifunapi.client.interceptor.AppHeadersInterceptor;
import gift.wallet.modules.ifunapi.client.interceptor.DefaultHeadersInterceptor;
import gift.wallet.modules.ifunapi.client.interceptor.PassThroughInterceptor;
import gift.wallet.modules.ifunapi.client.interceptor.TokenInterceptor;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ApiClientFactory {

    /**
     * readTimeout and writeTimeout are handed to the builder in createClient as seconds through
     * TimeUnit.SECONDS.
     */
    private static int connectTimeout = 10;
    private static int readTimeout = 30;
    private static int writeTimeout = 10;


    private static OkHttpClient client;

    public static OkHttpClient createClient(Context context) {
        // Interceptors run in the order they are added, so TokenInterceptor sees the caller's
        // request first and the header interceptor receives the URL that TokenInterceptor rewrote.
        client = new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager())
                .hostnameVerifier(hostnameVerifier())
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new AppHeadersInterceptor())
                .addInterceptor(new PassThroughInterceptor())
                .build();
        return client;
    }

    public static OkHttpClient createDefaultClient() {
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager())
                .hostnameVerifier(hostnameVerifier())
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new DefaultHeadersInterceptor())
                .addInterceptor(new PassThroughInterceptor())
                .build();
        return client;
    }

    /**
     * Each call returns a new wrapper. The wrapper looks up HttpsURLConnection's default verifier
     * at verify time, so it follows whichever default is installed then.
     */
    private static HostnameVerifier hostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
