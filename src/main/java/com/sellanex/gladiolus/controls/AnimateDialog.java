/*
 * Full-screen translucent dialog with no title bar that shows the custom_animate_dialog layout;
 * the no-title feature is requested before setContentView, as Android requires.
 */
package com.sellanex.gladiolus.controls;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import com.sellanex.gladiolus.R;

public class AnimateDialog extends Dialog{


    public AnimateDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_animate_dialog);

    }
}
