/*
 * Renders one card per school section, each with the section name and a horizontal strip of
 * standards driven by a ClassRecylerViewAdapter. When that inner adapter reports a data change, a
 * dialog lists the divisions of the standard at the static selected_std index. Picking a division
 * stores its id and a "standard division" label in Helper, then opens ClassDetail. The static
 * selected_std and selected_sec fields are shared by every instance and reset to -1 by the
 * constructor. A card's inline division panel shows only when selected_std is set and selected_sec
 * equals that card's position; setListViewHeightBasedOnChildren sizes that panel's list to fit all
 * its rows.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ClassDetail;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class MySchoolAdapter extends RecyclerView.Adapter<MySchoolAdapter.ViewHolder>
{
    /**
     * Used to load the icon font, build dialogs and toasts, and start ClassDetail.
     */
    Context context;
    /**
     * Static, so the constructor's assignment replaces the list for every instance, and all
     * listeners created in onBindViewHolder read whichever list was assigned last.
     */
    static ArrayList<SchoolSectionsData> schoolSectionsDatas;
    /**
     * Looks up every view of school_section_layout once, so binding only sets content and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView section_name,section_chat_icon,std_title;
        public RecyclerView standard_rcv;
        public LinearLayout standard_container,school_section_ll;
        public ListView divison_lv;
        public ImageView divison_close;
        public CardView  divison_container;
        public ViewHolder(View view)
        {
            super(view);
            section_name=(TextView)view.findViewById(R.id.section_name);
            section_chat_icon=(TextView)view.findViewById(R.id.section_chat_icon);
            std_title=(TextView)view.findViewById(R.id.std_title);
            standard_rcv=(RecyclerView)view.findViewById(R.id.standard_rcv);
            standard_container=(LinearLayout)view.findViewById(R.id.standard_container);
            school_section_ll=(LinearLayout)view.findViewById(R.id.school_section_ll);
            divison_lv=(ListView)view.findViewById(R.id.divison_lv);
            divison_close=(ImageView)view.findViewById(R.id.divison_close);
            divison_container=(CardView) view.findViewById(R.id.divison_container);
        }
    }
    /**
     * Resetting both selections to -1 means no section shows its division panel until a standard
     * is chosen again.
     */
    public MySchoolAdapter(Context context, ArrayList<SchoolSectionsData> schoolSectionsDatas)
    {
        MySchoolAdapter.schoolSectionsDatas=schoolSectionsDatas;
        this.context=context;
        selected_std=-1;
        selected_sec=-1;
    }
    @Override
    public MySchoolAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_section_layout,parent,false);
        MySchoolAdapter.ViewHolder holder=new MySchoolAdapter.ViewHolder(view);
        return holder;
    }
    /**
     * Index into the bound section's standard list, with -1 meaning none; package-private static,
     * so other classes in this package can write it.
     */
    static int selected_std;
    /**
     * Position of the section whose inline panel may be shown; it is only ever compared with
     * sec_position.
     */
    static int selected_sec;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int sec_position)
    {
        try{
            holder.section_name.setText(schoolSectionsDatas.get(sec_position).getSectionName());
        // A new inner adapter is built on every bind, and the observer below is registered on that
        // fresh instance.
        final ClassRecylerViewAdapter classRecylerViewAdapter=new ClassRecylerViewAdapter(context,schoolSectionsDatas.get(sec_position).getSchoolStandardDatas(),sec_position);
            holder.divison_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.divison_container.setVisibility(View.GONE);
                }
            });
            // The font is read from assets on each bind so section_chat_icon can draw its glyph
            // from it.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            holder.section_chat_icon.setTypeface(font);
            holder.standard_rcv.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            holder.standard_rcv.setLayoutManager(linearLayoutManager);
            holder.standard_rcv.setAdapter(classRecylerViewAdapter);
            // onChanged fires when the inner adapter notifies a data change; it reads selected_std
            // at that moment, so selected_std must already index a valid standard of this section.
            classRecylerViewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    final Dialog d=new Dialog(context);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.my_school_class_layout);
                    TextView std_title=(TextView)d.findViewById(R.id.std_title);
                    // For a standard named "5" the title becomes "Class 5 Divisons".
                    std_title.setText("Class "+schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getStandardName() +" "+"Divisons");
                    ListView divison_lv=(ListView)d.findViewById(R.id.divison_lv);
                    DivisonListViewAdapter divisonListViewAdapter =new DivisonListViewAdapter(context,R.layout.school_divison_layout,schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getSchoolDivisonDatas());
                    divison_lv.setAdapter(divisonListViewAdapter);
                    d.show();
                    divison_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                d.dismiss();
                                Intent intent = new Intent(context, ClassDetail.class);
                                // For standard "5" and division "A" the label is "5 A".
                                String my_class = schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getStandardName() + " " + schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getSchoolDivisonDatas().get(position).getDivisonName();
                                // The division id and label are written to Helper before
                                // startActivity, so both are already set when the intent is sent.
                                Helper.setStd_Map_Div_Id(schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getSchoolDivisonDatas().get(position).getStdDivId());
                                Helper.setMy_Class(my_class);
                                context.startActivity(intent);
                            }
                            catch (Exception e)
                            {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Lets the user dismiss the dialog with back or an outside tap without opening
                    // a class.
                    d.setCancelable(true);
                }
            });

            // Holders are recycled, so GONE must be set explicitly; otherwise a reused card could
            // keep a panel opened for another section.
            if(selected_std==-1 || selected_sec!=sec_position) {
               holder.divison_container.setVisibility(View.GONE);
            }
            else
            {
                // Same label format as the dialog title, built from the selected standard of this
                // section.
                holder.std_title.setText("Class "+schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getStandardName() +" "+"Divisons");
                holder.divison_container.setVisibility(View.VISIBLE);
                DivisonListViewAdapter divisonListViewAdapter =new DivisonListViewAdapter(context,R.layout.school_divison_layout,schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getSchoolDivisonDatas());
                holder.divison_lv.setAdapter(divisonListViewAdapter);
                // Runs after the adapter is set, because the height is computed from the adapter's
                // rows, so the list shows every division inside the card.
                setListViewHeightBasedOnChildren(holder.divison_lv);
            }

            // Same action as the dialog's handler, minus the dismiss; selected_std is read at
            // click time, not bind time.
            holder.divison_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        Intent intent=new Intent(context,ClassDetail.class);
                        String my_class=schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getStandardName() +" "+schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getSchoolDivisonDatas().get(position).getDivisonName();
                        Helper.setStd_Map_Div_Id(schoolSectionsDatas.get(sec_position).getSchoolStandardDatas().get(selected_std).getSchoolDivisonDatas().get(position).getStdDivId());
                        Helper.setMy_Class(my_class);
                        context.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any failure while binding is shown as a toast, so the card may be left partly bound.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // One card per section in the shared static list.
        return schoolSectionsDatas.size();
    }
    /**
     * Adds up the measured height of every row plus the dividers between rows, then writes the sum
     * into the ListView's layout height.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the current height is kept.
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index, so rows are
            // measured independently.
            view = listAdapter.getView(i, null, listView);
            // UNSPECIFIED specs let each row report its natural height, not a height constrained
            // by the list.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only count-1 dividers sit between rows: three rows of 48 px with a 2 px divider give 144
        // + 4 = 148.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
