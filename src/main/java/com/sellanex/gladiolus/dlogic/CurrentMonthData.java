package com.sellanex.gladiolus.dlogic;

import android.os.AsyncTask;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentMonthData {

    // gives the name of the current month ("MMMM"), as Fragment_Students_Fees.getCurrentMonthTime does
    public static class getCurrentMonth extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return new SimpleDateFormat("MMMM").format(new Date());
        }
    }
}
