/*
 * Opens the user's mail app on prefilled support messages. Each of the four methods builds a send
 * intent to one fixed support address. It uses a subject naming the issue and the app version, and
 * a body ending with the user id. It then starts a chooser and logs an analytics event with a
 * reason, even when no mail app could be started. sendIfunErrorEmail also appends API error
 * details and device facts.
 */
package gift.wallet.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.user.UserPreferences;

public class EmailUtils {
    public static void sendRefusedOrderEmail(Context context) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");
        String[] email = new String[]{"help@mailbox.example"};
        // The compared strings are fixed literals, so the subject here is "Order issue, Gift
        // Wallet"; the next line turns it into "Order issue, Gift Wallet v1.7.30".
        String subject = "wojingdaile".equals("remix") ? "Order issue, Gift Wallet Pro" : "Order issue, Gift Wallet";
        subject = new StringBuilder(subject).append(" ").append("v").append("1.7.30").toString();
        // The user id closes the body so support can find the account; the user writes in the
        // space above it.
        String message = "Dear Gift Team, Why my gift is refused?\n\nPlease write your message here...\n\nuserId: " + UserPreferences.getInstance().getUserId() + "\n";
        emailIntent.putExtra("android.intent.extra.EMAIL", email);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", message);
        try {
            // The chooser lets the user pick a mail app; if starting it throws, the error is
            // ignored.
            context.startActivity(Intent.createChooser(emailIntent, "Gift Wallet Feedback"));
        } catch (Exception e) {
        }
        // Logged after the attempt, whether or not the chooser opened.
        Analytics.logEvent("emal", "reason", "sendRefusedOrder");
    }

    /**
     * Same flow as the refused-order mail, asking why a gift has not been delivered.
     */
    public static void sendRemindOrderEmail(Context context) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");
        String[] email = new String[]{"help@mailbox.example"};
        String subject = "wojingdaile".equals("remix") ? "Order issue, Gift Wallet Pro" : "Order issue, Gift Wallet";
        subject = new StringBuilder(subject).append(" ").append("v").append("1.7.30").toString();
        String message = "Dear Gift Team, Why my gift still not delivered?\n\nPlease write your message here...\n\nuserId: " + UserPreferences.getInstance().getUserId() + "\n";
        emailIntent.putExtra("android.intent.extra.EMAIL", email);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", message);
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Gift Wallet Feedback"));
        } catch (Exception e) {
        }
        Analytics.logEvent("emal", "reason", "sendRemindOrder");
    }

    /**
     * Sign-in help mail; its analytics reason is registerLimitReached, not the method's name.
     */
    public static void sendRegisterIssueEmail(Context context) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");
        String[] email = new String[]{"help@mailbox.example"};
        String subject = "wojingdaile".equals("remix") ? "Register issue, Gift Wallet Pro" : "Register issue, Gift Wallet";
        subject = new StringBuilder(subject).append(" ").append("v").append("1.7.30").toString();
        String message = "Dear Gift Team, I cannot sign in with my Facebook or Google account, please help me.\n\nPlease write your message here...\n\nuserId: " + UserPreferences.getInstance().getUserId() + "\n";
        emailIntent.putExtra("android.intent.extra.EMAIL", email);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", message);
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Gift Wallet Feedback"));
        } catch (Exception e) {
        }
        Analytics.logEvent("emal", "reason", "registerLimitReached");
    }

    /**
     * Fuller report for an API error. Besides the user id it adds the error code, user and server
     * messages, Android id, brand, OS release, density and screen size. With a null error only the
     * user id and device lines remain.
     */
    public static void sendIfunErrorEmail(Context context, IfunApiError ifunApiError) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");
        String[] email = new String[]{"help@mailbox.example"};
        String subject = "wojingdaile".equals("remix") ? "I need help, Gift Wallet Pro" : "I need help, Gift Wallet";
        subject = new StringBuilder(subject).append(" ").append("v").append("1.7.30").toString();
        String density = "Unknown";
        // Only the standard buckets 120, 160, 240 and 320 dpi are named; any other density, such
        // as 480, stays Unknown.
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case 120:
                density = "LDPI";
                break;
            case 160:
                density = "MDPI";
                break;
            case 240:
                density = "HDPI";
                break;
            case 320:
                density = "XHDPI";
                break;
        }
        int screenSize = context.getResources().getConfiguration().screenLayout;
        String screenSize2 = "Unknown";
        // The low four bits of screenLayout hold the size class; 1 to 3 map to small, normal and
        // large, while 0 or 4 (extra large) stays Unknown.
        switch (screenSize & 15) {
            case 1:
                screenSize2 = "Small screen";
                break;
            case 2:
                screenSize2 = "Normal screen";
                break;
            case 3:
                screenSize2 = "Large screen";
                break;
        }
        // The hint string from resources heads the body, followed by blank lines and then the key:
        // value lines.
        String content = ifunApiError != null ? context.getString(R.string.email_app_error_to_us_hint) + "\n\n\ncode: " + ifunApiError.getErrorCode()
                + "\ne1: " + ifunApiError.getUserMessage()
                + "\ne2: " + ifunApiError.getServerMessage()
                + "\ne3: " + DeviceInfo2.getAndroidId()
                + "\nuserId: " + UserPreferences.getInstance().getUserId()
                + "\nDevice Brand: " + Build.BRAND
                + "\nOS Version: " + Build.VERSION.RELEASE
                + "\nScreen Density: " + density
                + "\nScreen Size: " + screenSize2 : context.getString(R.string.email_app_error_to_us_hint) + "\n\n\nuserId: " + UserPreferences.getInstance().getUserId()
                + "\nDevice Brand: " + Build.BRAND
                + "\nOS Version: " + Build.VERSION.RELEASE
                + "\nScreen Density: " + density
                + "\nScreen Size: " + screenSize2;
        emailIntent.putExtra("android.intent.extra.EMAIL", email);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", content);
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Gift Wallet Feedback"));
        } catch (Exception e) {
        }
        Analytics.logEvent("emal", "reason", "sendIfunError");
    }
}
