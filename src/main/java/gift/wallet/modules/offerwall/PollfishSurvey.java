/*
 * Connects the Pollfish survey SDK to the offer wall helper base. initSdk builds a survey object
 * from the app key with a chain of listeners, and showOfferWall opens it on the UI thread with the
 * helper's activity. The listeners log and then call notifyClosed, notifyOpened, notifyError or
 * notifyLoaded; the completion and not-eligible listeners only log. initSdk has to run before
 * showOfferWall, which does nothing while survey is null.
 */
package gift.wallet.modules.offerwall;

import android.util.Log;

public class PollfishSurvey extends BasicOfferWallHelper { 
    private static PollfishSurvey instance = new PollfishSurvey();
    private com.pollfish.f.a_2.a_3 survey;
    @Override
    public void initSdk() {          
        // When config is null, the literal key below is used instead of config.config.appKey.
        String Apikey = (config != null ? config.config.appKey : "YOUR_POLLFISH_API_KEY");
        // The result of the whole chain is stored in survey, and showOfferWall later passes it to
        // the SDK.
        survey = new com.pollfish.f.a_2.a_3(Apikey)
            .a(new com.pollfish.c.a_2() {
                @Override
                public void a() {
                    Log.d("Pollfish", "onPollfishClosed");
                    notifyClosed(); 
                }
            })
            .a(new com.pollfish.c.b_2() {
                @Override
                public void a() {
                    Log.d("Pollfish", "onSurveyOpened");
                    notifyOpened();
                }
            })
            .a(new com.pollfish.c.c_2() {
                @Override
                public void a(final boolean b, final int n) {
                    // The flag and the number are only logged; no helper notification is sent from
                    // here.
                    Log.d("Pollfish", "onSurveyCompleted " + b + " " + n);
                }
            })
            .a(new com.pollfish.c.d_2() {
                @Override
                public void a() {
                    Log.d("Pollfish", "onPollfishSurveyNotAvailable");
                    notifyError();
                }
            })
            .a(new com.pollfish.c.e_2() {
                @Override
                public void a(final boolean b, final int n) {
                    Log.d("Pollfish", "onPollfishSurveyReceived");
                    notifyLoaded();
                }
            })
            .a(new com.pollfish.c.f_2() {
                @Override
                public void a() {
                    Log.d("Pollfish", "onUserNotEligible");
                }
            })
            .a(TrackingKeyBuilder.build())
            .a(true)
            .b(true)
            .a();                 
    }

    @Override
    public void showOfferWall() {
        // Both an activity and a built survey are required; otherwise the call is ignored.
        if(activity != null && survey !=null)
            activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {                                
                com.pollfish.f.a_2.a(activity,survey);
            }});        
    }

    /**
     * These hooks are empty.
     */
    @Override
    public void onClose() {}

    @Override
    public void pauseSession() {}
    
    @Override
    public void resumeSession() {}

    @Override
    public void assignProvider() { provider = OfferWallManager.OfferWallProvider.POLLFISH; }    
}
