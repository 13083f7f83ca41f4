/*
 * Shows a one-row subject list for the class passed in the launching Intent, reusing the term
 * screen's layout but labelling the column Subject. It wraps the class_data extra in a
 * single-element list for PrSyllabus_Subject_Adapter and wires the back button to finish.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrSyllabus_Subject_Adapter;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

public class PrSyllabus_Subject_Activity extends Activity {

    private TextView back_btn;
    private TextView cls_tv;

    ArrayList<TempMyClass> tempMyClasses;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView syllabus_rcv;
    private RecyclerView.Adapter adapter;
    private TextView term_name_tv;

    private String class_name_text;
    TempMyClass tempMyClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prsyllabus_class_activity);
        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // Needs extras class_name and class_data; with none, the bundle is null and the reads
        // throw, and a class_data of another type makes the cast fail.
        Bundle bundle = getIntent().getExtras();
        class_name_text = bundle.getString("class_name");
        tempMyClass = (TempMyClass) bundle.get("class_data");

        cls_tv = (TextView) findViewById(R.id.class_name);
        back_btn = (TextView) findViewById(R.id.back_btn);
        term_name_tv = (TextView) findViewById(R.id.select_student);
        syllabus_rcv = (RecyclerView) findViewById(R.id.class_rcv);
        syllabus_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        syllabus_rcv.setLayoutManager(layoutManager);


        // Concatenation shows a missing class name as the text null rather than an empty header.
        cls_tv.setText(class_name_text + "");
        cls_tv.setTypeface(myTypeface);

        term_name_tv.setText("Subject");
        term_name_tv.setTypeface(myTypeface, Typeface.BOLD);


        back_btn.setTypeface(myTypeface1);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Exactly one element, even when class_data was absent and tempMyClass is null.
        tempMyClasses = new ArrayList<>();
        tempMyClasses.add(tempMyClass);

        adapter = new PrSyllabus_Subject_Adapter(this, tempMyClasses);
        syllabus_rcv.setAdapter(adapter);

    }
}
