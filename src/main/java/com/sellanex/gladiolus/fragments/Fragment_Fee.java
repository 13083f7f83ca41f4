/*
 * Lists twelve month views for fee details; tapping a month opens the FeeDetail activity with that
 * month's English name in the "month_name" extra. onCreateView reports a screen view to analytics,
 * sets the toolbar title from the shared Helper title and binds each month view from the layout.
 * Only then does it register the click handlers, since registerEvents dereferences those fields.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.FeeDetail;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.support.Helper;

public class Fragment_Fee extends Fragment {
    /**
     * One clickable layout per calendar month, bound in onCreateView; each stays null until then.
     */
    private LinearLayout may,april,mar,feb,jan,dec,nov,oct,sep,aug,july,june;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee, container, false);
        // Reported each time the view is created, so a recreated view reports again.
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_fee_detail));
        TextView txt_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // The title comes from the shared Helper state; this fragment reads it but never changes
        // it.
        txt_title.setText(Helper.getPri_title());

        // Months are bound in June-to-May order, the same order in which their handlers are
        // registered.
        june= (LinearLayout) view.findViewById(R.id.june);
        july= (LinearLayout) view.findViewById(R.id.july);
        aug= (LinearLayout) view.findViewById(R.id.august);
        sep= (LinearLayout) view.findViewById(R.id.september);
        oct= (LinearLayout) view.findViewById(R.id.october);
        nov= (LinearLayout) view.findViewById(R.id.november);
        dec= (LinearLayout) view.findViewById(R.id.december);
        jan= (LinearLayout) view.findViewById(R.id.january);
        feb= (LinearLayout) view.findViewById(R.id.february);
        mar= (LinearLayout) view.findViewById(R.id.march);
        april=(LinearLayout) view.findViewById(R.id.april);
        may=(LinearLayout) view.findViewById(R.id.may);

        // Must follow the lookups above; calling it earlier would dereference null fields.
        registerEvents();
        return view;
    }
    /**
     * Gives each month view its own listener that builds an explicit Intent to FeeDetail. The
     * month is passed as a fixed English string under the key "month_name", so FeeDetail receives
     * names such as "June" rather than numbers. A new activity is started on every tap, including
     * repeated taps on the same month.
     */
    private void registerEvents(){
        june.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                // The value is a literal, so it stays in English whatever the device language.
                fee.putExtra("month_name","June");
                startActivity(fee);
            }
        });
        july.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","July");
                startActivity(fee);
            }
        });
        aug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","August");
                startActivity(fee);
            }
        });
        sep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","September");
                startActivity(fee);
            }
        });
        oct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","October");
                startActivity(fee);
            }
        });
        nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","November");
                startActivity(fee);
            }
        });
        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","December");
                startActivity(fee);
            }
        });
        jan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","January");
                startActivity(fee);
            }
        });
        feb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","February");
                startActivity(fee);
            }
        });
        mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","March");
                startActivity(fee);
            }
        });
        april.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","April");
                startActivity(fee);
            }
        });
        may.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fee =new Intent(getContext(), FeeDetail.class);
                fee.putExtra("month_name","May");
                startActivity(fee);
            }
        });

    }
}
