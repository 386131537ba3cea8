// Stand-in for the Vungle ad SDK's com.vungle.publisher.AdConfig (an ad service, not served): keeps the
// incentivized user id.
package com.vungle.publisher;

public class AdConfig {
	private String incentivizedUserId;

	public void setIncentivizedUserId(String incentivizedUserId) {
		this.incentivizedUserId = incentivizedUserId;
	}

	public String getIncentivizedUserId() {
		return incentivizedUserId;
	}
}
