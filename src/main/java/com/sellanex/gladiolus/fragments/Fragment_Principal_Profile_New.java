/*
 * Inflates the principal profile layout as this fragment's whole view, with no other setup or
 * state.
 */
package com.sellanex.gladiolus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellanex.gladiolus.R;

public class Fragment_Principal_Profile_New extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False leaves attaching the view to the fragment manager; container only supplies layout
        // parameters.
        View rootView = inflater.inflate(R.layout.fragment_principal_profile, container, false);

        return rootView;
    }
}
