package com.sellanex.gladiolus.activity;

import android.os.Bundle;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.support.SchoolHelper;

/**
 * The students (parents) who have seen a principal's message (extra ptid), optionally of one class
 * (extras stddivid, class from Principal_PTC_Class_Viewer).
 */
public class Principal_StudentwiseSeen extends Principal_TeacherwiseSeen {

    @Override
    protected String getViewsTitle() {
        return getIntent().getStringExtra("class") != null ? getIntent().getStringExtra("class") : "Students";
    }

    @Override
    protected String getViewsUrl(Bundle bundle) {
        return SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_ptmessage)
                + "/GetMessageParentViewsByPrincipal?pid=" + bundle.getString("ptid") + "&stddivid=" + bundle.getString("stddivid", "");
    }
}
