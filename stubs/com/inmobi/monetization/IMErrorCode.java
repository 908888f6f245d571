/*
 * Stand-in for the InMobi SDK's request error codes: the one a request without an id gets.
 */
package com.inmobi.monetization;

public enum IMErrorCode {
	/**
	 * One code, unlike InMobi's several.
	 */
	INVALID_REQUEST
}
