// Stand-in for the Pollfish SDK's entry point (obfuscated): a(activity, params) = initWith, a_3 =
// its params builder. With an api key a survey is received, opened, completed (at the price set with
// setSurveyPrice) and closed; without one no survey is available. No survey is shown.
package com.pollfish.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    private static int surveyPrice;

    /** Price the next completed survey reports. */
    public static void setSurveyPrice(int price) {
        surveyPrice = price;
    }

    /** Params builder: a(listener) for each listener kind, a(uuid), a(bool), b(bool), a() = build. */
    public static class a_3 {
        final String apiKey;
        com.pollfish.c.a_2 closedListener;
        com.pollfish.c.b_2 openedListener;
        com.pollfish.c.c_2 completedListener;
        com.pollfish.c.d_2 notAvailableListener;
        com.pollfish.c.e_2 receivedListener;
        com.pollfish.c.f_2 notEligibleListener;
        String requestUuid;
        boolean releaseMode;
        boolean customMode;

        public a_3(String apiKey) {
            this.apiKey = apiKey;
        }

        public a_3 a(com.pollfish.c.a_2 l) {
            closedListener = l;
            return this;
        }

        public a_3 a(com.pollfish.c.b_2 l) {
            openedListener = l;
            return this;
        }

        public a_3 a(com.pollfish.c.c_2 l) {
            completedListener = l;
            return this;
        }

        public a_3 a(com.pollfish.c.d_2 l) {
            notAvailableListener = l;
            return this;
        }

        public a_3 a(com.pollfish.c.e_2 l) {
            receivedListener = l;
            return this;
        }

        public a_3 a(com.pollfish.c.f_2 l) {
            notEligibleListener = l;
            return this;
        }

        public a_3 a(String uuid) {
            requestUuid = uuid;
            return this;
        }

        public a_3 a(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        public a_3 b(boolean customMode) {
            this.customMode = customMode;
            return this;
        }

        public a_3 a() {
            return this;
        }
    }

    public static void a(Activity activity, final a_3 params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.apiKey == null || params.apiKey.length() == 0) {
                    if (params.notAvailableListener != null) params.notAvailableListener.a();
                    return;
                }
                int price = surveyPrice;
                if (params.receivedListener != null) params.receivedListener.a(false, price);
                if (params.openedListener != null) params.openedListener.a();
                if (params.completedListener != null) params.completedListener.a(false, price);
                if (params.closedListener != null) params.closedListener.a();
            }
        });
    }
}
