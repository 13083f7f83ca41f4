// Stand-in for the edmodo cropper's CropImageActivity: hands back the image it was given (or, given none,
// the one the user picks) as the crop result, uncropped.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Unlike the library, which can fail for many reasons, this activity returns the error code only
 * when no app can handle the image pick, and the ActivityNotFoundException travels back as the
 * result's error extra.
 */
public class CropImageActivity extends Activity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
		if (source != null) {
			finishWith(source, null);
		} else if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			} catch (ActivityNotFoundException e) {
				finishWith(null, e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE)
			return;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			finishWith(data.getData(), null);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void finishWith(Uri uri, Exception error) {
		Intent result = new Intent();
		result.putExtra(CropImage.EXTRA_RESULT, uri);
		result.putExtra(CropImage.EXTRA_ERROR, error);
		setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
		finish();
	}
}
