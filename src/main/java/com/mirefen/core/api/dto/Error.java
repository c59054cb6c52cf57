/*
 * Gson-mapped pair of flags, ip_blocked and track_blocked, read back through two getters.
 */
package com.mirefen.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class Error {
	@SerializedName("ip_blocked")
	private boolean mIpBlocked;

	@SerializedName("track_blocked")
	private boolean mTrackBlocked;

	public boolean isIpBlocked() {
		return mIpBlocked;
	}

	public boolean isTrackBlocked() {
		return mTrackBlocked;
	}
}
