/*
 * Shows a subject's chapters as rows of the custom_syllabus_details layout, with the title, name
 * and description set in OpenSans and the status icons drawn as FontAwesome glyphs. ViewHolder
 * looks up each row's six text views once per inflated row, and onBindViewHolder fills them from
 * the list entry at the bound position. A status equal to "Completed", in any letter case, shows a
 * check icon plus video and quiz icons that open VideoActivity and Quiz_Details. Any other status
 * shows a clock icon and hides both. In either case, tapping the status icon shows a centred
 * custom toast with the chapter status.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Quiz_Details;
import com.sellanex.gladiolus.activity.VideoActivity;
import com.sellanex.gladiolus.dlogic.SubjectChapterDetails;

import java.util.ArrayList;

public class Custom_SyllabusDetails extends RecyclerView.Adapter<Custom_SyllabusDetails.ViewHolder> {

    Context context;
    /**
     * The constructor keeps this reference without copying it, so the rows and getItemCount follow
     * this list's current contents.
     */
    ArrayList<SubjectChapterDetails> subjectChapterDetailsArrayList;

    String subject_name;

    /**
     * The view lookups are done once, when a row is inflated, so a recycled row is rebound without
     * calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView chapter_text,chapter_name,chapter_descp;
        public TextView checked_icon,video_icon,quiz;

        public ViewHolder(View itemView) {
            super(itemView);
            chapter_text = (TextView) itemView.findViewById(R.id.chapter_tv);
            checked_icon = (TextView) itemView.findViewById(R.id.correct_icon);
            video_icon = (TextView) itemView.findViewById(R.id.video_icon);
            quiz = (TextView) itemView.findViewById(R.id.quiz_icon);
            chapter_name = (TextView) itemView.findViewById(R.id.chapter_data);
            chapter_descp = (TextView) itemView.findViewById(R.id.chapter_details);
        }
    }

    public Custom_SyllabusDetails(Context context, ArrayList<SubjectChapterDetails> subjectChapterDetailsArrayList) {
        this.context = context;
        this.subjectChapterDetailsArrayList = subjectChapterDetailsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View userView = inflater.inflate(R.layout.custom_syllabus_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(userView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Any exception thrown while binding lands in the catch below and its message is shown as
        // a toast, leaving the row partly filled. For example, a missing font asset or a null
        // status reaching equalsIgnoreCase would end up there.
        try {
            // Both fonts are read from assets on every bind, and createFromAsset throws if a file
            // is absent.
            Typeface selRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface selIcon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            TextView chapter_tv = holder.chapter_text;
            chapter_tv.setText(subjectChapterDetailsArrayList.get(position).getChapter_title());
            chapter_tv.setTypeface(selRegular);

            TextView chapter_data = holder.chapter_name;
            chapter_data.setText(subjectChapterDetailsArrayList.get(position).getChapter_name());
            chapter_data.setTypeface(selRegular);

            TextView chapter_detail = holder.chapter_descp;
            chapter_detail.setText(subjectChapterDetailsArrayList.get(position).getDescription());
            chapter_detail.setTypeface(selRegular);

            // Only a case-insensitive match takes this branch: "completed" and "COMPLETED" match,
            // while every other value, including an empty string, goes to the else branch.
            if (subjectChapterDetailsArrayList.get(position).getStatus().equalsIgnoreCase("Completed")) {
                TextView checked_it = holder.checked_icon;
                checked_it.setText(context.getResources().getString(R.string.fa_check));
                checked_it.setTextColor(context.getResources().getColor(R.color.pi_attendance));
                checked_it.setTypeface(selIcon);

                // Visibility has to be set back to VISIBLE because a recycled holder may last have
                // been bound by the else branch, which sets both icons to GONE.
                holder.video_icon.setVisibility(View.VISIBLE);
                holder.quiz.setVisibility(View.VISIBLE);

                TextView video = holder.video_icon;
                video.setText(context.getResources().getString(R.string.fa_video_new));
                video.setTextColor(context.getResources().getColor(R.color.pi_events));
                video.setTypeface(selIcon);

                TextView quiz = holder.quiz;
                quiz.setText(context.getResources().getString(R.string.fa_question));
                quiz.setTextColor(context.getResources().getColor(R.color.colorBlack));
                quiz.setTypeface(selIcon);


                // Listeners are replaced on each bind, so a recycled holder never keeps the
                // previous row's click action. They capture position and read the list at that
                // index when clicked.
                holder.checked_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Typeface textTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // The toast view has no container, so it is inflated with a null parent.
                        View layout = inflater.inflate(R.layout.custom_toast, null, false);   //toast initial
                        TextView toastMsg = (TextView) layout.findViewById(R.id.text);

                        toastMsg.setText("Chapter Status: " + subjectChapterDetailsArrayList.get(position).getStatus());

                        toastMsg.setTypeface(textTypeface, Typeface.BOLD);

                        Toast toast = new Toast(context);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                });

                holder.video_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video URL goes under "url", and the chapter name, not the subject
                        // name, goes under the "subject_name" key.
                        Intent i = new Intent(context, VideoActivity.class);
                        i.putExtra("url",subjectChapterDetailsArrayList.get(position).getVideo_url());
                        i.putExtra("subject_name", subjectChapterDetailsArrayList.get(position).getChapter_name());
                        context.startActivity(i);
                    }
                });

                holder.quiz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No extras are attached, so this starts the quiz screen without telling
                        // it which chapter was tapped.
                        Intent i = new Intent(context, Quiz_Details.class);
                        context.startActivity(i);
                    }
                });
            } else {
                TextView checked_it = holder.checked_icon;
                checked_it.setText(context.getResources().getString(R.string.fa_clock_five));
                checked_it.setTextColor(context.getResources().getColor(R.color.absent));
                checked_it.setTypeface(selIcon);

                // GONE removes the icons from the layout entirely, so this row takes no space for
                // them and they cannot be tapped.
                holder.quiz.setVisibility(View.GONE);
                holder.video_icon.setVisibility(View.GONE);
                // This shows the same toast as the completed branch, with the raw status text; a
                // status of "Pending" would read "Chapter Status: Pending".
                holder.checked_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Typeface textTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

                        LayoutInflater inflater = LayoutInflater.from(context);
                        View layout = inflater.inflate(R.layout.custom_toast, null, false);   //toast initial
                        TextView toastMsg = (TextView) layout.findViewById(R.id.text);

                        toastMsg.setText("Chapter Status: " + subjectChapterDetailsArrayList.get(position).getStatus());

                        toastMsg.setTypeface(textTypeface, Typeface.BOLD);

                        Toast toast = new Toast(context);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                });
            }
        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return subjectChapterDetailsArrayList.size();
    }
}
