/*
 * Gson-mapped description of a server: its titles, stream channels, several URLs and display
 * flags. getApi lazily builds a MireFenApi client rooted at the host of the server's API URL and
 * caches it on the instance. MusicDataSource uses that client for its catalogue requests.
 */
package com.mirefen.core.api.dto;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.mirefen.core.App;
import com.mirefen.core.api.MireFenApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class Server {
	@SerializedName("id")
	private long mId;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("url")
	private String mUrl;

	/**
	 * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a string or a
	 * map.
	 */
	@SerializedName("flag")
	private Object mFlag;

	@SerializedName("channels")
	private List<Channel> mChannels;

	@SerializedName("server_id")
	private long mServerId;

	@SerializedName("logo_url")
	private String mLogoUrl;

	@SerializedName("history_url")
	private String mHistoryUrl;

	@SerializedName("api_url")
	private String mApiUrl;

	@SerializedName("allow_vote")
	private boolean mVoteAllowed;

	@SerializedName("is_request_available")
	private boolean mRequestAvailable;

	@SerializedName("display_website_url")
	private boolean mDisplayWebsiteUrl;

	@SerializedName("display_timer")
	private boolean mDisplayTimer;

	@SerializedName("copyright_title")
	private String mCopyrightTitle;

	@SerializedName("copyright_url")
	private String mCopyrightUrl;

	@SerializedName("hide_meta")
	private boolean mHideMeta;

	@SerializedName("hide_dislike")
	private boolean mHideDislike;

	/**
	 * Transient, so Gson skips this cached client when reading or writing the server.
	 */
	private transient MireFenApi mApi;

	public long getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getUrl() {
		return mUrl;
	}

	public Object getFlag() {
		return mFlag;
	}

	public List<Channel> getChannels() {
		return mChannels;
	}

	public long getServerId() {
		return mServerId;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public String getHistoryUrl() {
		return mHistoryUrl;
	}

	public String getApiUrl() {
		return mApiUrl;
	}

	public boolean isVoteAllowed() {
		return mVoteAllowed;
	}

	public boolean isRequestAvailable() {
		return mRequestAvailable;
	}

	public boolean shouldDisplayWebsiteUrl() {
		return mDisplayWebsiteUrl;
	}

	public boolean shouldDisplayTimer() {
		return mDisplayTimer;
	}

	public String getCopyrightTitle() {
		return mCopyrightTitle;
	}

	public String getCopyrightUrl() {
		return mCopyrightUrl;
	}

	public boolean shouldHideMeta() {
		return mHideMeta;
	}

	public boolean shouldHideDislike() {
		return mHideDislike;
	}

	/**
	 * When no URL can be parsed this returns null and caches nothing, so a later call tries again.
	 */
	public MireFenApi getApi() {
		if (mApi == null) {
			URL url;

			try {
				// The API URL is used when it is non-empty, otherwise the history URL. Resolving
				// "/" against it on the next line drops path, query and fragment but keeps scheme,
				// host and port.
				url = new URL(!TextUtils.isEmpty(mApiUrl) ? mApiUrl : mHistoryUrl);
				url = new URL(url, "/");
			} catch (MalformedURLException e) {
				Log.e("DBG", e.getLocalizedMessage());
				return null;
			}

			// The client is built once per Server instance, and later calls return the same one.
			mApi = App.getInstance().createApi(url);
		}

		return mApi;
	}
}
