/*
 * Hosts the events screen as three swipeable tabs (past, ongoing and upcoming), each a separate
 * fragment held by EventsCustomAdapter and linked to a TabLayout. The back button does not simply
 * finish: it reads the stored role and starts that role's main activity.
 */
package com.sellanex.gladiolus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.EventsCustomAdapter;
import com.sellanex.gladiolus.fragments.Fragment_Ongoing;
import com.sellanex.gladiolus.fragments.Fragment_Past;
import com.sellanex.gladiolus.fragments.Fragment_Upcoming;

public class Events_New extends AppCompatActivity
{

    private TextView back, toolbar_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EventsCustomAdapter eca;

    private String[] events_status_array;
    private Resources resources;

    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_events);

        back = (TextView) findViewById(R.id.back_btn);
        sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        tabLayout = (TabLayout) findViewById(R.id.event_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.event_pager);

        resources = getResources();

        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface toolFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        events_status_array = resources.getStringArray(R.array.events_status_options);

        back.setTypeface(iconFont);
        toolbar_title.setTypeface(toolFont);

        // The role is read from shared preferences on each tap and compared case-insensitively.
        // Teacher and parent home screens get a reminder_flag holding the false string resource,
        // and the principal's gets no extra. Any other or missing role makes the tap do nothing.
        // This activity is not finished, so it stays on the back stack under the started one.
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher)))
                {
                    Intent i = new Intent(getApplicationContext(), MainActivityTeacher.class);
                    i.putExtra("reminder_flag", getResources().getString(R.string.bool_false));
                    startActivity(i);
                }
                else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
                {
                    Intent i = new Intent(getApplicationContext(), MainActivityParent.class);
                    i.putExtra("reminder_flag", getResources().getString(R.string.bool_false));
                    startActivity(i);
                }
                else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal)))
                {
                    Intent i = new Intent(getApplicationContext(), MainActivityPrincipal.class);
                    startActivity(i);
                }
            }
        });

        // Fill gravity spreads the three tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        eca = new EventsCustomAdapter(getSupportFragmentManager());
        eca.add(new Fragment_Past(), "Past");
        eca.add(new Fragment_Ongoing(), "Ongoing");
        eca.add(new Fragment_Upcoming(), "Upcoming");

        viewPager.setAdapter(eca);
        // setupWithViewPager builds the tabs from the adapter already attached, so setAdapter must
        // come first.
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager raises any limit below 1 to 1, so the page on each side of the current tab
        // stays created.
        viewPager.setOffscreenPageLimit(0);
    }
}
