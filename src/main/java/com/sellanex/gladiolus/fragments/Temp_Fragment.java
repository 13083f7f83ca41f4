/*
 * Shows a screen with a single button that opens Activity_New_Homework.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Activity_New_Homework;

public class Temp_Fragment extends Fragment {
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.temp_fragment,container,false) ;
        next = (Button)view.findViewById(R.id.next_page);
        // The new activity is started on top of the current one; nothing here finishes the hosting
        // activity, so Back returns to it.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),Activity_New_Homework.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
