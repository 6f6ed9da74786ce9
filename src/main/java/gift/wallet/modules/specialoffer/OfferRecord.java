package gift.wallet.modules.specialoffer;

import java.io.Serializable;

/**
 * Per-package selection state kept between runs; lastUpdated -1 means never updated.
 */
public class OfferRecord implements Serializable{

	public static final long serialVersionUID = -4387509875951701821L;

	public String packageName;
	public long lastUpdated = -1;
	public int state = 1;	// 1 = new; state 3 is picked first, then 1, then 2
	public int priority = 0;

}
