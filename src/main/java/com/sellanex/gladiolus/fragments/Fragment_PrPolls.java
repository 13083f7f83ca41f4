/*
 * Fills the polls screen from data built in code rather than fetched. onCreateView titles and
 * centers the activity's toolbar, sets up a vertical list, then assembles five Polls_Data entries
 * and hands the list to PrPolls_Adapter. Each poll gets its own Polls_Questions holding one
 * question, whose own option list holds one Polls_Options with four choices, and no list or object
 * is shared between polls. Polls one, three and five are marked open, and two and four closed.
 */
package com.sellanex.gladiolus.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrPolls_Adapter;
import com.sellanex.gladiolus.dlogic.Polls_Data;
import com.sellanex.gladiolus.dlogic.Polls_Options;
import com.sellanex.gladiolus.dlogic.Polls_Questions;

import java.util.ArrayList;

public class Fragment_PrPolls extends Fragment {

    private TextView title;
    private RecyclerView polls_recycler;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Top-level list given to the adapter; entries are appended in poll order, first to fifth.
     */
    ArrayList<Polls_Data> polls_dataArrayList;
    /**
     * One single-element question list per poll: the unsuffixed list belongs to poll one, suffix 1
     * to poll two, and so on up to suffix 4 for poll five.
     */
    ArrayList<Polls_Questions> polls_questionsArrayList, polls_questionsArrayList1, polls_questionsArrayList2
            , polls_questionsArrayList3, polls_questionsArrayList4;
    /**
     * Option lists follow the same offset: the unsuffixed one goes with poll one and suffix 4 with
     * poll five.
     */
    ArrayList<Polls_Options> polls_optionsArrayList, polls_optionsArrayList1, polls_optionsArrayList2,
            polls_optionsArrayList3, polls_optionsArrayList4;
    /**
     * Numbered 1 to 5 by poll, unlike the lists; only the first option object has an underscore
     * before its number.
     */
    Polls_Data polls_data1,polls_data2,polls_data3,polls_data4,polls_data5;
    Polls_Questions polls_questions1,polls_questions2,polls_questions3,polls_questions4,polls_questions5;
    Polls_Options polls_options_1,polls_options2,polls_options3,polls_options4,polls_options5;

