/*
 * Gson-mapped description of one stream of a server: its id, main and fallback URLs, sample rate,
 * type, format, bitrate and encoding. The fields are filled only by deserialization and are read
 * back through getters; there are no setters.
 */
package com.mirefen.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class Channel {
	@SerializedName("id")
	private long mId;

	@SerializedName("stream_url")
	private String mStreamUrl;

	@SerializedName("fallback_stream_url")
	private String mFallbackStreamUrl;

	@SerializedName("samplerate")
	private double mSampleRate;

	@SerializedName("s_type")
	private String mType;

	@SerializedName("s_format")
	private String mFormat;

	@SerializedName("bitrate")
	private String mBitrate;

	@SerializedName("encoding")
	private String mEncoding;

	public long getId() {
		return mId;
	}

	public String getStreamUrl() {
		return mStreamUrl;
	}

	public String getFallbackStreamUrl() {
		return mFallbackStreamUrl;
	}

	public String getType() {
		return mType;
	}

	public String getBitrate() {
		return mBitrate;
	}

	public String getFormat() {
		return mFormat;
	}

	public String getEncoding() {
		return mEncoding;
	}

	public double getSampleRate() {
		return mSampleRate;
	}

	/**
	 * Only id, both URLs, bitrate and format are printed; sample rate, type and encoding are left
	 * out of this text form.
	 */
	@Override
	public String toString() {
		return "Channel{" +
				"Id=" + mId +
				", StreamUrl='" + mStreamUrl + '\'' +
				", FallbackStreamUrl='" + mFallbackStreamUrl + '\'' +
				", Bitrate='" + mBitrate + '\'' +
				", Format='" + mFormat + '\'' +
				'}';
	}
}
