package gift.wallet.modules.bombclick.http;

import okhttp3.OkHttpClient;

import gift.wallet.modules.ifunapi.client.interceptor.PassThroughInterceptor;
import gift.wallet.modules.ifunapi.client.interceptor.TokenInterceptor;
import gift.wallet.modules.ifunapi.client.ssl.SslConfig;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BombClickHttpClient {
    private static OkHttpClient mOkHttpClient;

    /**
     * Builds a new client on every call and overwrites mOkHttpClient, so each caller gets its own
     * instance. Interceptors are added in this order: token, BombClick headers, pass-through.
     */
    public static OkHttpClient getClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager())
                .hostnameVerifier(createHostnameVerifier())
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new BombClickHeadersInterceptor())
                .addInterceptor(new PassThroughInterceptor())
                .build();
        return mOkHttpClient;
    }

    private static HostnameVerifier createHostnameVerifier() {
        // Delegates to the platform default verifier, so host checks match HttpsURLConnection's
        // default.
        return new HostnameVerifier() {
            @Override public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
    }

}
