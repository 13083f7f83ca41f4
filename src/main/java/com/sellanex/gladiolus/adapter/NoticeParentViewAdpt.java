/*
 * Lists the classes for one notice and opens that class's notice view on tap. Each row shows a
 * PrincipalMsgCount class name, with the icon font on the arrow text. The click carries the class
 * name, its division mapping id and the notice id given to the constructor, which is the same for
 * every row.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ParentNoticeView;
import com.sellanex.gladiolus.dlogic.PrincipalMsgCount;

import java.util.ArrayList;

public class NoticeParentViewAdpt  extends RecyclerView.Adapter<NoticeParentViewAdpt.ViewHolder>
 {

    /**
     * Passed on unchanged to every row's click intent.
     */
    String notice_id = "";
    Context context;
    ArrayList<PrincipalMsgCount> principalMsgCounts;

    public NoticeParentViewAdpt(Context context, ArrayList<PrincipalMsgCount> principalMsgCounts, String notice_id) {
        this.context = context;
        this.principalMsgCounts = principalMsgCounts;
        this.notice_id = notice_id;
    }

    @Override
    public NoticeParentViewAdpt.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's own context rather than the stored one, and left unattached
        // so RecyclerView can add it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_remark_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

     public static class ViewHolder extends RecyclerView.ViewHolder {
         public View view_line;
         public TextView class_name_txt , next_btn;

         public ViewHolder(View itemView)
         {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);
         }
     }

    @Override
    public void onBindViewHolder(NoticeParentViewAdpt.ViewHolder viewHolder, final int position) {
      try
      {

          // Typefaces are built from assets on every bind; a missing file throws, and the catch
          // shows a toast instead.
          Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
          Typeface font_fa = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

          viewHolder.class_name_txt.setText(principalMsgCounts.get(position).getClassName());
          viewHolder.class_name_txt.setTypeface(font);

          // next_btn uses the Font Awesome font, so its text renders as an icon glyph rather than
          // letters.
          viewHolder.next_btn.setTypeface(font_fa);


          // When tapped, the listener reads the list at the position captured at bind time.
          viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ParentNoticeView.class);
                intent.putExtra("class_name",principalMsgCounts.get(position).getClassName());
                intent.putExtra("standdivid",principalMsgCounts.get(position).getStandard_Mapping_DivisionId());
                intent.putExtra("notice_id",notice_id);
                context.startActivity(intent);
            }
        });

      }catch (Exception e){
          Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
      }

    }

    @Override
    public int getItemCount()
    {
        return principalMsgCounts.size();
    }
}
