/*
 * Chooses one offer from a freshly loaded list, using per-package records saved between runs.
 * selectOffer merges the incoming offers with the stored records and saves the merged list. It
 * then drops records touched within the last day, sorts the rest into three buckets by state,
 * picks from the first non-empty bucket and maps the chosen record back to its offer. updateState
 * later changes a saved record's state and timestamp, so it only affects packages that an earlier
 * selectOffer call has stored.
 */
package gift.wallet.modules.specialoffer;

import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;

import gift.wallet.modules.user.SpecialOfferPreferences;

import java.util.ArrayList;
import java.util.List;

public class OfferSelector {

	private List<OfferRecord> highOffers = new ArrayList<>();
	private List<OfferRecord> newOffers = new ArrayList<>();
	private List<OfferRecord> laterOffers = new ArrayList<>();

	/**
	 * Returns null when no record survives or when no offer matches the chosen package. Offers
	 * whose appBundleId is null never get a record, so they are never returned.
	 */
	public OfferItem selectOffer(List<OfferItem> offers) {
		List<OfferRecord> mergedRecords = mergeWithStored(offers);

		mergedRecords = filterExpired(mergedRecords);

		categorize(mergedRecords);

		OfferRecord selectedRecord = pickRecord();

		if (selectedRecord != null) {
			for (int i = 0; i < offers.size(); i++) {
				if (selectedRecord.packageName.equals(offers.get(i).appBundleId)) {
					return offers.get(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Builds one record per usable offer, in offer order, and reuses a stored record when the
	 * package matches, so its state and lastUpdated carry over. The saved list is replaced by this
	 * one, so stored packages missing from the current offers are dropped from storage.
	 */
	private List<OfferRecord> mergeWithStored(List<OfferItem> offers) {
		List<OfferRecord> records = new ArrayList<>();
		if (offers == null || offers.size() == 0) {
			return records;
		}

		OfferRecordList storedList = SpecialOfferPreferences.getInstance().getSpecialOffer();

		for (int i = 0; i < offers.size(); i++) {
			OfferItem item = offers.get(i);
			if (item == null || item.appBundleId == null) {
				continue;
			}
			OfferRecord record = findRecord(storedList, item.appBundleId);
			if (record == null) {
				// A new record keeps lastUpdated at -1, so it always passes the one-day filter.
				record = new OfferRecord();
				record.packageName = item.appBundleId;
				record.priority = item.level;
				record.state = 1;
				records.add(record);
			} else {
				records.add(record);
			}
		}

		OfferRecordList updatedList = new OfferRecordList();
		updatedList.records = records;

		SpecialOfferPreferences.getInstance().saveSpecialOffer(updatedList);

		return records;
	}

	private OfferRecord findRecord(OfferRecordList list, String packageName) {
		if (list == null || list.records == null) {
			return null;
		}
		if (list.records.size() == 0) {
			return null;
		}
		if (packageName == null) {
			return null;
		}
		OfferRecord result = null;
		for (int i = 0; i < list.records.size(); i++) {
			OfferRecord record = list.records.get(i);
			if (record == null || record.packageName == null) {
				continue;
			}
			if (packageName.equals(record.packageName)) {
				result = record;
				break;
			}
		}
		return result;
	}

	/**
	 * Refills the three bucket fields that pickRecord reads next. A record with a state other than
	 * 1, 2 or 3 goes into no bucket.
	 */
	private void categorize(List<OfferRecord> records) {
		highOffers = new ArrayList<>();
		newOffers = new ArrayList<>();
		laterOffers = new ArrayList<>();

		if (records == null || records.size() == 0) {
			return;
		}
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).state == 1) {
				newOffers.add(records.get(i));
			} else if (records.get(i).state == 3) {
				highOffers.add(records.get(i));
			} else if (records.get(i).state == 2) {
				laterOffers.add(records.get(i));
			}
		}
	}

	/**
	 * Returns null for empty input, and categorize treats that as no records. For example, a
	 * state-3 record updated two hours earlier is dropped here, so it cannot be picked until a day
	 * has passed.
	 */
	private List<OfferRecord> filterExpired(List<OfferRecord> records) {
		if (records == null || records.size() == 0) {
			return null;
		}
		List<OfferRecord> filteredRecords = new ArrayList<>();
		for (int i = 0, l = records.size(); i < l; i++) {
			OfferRecord record = records.get(i);
			// keep records last updated at least one day ago
			if (System.currentTimeMillis() - record.lastUpdated >= 86400000L) {
				filteredRecords.add(record);
			}
		}
		return filteredRecords;
	}

	/**
	 * Checks state 3, then state 1, then state 2, so a state-2 record is picked only when both
	 * other buckets are empty.
	 */
	private OfferRecord pickRecord() {
		if (highOffers.size() != 0) {
			return pickMostRecent(highOffers);
		} else if (newOffers.size() != 0) {
			return pickHighestPriority(newOffers);
		} else if (laterOffers.size() != 0) {
			return pickOldestRecord(laterOffers);
		} else {
			return null;
		}
	}

	/**
	 * Only a strictly larger lastUpdated replaces the current choice, so the earlier record wins
	 * ties.
	 */
	private OfferRecord pickMostRecent(List<OfferRecord> records) {
		OfferRecord result = null;
		for (int i = 0; i < records.size(); i++) {
			if (result == null) {
				result = records.get(i);
			} else {
				if (result.lastUpdated < records.get(i).lastUpdated) {
					result = records.get(i);
				}
			}
		}
		return result;
	}

	/**
	 * For priorities 2, 5, 5 this returns the first record with priority 5.
	 */
	private OfferRecord pickHighestPriority(List<OfferRecord> records) {
		OfferRecord result = null;
		for (int i = 0; i < records.size(); i++) {
			if (result == null) {
				result = records.get(i);
			} else {
				if (result.priority < records.get(i).priority) {
					result = records.get(i);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the record with the smallest lastUpdated, the one set longest ago; the earlier
	 * record wins ties.
	 */
	private OfferRecord pickOldestRecord(List<OfferRecord> records) {
		OfferRecord result = null;
		for (int i = 0; i < records.size(); i++) {
			if (result == null) {
				result = records.get(i);
			} else {
				if (result.lastUpdated > records.get(i).lastUpdated) {
					result = records.get(i);
				}
			}
		}
		return result;
	}

	/**
	 * Stores the given state on the offer's record and stamps it with the current time.
	 *
	 * @param offer the offer whose record is updated
	 * @param state 1, 2 or 3; other values are ignored
	 */
	public void updateState(OfferItem offer, int state) {
		if (offer == null) {
			return;
		}
		if (state != 1 && state != 3 && state != 2) {
			return;
		}
		OfferRecordList storedList = SpecialOfferPreferences.getInstance().getSpecialOffer();

		if (storedList == null || storedList.records == null || storedList.records.size() == 0) {
			return;
		}

		// Only the first stored record whose package matches is changed; if none matches, the list
		// is saved back unchanged.
		for (int i = 0; i < storedList.records.size(); i++) {
			OfferRecord record = storedList.records.get(i);
			if (record == null) {
				continue;
			}
			if (record.packageName.equals(offer.appBundleId)) {
				record.state = state;
				record.lastUpdated = System.currentTimeMillis();
				break;
			}
		}

		SpecialOfferPreferences.getInstance().saveSpecialOffer(storedList);
	}

}
