/*
 * Shows a one-row list of terms for the class passed in the launching Intent and hands that single
 * TempMyClass to PrSyllabus_Class_Adapter. onCreate reads the extras and fills the header with the
 * class name and the label Term. It then wires the back button to finish and binds the list.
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
import com.sellanex.gladiolus.adapter.PrSyllabus_Class_Adapter;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

public class PrSyllabus_Class_Activity extends Activity {

    private TextView back_btn;
    private TextView cls_tv;

    ArrayList<TempMyClass> tempMyClasses;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView syllabus_rcv;
    private RecyclerView.Adapter adapter;
    private TextView term_name_tv;

    private String subject_name, class_name_txt,subject_id;
    TempMyClass tempMyClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prsyllabus_class_activity);

        // Expects extras; without any, the bundle is null and the reads below throw. The data
        // extra must be a TempMyClass or the cast fails. subject_name is stored but not displayed
        // by this screen.
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");
        class_name_txt = bundle.getString("class_name");
        tempMyClass=(TempMyClass) bundle.get("data");


        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        cls_tv = (TextView) findViewById(R.id.class_name);
        back_btn = (TextView) findViewById(R.id.back_btn);
        term_name_tv = (TextView) findViewById(R.id.select_student);
        syllabus_rcv = (RecyclerView) findViewById(R.id.class_rcv);
        syllabus_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        syllabus_rcv.setLayoutManager(layoutManager);


        // Appending an empty string turns a missing class name into the text null instead of
        // passing null to setText.
        cls_tv.setText(class_name_txt + "");
        cls_tv.setTypeface(myTypeface);

        term_name_tv.setText("Term");
        term_name_tv.setTypeface(myTypeface, Typeface.BOLD);


        back_btn.setTypeface(myTypeface1);
        // The list holds exactly one element, the TempMyClass from the Intent, even when that
        // extra is absent and the element is null.
        tempMyClasses = new ArrayList<>();
        tempMyClasses.add(tempMyClass);



        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new PrSyllabus_Class_Adapter(this, tempMyClasses);
        syllabus_rcv.setAdapter(adapter);

    }


}
