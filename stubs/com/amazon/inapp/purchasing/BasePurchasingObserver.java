/*
 * Stand-in for Amazon In-App Purchasing's base observer: PurchasingManager tells it of the SDK's
 * availability and answers its item data, purchase and purchase updates requests.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public void onSdkAvailable(boolean isSandboxMode) {
	}

	public void onItemDataResponse(ItemDataResponse response) {
	}

	public void onPurchaseResponse(PurchaseResponse response) {
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
	}
}
