package com.sellanex.gladiolus.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * One student's paid fee per month, in the fee dialog of PaidListAdapter: PerStudentFeeAdapter's
 * rows with the month and the sum paid.
 */
public class PerStudentPaidFeeAdapter extends PerStudentFeeAdapter {

    public PerStudentPaidFeeAdapter(Context context, ArrayList<String> monthNames, ArrayList<Double> sums) {
        super(context, monthNames, new String[0], sums);
    }
}
