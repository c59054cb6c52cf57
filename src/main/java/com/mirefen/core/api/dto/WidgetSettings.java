/*
 * Gson-mapped widget settings holding a placeholder image path, which getTrackPlaceholder turns
 * into an absolute URL on the given server's host.
 */
package com.mirefen.core.api.dto;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class WidgetSettings {
	@SerializedName("track_image_default")
	private String mTrackPlaceholder;

	/**
	 * Returns null when no placeholder is set. Otherwise the stored path is appended unchanged
	 * after scheme, host and port, and the path and query of serverUrl are dropped.
	 */
	public String getTrackPlaceholder(String serverUrl) {
		if (TextUtils.isEmpty(mTrackPlaceholder))
			return null;

		Uri uri = Uri.parse(serverUrl);
		int port = uri.getPort();

		// Uri.getPort gives -1 when the URL has no explicit port, and then no port part is added.
		// For example, port 8000 gives ":8000".
		String portString = port != -1 ? String.format(Locale.getDefault(), ":%d", port) : "";

		return String.format(Locale.getDefault(), "%s://%s%s%s", uri.getScheme(), uri.getHost(), portString, mTrackPlaceholder);
	}
}
