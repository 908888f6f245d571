/*
 * Stand-in for Amazon In-App Purchasing's item data response: the items found, by SKU.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;

public class ItemDataResponse {
	private final Map<String, Item> itemData;

	ItemDataResponse(Map<String, Item> itemData) {
		this.itemData = itemData;
	}

	public Map<String, Item> getItemData() {
		return itemData;
	}
}