    public Fragment_PrPolls() {

    }
    /**
     * All fields are reassigned here, so recreating the view rebuilds every poll from scratch
     * instead of adding to old lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prpolls, container, false);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The title view lives in the host activity's layout, so this needs the activity to
        // provide toolbar_title; nothing here catches a missing view.
        title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        title.setText("Polls");
        title.setGravity(Gravity.CENTER);
        title.setTypeface(typeface);


        polls_recycler = (RecyclerView) view.findViewById(R.id.polls_rcv);
        polls_recycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        polls_recycler.setLayoutManager(layoutManager);

        // Fresh lists on each call mean the adapter never sees entries from an earlier view.
        polls_dataArrayList = new ArrayList<>();
        polls_questionsArrayList = new ArrayList<>();
        polls_questionsArrayList1 = new ArrayList<>();
        polls_questionsArrayList2 = new ArrayList<>();
        polls_questionsArrayList3 = new ArrayList<>();
        polls_questionsArrayList4 = new ArrayList<>();
        polls_optionsArrayList = new ArrayList<>();
        polls_optionsArrayList1 = new ArrayList<>();
        polls_optionsArrayList2 = new ArrayList<>();
        polls_optionsArrayList3 = new ArrayList<>();
        polls_optionsArrayList4 = new ArrayList<>();
        polls_data1 = new Polls_Data();
        polls_data2 = new Polls_Data();
        polls_data3 = new Polls_Data();
        polls_data4 = new Polls_Data();
        polls_data5 = new Polls_Data();
        polls_questions1 = new Polls_Questions();
        polls_questions2 = new Polls_Questions();
        polls_questions3 = new Polls_Questions();
        polls_questions4 = new Polls_Questions();
        polls_questions5 = new Polls_Questions();
        polls_options_1 = new Polls_Options();
        polls_options2  = new Polls_Options();
        polls_options3 = new Polls_Options();
        polls_options4 = new Polls_Options();
        polls_options5 = new Polls_Options();

        // Poll one is open and carries the literal label "Today" as its created date rather than a
        // formatted date.
        polls_data1.setOpen(true);
        polls_data1.setCreated_date("Today");
        polls_data1.setPolls_title("Football Team Captain");
        polls_data1.setPolls_descp("National Football Team Selection Campaign and Captain Selection is Held in School");

        polls_questions1.setQuestions("Which of these candidate is eligible as Team Captain?");
        polls_options_1.setOption_A("Arjun Mehta");
        polls_options_1.setOption_B("Rohan Kulkarni");
        polls_options_1.setOption_C("Vikram Patil");
        polls_options_1.setOption_D("John Doe");
        // Nesting runs bottom up: options into the option list, that list into the question, the
        // question into its question list, that list into the poll, and the poll into the
        // top-level list.
        polls_optionsArrayList.add(polls_options_1);
        polls_questions1.setPolls_optionsArrayList(polls_optionsArrayList);
        polls_questionsArrayList.add(polls_questions1);
        polls_data1.setPolls_questionsArrayList(polls_questionsArrayList);
        polls_dataArrayList.add(polls_data1);





        // Poll two is closed; its title, description and question text match poll four, but it
        // uses separate objects.
        polls_data2.setOpen(false);
        polls_data2.setCreated_date("02-12-2018");
        polls_data2.setPolls_title("School Admin Head");
        polls_data2.setPolls_descp("Selection of School Admin Head");

        polls_questions2.setQuestions("Which of these candidate is eligible as Admin Head?");
        polls_options2.setOption_A("Arjun Mehta");
        polls_options2.setOption_B("Rohan Kulkarni");
        polls_options2.setOption_C("Vikram Patil");
        polls_options2.setOption_D("John Doe");
        polls_optionsArrayList1.add(polls_options2);
        polls_questions2.setPolls_optionsArrayList(polls_optionsArrayList1);
        polls_questionsArrayList1.add(polls_questions2);
        polls_data2.setPolls_questionsArrayList(polls_questionsArrayList1);
        polls_dataArrayList.add(polls_data2);



        // Poll three is open; its title, description and question match poll five.
        polls_data3.setOpen(true);
        polls_data3.setCreated_date("04-12-2018");
        polls_data3.setPolls_title("NASA Trip or BARC Trip");
        polls_data3.setPolls_descp("Choosing the field trip for the students of Class 4 to Class 8");

        polls_questions3.setQuestions("Which place will be best knowledge and experience for students ?");
        // All five polls set the same four strings as choices A to D.
        polls_options3.setOption_A("Arjun Mehta");
        polls_options3.setOption_B("Rohan Kulkarni");
        polls_options3.setOption_C("Vikram Patil");
        polls_options3.setOption_D("John Doe");
        polls_optionsArrayList2.add(polls_options3);
        polls_questions3.setPolls_optionsArrayList(polls_optionsArrayList2);
        polls_questionsArrayList2.add(polls_questions3);
        polls_data3.setPolls_questionsArrayList(polls_questionsArrayList2);
        polls_dataArrayList.add(polls_data3);




        // Poll four is closed and mirrors poll two's text.
        polls_data4.setOpen(false);
        polls_data4.setCreated_date("06-12-2018");
        polls_data4.setPolls_title("School Admin Head");
        polls_data4.setPolls_descp("Selection of School Admin Head");

        polls_questions4.setQuestions("Which of these candidate is eligible as Admin Head?");
        polls_options4.setOption_A("Arjun Mehta");
        polls_options4.setOption_B("Rohan Kulkarni");
        polls_options4.setOption_C("Vikram Patil");
        polls_options4.setOption_D("John Doe");
        polls_optionsArrayList3.add(polls_options4);
        polls_questions4.setPolls_optionsArrayList(polls_optionsArrayList3);
        polls_questionsArrayList3.add(polls_questions4);
        polls_data4.setPolls_questionsArrayList(polls_questionsArrayList3);
        polls_dataArrayList.add(polls_data4);





        // Poll five is open and is the last entry appended.
        polls_data5.setOpen(true);
        polls_data5.setCreated_date("08-12-2018");
        polls_data5.setPolls_title("NASA Trip or BARC Trip");
        polls_data5.setPolls_descp("Choosing the field trip for the students of Class 4 to Class 8");

        polls_questions5.setQuestions("Which place will be best knowledge and experience for students ?");
        polls_options5.setOption_A("Arjun Mehta");
        polls_options5.setOption_B("Rohan Kulkarni");
        polls_options5.setOption_C("Vikram Patil");
        polls_options5.setOption_D("John Doe");
        polls_optionsArrayList4.add(polls_options5);
        polls_questions5.setPolls_optionsArrayList(polls_optionsArrayList4);
        polls_questionsArrayList4.add(polls_questions5);
        polls_data5.setPolls_questionsArrayList(polls_questionsArrayList4);
        polls_dataArrayList.add(polls_data5);



        // The adapter gets the activity, not getContext(), as its context, and the finished
        // five-entry list.
        adapter = new PrPolls_Adapter(getActivity(),polls_dataArrayList);
        polls_recycler.setAdapter(adapter);

        return view;
    }
}
