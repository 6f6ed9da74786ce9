package gift.wallet.modules.bombclick.http;

import d.aa;
import d.ac;
import d.u;

import gift.wallet.modules.ifunapi.Constants;

import java.io.IOException;

/**
 * Adds the fixed client headers below to every call that passes through this interceptor.
 */
public class BombClickHeadersInterceptor implements u {

    @Override
    public ac intercept(a_2 chain) throws IOException {
        aa request = chain.a();
        return chain.a(setCustomHeads(request));
    }

    private static aa setCustomHeads(aa request) {
        // Every header value is a fixed string, except client_version, which comes from
        // Constants.DEFAULT_VALUE.
        return request.e()
                .a("Connection", "keep-alive")
                .a("Accept-Language", "en;q=1")
                .a("Accept-Encoding", "gzip, deflate")
                .a("Accept", "*/*")
                .a("client_name", "Android_Wallet")
                .a("client_version", Constants.DEFAULT_VALUE)
                .a(request.b(), request.d())
                .a();
    }
}
