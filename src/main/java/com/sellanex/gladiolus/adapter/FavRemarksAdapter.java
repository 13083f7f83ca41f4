/*
 * Lists favourite remark strings, each row with a delete icon that removes the remark from the
 * database through DbHandler and from the shared list, then redraws the rows. The same list backs
 * the ArrayAdapter base, so removing from it changes the row count.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;

import java.util.List;

public class FavRemarksAdapter extends ArrayAdapter<String> {
    Context context;
    List<String> favRemarks;

    public FavRemarksAdapter(Context context, int resource, List<String> favRemarks) {
        super(context, 0, favRemarks);
        this.favRemarks = favRemarks;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // Casts context to Activity to reach its inflater, so the adapter must be built
                // with an Activity context; any other context ends in the catch below.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.fav_remarks_item, parent, false);
            }
            TextView remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
            ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
            // With one remark left, the delete icon is hidden.
            if (favRemarks.size() == 1) {
                delete.setVisibility(View.GONE);
            }
            remark_tv.setText(favRemarks.get(position));
            delete.setBackground(context.getResources().getDrawable(R.drawable.delete));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DbHandler dbHandler = new DbHandler(context);
                    // The string is read before removal, because removing first would shift the
                    // list and clear a different remark; position is the one captured when this
                    // row was drawn.
                    dbHandler.clearFavRemarks(favRemarks.get(position));
                    favRemarks.remove(position);
                    FavRemarksAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }
}
