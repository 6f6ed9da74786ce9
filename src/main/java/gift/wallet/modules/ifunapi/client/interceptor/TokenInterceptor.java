/*
 * Adds authentication query parameters to each request URL before it proceeds: the stored user
 * token when one exists, and for POST requests an MD5 access key computed over the body text.
 */
package gift.wallet.modules.ifunapi.client.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import gift.wallet.modules.user.UserPreferences;

import okio.Buffer;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(addAuthParams(chain.request()));
    }

    private Request addAuthParams(Request origin) {
        RequestBody body = origin.body();
        HttpUrl.Builder paramsUrl = origin.url().newBuilder();
        // A null token leaves the URL without a token parameter; addQueryParameter percent-encodes
        // any value it adds.
        String token = UserPreferences.getInstance().getToken();
        if (token != null) {
            paramsUrl.addQueryParameter("token", token);
        }
        // Only POST requests get an access key; other methods carry just the token.
        if (origin.method().equals("POST")) {
            Buffer buffer = new Buffer();
            // If writing the body throws, the exception is swallowed and the request proceeds
            // without an accesskey parameter.
            try {
                // Copying into a separate buffer reads the body text while the same body object is
                // reattached to the rebuilt request below.
                body.writeTo(buffer);
                // access key: hex digest of the body followed by the hex digest of an empty string
                String emptyDigest = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5("")));
                String bodyString = buffer.readUtf8();
                // encodeHex gives lowercase hex, so each digest is 32 characters; a body of
                // {"action":"x"} is hashed as that text with the 32-character suffix appended.
                paramsUrl.addQueryParameter("accesskey", new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(bodyString + emptyDigest))));
            } catch (IOException ignore) {
            }
        }
        HttpUrl httpUrl = paramsUrl.build();
        return origin.newBuilder()
                .url(httpUrl)
                .build();
    }
}
