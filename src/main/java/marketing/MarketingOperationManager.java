/*
 * Holds the current marketing operations and picks the next one to show. Operations arrive through
 * setOperations, either from a caller or, when the in-memory list is empty, from JSON stored in
 * preferences and read by parseOperations and parseOperation. getNextOperation returns the first
 * operation of a requested type whose id is not in the displayed-id set. The web view client adds
 * to that set once a popup page has loaded.
 */
package marketing;

import app.core.json.JsonArray;
import app.core.json.JsonObject;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.license.marketing.OperationType;
import com.ixrovel.json.JSONException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketingOperationManager {
	private static final String TAG = "MarketingOperationManager";

	private static final String DISPLAYED_OPERATION_IDS = "displayedMarketingOperationIds";
	private static final String CURRENT_OPERATIONS = "currentMarketingOperations";
	
	public final BookariApplication application;

	public final SharedPreferences preferences;
	public List<MarketingOperation> operations;

	public MarketingOperationManager(BookariApplication application) {
		this.application = application;
		preferences = application.getAppPreferences();
		operations = new ArrayList<>();
	}
	
	/**
	 * The list is kept as given, not copied. Each premium-trial entry in it switches the premium
	 * trial on in user settings, once per matching entry.
	 */
	public final void setOperations(List<MarketingOperation> operations) {
		this.operations = operations;
		for (MarketingOperation operation : operations) {
			if (OperationType.PREMIUM_TRIAL.match(operation.operationType)) {
				application.getUserSettings().enablePremiumTrial();
			}
		}
	}

	/**
	 * Returns a fresh copy, since the set handed back by SharedPreferences must not be modified;
	 * callers may add to the copy and write it back.
	 */
	public final Set<String> getDisplayedOperationIds() {
		return new HashSet<>(preferences.getStringSet(DISPLAYED_OPERATION_IDS, new HashSet<>()));
	}

    /**
     * Returns the first match in list order, or null when every matching operation has already
     * been displayed. Example: with displayed ids {"7"} and operations of this type with ids 7
     * then 9, the one with id 9 is returned. If the stored JSON also yields no operations, the
     * list stays empty and preferences are read again on the next call.
     */
    public MarketingOperation getNextOperation(OperationType type) {
		// Reload the stored operations when none are in memory
		if (operations == null || operations.size() == 0) {
			setOperations(parseOperations(preferences.getString(CURRENT_OPERATIONS, "{\"operations\":[]}")));
		}
		Set<String> displayedOperationIds = getDisplayedOperationIds();
		for (MarketingOperation operation : operations) {
			if (type.match(operation.operationType)) {
				String operationId = Long.toString(operation.id);
				if (!displayedOperationIds.contains(operationId)) {
					return operation;
				}
			}
		}
		return null;
    }

	/**
	 * Expects an object with an "operations" array; a missing array gives an empty list. On a JSON
	 * error the input is logged, and the operations parsed before the failing entry are still
	 * returned.
	 */
	public final List<MarketingOperation> parseOperations(String operationsArrayString) {
		ArrayList<MarketingOperation> currentOperations = new ArrayList<MarketingOperation>();
		try {
			JsonObject operationsObject = new JsonObject(operationsArrayString);
			JsonArray jsonArray = operationsObject.optJsonArray("operations");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JsonObject operationObject = jsonArray.getJsonObject(i);

					MarketingOperation operation = parseOperation(operationObject);
					currentOperations.add(operation);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseCurrentOperations: " + operationsArrayString, e);
		} catch (ParseException e) {
			Log.e(TAG, "parseCurrentOperations: " + operationsArrayString, e);
		}
		return currentOperations;
	}

	public final MarketingOperation parseOperation(JsonObject operationObject) throws JSONException, ParseException {
		// Dates are read as "yyyy-MM-dd HH:mm:ss" in the default time zone. A missing or
		// unparsable value falls back to the current time rather than failing the entry.
		String beginDateString = operationObject.optString("beginDate", "");
		Date beginDate;
		try {
			DateFormat formatCreationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			beginDate = formatCreationDate.parse(beginDateString);
		} catch (ParseException e) {
			beginDate = new Date();
		}
		String endDateString = operationObject.optString("endDate", "");
		Date endDate;
		try {
			DateFormat formatCreationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			endDate = formatCreationDate.parse(endDateString);
		} catch (ParseException e) {
			endDate = new Date();
		}
		String operationType = operationObject.getString("operationType");
		String contentUrl = operationObject.optString("contentUrl", "");
		long id = (long) operationObject.getLong("id");
		return new MarketingOperation(beginDate, endDate, operationType, contentUrl, id);
	}

}
