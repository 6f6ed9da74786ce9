/*
 * Forwards each request to the next link in the chain unchanged and returns that link's response
 * untouched.
 */
package gift.wallet.modules.ifunapi.client.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
