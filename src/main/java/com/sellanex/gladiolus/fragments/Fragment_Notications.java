/*
 * Builds the notification list screen. It adjusts the hosting activity's toolbar according to the
 * role saved in shared preferences, then loads stored notifications through DbHandler. Those
 * notifications are shown in a vertical RecyclerView, or a placeholder panel appears when there
 * are none. All work happens in onCreateView, so nothing is refreshed until the view is created
 * again.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.NotificationAdapter;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NotificationData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class Fragment_Notications extends Fragment {
   private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private NotificationAdapter adapter;
    DbHandler dbHandler;
    ArrayList<NotificationData> noti_data;
    private TextView toolbar_title;
    private String Title,Message;
    LinearLayout linearLayout;
    private TextView notification_msg,notification_image;
    private RelativeLayout notify_data;
    private SharedPreferences sPref;
    private LinearLayout toolbar_icons;
    private LinearLayout toolbar_icon_layout, toolbar_fees, assign_layout;
    private TextView back_btn;
    private NotificationData notificationData;
    private NotificationData notificationData1;

    ArrayList<String> title;
    ArrayList<String> message;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_notification_list_view, container, false);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface dTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The role string saved under "role_name" drives the toolbar layout below; the same
        // preference file name comes from a string resource shared with other screens.
        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        // These toolbar views live in the activity's layout, not in this fragment's view, so they
        // are found through getActivity(), and the visibility changes outlive this fragment.
        toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        // The role comparison ignores case. Parents lose the fees section and teachers lose the
        // assign section; every branch shows the toolbar icons.
        if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents)))
        {
            toolbar_fees.setVisibility(View.GONE);
            toolbar_icons.setVisibility(View.VISIBLE);
        }
        else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))){
            toolbar_icons.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
        }
        else {
            toolbar_icons.setVisibility(View.VISIBLE);
        }
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // The toolbar title comes from Helper.getPri_title() and is centred and set in the bundled
        // OpenSans face.
        toolbar_title.setText(Helper.getPri_title());
         toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(dTypeFace);

        notification_msg = (TextView) view.findViewById(R.id.notification_msg);
        notification_image = (TextView) view.findViewById(R.id.notification_img);
        notify_data = (RelativeLayout) view.findViewById(R.id.notification_lay);
        // The image TextView uses the icon font, so its text renders as an icon glyph rather than
        // letters.
        notification_image.setTypeface(font);

        recyclerView = (RecyclerView) view.findViewById(R.id.notification_RCview);
        dbHandler=new DbHandler(getActivity());
        noti_data=new ArrayList<>();
        // The list returned here replaces the empty one just created, and the isEmpty check below
        // needs the handler to return a non-null list.
        noti_data = dbHandler.getAllNotification();


        // Tells RecyclerView that its own size does not change with adapter contents, so item
        // changes do not force a relayout of the list container.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // With no notifications, the placeholder panel is shown and no adapter is attached. With
        // notifications, the placeholder is hidden and the list is filled in the order the handler
        // returned.
        if(noti_data.isEmpty())
        {
            notify_data.setVisibility(View.VISIBLE);

        }
        else {
            notify_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new NotificationAdapter(getActivity(), noti_data);
            recyclerView.setAdapter(adapter);
        }
        return view;


    }
}
