/*
 * Turns a server snapshot into two lists of ActivityEntry: debits built from accepted payment
 * attempts, and credits that mix copies of those payments with VAS activity rows. The constructor
 * parses the payment attempts first and the VAS list second, and each pass sorts credits newest
 * first with ActivityDateComparator. Only credits get a running balance, and only when
 * assignBalances is called after construction; it walks from the newest entry back through older
 * ones.
 */
package com.selrania.flirtodroid.model;

import com.selrania.flirtodroid.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance history model populated from JSON data returned by the server.
 */
public final class BalanceHistory extends JsonPaths {

	boolean moreVas;
	List<ActivityEntry> debits;
	List<ActivityEntry> credits;

	public BalanceHistory(JSONObject snapshotObject) throws JSONException {
		this.debits = new ArrayList<ActivityEntry>();
		this.credits = new ArrayList<ActivityEntry>();
		// getBooleanByPath returns false when moreVAS is absent.
		this.moreVas = getBooleanByPath(snapshotObject, "moreVAS");
		// Requires paMap and vpdList to be in the snapshot, because the path helpers return null
		// for a missing key and the parser reads both directly.
		parsePaymentAttempts(getJSONObjectByPath(snapshotObject, "paMap"), getJSONArrayByPath(snapshotObject, "vpdList"));
		parseVasList(getJSONArrayByPath(snapshotObject, "vasList"));
	}

	public final boolean isMoreVas() {
		return this.moreVas;
	}

	public final List<ActivityEntry> getDebits() {
		return this.debits;
	}

	public final List<ActivityEntry> getCredits() {
		return this.credits;
	}

	private void parseVasList(JSONArray vasList) throws JSONException {
		for (int i = 0; i < vasList.length(); i++) {
			JSONObject obj = vasList.getJSONObject(i);
			String className = getStringByPath(obj, "java$class");
			// Balance-brought-forward rows are left out, so credits hold only activity rows.
			if (!className.equals("com.selrania.vas.BalanceBroughtForward")) {
				ActivityEntry entry = new ActivityEntry(this);
				entry.createdMs = getLongByPath(obj, "rd.row_created.ms");
				entry.createdText = DateFormatter.formatTimestamp(entry.createdMs);
				entry.description = getStringByPath(obj, "getRenderableDescription");
				// VAS points keep the sign the server sent, and getIntByPath gives 0 when
				// rd.points is missing.
				entry.points = getIntByPath(obj, "rd.points");
				this.credits.add(entry);
			}
		}
		// Sorting again after the VAS rows are added merges them with the payment credits added
		// earlier.
		sortByDate();
	}

	private void sortByDate() {
		Collections.sort(this.credits, new ActivityDateComparator(this));
	}

	private void parsePaymentAttempts(JSONObject paMap, JSONArray vpdList) throws JSONException {
		Iterator<String> i = paMap.keys();
		// Holds the ids of attempts whose status is ACCEPTED; only vpdList rows with these ids
		// become entries.
		Set<Integer> acceptedAttemptIds = new HashSet<Integer>();

		while (i.hasNext()) {

			String id = i.next();
			JSONObject payAttempt = getJSONObjectByPath(paMap, id);
			// Breaking out of the labelled block skips the add, so attempts that are not accepted
			// are ignored.
			headOfPayAttempt: {
				JSONObject status = getJSONObjectByPath(payAttempt, "rd.status");
				String type = status.getString("com.selrania.billing.PaymentAttempt$Status");
				if (type == null
						|| !type.equals("ACCEPTED"))
					break headOfPayAttempt;
				// paMap keys must be numeric id strings, or the Integer constructor throws
				// NumberFormatException.
				acceptedAttemptIds.add(new Integer(id));
			}
		}

		for (int i2 = 0; i2 < vpdList.length(); i2++) {
			JSONObject obj = vpdList.getJSONObject(i2);
			int payAttemptId = getIntByPath(obj, "getID");
			// The int id is autoboxed, so it matches the Integer ids stored above.
			if (acceptedAttemptIds.contains(payAttemptId)) {
				// debit
				ActivityEntry debit = new ActivityEntry(this);
				debit.createdMs = getLongByPath(obj, "rd.row_created.ms");
				debit.createdText = DateFormatter.formatTimestamp(debit.createdMs);
				debit.description = getStringByPath(obj, "getPaymentOption.getDescription");
				// Points are negated and balanceAfter stores them back as positive; for example,
				// 50 in rd.points gives points -50 and balanceAfter 50.
				debit.points = -getIntByPath(obj, "rd.points");
				debit.balanceAfter = -debit.points;
				this.debits.add(debit);
				// credit
				ActivityEntry credit = new ActivityEntry(this);
				// Each accepted payment also appears in credits with the same time, text and
				// points as its debit.
				credit.description = debit.description;
				credit.createdMs = debit.createdMs;
				credit.createdText = debit.createdText;
				credit.points = debit.points;
				this.credits.add(credit);
			}
		}
		sortByDate();
	}

	/**
	 * Walks credits newest first: the newest entry gets balanceAfter, and each older entry gets
	 * the running value plus the newer entry's points. Trace with balanceAfter 100 and points of
	 * -50 and then 30: the entries get 100 and 50, and a third entry would get 80.
	 */
	public final void assignBalances(long balanceAfter) {
		long balance = balanceAfter;
		for (ActivityEntry entry : this.credits) {
			entry.balanceAfter = balance;
			balance += entry.points;
		}
	}

}
