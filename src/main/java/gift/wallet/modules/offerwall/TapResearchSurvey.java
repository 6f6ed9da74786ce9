/*
 * Wires the TapResearch survey wall into the helper base. initSdk configures the SDK with the
 * app's Application, sets the user identifier and requests a placement. The ready callback stores
 * the placement and reports notifyLoaded or notifyError, depending on whether a survey wall is
 * available. showOfferWall shows the wall only if a stored placement still has one, using a
 * listener that reports open and dismiss.
 */
package gift.wallet.modules.offerwall;

import com.tapr.sdk.PlacementListener;
import com.tapr.sdk.SurveyListener;
import com.tapr.sdk.TRPlacement;
import com.tapr.sdk.TapResearch;

public class TapResearchSurvey extends BasicOfferWallHelper {  
    private TRPlacement placement;
    
    @Override
    public void initSdk() {
        String apiToken = "YOUR_TAPRESEARCH_API_TOKEN"; 
        String placementId = "";
        if(config != null) { 
            apiToken = config.config.appKey; 
            placementId = config.config.placementId;
        }
        // The activity must be set before initSdk, because its Application is read here.
        TapResearch.configure(apiToken, activity.getApplication());
        
        TapResearch.getInstance().setUniqueUserIdentifier(TrackingKeyBuilder.build());
        TapResearch.getInstance().initPlacement(placementId, new PlacementListener(){
            @Override
            public void onPlacementReady(TRPlacement TRPlacement){ 
                // The placement is stored even when no wall is available, so showOfferWall checks
                // availability again when it shows.
                placement = TRPlacement;
                if (placement.isSurveyWallAvailable()) 
                    notifyLoaded(); 
                else
                    notifyError();
            }
        });
    }

    @Override
    public void showOfferWall() {
        if(placement != null)
            if(placement.isSurveyWallAvailable()) placement.showSurveyWall(new SurveyWallListener());
    }
    
    private class SurveyWallListener implements SurveyListener {
        @Override
        public void onSurveyWallOpened() {
            notifyOpened();  
        }

        @Override
        public void onSurveyWallDismissed() {
            notifyClosed();
        }
    }

    @Override
    public void onClose() {}

    @Override
    public void pauseSession() {}
    
    @Override
    public void resumeSession() {}

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.TAPRESEARCH;
    }    
}
