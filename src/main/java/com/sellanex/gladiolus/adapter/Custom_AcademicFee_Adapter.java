/*
 * Binds a list of Temp_Fees entries to RecyclerView rows, each showing a month name, a serial
 * number and a status glyph drawn with an icon font. Paid entries show a PDF glyph and are marked
 * non-clickable. Tapping an unpaid row shows a check mark and sets that entry's status to "Y". The
 * list lives in a static field, so all adapter instances read the same entries, and taps change
 * those entries in place.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Temp_Fees;

import java.util.ArrayList;

public class Custom_AcademicFee_Adapter extends RecyclerView.Adapter<Custom_AcademicFee_Adapter.ViewHolder> {

    Context context;
    /**
     * Static and assigned by each constructor call, so the most recently built adapter's list
     * replaces the list seen by every instance.
     */
    public static ArrayList<Temp_Fees> tempFeesArrayList;

    public Custom_AcademicFee_Adapter(Context context, ArrayList<Temp_Fees> tempFees) {
        this.context = context;
        this.tempFeesArrayList = tempFees;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView student_count;
        public TextView student_name;
        public TextView check;
        public LinearLayout li_academic;

        public ViewHolder(View itemView) {
            super(itemView);
            student_count= (TextView) itemView.findViewById(R.id.attachment_count);
            student_name= (TextView) itemView.findViewById(R.id.attachment_name);
            check= (TextView) itemView.findViewById(R.id.seen_icon);
            li_academic = (LinearLayout) itemView.findViewById(R.id.ll_single_academic);
        }
    }
    @Override
    public Custom_AcademicFee_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_academic_fee_lay,parent, false);
        return new Custom_AcademicFee_Adapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final Custom_AcademicFee_Adapter.ViewHolder holder, final int position) {

        try{
            // Both fonts are loaded from assets on every bind; a missing file throws, which the
            // catch below reports as a toast.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");

            final Typeface fontAwesomeFont = Typeface.createFromAsset( context.getAssets(), "fontawesome-webfont.ttf");

            holder.student_name.setText(tempFeesArrayList.get(position).getMonth_name());
            holder.student_name.setTypeface(typeface);

            holder.student_count.setText(tempFeesArrayList.get(position).getSr_no());
            holder.student_count.setTypeface(typeface);

            // These two status checks set the glyph first, but the paid/unpaid branch below sets
            // text and colour again, so that branch decides what is finally shown. A null status
            // throws here and ends the bind early.
            if(tempFeesArrayList.get(holder.getAdapterPosition()).getStatus().equals("Y")){
                holder.check.setTextSize(20f);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText(R.string.fa_check);
                holder.check.setTypeface(fontAwesomeFont);

            }

            if(tempFeesArrayList.get(holder.getAdapterPosition()).getStatus().equals("N")){
                holder.check.setTextSize(20f);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText("");
                holder.check.setTypeface(fontAwesomeFont);
            }

            // Paid takes precedence over status: the PDF glyph is shown in the absent colour
            // whatever the status is.
            if(tempFeesArrayList.get(position).isPaid()){

                holder.check.setTextSize(20f);
                holder.check.setTextColor(context.getResources().getColor(R.color.absent));
                holder.check.setText(R.string.fa_pdf);
                holder.check.setTypeface(fontAwesomeFont);

                holder.li_academic.setClickable(false);

            }else {

                holder.check.setTextSize(20f);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // For unpaid rows, "Y" shows a check and any other status leaves the glyph blank.
                if(tempFeesArrayList.get(position).getStatus().equals("Y")){
                    holder.check.setText(R.string.fa_check);
                }else {
                    holder.check.setText("");
                }
                holder.check.setTypeface(fontAwesomeFont);

                holder.li_academic.setClickable(true);
            }


            // The listener reads holder.getAdapterPosition() when clicked rather than the captured
            // position, so it acts on the holder's current position at click time.
            holder.li_academic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Since paid entries are caught here, the next condition is true for every
                    // unpaid tap, whatever the current status.
                    if(tempFeesArrayList.get(holder.getAdapterPosition()).isPaid()){

                       holder.li_academic.setClickable(false);
                    }else if(!tempFeesArrayList.get(holder.getAdapterPosition()).isPaid()||
                        tempFeesArrayList.get(holder.getAdapterPosition()).getStatus().equals("N")){

                        holder.check.setTextSize(20f);
                        holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.check.setText(R.string.fa_check);
                        holder.check.setTypeface(fontAwesomeFont);

                        // The status is written back to the shared entry, so a later rebind keeps
                        // the check; taps never set it back to "N".
                        tempFeesArrayList.get(holder.getAdapterPosition()).setStatus("Y");
                    }
                }
            });

        }catch (Exception e){
            // Any exception during binding, such as a missing asset or a null status, is shown as
            // a short toast and can leave the row only partly updated.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, so it reflects whichever list was assigned last.
        return tempFeesArrayList.size();
    }

}
