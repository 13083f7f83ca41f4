/*
 * Shows a list of groups built entirely from fixed sample data in the code, with no network or
 * storage access. onCreateView sets the activity's toolbar title, prepares a vertical
 * RecyclerView, fills three Groups objects with a creator, description, name, participant count,
 * participant list and message list, and hands them to PrGroup_Adapter. The three groups share a
 * single participant list object, while each group gets its own message list.
 */
package com.sellanex.gladiolus.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrGroup_Adapter;
import com.sellanex.gladiolus.dlogic.GroupMessages;
import com.sellanex.gladiolus.dlogic.GroupParticipants;
import com.sellanex.gladiolus.dlogic.Groups;

import java.util.ArrayList;

public class Fragment_PrGroups extends  Fragment {

    private TextView toolbar_title;
    private SearchView searchView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView grp_rcv;
    /**
     * One field per sample object; they are created in onCreateView and keep no state beyond it.
     */
    Groups groups,groups1,groups2,groups3;
    ArrayList<Groups> groupsArrayList;
    GroupParticipants groupParticipants,groupParticipants1,groupParticipants2;
    ArrayList<GroupParticipants> groupParticipantsArrayList;
    GroupMessages groupMessages,groupMessages1,groupMessages2,groupMessages3,
                  groupMessages4,groupMessages5,groupMessages6,groupMessages7,groupMessages8;
    ArrayList<GroupMessages> groupMessagesArrayList,groupMessagesArrayList1,groupMessagesArrayList2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pr_group, container, false);
        // The font is loaded from the app's assets folder; a missing file would make
        // createFromAsset throw and abort onCreateView.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The toolbar is part of the activity layout, so the title is set there rather than in
        // rootView.
        toolbar_title = (TextView)getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText("Groups");
        toolbar_title.setTypeface(typeface);
        toolbar_title.setGravity(Gravity.CENTER);
        // The search view is only looked up here; no listener is attached in this method.
        searchView = (SearchView)rootView.findViewById(R.id.search_view);

        grp_rcv = (RecyclerView) rootView.findViewById(R.id.grp_rcv);
        // Rows have a fixed size and are stacked vertically by the linear layout manager.
        grp_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        grp_rcv.setLayoutManager(layoutManager);

        // Collects the groups in the order they are added; that order is the order passed to the
        // adapter.
        groupsArrayList = new ArrayList<>();
        groups = new Groups();
        groups1 = new Groups();
        groups2 = new Groups();
        groups3 = new Groups();

        // A single participant list is created and later given to every group.
        groupParticipantsArrayList = new ArrayList<>();
        groupParticipants = new GroupParticipants();
        groupParticipants1 = new GroupParticipants();
        groupParticipants2 = new GroupParticipants();

        // Three separate message lists, one per group, so each group's messages stay distinct.
        groupMessagesArrayList = new ArrayList<>();
        groupMessagesArrayList1 = new ArrayList<>();
        groupMessagesArrayList2 = new ArrayList<>();
        groupMessages = new GroupMessages();
        groupMessages1 = new GroupMessages();
        groupMessages2 = new GroupMessages();
        groupMessages3 = new GroupMessages();
        groupMessages4 = new GroupMessages();
        groupMessages5 = new GroupMessages();
        groupMessages6 = new GroupMessages();
        groupMessages7 = new GroupMessages();
        groupMessages8 = new GroupMessages();

        /*Grouup 1 data*/
        groups.setCreated_by("Arjun Desai");
        groups.setCreated_date("Today");
        groups.setDescription("School Trip for std 2 to std 10");
        groups.setGroup_name("NASA Trip");
        // The participant count is a string set on its own; it is not derived from the size of the
        // participant list.
        groups.setParicipants("12");

        // These three participant objects are reused for every group, and the later setter calls
        // write the same values into the same instances.
        groupParticipants.setUser_name("Nikhil Rao");
        groupParticipants.setUser_role("Student");

        groupParticipants1.setUser_name("Arjun Desai");
        groupParticipants1.setUser_role("Teacher");

        groupParticipants2.setUser_name("Vikram Shah");
        groupParticipants2.setUser_role("Student");

        // First append: the shared list now holds three entries.
        groupParticipantsArrayList.add(groupParticipants);
        groupParticipantsArrayList.add(groupParticipants1);
        groupParticipantsArrayList.add(groupParticipants2);

        groupMessages.setMessage("Details regarding School Trip is given below in attachments");
        groupMessages.setReceived_date("28-11-2018");
        groupMessages.setReceived_time("10:00 AM");
        groupMessages.setSent_by("Arjun Desai");

        // Messages are added in this order, so the list holds first, second and then the seventh
        // message object.
        groupMessagesArrayList.add(groupMessages);

        groupMessages1.setMessage("List of things should be carried by students is as below in attachments");
        groupMessages1.setReceived_date("29-11-2018");
        groupMessages1.setReceived_time("12:00 PM");
        groupMessages1.setSent_by("Arjun Desai");

        groupMessagesArrayList.add(groupMessages1);

        groupMessages6.setMessage("Details of picnic spot");
        groupMessages6.setReceived_date("02-12-2018");
        groupMessages6.setReceived_time("09:00 AM");
        groupMessages6.setSent_by("Arjun Desai");

        groupMessagesArrayList.add(groupMessages6);

        // The group stores a reference to the shared participant list, so later appends also
        // appear in this group.
        groups.setGroupParticipantsArrayList(groupParticipantsArrayList);
        groups.setGroupMessagesArrayList(groupMessagesArrayList);

        groupsArrayList.add(groups);

        /*Grouup 2 data*/
        groups1.setCreated_by("Arjun Desai");
        groups1.setCreated_date("29-11-2018");
        groups1.setDescription("Football match is conducted with st.xaviers vs st.mary's high school on 3rd December 2018");
        groups1.setGroup_name("Football Match");
        groups1.setParicipants("20");

        // Same three objects again; nothing new is created here.
        groupParticipants.setUser_name("Nikhil Rao");
        groupParticipants.setUser_role("Student");

        groupParticipants1.setUser_name("Arjun Desai");
        groupParticipants1.setUser_role("Teacher");

        groupParticipants2.setUser_name("Vikram Shah");
        groupParticipants2.setUser_role("Student");

        // Second append to the same list: it now holds six entries, each of the three objects
        // twice.
        groupParticipantsArrayList.add(groupParticipants);
        groupParticipantsArrayList.add(groupParticipants1);
        groupParticipantsArrayList.add(groupParticipants2);

        groupMessages2.setMessage("Details of regarding Inter School Football Match");
        groupMessages2.setReceived_date("12-12-2018");
        groupMessages2.setReceived_time("10:00 AM");
        groupMessages2.setSent_by("Arjun Desai");

        groupMessagesArrayList1.add(groupMessages2);

        groupMessages3.setMessage("Training Session Details is given in attachment");
        groupMessages3.setReceived_date("28-11-2018");
        groupMessages3.setReceived_time("10:00 AM");
        groupMessages3.setSent_by("Arjun Desai");

        groupMessagesArrayList1.add(groupMessages3);

        groupMessages7.setMessage("Venue and timing information is given in attachment");
        groupMessages7.setReceived_date("28-11-2018");
        groupMessages7.setReceived_time("10:00 AM");
        groupMessages7.setSent_by("Arjun Desai");

        groupMessagesArrayList1.add(groupMessages7);

        // Same list object as the first group, so both groups see all entries appended so far and
        // later.
        groups1.setGroupParticipantsArrayList(groupParticipantsArrayList);
        groups1.setGroupMessagesArrayList(groupMessagesArrayList1);

        groupsArrayList.add(groups1);

        /*Group 3 data*/
        groups2.setCreated_by("Arjun Desai");
        groups2.setCreated_date("03-12-2018");
        groups2.setDescription("Dance Competition is held on 15th December 2018 in Bandra Kurla complex");
        groups2.setGroup_name("Inter School Dance Competition");
        groups2.setParicipants("10");

        groupParticipants.setUser_name("Nikhil Rao");
        groupParticipants.setUser_role("Student");

        groupParticipants1.setUser_name("Arjun Desai");
        groupParticipants1.setUser_role("Teacher");

        groupParticipants2.setUser_name("Vikram Shah");
        groupParticipants2.setUser_role("Student");

        // Third append: the shared list ends with nine entries, each participant object three
        // times, visible from all three groups.
        groupParticipantsArrayList.add(groupParticipants);
        groupParticipantsArrayList.add(groupParticipants1);
        groupParticipantsArrayList.add(groupParticipants2);

        groupMessages4.setMessage("Dance competition rules and regulation ");
        groupMessages4.setReceived_date("28-11-2018");
        groupMessages4.setReceived_time("10:00 AM");
        groupMessages4.setSent_by("Arjun Desai");

        groupMessagesArrayList2.add(groupMessages4);

        groupMessages5.setMessage("Participants Details and there competitors ");
        groupMessages5.setReceived_date("28-11-2018");
        groupMessages5.setReceived_time("10:00 AM");
        groupMessages5.setSent_by("Arjun Desai");

        groupMessagesArrayList2.add(groupMessages5);

        groupMessages8.setMessage("Prize Distribution timing");
        groupMessages8.setReceived_date("28-11-2018");
        groupMessages8.setReceived_time("10:00 AM");
        groupMessages8.setSent_by("Arjun Desai");

        groupMessagesArrayList2.add(groupMessages8);

        // The third group also gets the shared participant list, plus its own third message list.
        groups2.setGroupParticipantsArrayList(groupParticipantsArrayList);
        groups2.setGroupMessagesArrayList(groupMessagesArrayList2);

        groupsArrayList.add(groups2);

        // Only three groups are added to the list, and the adapter gets the activity as its
        // context.
        adapter = new PrGroup_Adapter(getActivity(), groupsArrayList);
        grp_rcv.setAdapter(adapter);

        return rootView;
    }

}
