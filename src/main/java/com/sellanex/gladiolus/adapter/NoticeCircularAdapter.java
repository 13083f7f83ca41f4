/*
 * Shows notices in a RecyclerView and reports each unread notice as seen to the school server.
 * onBindViewHolder fills a row from the NoticeData at that position. It shows the attachment strip
 * only when the notice has images, and the viewers strip only when the stored role_name matches
 * the principal role. Tapping a row opens Notice_Circulars_Details, while the viewers text or tick
 * opens NoticeViews. For a notice not marked seen, binding starts UpdateNoticeSeen for the parent
 * role or UpdateTCHNoticeSeen for any other role; both run their network call on a background
 * thread and do nothing with the reply.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.NoticeViews;
import com.sellanex.gladiolus.activity.Notice_Circulars_Details;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NoticeCircularAdapter extends RecyclerView.Adapter<NoticeCircularAdapter.ViewHolder> {
    /**
     * Used as the context for inflating rows, loading fonts and resources, and starting activities
     * from the click listeners.
     */
    private Activity activity;
    /**
     * Backing list: positions given to onBindViewHolder index straight into it, and getItemCount
     * returns its size.
     */
    private ArrayList<NoticeData> noticeDatas;
    private SharedPreferences sPref;

    public NoticeCircularAdapter(Activity activity, ArrayList<NoticeData> noticeDatas) {
        this.activity = activity;
        this.noticeDatas = noticeDatas;

        // Opened once here; role_name is read from it on every bind and again inside both
        // background tasks, to pick the behaviour and the endpoint.
        sPref =activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public NoticeCircularAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing false keeps the inflated row detached so RecyclerView can attach it itself,
        // while the row still uses the parent's layout params.
        View view = activity.getLayoutInflater().inflate(R.layout.notice_content_lay, parent, false);
        return new NoticeCircularAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeCircularAdapter.ViewHolder viewHolder, final int position)
    {
        try {

            // Both typefaces are created from assets on each bind; a missing asset file throws and
            // lands in the catch below, leaving the row partly filled.
            Typeface font_fa = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
            viewHolder.attachment_icon.setTypeface(font_fa);

            Typeface font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            // Html.fromHtml parses markup in the subject and description, and toString keeps only
            // the plain text, so formatting such as bold tags is dropped from what is shown.
            viewHolder.subject.setText(Html.fromHtml(noticeDatas.get(position).getNoticeSubject()).toString());
            viewHolder.subject.setTypeface(font,Typeface.BOLD);
            viewHolder.message.setText(Html.fromHtml(noticeDatas.get(position).getNoticeDescription()).toString());
            viewHolder.message.setTypeface(font);

            viewHolder.ref_no.setText(noticeDatas.get(position).getRefNo());
            viewHolder.ref_no.setTypeface(font,Typeface.ITALIC);

            viewHolder.published_date.setText(noticeDatas.get(position).getNoticeDate());
            viewHolder.published_date.setTextColor(Color.parseColor("#A9A9A9"));
            viewHolder.published_date.setTypeface(font,Typeface.ITALIC);

            // The sender text is two lines: a fixed label, then the sender name.
            viewHolder.sender_data.setText("From Admin"+"\n"+ noticeDatas.get(position).getSenderName());

            // An empty image list hides both the attachment row and its divider; otherwise the
            // count is shown, e.g. three images give " 3 Attachment(s)". Both branches set
            // visibility because RecyclerView reuses holders that may carry a previous row's
            // state.
            if (noticeDatas.get(position).getImages().size() == 0)
            {
                viewHolder.attachment_lay.setVisibility(LinearLayout.GONE);
                viewHolder.view_design.setVisibility(View.GONE);
            } else {
                viewHolder.attachment_lay.setVisibility(LinearLayout.VISIBLE);
                viewHolder.attachment_text_data.setText(" " + noticeDatas.get(position).getImages().size() + " Attachment(s)");
                viewHolder.attachment_text_data.setTypeface(font);
                viewHolder.view_design.setVisibility(View.VISIBLE);
            }

            // The role match ignores case; an absent role_name reads as an empty string and falls
            // through to the final branch.
            if (sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_principal)))
            {
                viewHolder.view_layout.setVisibility(View.VISIBLE);

                // The viewers text and the tick start the same NoticeViews intent with the same
                // extras, using the position captured when this row was bound.
                viewHolder.view_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, NoticeViews.class);
                        intent.putExtra("pid",noticeDatas.get(position).getNoticeId());
                        intent.putExtra("teacher","tch");
                        intent.putExtra("notice_date", noticeDatas.get(position).getNoticeDate());
                        intent.putExtra("notice_subject", noticeDatas.get(position).getNoticeSubject());
                        activity.startActivity(intent);
                    }
                });

                viewHolder.tick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, NoticeViews.class);
                        intent.putExtra("pid",noticeDatas.get(position).getNoticeId());
                        intent.putExtra("teacher","tch");
                        intent.putExtra("notice_date", noticeDatas.get(position).getNoticeDate());
                        intent.putExtra("notice_subject", noticeDatas.get(position).getNoticeSubject());
                        activity.startActivity(intent);
                    }
                });

            }else if(sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_teacher))){
                viewHolder.view_layout.setVisibility(View.GONE);
            }else {
                viewHolder.view_layout.setVisibility(View.GONE);
            }

            // Tapping anywhere on the row opens the details screen; the whole NoticeData object
            // goes along with the id, date and subject.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Notice_Circulars_Details.class);
                    // This putExtra overload needs NoticeData to be Serializable or Parcelable.
                    intent.putExtra("notices_data",noticeDatas.get(position));
                    intent.putExtra("pid",noticeDatas.get(position).getNoticeId());
                    intent.putExtra("teacher","tch");
                    intent.putExtra("notice_date", noticeDatas.get(position).getNoticeDate());
                    intent.putExtra("notice_subject", noticeDatas.get(position).getNoticeSubject());
                    activity.startActivity(intent);

                }
            });

            // Only notices not yet flagged seen trigger a report, and each bind of such a row
            // starts a new task.
            if (!noticeDatas.get(position).isSeen())
            {
                if(sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents)))
                {
                    // Parents report through a GET carrying the selected child's roll id; every
                    // other role goes through the JSON POST task.
                    new NoticeCircularAdapter.UpdateNoticeSeen().execute(noticeDatas.get(position).getNoticeId());
                }else {
                    new NoticeCircularAdapter.UpdateTCHNoticeSeen().execute(noticeDatas.get(position).getNoticeId());
                }
            }

        } catch (Exception e) {
            // Any failure while binding shows its message as a toast, and the steps after the
            // failing one are skipped for this row.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return noticeDatas.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding avoids repeated findViewById
     * lookups; the private fields are reached only from the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView subject, message, sender_data, published_date, ref_no, assigned_date,attachment_icon, attachment_text_data, attachment_count;
        private TextView view_txt;
        public LinearLayout attachment_lay;
        private LinearLayout view_layout;
        public View view_design;
        private ImageView tick;

        public ViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.notice_title);
            message = (TextView) itemView.findViewById(R.id.notice_decrip);
            sender_data = (TextView) itemView.findViewById(R.id.notice_sender);

            published_date = (TextView) itemView.findViewById(R.id.published_date);
            ref_no = (TextView) itemView.findViewById(R.id.ref_no);

            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
            attachment_text_data = (TextView) itemView.findViewById(R.id.attachment_text);
            view_design = (View) itemView.findViewById(R.id.view_data);
            view_layout = (LinearLayout) itemView.findViewById(R.id.views_layout);
            view_txt = (TextView) itemView.findViewById(R.id.views_txt);
            tick = (ImageView) itemView.findViewById(R.id.seen);
        }
    }

    /**
     * Reports a notice as seen for the selected child with an HTTP GET; the first argument is the
     * notice id, and the reply body is returned as one string.
     */
    private class UpdateNoticeSeen extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... notification_ids) {
            StringBuffer sb = new StringBuffer("");
            try {
                String post_url = "";
                // post_url stays empty unless the role is parents; in that case it is the parent
                // API base followed by two resource path parts.
                if(sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents)))
                {
                    post_url = SchoolHelper.parent_api_path + activity.getResources().getString(R.string.api_ptparent_acknowledge) + activity.getResources().getString(R.string.post_parent_acknowledge);

                }

                try {
                    // The query takes the roll id of the child at ParentDetails' selected index,
                    // the notice id as typeMappingId and a fixed typeId of 3.
                    String post = post_url+"?StudDivRollId="+((ChildData)ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id() +"&typeMappingId="+notification_ids[0]+"&typeId="+3;

                    Log.e("post",""+post);
                    HttpClient hc = new DefaultHttpClient();
                    HttpGet get = new HttpGet();
                    get.setURI(new URI( post));
                    HttpResponse response = hc.execute(get);

                    // convert inputstream to string
                    InputStream content = response.getEntity().getContent();
                    // Lines are joined without separators, so a multi-line reply comes back as a
                    // single line of text.
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));

                    String line;
                    while ((line = buffer.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (Exception e) {
                    // Any request or read error prints its cause and leaves sb holding whatever
                    // was read so far.
                    System.out.println(e.getCause());
                }

            } catch (Throwable t) {
            } finally {
                // Returning from finally hands back the collected text on every path, including
                // when a Throwable was caught.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Marks a notice as seen for the signed-in teacher with a JSON POST, and returns the first
     * reply line with its outer characters removed.
     */
    private class UpdateTCHNoticeSeen extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... notification_ids) {
            String result = "";
            /* Prepare JSON containing the REST request
             * showing our data and how it will be pushed
             */
            try {
                JSONObject jsonObject = new JSONObject();
                // The notice id goes in as a string value under School_NoticeBoardId.
                jsonObject.put("School_NoticeBoardId", notification_ids[0]);


                String post_url = "";
                // Only the teacher role sets the endpoint and adds Teacher_RegistrationId; for any
                // other role post_url stays empty and the body holds only the notice id.
                if (sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_teacher))) {
                    post_url = SchoolHelper.teacher_api_path + activity.getResources().getString(R.string.api_tch_principalmessage) + activity.getResources().getString(R.string.notice_teacher_acknowledge_notice_url);
                    jsonObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                }

                Log.e("post_tch", " " + post_url);
                Log.e("post_data", " " + jsonObject.toString());

                /* Send the request; It's POST, as we're pushing data */
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(post_url);

                // The JSON text becomes the request body, sent with both content-type and accept
                // set to application/json.
                post.setEntity(new StringEntity(jsonObject.toString()));
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                HttpResponse res = client.execute(post);

                BufferedReader reader = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));
                // Only the first line of the reply is read.
                result = reader.readLine();

                // Drops the first and last characters, so a reply of [ok] comes back as ok. A line
                // shorter than two characters throws here, and the catch returns the line
                // unchanged.
                String data = result.substring(1, (result.length() - 1));

                return data;
            } catch (Exception e) {
                System.out.println(e.getCause());
                return result;
            } catch (Throwable t) {
                return result;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
