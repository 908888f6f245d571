/*
 * Stand-in for the Smaato SDK's ad settings of a banner view: the publisher and adspace ids it
 * loads for (0 when not set).
 */
package com.smaato.soma;

public class AdSettings {
	long publisherId;
	long adspaceId;

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}
}
