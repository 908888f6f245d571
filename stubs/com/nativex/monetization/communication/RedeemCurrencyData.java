/*
 * Stand-in for the NativeX SDK's redemption data: the balances redeemed, by currency name;
 * showAlert shows them in an alert dialog.
 */
package com.nativex.monetization.communication;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class RedeemCurrencyData {
	private final Map<String, Integer> balances;

	public RedeemCurrencyData(Map<String, Integer> balances) {
		this.balances = new LinkedHashMap<String, Integer>(balances);
	}

	public void showAlert(Activity activity) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Integer> balance : balances.entrySet())
			text.append(balance.getValue()).append(' ').append(balance.getKey()).append('\n');
		new AlertDialog.Builder(activity)
				.setTitle("Currency redeemed")
				.setMessage(text.toString().trim())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
