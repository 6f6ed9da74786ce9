/*
 * Serializable holder for the offer records that SpecialOfferPreferences saves and reloads as one
 * list.
 */
package gift.wallet.modules.specialoffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferRecordList implements Serializable{
	public static final long serialVersionUID = -4387509875951701822L;
	public List<OfferRecord> records = new ArrayList<>();

}
