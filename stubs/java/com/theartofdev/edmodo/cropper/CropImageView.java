// Stand-in for the edmodo cropper's CropImageView: only the Guidelines setting the app passes to CropImage.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
	public enum Guidelines {
		OFF, ON_TOUCH, ON
	}
}
