// Stand-in for the video-thumbnail library: a frame of the video through Android's ThumbnailUtils.
package com.maximus.n;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class n {
	public static Bitmap CreateVideoThumb(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
