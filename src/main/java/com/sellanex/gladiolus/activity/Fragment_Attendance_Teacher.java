/*
 * Shows the class teacher's own class under a Mark/View tab pair in the host activity's toolbar
 * and opens the matching screen for it. The class name comes from Helper, and the
 * standard-division id comes from the first entry of the teacher's class-teacher data; both are
 * read once in onCreateView. While the Mark tab is selected, the class name text and the next
 * control both start Mark_Attendance; while View is selected, they start View_Month_Attendance.
 * Either way std_div_id and standard_name are passed as extras. Each tab click sets tab_flag,
 * restyles the tabs with toggleTabs and replaces both click listeners.
 */
package com.sellanex.gladiolus.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.support.Helper;

public class Fragment_Attendance_Teacher extends Fragment {


    private TextView class_name_txt,next_btn;
    private TextView mark_btn, view_btn;
    private RelativeLayout assign_lay, view_lay;
    private LinearLayout assign_layout, toolbar_icon_layout;
    /**
     * True selects Mark and false View; it is read only when the view is created and by
     * toggleTabs, since the listeners themselves are swapped on each tab click.
     */
    public boolean tab_flag = true;

    /**
     * Captured once in onCreateView and sent as the two intent extras by whichever screen is
     * opened.
     */
    String std_div_id,standard_name;

    public Fragment_Attendance_Teacher() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_attendance_teacher, container, false);
            // These toolbar views come from the host activity's layout, not this fragment's, so
            // they must exist there before onCreateView runs.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            class_name_txt = (TextView) view.findViewById(R.id.class_name);
            next_btn= (TextView) view.findViewById(R.id.next_click);

            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);

            Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface font_icon = Typeface.createFromAsset(getActivity().getAssets(),"fontawesome-webfont.ttf");

            mark_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            mark_btn.setText("Mark");
            view_btn.setText("View");
            view_btn.setTypeface(custom_font);
            mark_btn.setTypeface(custom_font);
            // The next control uses the icon font, so its text renders as an icon glyph rather
            // than plain text.
            next_btn.setTypeface(font_icon);
            class_name_txt.setText(Helper.getMy_Class());
            standard_name=Helper.getMy_Class();
            class_name_txt.setTypeface(custom_font);
            // Only the first class-teacher entry is used; the list must hold at least one
            // ClassTeacherClassData, or get(0) throws and the view is not created.
            std_div_id=((ClassTeacherClassData) Teacher.getClassTeacherClassDatas().get(0)).getStd_div_id();

            // Initial wiring for the Mark tab; if tab_flag were false here, neither the class name
            // nor the next control would get a click listener until a tab is tapped.
            if (tab_flag) {
                toggleTabs();
                class_name_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), Mark_Attendance.class);
                        intent.putExtra("std_div_id",std_div_id);
                        intent.putExtra("standard_name",standard_name);
                        startActivity(intent);
                    }
                });
                next_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), Mark_Attendance.class);
                        intent.putExtra("std_div_id",std_div_id);
                        intent.putExtra("standard_name",standard_name);
                        startActivity(intent);
                    }
                });
            }

            // Setting new listeners replaces the earlier ones, so after this tap both controls
            // open Mark_Attendance for the same class.
            mark_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = true;
                    toggleTabs();
                    class_name_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), Mark_Attendance.class);
                            intent.putExtra("std_div_id",std_div_id);
                            intent.putExtra("standard_name",standard_name);
                            startActivity(intent);
                        }
                    });
                    next_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), Mark_Attendance.class);
                            intent.putExtra("std_div_id",std_div_id);
                            intent.putExtra("standard_name",standard_name);
                            startActivity(intent);
                        }
                    });
                }
            });
            // Mirrors the Mark tab, except that both controls now open View_Month_Attendance with
            // the same two extras.
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = false;
                    toggleTabs();
                    class_name_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), View_Month_Attendance.class);
                            intent.putExtra("std_div_id",std_div_id);
                            intent.putExtra("standard_name",standard_name);
                            startActivity(intent);
                        }
                    });
                    next_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), View_Month_Attendance.class);
                            intent.putExtra("std_div_id",std_div_id);
                            intent.putExtra("standard_name",standard_name);
                            startActivity(intent);
                        }
                    });
                }
            });
        return view;
    }

    /**
     * The selected tab gets the enabled text and background colours and its layout the matching
     * drawable, while the other tab gets the disabled set. Call it only after onCreateView has
     * found all four toolbar views, since it uses each of them.
     */
    public void toggleTabs() {
        if (tab_flag) {
            mark_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));

            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));

            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));

            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        } else {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));

            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));

            mark_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));

            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

}
