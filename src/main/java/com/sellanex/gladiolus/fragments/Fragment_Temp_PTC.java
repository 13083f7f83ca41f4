/*
 * Shows a "PT Connect" screen. onCreateView inflates a layout that holds a search view and a
 * RecyclerView, retitles toolbar views owned by the host activity, and builds three message
 * objects in code before handing the list to Temp_PTConnect_Adapter. The toolbar's calendar glyph
 * opens a month-only picker, and its callbacks write the chosen month into month_number
 * (zero-based) and month_count (one-based). createDialogWithoutDateField separately builds a
 * platform DatePickerDialog and hides its day column through reflection.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Temp_PTConnect_Adapter;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.DataMessages;
import com.sellanex.gladiolus.dlogic.PTCMessages;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_Temp_PTC extends Fragment
{
    /**
     * toolbar_title and toolbar_filter belong to the host activity's layout, not this fragment's,
     * so the text, font, visibility and click handler set here remain on those views until other
     * code resets them.
     */
    private TextView toolbar_title,toolbar_filter;
    private SearchView searchView;
    private TextView toolbar_stnd, toolbar_down, toolbar_notif, toolbar_signout, toolbar_refresh;
    private View view_pipe;
    private RecyclerView ptc_rcv;
    String month_array[];
    private Context context;
    /**
     * Only the month picker callbacks write these, and month_count is always month_number + 1, so
     * picking January (0) gives month_count 1.
     */
    int month_count,month_number;
    private ArrayList<PTCMessages> ptcMessagesArrayList;
    PTCMessages ptcMessages;
    private ArrayList<AttachmentData> attachmentDataArrayList;
    AttachmentData attachmentData;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.temp_fragment_ptconnect, container, false);

        searchView=view.findViewById(R.id.search_view);
        ptc_rcv=view.findViewById(R.id.ptconnect_rcv);

        // These are looked up on getActivity(), so the activity's layout must contain these ids.
        // Otherwise findViewById returns null and the setText calls below throw.
        toolbar_title=(TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_filter=(TextView) getActivity().findViewById(R.id.toolbar_filter);
        month_array= getResources().getStringArray(R.array.month_array);
        context = getContext();
        searchView.setQueryHint("Search here");

        // Both faces are loaded from the app's assets on every onCreateView. The first is applied
        // to toolbar_filter, whose text is the fa_calendar string resource, and the second to the
        // title.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        toolbar_title.setText("PT Connect");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(font1);

        toolbar_filter.setText(context.getResources().getString(R.string.fa_calendar));
        toolbar_filter.setTypeface(font);
        toolbar_filter.setVisibility(View.VISIBLE);
        toolbar_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Seeds the picker with the current year and month. Calendar.MONTH is zero-based,
                // which matches the picker's month indices 0 to 11 set below.
                Calendar cal = Calendar.getInstance();
                String day = String.valueOf(cal.get(Calendar.MONTH)+1);

                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear)
                    {
                        // The picker reports zero-based months, so selecting March (2) stores
                        // month_number 2 and month_count 3, and the toast shows 3.
                        month_number = selectedMonth;
                        month_count=month_number+1;
                        Log.d("","selectedMonth : "+month_count +" selectedYear : "+selectedYear );

                        Toast.makeText(context, "Date set with month "+month_count+" year "+selectedYear, Toast.LENGTH_SHORT).show();
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

                // Limits the dialog to a month list within the given year bounds, with all twelve
                // month indices (0 to 11) selectable.
                builder.setMinYear(1990)
                        .setActivatedYear(2018)
                        .setMaxYear(2021)
                        .showMonthOnly()
                        .setTitle("Select Month")
                        .setMonthRange(0, 11)
                        .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                            // Updates the same two fields as onDateSet with the same +1 offset, so
                            // whichever callback runs last decides the stored month.
                            @Override
                            public void onMonthChanged(int selectedMonth) {
                                Calendar cal = Calendar.getInstance();
                                String day = String.valueOf(cal.get(Calendar.MONTH)+1);

                                Log.d("Month ","Selected month : " + selectedMonth);
                                month_number = selectedMonth;
                                month_count=month_number+1;
                            }
                        })
                        .build()
                        .show();
            }
        });


        // The first message reuses the fields ptcMessages and attachmentData, while the later ones
        // use locals. Each message that has attachments gets its own DataMessages holding its own
        // list, so no two items share one attachment list.
        ptcMessages = new PTCMessages();
        ptcMessagesArrayList = new ArrayList<>();

        attachmentData =new AttachmentData();
        attachmentDataArrayList =new ArrayList<>();

        final DataMessages dataMessages = new DataMessages();
        final DataMessages dataMessages2 = new DataMessages();
        final DataMessages dataMessages1 = new DataMessages();

        AttachmentData attachmentData1 =new AttachmentData();
        final ArrayList<AttachmentData> attachmentDataArrayList1 =new ArrayList<>();

        AttachmentData attachmentData2 =new AttachmentData();
        final ArrayList<AttachmentData> attachmentDataArrayList2 =new ArrayList<>();

        ptcMessages.setDate("Today");
        ptcMessages.setSubject("Message for All Class Teacher");
        ptcMessages.setMessage("Class Teacher of Standard 5 to 7");
        ptcMessages.setSender_name("John Doe");
        ptcMessages.setSender_type(1);

        // One attachment path goes into a list, the list into dataMessages1, and that into the
        // message, so the message carries its attachment through DataMessages rather than
        // directly.
        attachmentData.setAttachment_path("IMG20180917");
        attachmentDataArrayList.add(attachmentData);
        dataMessages1.setAttachmentDatas(attachmentDataArrayList);
        ptcMessages.setDataMessages(dataMessages1);
        ptcMessagesArrayList.add(ptcMessages);

        PTCMessages ptcMessages1 = new PTCMessages();
        ptcMessages1.setDate("15th Sept 18");
        ptcMessages1.setSubject("Message for Parents");
        ptcMessages1.setMessage("Annual Parents Meeting");
        ptcMessages1.setSender_name("Jane Roe");

        attachmentData1.setAttachment_path("PDF2018_09_17");
        attachmentDataArrayList1.add(attachmentData1);
        dataMessages.setAttachmentDatas(attachmentDataArrayList1);
        ptcMessages1.setDataMessages(dataMessages);

        ptcMessages1.setSender_type(2);
        ptcMessagesArrayList.add(ptcMessages1);

        // The third message is given no DataMessages, so unlike the first two it carries no
        // attachment path.
        PTCMessages ptcMessages2 = new PTCMessages();
        ptcMessages2.setDate("17th Sept 18");
        ptcMessages2.setSubject("Message for Parents");
        ptcMessages2.setMessage("Picnic fees payment last date is 20/09/2018 ");
        ptcMessages2.setSender_name("Mary");
        ptcMessages2.setSender_type(3);
        ptcMessagesArrayList.add(ptcMessages2);



        // setHasFixedSize tells RecyclerView that content changes do not alter its own size. The
        // vertical, non-reversed LinearLayoutManager shows the items top to bottom in list order.
        ptc_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ptc_rcv.setLayoutManager(layoutManager);
        adapter = new Temp_PTConnect_Adapter(getActivity(), ptcMessagesArrayList);
        ptc_rcv.setAdapter(adapter);

        return view;
    }

    // Builds a date picker dialog whose day spinner is hidden via reflection
    private DatePickerDialog createDialogWithoutDateField()
    {
        // The dialog is created with a null listener, so a chosen date is not passed to any
        // callback. The numeric arguments only set what the picker first shows, and
        // DatePickerDialog treats its month argument as zero-based.
        DatePickerDialog dialog = new DatePickerDialog(context, null, 2014, 1, 24);
        try {

            // getDeclaredFields returns only the fields declared on the dialog's runtime class,
            // not inherited ones, so mDatePicker is found only if that exact class declares it.
            Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
                    // Fields are read from the field's declared type rather than from the picker
                    // instance's runtime class, and each name is logged under tag "test" before
                    // the mDaySpinner match.
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            // Setting the spinner to GONE removes it from the layout, leaving only
                            // the other date columns visible.
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Reached both on success and after any exception in the lookup; after an exception the
        // day column stays visible.
        return dialog;
    }
}
