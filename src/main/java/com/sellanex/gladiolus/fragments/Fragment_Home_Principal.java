/*
 * Shows a principal's home dashboard with attendance, homework, remarks, events, notices and a
 * gallery slideshow for one day, and opens the matching detail screen when a section is tapped.
 * onCreateView loads the school paths and profile into SchoolHelper, binds the views and hides the
 * sections. It then starts DashBoardLoader with the dashboard URL and today's date. The loader
 * fetches JSON off the main thread, and loadDashboardData parses it into principalDashboardData.
 * initializeDashboard then fills and reveals the sections. Picking a past or current date in the
 * date dialog repeats the same fetch with that date.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrAttendance;
import com.sellanex.gladiolus.activity.PrEvents;
import com.sellanex.gladiolus.activity.PrGallery;
import com.sellanex.gladiolus.activity.PrHomework;
import com.sellanex.gladiolus.activity.PrNotices;
import com.sellanex.gladiolus.activity.PrRemarks;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.PrincipalDashboardData;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the selected date string and the last parsed dashboard as fields, so that the date picker,
 * the loader and the section click listeners all work on the same day.
 */
public class Fragment_Home_Principal extends Fragment
{
    //controls
    private TextView date_title;
    /**
     * viewFlipper cycles the first gallery album's images and notice_vf cycles notice texts; both
     * are refilled on every load.
     */
    private ViewFlipper viewFlipper,notice_vf;
    private LinearLayout attendance_ll,events_ll,notice_ll,remarks_ll,homework_ll,gallery_ll;
    private TextView date_icon,p_count,p_per,a_count,a_per,l_count,l_per,h_count,h_per,hw_count,upcoming_event_count,ongoing_event_count,remark_count,gallery_name;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    //variables
    private String date,url;
    /**
     * Holds whichever entrance animation was loaded last; initializeDashboard loads a fresh one
     * for each section before starting it.
     */
    private Animation animation;
    private DatePickerDialog datePickerDialog;
    /**
     * Filled by loadDashboardData and read by initializeDashboard and by the events click listener
     * to choose the opening tab.
     */
    private PrincipalDashboardData principalDashboardData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home_principal, container, false);
        try
        {
            //shared preference
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), getContext().MODE_PRIVATE);
            editor = sPref.edit();

            //initialize data
            initializeSchoolPaths();

            //find controls
            findControls(view);

            //register clicks
            registerClicks();

            //reset the dashboard data
            resetDashboardData();

            //url to dashboard data
            url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_dashboard_url)+getResources().getString(R.string.pr_dashboard_get_home_url);

            //setting title for the page
            date_title.setText("Date : "+ DateUtility.getDateStringMMDDYYYY(new Date()));

            //setting today's date in yyyy-m-d format in string
            date = (new Date().getYear() + 1900) + "-" + (new Date().getMonth() + 1) + "-" + (new Date().getDate());

            //initializing the object
            principalDashboardData = new PrincipalDashboardData();

            //checking if there is internet access
            if (!NetworkDetails.isNetworkAvailable(getContext()))
            {
                // Thrown so that the no-internet case reaches the same toast as any other setup
                // failure, and no loader is started.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            else
            {
                // The arguments are read by position in doInBackground: index 0 is the base URL
                // and index 1 is the date.
                new DashBoardLoader().execute(url,date);
            }

        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    private void findControls(View view)
    {
        try
        {
            ((TextView)getActivity().findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
            date_icon = (TextView)view.findViewById(R.id.date_icon);
            // The date icon is a glyph from the bundled icon font, so the TextView needs this
            // typeface to draw it.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fontawesome-webfont.ttf");
            date_icon.setTypeface(tf);

            date_title = (TextView)view.findViewById(R.id.date_title);


            //view flipper
            viewFlipper = (ViewFlipper)view.findViewById(R.id.viewFlipper);
            Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            // Images fade in over 2.5 seconds and advance every 10 seconds once children are
            // added.
            in.setDuration(2500);
            viewFlipper.setInAnimation(in);
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_out));
            viewFlipper.setAutoStart(true);
            viewFlipper.setFlipInterval(10000);

            notice_vf = (ViewFlipper)view.findViewById(R.id.notice_vf);
            // The notice flipper uses the app's own slide animations and the same 10-second
            // interval as the gallery.
            notice_vf.setInAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.image_in));
            notice_vf.setOutAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.image_out));
            notice_vf.setAutoStart(true);
            notice_vf.setFlipInterval(10000);


            //dashboard sections
            attendance_ll = (LinearLayout)view.findViewById(R.id.attendance_ll);
            notice_ll = (LinearLayout)view.findViewById(R.id.notice_ll);
            remarks_ll = (LinearLayout)view.findViewById(R.id.remarks_ll);
            events_ll = (LinearLayout)view.findViewById(R.id.events_ll);
            homework_ll = (LinearLayout)view.findViewById(R.id.homework_ll);
            gallery_ll = (LinearLayout)view.findViewById(R.id.gallery_ll);

            //text views
            p_count = (TextView)view.findViewById(R.id.p_count);
            p_per = (TextView)view.findViewById(R.id.p_per);
            a_count = (TextView)view.findViewById(R.id.a_count);
            a_per = (TextView)view.findViewById(R.id.a_per);
            l_count = (TextView)view.findViewById(R.id.l_count);
            l_per = (TextView)view.findViewById(R.id.l_per);
            h_count = (TextView)view.findViewById(R.id.h_count);
            h_per = (TextView)view.findViewById(R.id.h_per);
            hw_count = (TextView)view.findViewById(R.id.hw_count);
            remark_count = (TextView)view.findViewById(R.id.remark_count);
            ongoing_event_count = (TextView)view.findViewById(R.id.ongoing_tv);
            upcoming_event_count = (TextView)view.findViewById(R.id.upcoming_tv);
            gallery_name = (TextView)view.findViewById(R.id.gallery_name);
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies principalDashboardData into the views and animates each section into view. It runs
     * only after a successful parse, so a failed load leaves the earlier or reset values on
     * screen.
     */
    private void initializeDashboard()
    {
        try
        {
            //initialize attendance
            p_count.setText(principalDashboardData.getPresent_count()+"");
            // Percentages are rounded to whole numbers for display: 66.6 becomes "67%" and 66.4
            // becomes "66%".
            p_per.setText(Math.round(principalDashboardData.getPresent_per())+"%");

            a_count.setText(principalDashboardData.getAbsent_count()+"");
            a_per.setText(Math.round(principalDashboardData.getAbsent_per())+"%");

            l_count.setText(principalDashboardData.getLate_count()+"");
            l_per.setText(Math.round(principalDashboardData.getLate_per())+"%");

            h_count.setText(principalDashboardData.getHd_count()+"");
            h_per.setText(Math.round(principalDashboardData.getHd_per())+"%");

            animation = AnimationUtils.loadAnimation(getContext(),R.anim.image_in);
            attendance_ll.setVisibility(View.VISIBLE);
            attendance_ll.startAnimation(animation);

            // The newline puts the count on one line and "Assigned" under it, matching the reset
            // text "0\nAssigned".
            hw_count.setText(principalDashboardData.getHw_count() + "\nAssigned");

            animation = AnimationUtils.loadAnimation(getContext(),R.anim.image_in);
            homework_ll.setVisibility(View.VISIBLE);
            homework_ll.startAnimation(animation);

            remark_count.setText(principalDashboardData.getRemark_count() + "\nAssigned");

            animation = AnimationUtils.loadAnimation(getContext(),R.anim.image_in);
            remarks_ll.setVisibility(View.VISIBLE);
            remarks_ll.startAnimation(animation);

            ongoing_event_count.setText("Ongoing\n" + principalDashboardData.getOngoing_events_count());
            upcoming_event_count.setText("Upcoming\n" + principalDashboardData.getUpcoming_events_count());

            animation = AnimationUtils.loadAnimation(getContext(),R.anim.image_in);
            events_ll.setVisibility(View.VISIBLE);
            events_ll.startAnimation(animation);

            //initialize notice
            animation = AnimationUtils.loadAnimation(getContext(),R.anim.image_in);
            notice_ll.setVisibility(View.VISIBLE);
            notice_ll.startAnimation(animation);

            // Both flippers are cleared first, so that loading another date replaces the notices
            // and images instead of appending to them.
            notice_vf.removeAllViews();
            viewFlipper.removeAllViews();
            // With no notices, one placeholder view is added, so the notice flipper is never left
            // empty.
            if (principalDashboardData.getNoticeDatas().size() > 0)
            {
                for (int i=0; i<principalDashboardData.getNoticeDatas().size(); i++)
                {
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(getResources().getColor(R.color.colorNormalBlack));
                    textView.setPadding(5,5,5,5);
                    textView.setText(principalDashboardData.getNoticeDatas().get(i).getNoticeDescription());
                    notice_vf.addView(textView);
                }
            }
            else
            {
                TextView textView = new TextView(getContext());
                textView.setText("No new notice");
                textView.setPadding(5,5,5,5);
                textView.setTextColor(getResources().getColor(R.color.colorNormalBlack));
                notice_vf.addView(textView);
            }

            //initialize gallery
            animation = AnimationUtils.loadAnimation(getContext(),R.anim.image_in);
            gallery_ll.setVisibility(View.VISIBLE);

            // Only the first album in the response is shown; its title labels the section and each
            // of its images becomes one flipper page.
            if (principalDashboardData.getGalleryDatas().size() > 0)
            {
                gallery_name.setText(principalDashboardData.getGalleryDatas().get(0).getTitle());

                for (int i=0; i<principalDashboardData.getGalleryDatas().get(0).getImage_list().size(); i++)
                {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The image URL is the backend path from DbHandler, plus the gallery path
                    // resource, plus the image name. Spaces are replaced with %20, and a loading
                    // drawable is shown until the download finishes.
                    UrlImageViewHelper.setUrlDrawable(imageView,(new DbHandler(getContext()).getSchoolBackendPath()+getResources().getString(R.string.gallery_path)+principalDashboardData.getGalleryDatas().get(0).getImage_list().get(i)).replace(" ","%20"),R.drawable.loading_image);
                    viewFlipper.addView(imageView);
                }
            }
            else
            {
                // With no albums the gallery section takes no space at all.
                gallery_ll.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the date icon to a date picker and each dashboard section to its detail activity.
     * Attendance, remarks and homework also receive the current date string.
     */
    private void registerClicks()
    {
        //register on click for the date picker icon
        date_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog always opens on today's date, not on the date last picked.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2)
                    {
                        try
                        {
                            // The Date constructor takes years since 1900 and a zero-based month,
                            // which is what the picker supplies, so the value is midnight of the
                            // picked day.
                            Date datePicked = new Date(i-1900,i1,i2);
                            // Midnight of today is not after the current moment, so today is
                            // allowed; any later day shows the toast below.
                            if (!datePicked.after(new Date()))
                            {
                                if (!NetworkDetails.isNetworkAvailable(getContext()))
                                {
                                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                }
                                else
                                {
                                    // The date string is updated only after the network check
                                    // passes, so an offline pick leaves both the date and its
                                    // title unchanged.
                                    date = i+"-"+(i1+1)+"-"+i2;
                                    date_title.setText("Date : "+i2+"/"+(i1+1)+"/"+i);
                                    new DashBoardLoader().execute(url,date);
                                }
                            }
                            else
                            {
                                Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception ex)
                        {
                            Toast.makeText(getContext(), ex.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                },year,month,day);
                datePickerDialog.show();
                // Tapping outside or pressing back closes the picker without changing the date.
                datePickerDialog.setCancelable(true);
            }
        });

        attendance_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Helper.setPri_title("Attendance");
                Intent attendancePage = new Intent(getContext(), PrAttendance.class);
                // The detail screen receives the dashboard's current date in the yyyy-m-d form
                // built above.
                attendancePage.putExtra("date",date);
                startActivity(attendancePage);
            }
        });

        notice_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Helper.setPri_title("Notice/Circulars");
                Intent noticePage = new Intent(getContext(), PrNotices.class);
                startActivity(noticePage);
            }
        });

        remarks_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Helper.setPri_title("Remarks");
                Intent remarkPage = new Intent(getContext(), PrRemarks.class);
                remarkPage.putExtra("date",date);
                startActivity(remarkPage);
            }
        });

        events_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Helper.setPri_title("Events");
                Intent eventsPage = new Intent(getContext(), PrEvents.class);

                // Ongoing events take priority: ongoing 0 and upcoming 4 opens tab 3, ongoing 2
                // opens tab 2 whatever upcoming is, and both 0 opens tab 1.
                if (principalDashboardData.getOngoing_events_count() != 0)
                    eventsPage.putExtra("tab_no",2);
                else if (principalDashboardData.getUpcoming_events_count() != 0)
                    eventsPage.putExtra("tab_no",3);
                else
                    eventsPage.putExtra("tab_no",1);

                startActivity(eventsPage);
            }
        });

        homework_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Helper.setPri_title("Homework");
                Intent homeworkPage = new Intent(getContext(), PrHomework.class);
                homeworkPage.putExtra("date",date);
                startActivity(homeworkPage);
            }
        });

        gallery_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Helper.setPri_title("Gallery");
                Intent galleryPage = new Intent(getContext(), PrGallery.class);
                startActivity(galleryPage);
            }
        });
    }

    /**
     * Copies the per-school API roots from the local database and the school profile from shared
     * preferences into SchoolHelper's static fields, for later code to read.
     */
    private void initializeSchoolPaths()
    {
        //initialize the school paths
        SchoolHelper.backend_path = new DbHandler(getContext()).getSchoolBackendPath();
        SchoolHelper.teacher_api_path = new DbHandler(getContext()).getTeacherApiPath();
        SchoolHelper.parent_api_path = new DbHandler(getContext()).getParentApiPath();
        SchoolHelper.principal_api_path = new DbHandler(getContext()).getPrincipalApiPath();
        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("http://","");

        //school profile
        SharedPreferences sp = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), getContext().MODE_PRIVATE);
        // Profile keys missing from preferences become empty strings, not null.
        SchoolHelper.school_logo = sp.getString("school_logo","");
        SchoolHelper.school_name = sp.getString("school_name","");
        SchoolHelper.principal_name = sp.getString("principal_name","");
        SchoolHelper.email_id = sp.getString("emailid","");
        SchoolHelper.phone_no = sp.getString("phone_no","");
        SchoolHelper.address = sp.getString("address","");
        SchoolHelper.website = sp.getString("website","");
    }

    /**
     * Performs one dashboard fetch per instance and shows a progress dialog while it runs; a new
     * instance is created for each request.
     */
    private class DashBoardLoader extends AsyncTask<String,Void, String>
    {

        private SchoolStuffDialog dialog;

        public DashBoardLoader()
        {
            dialog = new SchoolStuffDialog(getContext());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Dismissing the progress dialog cancels the task, so a user who closes it
                    // early gets no dashboard update.
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute()
        {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            StringBuffer buffer = new StringBuffer("");
            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // The date is added as the toDate query parameter, for example
                // "...?toDate=2024-3-5".
                strings[0] = strings[0]+"?toDate="+strings[1];
                get.setURI(new URI(strings[0]));
                HttpResponse response = client.execute(get);
                String line = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined without separators; this does not affect JSON parsing, because
                // line breaks between JSON tokens are only whitespace.
                while((line = reader.readLine())!=null)
                {
                    buffer.append(line);
                }
                reader.close();
            }
            catch (Exception ex)
            {
                Toast.makeText(getContext(), ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
            finally
            {
                // Whatever was read so far is returned, which is an empty string if the request
                // failed; parsing that fails in loadDashboardData and shows the no-internet toast.
                return buffer.toString();
            }
        }


        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            dialog.dismiss();
            // Parsing and view updates happen here on the main thread, after the progress dialog
            // is closed.
            loadDashboardData(s);
        }
    }

    /**
     * Parses the dashboard JSON into principalDashboardData and then refreshes the views. The
     * Events, Attendance, Notice and Gallery arrays, and each album's Image array, are required,
     * so a missing one aborts the whole update.
     */
    private void loadDashboardData(String jsonValues)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(jsonValues);


            //homework count
            principalDashboardData.setHw_count(jsonObject.optInt("HomeworkCount"));

            //remark count
            principalDashboardData.setRemark_count(jsonObject.optInt("RemarkCount"));

            //events count
            JSONArray eventArray = jsonObject.getJSONArray("Events");
            // The event counts come from the array's first element only; an empty array means zero
            // of each.
            if (eventArray.length() == 0)
            {
                principalDashboardData.setOngoing_events_count(0);
                principalDashboardData.setUpcoming_events_count(0);
            }
            else
            {
                JSONObject eventObject = eventArray.getJSONObject(0);
                principalDashboardData.setOngoing_events_count(eventObject.optInt("ongoingEvents"));
                principalDashboardData.setUpcoming_events_count(eventObject.optInt("upcomingEvents"));
            }


            //attendance count
            JSONArray studArray = jsonObject.getJSONArray("Attendance");
            // The attendance array must have at least one element; if it is empty this throws and
            // the dashboard is not refreshed.
            JSONObject attObject = studArray.getJSONObject(0);
            principalDashboardData.setPresent_count(attObject.optInt("P"));
            principalDashboardData.setAbsent_count(attObject.optInt("A"));
            principalDashboardData.setLate_count(attObject.optInt("L"));
            principalDashboardData.setHd_count(attObject.optInt("HD"));
            principalDashboardData.setStud_count(attObject.optInt("NoOfStudent"));

            // With no students, every percentage is forced to zero instead of taking the server's
            // percentage values.
            if (principalDashboardData.getStud_count() > 0)
            {
                principalDashboardData.setPresent_per(attObject.optDouble("P_Percent"));
                principalDashboardData.setAbsent_per(attObject.optDouble("A_Percent"));
                principalDashboardData.setLate_per(attObject.optDouble("L_Percent"));
                principalDashboardData.setHd_per(attObject.optDouble("HD_Percent"));
            }
            else
            {
                principalDashboardData.setPresent_per((double)0);
                principalDashboardData.setAbsent_per((double)0);
                principalDashboardData.setLate_per((double)0);
                principalDashboardData.setHd_per((double)0);
            }


            //notice load
            JSONArray noticeArray = jsonObject.getJSONArray("Notice");
            ArrayList<NoticeData> noticeDatas = new ArrayList<>();
            for (int i=0; i<noticeArray.length(); i++)
            {
                NoticeData data = new NoticeData();
                JSONObject noticeObject = noticeArray.getJSONObject(i);

                data.setNoticeSubject(noticeObject.optString("NoticeSubject"));
                data.setNoticeDescription(noticeObject.optString("NoticeDescription"));
                data.setNoticeDate(noticeObject.optString("NoticeDate"));
                data.setRefNo(noticeObject.optString("NoticeRef"));

                noticeDatas.add(data);
            }
            principalDashboardData.setNoticeDatas(noticeDatas);

            //gallery load
            JSONArray galleryArray = jsonObject.getJSONArray("Gallery");
            ArrayList<GalleryData> galleryDatas = new ArrayList<>();
            for (int i=0; i<galleryArray.length(); i++)
            {
                GalleryData data = new GalleryData();
                JSONObject galleryObject = galleryArray.getJSONObject(i);

                data.setTitle(galleryObject.optString("Title"));
                data.setDate(galleryObject.optString("Date"));
                // Each album must have an Image array; it may be empty, and the album is still
                // added.
                JSONArray imageList = galleryObject.getJSONArray("Image");

                ArrayList<String> images = new ArrayList<>();

                for (int j=0; j<imageList.length(); j++)
                {
                    // Spaces in image names become %20 here, for example "Sports Day.jpg" becomes
                    // "Sports%20Day.jpg".
                    images.add(imageList.getJSONObject(j).optString("ImageName").replace(" ","%20"));
                }
                data.setImage_list(images);

                galleryDatas.add(data);
            }
            principalDashboardData.setGalleryDatas(galleryDatas);


            initializeDashboard();
        }
        catch (JSONException jex)
        {
            // Both parse errors and any other failure show the no-internet message, and the views
            // keep their earlier or reset state.
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts zeros into the counts and hides every section until the first successful load reveals
     * them. The event, notice and gallery texts are not reset here.
     */
    private void resetDashboardData()
    {
        p_count.setText("0");
        p_per.setText("0%");
        a_count.setText("0");
        a_per.setText("0%");
        l_count.setText("0");
        l_per.setText("0%");
        h_count.setText("0");
        h_per.setText("0%");
        hw_count.setText("0\nAssigned");
        remark_count.setText("0\nAssigned");

        attendance_ll.setVisibility(View.INVISIBLE);
        events_ll.setVisibility(View.INVISIBLE);
        homework_ll.setVisibility(View.INVISIBLE);
        notice_ll.setVisibility(View.INVISIBLE);
        // Remarks is removed from layout rather than only made invisible, so its space collapses
        // until initializeDashboard makes it visible.
        remarks_ll.setVisibility(View.GONE);
        gallery_ll.setVisibility(View.INVISIBLE);
    }
}
