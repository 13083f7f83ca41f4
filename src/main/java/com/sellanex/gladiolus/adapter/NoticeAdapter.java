/*
 * Shows notices in a RecyclerView and marks each unseen notice as read on the server as soon as
 * its row is bound. A click on a row opens the Notice screen with that NoticeData passed as a
 * Serializable extra. The role saved under "role_name" in the app's SharedPreferences decides
 * which request is sent. For parents it is a GET built from the selected child's roll id and the
 * notice id. Other roles send a JSON POST, which includes the teacher id when the role is teacher.
 * Both requests run in AsyncTasks, and neither onPostExecute uses the response.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Notice;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Opened once in the constructor from the preference file named by spref_name, then read for
     * the role on each bind and again inside each task.
     */
    private SharedPreferences sPref;
    private ArrayList<NoticeData> noticeDatas;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView noticedesc, noticedate,notice_title,sender_tv;
        public ViewHolder(View view) {
            super(view);
            noticedesc = (TextView) view.findViewById(R.id.noticedesc);
            noticedate = (TextView) view.findViewById(R.id.noticedate);
            notice_title = (TextView) view.findViewById(R.id.notice_title);
            sender_tv = (TextView)view.findViewById(R.id.sender_tv);

        }
    }

    public NoticeAdapter(Activity activity, ArrayList<NoticeData> noticeData) {
        this.activity = activity;
        this.noticeDatas = noticeData;
        sPref = activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.fragment_notice_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.noticedate.setText(noticeDatas.get(position).getNoticeDate());
        holder.notice_title.setText(noticeDatas.get(position).getNoticeSubject());
        holder.noticedesc.setText(noticeDatas.get(position).getNoticeDescription());
        /**
         * Set the sender name according to the login role...
         *
         */
        holder.sender_tv.setText("From "+noticeDatas.get(position).getRoleName()
                +"\n"+noticeDatas.get(position).getSenderName());

        /**
         * 1. Open the details screen, when clicked on list item
         * 2. if the notice is not seen, then update the status
         * event calling api
         *
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Notice.class);
                // The cast requires NoticeData to be Serializable; if it is not, this throws
                // ClassCastException when the row is clicked.
                intent.putExtra("notice_data", (Serializable) noticeDatas.get(position));
                activity.startActivity(intent);

            }
        });
        // The check runs on every bind, and this adapter does not change isSeen after sending, so
        // binding the same unseen row again starts another request.
        if(!noticeDatas.get(position).isSeen()) {
            //update as seen/read
            if(sPref.getString("role_name","").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents))){
               //parents....
                new UpdateNoticeSeen().execute(noticeDatas.get(position).getNoticeId());
            }
            else{
                // Every role other than parents goes through the POST task, and that task builds
                // its endpoint URL only for the teacher role.
                new UpdateTCHNoticeSeen().execute(noticeDatas.get(position).getNoticeId());
            }


        }
    }

    @Override
    public int getItemCount() {
        return noticeDatas.size();
    }

    /**
     * Posts a JSON acknowledgement for the notice id in params[0] and returns the first response
     * line with its first and last characters removed.
     */
    private class UpdateTCHNoticeSeen extends AsyncTask<String, Void,String> {


        @Override
        protected String doInBackground(String... params) {

            String response = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("School_NoticeBoardId", params[0]);
                String url = "";

                // Only the teacher role gets the acknowledge URL and the Teacher_RegistrationId
                // field. The id comes from Teacher's static state, so it must be set before a
                // notice row binds.
                if (sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path + activity.getResources().getString(R.string.api_tch_principalmessage)
                            + activity.getResources().getString(R.string.notice_teacher_acknowledge_notice_url);

                    jsonObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                }




                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // 2. make POST request to the given URL
                HttpPost request = new HttpPost(url);

                // The body is the JSON text, for example
                // {"School_NoticeBoardId":"7","Teacher_RegistrationId":...}, sent with
                // content-type and accept both set to application/json.
                request.setEntity(new StringEntity(jsonObject.toString()));
                request.addHeader("content-type", "application/json");
                request.setHeader("accept", "application/json");

                HttpResponse httpResponse = httpclient.execute(request);
                InputStream inputStream = httpResponse.getEntity().getContent();

                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                // Only the first line is read. For example, a reply of [1] becomes 1 once the
                // substring strips the outer characters.
                response = bufferedReader.readLine();

                //for removing square brackets from string...
                return response.substring(1,response.length()-1);
            } catch (Exception e) {
                // On any failure, including a null first line reaching substring, the exception's
                // cause is printed and the response is returned as read so far, possibly null.
                System.out.println(e.getCause());
            }
            return response;
        }
        @Override
        protected void onPostExecute(String s) {
            // The result string is ignored; nothing updates the notice or the list here.
            super.onPostExecute(s);


        }
    }
    /**
     * Sends a GET acknowledgement for the notice id in params[0] and returns the whole response
     * body with its lines joined.
     */
    private class UpdateNoticeSeen extends AsyncTask<String, Void,String> {


        @Override
        protected String doInBackground(String... params) {

            StringBuffer sb = new StringBuffer("");
            String line = "";

            try {
                String url = "";
                // The base URL is set only for the parents role, which is the only role that
                // starts this task.
                if(sPref.getString("role_name","").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents))){
                        //parents....
                    url = SchoolHelper.parent_api_path+
                            activity.getResources().getString(R.string.api_ptparent_acknowledge)
                            +activity.getResources().getString(R.string.post_parent_acknowledge);
                }
                try {
                    // 1. create HttpClient
                    HttpClient httpclient = new DefaultHttpClient();
                    // 2. make GET request to the given URL
                    HttpGet request = new HttpGet();
                    // The child is picked by ParentDetails' stored index, so that list and index
                    // must be filled before a notice row binds.
                    ChildData childData = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index());
                    // For example, roll id 12 and notice id 7 append
                    // "?StudDivRollId=12&typeMappingId=7&typeId=3" to the base URL.
                    url = url + "?StudDivRollId=" + childData.getStd_div_roll_id()+"&typeMappingId="
                            +params[0]+"&typeId=3";
                    Log.e("post", "" + url);
                    request.setURI(new URI(url));
                    HttpResponse httpResponse = httpclient.execute(request);
                    InputStream inputStream = httpResponse.getEntity().getContent();

                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    // Lines are appended with no separator, since readLine drops the line endings.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }

                } catch (Exception e) {
                    System.out.println(e.getCause());
                }
                finally {
                    // Returning from finally makes the method end here every time with whatever sb
                    // holds, even after an exception in the inner block.
                    return sb.toString();
                }


            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return sb.toString();

        }
        @Override
        protected void onPostExecute(String s) {
            // The response body is ignored; the notice's seen state is not changed locally.
            super.onPostExecute(s);


        }
    }
}
