/*
 * Describes a failed request: a status or local error code, the server's message, and a message
 * for users resolved from string resources. The Context for that lookup is static and set by each
 * API client's init, so setErrorCode works only once one of them has run.
 */
package gift.wallet.modules.ifunapi;

import android.content.Context;

import gift.wallet.R;

import java.util.Arrays;
import java.util.List;

public class IfunApiError extends Error {

    private static Context context;

    public static final List<Integer> SPECIAL_ERROR_CODES = Arrays.asList(611, 613, 511);

    private int errorCode;
    private String serverMessage;
    private String userMessage;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        // The user message is recomputed first, so a second setErrorCode replaces both fields.
        setUserMessage(resolveUserMessage(errorCode));
        this.errorCode = errorCode;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public static String resolveUserMessage(int errorCode) {
        final String defaultText = context.getString(R.string.unexpected_error);
        // Looks for a string resource named underscore plus the code, e.g. 404 gives "_404";
        // getIdentifier returns 0 when none exists, and the unexpected_error text is used instead.
        int identifier = context.getResources().getIdentifier(
                "_" + String.valueOf(errorCode), "string", context.getPackageName());
        if (identifier != 0) {
            return context.getString(identifier);
        }
        return defaultText;
    }

    @Override
    public String toString() {
        return "IfunApiError{" +
                "mErrorCode=" + errorCode +
                ", mUserMessage='" + userMessage + '\'' +
                ", mServerMessage='" + serverMessage + '\'' +
                '}';
    }

}
