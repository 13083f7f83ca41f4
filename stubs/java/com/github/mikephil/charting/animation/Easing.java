// Stand-in for MPAndroidChart's Easing: the easing a chart animation is asked for.
package com.github.mikephil.charting.animation;

public class Easing {
	public enum EasingOption {
		EaseInOutQuad
	}
}
