package com.sellanex.gladiolus.activity;

import android.os.Bundle;
import android.view.View;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.support.Helper;

/**
 * A student's exam results (extras std_div_roll_id, student_name, roll_no): the StudentReport screen
 * opened on its results tab, the attendance and remarks tabs hidden.
 */
public class StudentResultReport extends StudentReport {
    {
        tab_no = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the exam types are per standard: the class picker keeps the chosen standard as "stdid"
        Helper.setStd_id(getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE).getString("stdid", ""));
        super.onCreate(savedInstanceState);
        findViewById(R.id.attendance_btn).setVisibility(View.GONE);
        findViewById(R.id.attendance_bar).setVisibility(View.GONE);
        findViewById(R.id.remarks_btn).setVisibility(View.GONE);
        findViewById(R.id.remarks_bar).setVisibility(View.GONE);
    }
}
