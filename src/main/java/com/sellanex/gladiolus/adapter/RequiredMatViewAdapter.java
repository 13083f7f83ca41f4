/*
 * Fills a read-only list in which each row shows a product's name, its required quantity, its
 * price beside an icon-font label, and an image that Picasso loads from a URL joined from two item
 * fields. getView reads the item at the given position from the same list that was handed to the
 * ArrayAdapter superclass. Any exception while filling a row is shown as a toast, and the row is
 * returned with whatever was already set.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ProductItemsData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class RequiredMatViewAdapter extends ArrayAdapter<ProductItemsData> {
    /**
     * The same list reference is passed to the super constructor, so the rows the ArrayAdapter
     * counts are the items getView reads.
     */
    public ArrayList<ProductItemsData> productItemsDatas;
    Context context;
    public RequiredMatViewAdapter(Context context, int resource, ArrayList<ProductItemsData> productItemsDatas) {
        super(context, resource,productItemsDatas);
        this.context = context;
        this.productItemsDatas = productItemsDatas;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so rows are not reused.
        View convert_view = inflater.inflate(R.layout.past_hw_req_mat_item, parent,false);
        try{
            TextView product_name_tv = (TextView) convert_view.findViewById(R.id.product_name_tv);
            TextView req_qty_tv = (TextView) convert_view.findViewById(R.id.req_qty_tv);
            TextView price_tv = (TextView) convert_view.findViewById(R.id.price_tv);
            TextView rupee_tv = (TextView) convert_view.findViewById(R.id.rupee_tv);

            //Creating the Typeface
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            rupee_tv.setTypeface(tf);

            ImageView product_image = (ImageView) convert_view.findViewById(R.id.product_image);

            product_name_tv.setText(productItemsDatas.get(position).getProduct_name());
            req_qty_tv.setText(productItemsDatas.get(position).getQuantity());
            price_tv.setText(productItemsDatas.get(position).getAmount());

            // The base URL is followed by the path, and spaces become %20, so a path "a b.jpg"
            // loads as "a%20b.jpg"; Picasso shows loading_image until the image arrives and scales
            // it to 100 by 100 pixels.
            String url = productItemsDatas.get(position).getImage_url()
                        + productItemsDatas.get(position).getImage_path();
            url = url.replace(" ", "%20");
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.loading_image)
                    .resize(100, 100)
                    .into(product_image);

        }catch (Exception e){
            // Failures such as an index out of range or a missing view only toast their message,
            // and the row is still returned.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convert_view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns false for every position, so no row can be clicked or selected.
        return false;
    }
}
