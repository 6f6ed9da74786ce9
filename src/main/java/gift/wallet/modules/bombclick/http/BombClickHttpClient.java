package gift.wallet.modules.bombclick.http;

import d.x;

import gift.wallet.modules.ifunapi.client.interceptor.PassThroughInterceptor;
import gift.wallet.modules.ifunapi.client.interceptor.TokenInterceptor;
import gift.wallet.modules.ifunapi.client.ssl.SslConfig;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BombClickHttpClient {
    private static x mOkHttpClient;

    /**
     * Builds a new client on every call and overwrites mOkHttpClient, so each caller gets its own
     * instance. Interceptors are added in this order: token, BombClick headers, pass-through.
     */
    public static x getClient() {
        mOkHttpClient = new x.a_2()
                .a(true)
                .a(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager())
                .a(createHostnameVerifier())
                .a(new TokenInterceptor())
                .a(new BombClickHeadersInterceptor())
                .a(new PassThroughInterceptor())
                .a();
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
