/*
 * Shows the saved favourite remarks as a list, each row with a delete icon that removes that
 * remark from the database and from the list. Rows are built in getView and reuse the recycled
 * view when one is given. The adapter shares its list with ArrayAdapter, so a delete in the click
 * handler changes what the list shows once it is told to refresh.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;

import java.util.List;

public class FavRemarksAdapterNew extends ArrayAdapter<String> {

    List<String> favRemarks;
    Context context;

    public FavRemarksAdapterNew(Context context, int resource, List<String> objects) {
        // The resource id is passed as 0 because getView inflates its own row layout and never
        // uses the base adapter's default view.
        super(context, 0, objects);
        // This holds the same list object handed to ArrayAdapter, so removing from it also changes
        // the adapter's data.
        favRemarks = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Typeface proximaNova = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Regular.ttf");
        try {
            if (convertView == null) {
                // The cast requires the context to be an Activity; any other context throws, which
                // the catch below turns into a toast.
                convertView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.fav_remarks_item_new, parent, false);
            }
            TextView remark = (TextView) convertView
                    .findViewById(R.id.remark_tv);
            ImageView delete_icon = (ImageView) convertView.findViewById(R.id.delete_icon);
            // With only one remark left, the delete icon is hidden, so the last entry cannot be
            // removed from this list.
            if (favRemarks.size() == 1) {
                delete_icon.setVisibility(View.GONE);
            }
            remark.setText(favRemarks.get(position));
            remark.setTypeface(proximaNova);
            delete_icon.setBackground(context.getResources().getDrawable(R.drawable.new_delete));
            delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database delete reads the remark at this position before the list
                    // removal, because after the removal the same index points to the next item.
                    new DbHandler(context).clearFavRemarks(favRemarks.get(position));
                    favRemarks.remove(position);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            // Any failure while building the row is shown as a short toast with the exception
            // message, and the row is still returned.
            Toast.makeText(context.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
        return convertView;
    }
}
