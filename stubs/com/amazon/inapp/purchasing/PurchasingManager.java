/*
 * Stand-in for Amazon In-App Purchasing's manager, answering as its SDK tester would but unpaid:
 * items come from amazon.sdktester.json on the class path (sku -> title, description, price), a
 * purchase fails with no receipt, and purchase updates hold only what a test recorded. Answers are
 * posted to the main looper, to the observer registered last.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
	/** Paid purchases and revoked SKUs; only a test (of this package) records them. */
	static final Set<Receipt> receipts = new HashSet<Receipt>();
	static final Set<String> revokedSkus = new HashSet<String>();

	private static BasePurchasingObserver observer;
	private static String userId;

	private PurchasingManager() {
	}

	private static void answer(Runnable answer) {
		if (observer != null)
			new Handler(Looper.getMainLooper()).post(answer);
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		final BasePurchasingObserver registered = observer;
		answer(new Runnable() {
			public void run() {
				registered.onSdkAvailable(true);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		if (userId == null)
			userId = UUID.randomUUID().toString();
		// The SDK answers this request with onGetUserIdResponse; this stub posts nothing, and the
		// id returned is a fresh request id, not the user id.
		return UUID.randomUUID().toString();
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		final BasePurchasingObserver to = observer;
		final Map<String, Item> items = new HashMap<String, Item>();
		JSONObject catalog = catalog();
		for (String sku : skus) {
			JSONObject item = catalog.optJSONObject(sku);
			if (item != null)
				items.put(sku, new Item(sku, item.optString("title"), item.optString("description"), item.optString("price")));
		}
		answer(new Runnable() {
			public void run() {
				to.onItemDataResponse(new ItemDataResponse(items));
			}
		});
		return UUID.randomUUID().toString();
	}

	public static String initiatePurchaseRequest(String sku) {
		final BasePurchasingObserver to = observer;
		final String requestId = UUID.randomUUID().toString();
		final String user = userId;
		answer(new Runnable() {
			public void run() {
				to.onPurchaseResponse(new PurchaseResponse(requestId, user, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
			}
		});
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		final BasePurchasingObserver to = observer;
		final Set<Receipt> paid = new HashSet<Receipt>(receipts);
		final Set<String> revoked = new HashSet<String>(revokedSkus);
		answer(new Runnable() {
			public void run() {
				to.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(paid, revoked));
			}
		});
		return UUID.randomUUID().toString();
	}

	/** The SDK tester's item file; none found is an empty catalog. */
	private static JSONObject catalog() {
		try (InputStream in = PurchasingManager.class.getClassLoader().getResourceAsStream("amazon.sdktester.json")) {
			if (in != null)
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
}
