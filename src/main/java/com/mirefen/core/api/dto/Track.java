/*
 * Gson-mapped track entry with an id, a catalogue id, a meta text and two image URLs, from which
 * getImageUrl picks one.
 */
package com.mirefen.core.api.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Track {
	@SerializedName("id")
	private long mId;

	@SerializedName("all_music_id")
	private long mMusicId;

	@SerializedName("meta")
	private String mMeta;

	@SerializedName("img_large_url")
	private String mLargeImage;

	@SerializedName("image_medium")
	private String mMediumImage;

	public long getId() {
		return mId;
	}

	public long getMusicId() {
		return mMusicId;
	}

	public String getMeta() {
		return mMeta;
	}

	/**
	 * Prefers the medium image and falls back to the large one when the medium image is null or
	 * empty. If both are missing, the large value is returned even if it is null.
	 */
	public String getImageUrl() {
		return !TextUtils.isEmpty(mMediumImage) ? mMediumImage : mLargeImage;
	}
}
