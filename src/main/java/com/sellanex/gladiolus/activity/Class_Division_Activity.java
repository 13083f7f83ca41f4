package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.New_Class_Division_Details_Adapter;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;

import java.util.ArrayList;

public class Class_Division_Activity extends Activity {

    private TextView class_name_tv, toolbar_name, back_btn;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    String standard_name;


    SchoolStandardData schoolStandardData;
    SchoolSectionsData schoolSectionsData;

    ArrayList<SchoolDivisonData> schoolDivisonDataArrayList;
    ArrayList<SchoolStandardData> schoolStandardDataArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_division_activity);

        final Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        Bundle bundle = getIntent().getExtras();
        standard_name = bundle.getString("class_name");

        schoolStandardData = (SchoolStandardData) bundle.get("sections");
        schoolDivisonDataArrayList = (ArrayList<SchoolDivisonData>) bundle.get("divisions");

        class_name_tv = (TextView) findViewById(R.id.past_month);
        back_btn = (TextView) findViewById(R.id.back_btn);
        toolbar_name = (TextView) findViewById(R.id.subject_class_name);
        recyclerView = (RecyclerView) findViewById(R.id.class_rcv);

        class_name_tv.setText("Class - " + standard_name);
        class_name_tv.setTypeface(font);

        toolbar_name.setText("Division");
        toolbar_name.setTypeface(font);

        schoolStandardDataArrayList = new ArrayList<>();
        schoolStandardDataArrayList.add(schoolStandardData);


        back_btn.setTypeface(font1);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new New_Class_Division_Details_Adapter(this, schoolDivisonDataArrayList, standard_name);
        recyclerView.setAdapter(adapter);


    }

}
