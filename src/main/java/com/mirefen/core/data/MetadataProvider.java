package com.mirefen.core.data;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import java.util.Objects;

/**
 * Supplies session metadata and reports a change only after a setter has marked one.
 */
public class MetadataProvider implements MediaSessionConnector.MediaMetadataProvider {
	private String mTitle = null;
	private Bitmap mCover = null;
	private boolean mChanged = false;

	public void setTitle(String title) {
		if (!Objects.equals(mTitle, title)) {
			mTitle = title;
			mChanged = true;
		}
	}

	public void setCover(Bitmap bitmap) {
		// A null bitmap keeps the previous cover but still marks a change.
		if (bitmap != null)
			mCover = Bitmap.createScaledBitmap(bitmap, 512, 512, false);

		mChanged = true;
	}

	/**
	 * Does not set mChanged, so the cleared values are shown only after the next setter call.
	 */
	public void clear() {
		mTitle = null;
		mCover = null;
	}

	@Override
	public MediaMetadataCompat getMetadata(Player player) {
		return new MediaMetadataCompat.Builder()
				.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mTitle)
				.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "")
				.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, mCover)
				.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mCover)
				.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, mCover)
				.build();
	}

	@Override
	public boolean sameAs(MediaMetadataCompat currentMetadata, MediaMetadataCompat newMetadata) {
		// Ignores both arguments and relies only on the flag set by the setters. The connector asks
		// after building the metadata, so the flag is reset here, once the change has been reported.
		boolean same = !mChanged;
		mChanged = false;
		return same;
	}
}
