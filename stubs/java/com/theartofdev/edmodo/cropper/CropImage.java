// Stand-in for the edmodo cropper's CropImage: starts CropImageActivity, which hands back the chosen image's
// uri as the crop result (no cropping is done).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
	static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
	static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
	static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

	private CropImage() {
	}

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	public static ActivityResult getActivityResult(Intent data) {
		if (data == null)
			return null;
		return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
	}

	public static final class ActivityBuilder {
		private final Uri source;
		private final Intent options = new Intent();

		ActivityBuilder(Uri source) {
			this.source = source;
		}

		public ActivityBuilder setFixAspectRatio(boolean fix) {
			options.putExtra("fixAspectRatio", fix);
			return this;
		}

		public ActivityBuilder setAspectRatio(int x, int y) {
			options.putExtra("aspectRatioX", x).putExtra("aspectRatioY", y);
			return this;
		}

		public ActivityBuilder setActivityTitle(CharSequence title) {
			options.putExtra("activityTitle", title);
			return this;
		}

		public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
			options.putExtra("guidelines", guidelines);
			return this;
		}

		public ActivityBuilder setBackgroundColor(int color) {
			options.putExtra("backgroundColor", color);
			return this;
		}

		public void start(Activity activity) {
			Intent intent = new Intent(options).setClass(activity, CropImageActivity.class);
			intent.putExtra(EXTRA_SOURCE, source);
			activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Only the uri and error are carried here; the library's result also gives the original uri,
	 * the crop rectangle and rotation, and a success check.
	 */
	public static final class ActivityResult {
		private final Uri uri;
		private final Exception error;

		ActivityResult(Uri uri, Exception error) {
			this.uri = uri;
			this.error = error;
		}

		public Uri getUri() {
			return uri;
		}

		public Exception getError() {
			return error;
		}
	}
}
