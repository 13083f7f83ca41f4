/*
 * A circular image button: its background is an oval filled with the accent color, and it has
 * equal padding on all sides. It is used both inside layouts and from code.
 */
package com.sellanex.gladiolus.GPS.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.sellanex.gladiolus.R;

/**
 * A round action button of a FloatingActionMenu (VehicleDetails: vehicle details, students, past trips).
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        // Delegates with null attributes so buttons created in code, such as the menu's toggle,
        // get the same circle and padding.
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        setBackground(circle);
        // Converts 12 dp to pixels; at density 2.0 that is 24 px, and at 1.5 it rounds to 18 px.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
