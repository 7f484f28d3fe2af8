/*
 * Read-only view of install-referrer attribution: referrer string, client and server second
 * timestamps, a Play instant flag, install version.
 */
package com.misalia.shared.model.platform;

public interface GoogleAdsAttribution {
	public String installReferrer();
	public long referrerClickTimestampSeconds();
	public long installBeginTimestampSeconds();
	public boolean googlePlayInstantParam();
	public long referrerClickTimestampServerSeconds();
	public long installBeginTimestampServerSeconds();
	public String installVersion();
}
