/*
 * Stand-in for Amazon In-App Purchasing's purchase updates response: the receipts of paid
 * purchases and the SKUs revoked since.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {
	private final Set<Receipt> receipts;
	private final Set<String> revokedSkus;

	PurchaseUpdatesResponse(Set<Receipt> receipts, Set<String> revokedSkus) {
		this.receipts = receipts;
		this.revokedSkus = revokedSkus;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}

	public Set<String> getRevokedSkus() {
		return revokedSkus;
	}
}
