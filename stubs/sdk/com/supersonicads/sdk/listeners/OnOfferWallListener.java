// Stand-in for the Supersonic Ads SDK's offer wall listener.
package com.supersonicads.sdk.listeners;

public interface OnOfferWallListener {
    void onOWShowSuccess();

    void onOWShowFail(String errorMessage);

    void onOWGeneric(String eventId, String description);

    boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOWAdClosed();

    void onGetOWCreditsFailed(String errorMessage);
}
