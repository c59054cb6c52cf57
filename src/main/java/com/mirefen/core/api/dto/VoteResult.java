/*
 * Gson-mapped reply to sendLike or sendDislike: the up and down vote counts and a result string.
 */
package com.mirefen.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class VoteResult {
	@SerializedName("up")
	private long mUpVotes;

	@SerializedName("down")
	private long mDownVotes;

	@SerializedName("result")
	private String mResult;

	public long getUpVotes() {
		return mUpVotes;
	}

	public long getDownVotes() {
		return mDownVotes;
	}

	public String getResult() {
		return mResult;
	}
}
