/*
 * Builds its view in code rather than inflating a layout. The view is a single centred TextView
 * that shows the app name at size 28 in the bundled OpenSans font.
 */
package com.sellanex.gladiolus.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

/**
 * The last slide of IntroSlider, after the module slides: the app's name.
 */
public class IntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText(R.string.app_name);
        // With one argument, setTextSize uses scaled pixels, so the size follows the user's
        // font-size setting.
        view.setTextSize(28);
        view.setGravity(Gravity.CENTER);
        // The font is loaded on every onCreateView call, and the name must match an asset exactly,
        // or createFromAsset throws at runtime.
        view.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));
        return view;
    }
}
