/*
 * Callback through which a list of OfferItem objects is delivered to onOffers.
 */
package com.brivenor.yuxiaoqing.pinad.model2;

import java.util.List;

public interface OfferListener {
    void onOffers(List<OfferItem> offerItems);
}
