/*
 * Wraps an OffersNotification, stored in the public session field by the sole constructor.
 */
package gift.wallet.modules.result;

import gift.wallet.modules.push.notification.OffersNotification;

public class Envelope {

    public OffersNotification session;

    public Envelope(OffersNotification data) {
        this.session = data;
    }
}
