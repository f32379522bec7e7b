package ru.pelraro.android.mytarget.core.utils;

import java.util.List;

import ru.pelraro.android.mytarget.core.models.MediaFile;

public class VideoUtils {
	/**
	 * The file whose height is nearest quality (e.g. 360 for 360p); the first of equals. Null for
	 * an empty list.
	 */
	public static MediaFile chooseBestMediaFile(List<MediaFile> mediaFiles, int quality) {
		MediaFile best = null;
		for (MediaFile mediaFile : mediaFiles) {
			if (best == null || Math.abs(mediaFile.getHeight() - quality) < Math.abs(best.getHeight() - quality)) {
				best = mediaFile;
			}
		}
		return best;
	}
}
