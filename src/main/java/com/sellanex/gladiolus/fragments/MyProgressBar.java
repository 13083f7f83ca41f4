package com.sellanex.gladiolus.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The height and weight bars of Student_NutritionScore: a determinate (horizontal) progress bar
 * wherever the layout places it, so the progress and secondary progress the screen sets are drawn.
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
