/*
 * Builds five hard-coded quiz entries in memory and shows them in a vertical RecyclerView through
 * Quiz_Adapter. onCreateView first styles the host activity's toolbar title, then sets up the
 * list, then assembles each entry from the bottom up. Four answer texts go into an options object,
 * and that object goes into its own list attached to a question. The question goes into its own
 * list attached to a Polls_Data, and that Polls_Data joins the list handed to the adapter. Every
 * entry is rebuilt on each view creation, and no other method here reads the fields.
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
import com.sellanex.gladiolus.adapter.Quiz_Adapter;
import com.sellanex.gladiolus.dlogic.Polls_Data;
import com.sellanex.gladiolus.dlogic.Polls_Options;
import com.sellanex.gladiolus.dlogic.Polls_Questions;

import java.util.ArrayList;

public class Fragment_Quiz extends Fragment {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerView polls_recycler;
    private TextView title;
    /**
     * Each quiz entry uses one data, one question and one options object, but the list suffixes
     * are offset by one. polls_data1 pairs with polls_questions1, polls_options_1 and the
     * unsuffixed lists, polls_data2 pairs with the lists ending in 1, and so on.
     */
    Polls_Data polls_data1,polls_data2,polls_data3, polls_data4, polls_data5;
    Polls_Questions polls_questions1, polls_questions2, polls_questions3, polls_questions4, polls_questions5;
    Polls_Options polls_options_1, polls_options2, polls_options3, polls_options4, polls_options5;
    ArrayList<Polls_Options> polls_optionsArrayList, polls_optionsArrayList1, polls_optionsArrayList2, polls_optionsArrayList3,polls_optionsArrayList4;
    ArrayList<Polls_Questions> polls_questionsArrayList,polls_questionsArrayList1,polls_questionsArrayList2,polls_questionsArrayList3,polls_questionsArrayList4;
    /**
     * The list passed to the adapter; its insertion order is the order on screen.
     */
    ArrayList<Polls_Data> polls_dataArrayList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_polls, container, false);
        // The font file must be in the app's assets folder, since Typeface.createFromAsset throws
        // when the asset cannot be found.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The toolbar title belongs to the host activity's layout, not this fragment's view. If
        // the activity lacks toolbar_title, findViewById returns null and setText throws.
        title = getActivity().findViewById(R.id.toolbar_title);
        title.setText("Quiz");
        title.setGravity(Gravity.CENTER);
        title.setTypeface(typeface);
        polls_recycler = view.findViewById(R.id.polls_rcv);
        // This lets RecyclerView skip a full relayout when adapter contents change, which holds
        // only if its own size does not depend on the items.
        polls_recycler.setHasFixedSize(true);
        // Vertical and not reversed, so index 0 of polls_dataArrayList is drawn at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        polls_recycler.setLayoutManager(layoutManager);
        // All lists are created fresh on each call, so a recreated view starts with exactly five
        // entries instead of appending to earlier ones.
        polls_dataArrayList=new ArrayList<>();

        polls_questionsArrayList=new ArrayList<>();
        polls_questionsArrayList1=new ArrayList<>();
        polls_questionsArrayList2=new ArrayList<>();
        polls_questionsArrayList3=new ArrayList<>();
        polls_questionsArrayList4=new ArrayList<>();

        polls_optionsArrayList=new ArrayList<Polls_Options>();
        polls_optionsArrayList1=new ArrayList<Polls_Options>();
        polls_optionsArrayList2=new ArrayList<Polls_Options>();
        polls_optionsArrayList3=new ArrayList<Polls_Options>();
        polls_optionsArrayList4=new ArrayList<Polls_Options>();
        // Fresh model objects are created here too, so entries never share state across calls or
        // with each other.
        polls_data1=new Polls_Data();
        polls_data2=new Polls_Data();
        polls_data3=new Polls_Data();
        polls_data4=new Polls_Data();
        polls_data5=new Polls_Data();
        polls_questions1=new Polls_Questions();
        polls_questions2=new Polls_Questions();
        polls_questions3=new Polls_Questions();
        polls_questions4=new Polls_Questions();
        polls_questions5=new Polls_Questions();
        polls_options_1=new Polls_Options();
        polls_options2=new Polls_Options();
        polls_options3=new Polls_Options();
        polls_options4=new Polls_Options();
        polls_options5=new Polls_Options();
        //Polls Questions
        polls_data1.setCreated_date("Today");
        // In the first entry the created date is the label "Today", whereas the other entries
        // carry dd-MM-yyyy style strings.
        polls_data1.setPolls_title("English");
        polls_data1.setPolls_descp("Find the Tenses");
        polls_questions1.setQuestions("'He will win the race'.Which tense is it?");
        polls_options_1.setOption_A("Past Tense");
        polls_options_1.setOption_B("Present tense");
        polls_options_1.setOption_C("Future Tense");
        polls_options_1.setOption_D("None of these");
        // One options object holds all four choices, so each options list has a single element
        // rather than one element per answer.
        polls_optionsArrayList.add(polls_options_1);

        polls_questions1.setPolls_optionsArrayList(polls_optionsArrayList);
        polls_questionsArrayList.add(polls_questions1);

        polls_data1.setPolls_questionsArrayList(polls_questionsArrayList);
        polls_dataArrayList.add(polls_data1);

        //Polls Data
        polls_data2.setOpen(false);
        // The second entry repeats the same build order: fill the data, the question and the
        // options, then nest them through the lists ending in 1.
        polls_data2.setCreated_date("02-12-2018");
        polls_data2.setPolls_title("Maths");
        polls_data2.setPolls_descp("Tables Calculation");
        polls_questions2.setQuestions("What will be the total of 18*8?");
        polls_options2.setOption_A("76");
        polls_options2.setOption_B("144");
        polls_options2.setOption_C("180");
        polls_options2.setOption_D("152");
        polls_optionsArrayList1.add(polls_options2);
        polls_questions2.setPolls_optionsArrayList(polls_optionsArrayList1);
        polls_questionsArrayList1.add(polls_questions2);
        polls_data2.setPolls_questionsArrayList(polls_questionsArrayList1);
        polls_dataArrayList.add(polls_data2);

        // The third entry sets open to true, while the second and fourth set it to false, so both
        // values reach the adapter.
        polls_data3.setOpen(true);
        polls_data3.setCreated_date("04-12-2018");
        polls_data3.setPolls_title("General Knowledge");
        polls_data3.setPolls_descp("General Knowledge Question");
        polls_questions3.setQuestions("When did Indian Team won firts T20 world cup?");
        polls_options3.setOption_A("2007");
        polls_options3.setOption_B("2005");
        polls_options3.setOption_C("2006");
        polls_options3.setOption_D("2008");
        polls_optionsArrayList2.add(polls_options3);
        polls_questions3.setPolls_optionsArrayList(polls_optionsArrayList2);
        polls_questionsArrayList2.add(polls_questions3);
        polls_data3.setPolls_questionsArrayList(polls_questionsArrayList2);
        polls_dataArrayList.add(polls_data3);

        // The fourth entry is built through the lists ending in 3.
        polls_data4.setOpen(false);
        polls_data4.setCreated_date("06-12-2018");
        polls_data4.setPolls_title("Science");
        polls_data4.setPolls_descp("General Knowledge");
        polls_questions4.setQuestions("Which of the following steps Moon does not appear at all ?");
        polls_options4.setOption_A("New Moon");
        polls_options4.setOption_B("Full Moon");
        polls_options4.setOption_C("Gibbous Moon");
        polls_options4.setOption_D("Crescent Moon");
        polls_optionsArrayList3.add(polls_options4);
        polls_questions4.setPolls_optionsArrayList(polls_optionsArrayList3);
        polls_questionsArrayList3.add(polls_questions4);
        polls_data4.setPolls_questionsArrayList(polls_questionsArrayList3);
        polls_dataArrayList.add(polls_data4);

        // The fifth entry is built through the lists ending in 4 and is the last item added, so it
        // shows at the bottom.
        polls_data5.setOpen(true);
        polls_data5.setCreated_date("08-12-2018");
        polls_data5.setPolls_title("History");
        polls_data5.setPolls_descp("General Question");
        polls_questions5.setQuestions("Who was India's first Prime Minister after Independance day?");
        polls_options5.setOption_A("Jawaharlal Nehru ");
        polls_options5.setOption_B("Rajendra Prasad");
        polls_options5.setOption_C("Indira Gandhi");
        polls_options5.setOption_D("C.Rajgopalachari");
        polls_optionsArrayList4.add(polls_options5);
        polls_questions5.setPolls_optionsArrayList(polls_optionsArrayList4);
        polls_questionsArrayList4.add(polls_questions5);
        polls_data5.setPolls_questionsArrayList(polls_questionsArrayList4);
        polls_dataArrayList.add(polls_data5);
        // The adapter receives the activity and the five entries in this order: English, Maths,
        // General Knowledge, Science, History.
        adapter = new Quiz_Adapter(getActivity(), polls_dataArrayList);
        polls_recycler.setAdapter(adapter);


        // The fragment framework attaches this view to the container, matching the false passed to
        // inflate.
        return view;
    }
}
