/*
 * Shows the about-school layout and sets the host activity's toolbar title to the fixed text
 * "Remarks" in the OpenSans font; it has no data loading or other behaviour.
 */
package com.sellanex.gladiolus.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

public class Fragment_New extends Fragment {
    private TextView title;
    private TextView toolbar_date;


    public Fragment_New() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_school, container, false);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The title lives in the host activity's layout, so it is found through getActivity(), and
        // that layout must contain toolbar_title or setText fails.
        title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        title.setText("Remarks");
        title.setTypeface(typeface);

        return view;
    }
}
