package com.mirefen.core.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of tracks: count is the total number of matches, results the tracks of this page.
 */
public class MusicResponse {
	@SerializedName("count")
	private int mCount;

	@SerializedName("results")
	private List<Track> mResult;

	public int getCount() {
		return mCount;
	}

	/**
	 * Null when the response has no results, because Gson leaves an absent field unset.
	 */
	public List<Track> getResult() {
		return mResult;
	}
}
