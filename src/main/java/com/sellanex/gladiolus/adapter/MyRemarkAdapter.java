/*
 * Lists RemarkShowData remarks in a RecyclerView and reports unseen remarks to the server as they
 * are bound. onBindViewHolder fills a my_remarks_item row and highlights rows dated today,
 * labelling them Today. For an entry whose isSeen is false, it starts UpdateRemarkSeen with the
 * acknowledge URL, the selected child's roll id from ParentDetails, the remark id and a type value
 * of 2. UpdateRemarkSeen appends those values as query parameters and sends a GET with the Apache
 * HTTP client off the main thread. It collects the response body, which onPostExecute does not
 * use.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyRemarkAdapter extends RecyclerView.Adapter<MyRemarkAdapter.ViewHolder>
{
    Context context;
    ArrayList<RemarkShowData> remarkShowDatas;
    public MyRemarkAdapter(Context context,ArrayList<RemarkShowData> remarkShowDatas)
    {
        this.remarkShowDatas=remarkShowDatas;
        this.context=context;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView subject_name, weekday_tv,date_tv,remark_tv,sender_tv;
        public LinearLayout remarks_ll;

        public ViewHolder(View view)
        {
            super(view);
            remarks_ll=(LinearLayout)view.findViewById(R.id.remarks_ll);
            subject_name=(TextView)view.findViewById(R.id.subject_name);
            weekday_tv=(TextView)view.findViewById(R.id.weekday_tv);
            date_tv=(TextView)view.findViewById(R.id.date_tv);
            remark_tv=(TextView)view.findViewById(R.id.remark_tv);
            sender_tv=(TextView)view.findViewById(R.id.sender_tv);
        }
    }
    @Override
    public MyRemarkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_remarks_item,parent,false);
        MyRemarkAdapter.ViewHolder holder=new MyRemarkAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            holder.subject_name.setText(remarkShowDatas.get(position).getRemark_subject());
            holder.date_tv.setText(remarkShowDatas.get(position).getDate());
            holder.remark_tv.setText(remarkShowDatas.get(position).getRemarks());
            // The sender label spans two lines: From followed by the role name, then the sender's
            // name.
            holder.sender_tv.setText("From " + remarkShowDatas.get(position).getRoleName() + "\n" + remarkShowDatas.get(position).getSenderName());
                // The stored date is parsed by DateUtility.getDateFromString with "-" passed in.
                // Then both it and the current date are formatted by getDateStringMMDDYYYY, so a
                // row counts as today when the two formatted strings match. A parse failure ends
                // in the toast.
                if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(remarkShowDatas.get(position).getDate(), "-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
                    // The background is set in both branches because holders are recycled;
                    // otherwise a highlighted colour would carry over to another day's remark.
                    holder.remarks_ll.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
                    holder.weekday_tv.setText("Today");
                }else {
                    holder.remarks_ll.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    holder.weekday_tv.setText(remarkShowDatas.get(position).getDays_name());
                }

                // isSeen is not changed here, so each bind of an entry that is still unseen starts
                // a new request.
                if (!remarkShowDatas.get(position).isSeen())
                {
                    // The URL is the parent API base path plus two string resources; the query
                    // parameters are added inside the task.
                    String url=SchoolHelper.parent_api_path+context.getResources().getString(R.string.api_ptparent_acknowledge)+context.getResources().getString(R.string.post_parent_acknowledge);
                    // Argument order matters: doInBackground reads index 0 as the URL, then the
                    // roll id, the remark id and the type id. An out-of-range selected child index
                    // throws here and is caught below.
                    new MyRemarkAdapter.UpdateRemarkSeen().execute(url,ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id(),remarkShowDatas.get(position).getRemark_id(),"2");
                }
        }
        catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarkShowDatas.size();
    }

    /**
     * A non-static inner class, so each running task keeps a reference to the adapter.
     */
    private class UpdateRemarkSeen extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... params) {
            // Starts empty, so a failure before reading returns an empty string, and a failure
            // mid-read returns the lines appended so far.
            StringBuffer chaine=new StringBuffer("");

            try
            {
                HttpClient client =new DefaultHttpClient();
                HttpGet request=new HttpGet();
                // Values are concatenated without encoding, so they must hold only characters
                // legal in a URI query; otherwise new URI throws and the result is empty.
                params[0]=params[0]+"?StudDivRollId="+params[1]+"&typeMappingId="+params[2]+"&typeId="+params[3];
                Log.e("ack_post",params[0]+"");
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                // readLine strips line endings, so the lines are joined with no separator.
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line="";
                while ((line=rd.readLine())!=null)
                {
                    chaine.append(line);
                }
            }
            catch (Exception e)
            {
                // Only the cause is printed, which is null when the exception was raised without
                // one.
                System.out.println(e.getCause());
            }
            finally {
                // Returning from finally ends the method normally in every case, yielding whatever
                // was appended.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            // The response string is not used; nothing in the adapter or its data changes when the
            // request finishes.
            super.onPostExecute(s);
        }
    }
}
