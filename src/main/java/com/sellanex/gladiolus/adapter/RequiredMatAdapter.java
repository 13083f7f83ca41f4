/*
 * Builds one list row per product category, each holding a horizontally scrolling strip of product
 * cards with an image, name, quantity stepper and line total, and lets the user toggle items as
 * selected. All state lives in the ProductItemsData objects reached through the static
 * productCategoriesDatas list. The constructor overwrites that list, so every instance reads the
 * list passed most recently. The click handlers write quantity and selection back into those
 * objects, so rows rebuilt later and any other reader of the list see the user's edits. getView
 * builds a fresh row on every call, and any exception thrown while binding is shown as a toast
 * with the row returned as far as it got.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ProductCategoriesData;
import com.sellanex.gladiolus.dlogic.ProductItemsData;
import com.sellanex.gladiolus.support.ProductSelector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RequiredMatAdapter extends ArrayAdapter<ProductCategoriesData> {
    /**
     * Static, so it is shared by every instance and replaced by each constructor call; the click
     * handlers below look items up through this field rather than through the adapter's own copy.
     */
    public static ArrayList<ProductCategoriesData> productCategoriesDatas;
    Context context;
    public RequiredMatAdapter(Context context, int resource, ArrayList<ProductCategoriesData> productCategoriesDatas1) {
        super(context, resource,productCategoriesDatas1);
        this.context = context;
        productCategoriesDatas = productCategoriesDatas1;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so the
        // HorizontalScrollView starts empty and receives exactly one child at the end, which is
        // all a scroll view may hold.
        View convert_view = inflater.inflate(R.layout.homework_req_mat_cat, parent,false);
        try{
            TextView product_category = (TextView) convert_view.findViewById(R.id.product_category);
            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convert_view.findViewById(R.id.product_item_hsv);
            // Drives the card loop; a category with no items yields a row showing only the
            // category name above an empty strip.
            int product_item_size = productCategoriesDatas.get(position).getProductItemsDatas().size();
            // The scroll view accepts a single direct child, so every card goes into this
            // horizontal container, which is added to the scroll view once filled.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layotparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layotparams);

            for (int s = 0; s < product_item_size; s++) {
                // The loop variable changes each pass, so each listener captures its own copy of
                // the item index; s3 and finalS below serve the same purpose.
                final int s2 = s;
                View productItemView = inflater.inflate(R.layout.homework_product_items, linearLayout, false);
                ImageView images = (ImageView) productItemView.findViewById(R.id.images);
                TextView product_name = (TextView) productItemView.findViewById(R.id.product_name_tv);
                final TextView product_amt = (TextView) productItemView.findViewById(R.id.rupee_tv);
                final TextView product_quantity = (TextView) productItemView.findViewById(R.id.quantity_tv);
                TextView plus_btn = (TextView) productItemView.findViewById(R.id.plus_tv);
                TextView minus_btn = (TextView) productItemView.findViewById(R.id.minus_tv);
                final TextView product_total_amt_tv = (TextView) productItemView.findViewById(R.id.product_total_amt_tv);

                // The image address is the base URL joined with the path, with spaces turned into
                // %20, so "img/a b.png" is requested as "img/a%20b.png"; no other characters are
                // escaped.
                String url = productCategoriesDatas.get(position).getProductItemsDatas().get(s).getImage_url()
                        + productCategoriesDatas.get(position).getProductItemsDatas().get(s).getImage_path();
                url = url.replace(" ", "%20");
                // Picasso loads the image in the background, shows the placeholder until it
                // arrives and scales it to 100 by 100 pixels.
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.loading_image)
                        .resize(100, 100)
                        .into(images);
                product_name.setText(productCategoriesDatas.get(position).getProductItemsDatas().get(s).getProduct_name());
                // Amount and quantity are stored as strings; a value that does not parse throws,
                // which the catch below turns into a toast and leaves the strip partly built.
                float amount = Float.parseFloat(productCategoriesDatas.get(position).getProductItemsDatas().get(s).getAmount());
                int quantity = Integer.parseInt(productCategoriesDatas.get(position).getProductItemsDatas().get(s).getQuantity());
                float total = amount * quantity;
                // The first total is cut to a whole number, so amount "12.5" with quantity "3"
                // shows "37", while the stepper handlers show the float text, such as "37.5".
                product_total_amt_tv.setText(""+(int)total);
                product_quantity.setText(productCategoriesDatas.get(position).getProductItemsDatas().get(s).getQuantity());

                //Creating the Typeface
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");
                plus_btn.setTypeface(tf);
                minus_btn.setTypeface(tf);
                product_amt.setTypeface(tf);

                plus_btn.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = Integer.parseInt(productCategoriesDatas.get(position).getProductItemsDatas().get(s2).getQuantity());
                        // Quantity is capped at 20: at 20 a tap does nothing, while at 19 it
                        // becomes 20 and the total is recomputed from the stored strings, for
                        // example 12.5 × 20 giving "250.0".
                        if(quantity < 20){
                            quantity++;
                            // The new count is written back to the model before the total is
                            // computed, and the total then reads the count back from the model.
                            productCategoriesDatas.get(position).getProductItemsDatas().get(s2).setQuantity(""+quantity);
                            product_quantity.setText(""+quantity);
                            float amount = Float.parseFloat(productCategoriesDatas.get(position).getProductItemsDatas().get(s2).getAmount());
                            int quantity2 = Integer.parseInt(productCategoriesDatas.get(position).getProductItemsDatas().get(s2).getQuantity());
                            float total = amount * quantity2;
                            product_total_amt_tv.setText(""+total);
                        }

                    }
                });

                final int s3 = s;
                minus_btn.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = Integer.parseInt(productCategoriesDatas.get(position).getProductItemsDatas().get(s3).getQuantity());
                        // Quantity never goes below 1; a tap at 1 is ignored, and at 2 it becomes
                        // 1 with the total recomputed the same way as for the plus button.
                        if(quantity > 1){
                            quantity--;
                            productCategoriesDatas.get(position).getProductItemsDatas().get(s3).setQuantity(""+quantity);
                            product_quantity.setText(""+quantity);
                            float amount = Float.parseFloat(productCategoriesDatas.get(position).getProductItemsDatas().get(s3).getAmount());
                            int quantity2 = Integer.parseInt(productCategoriesDatas.get(position).getProductItemsDatas().get(s3).getQuantity());
                            float total = amount * quantity2;
                            product_total_amt_tv.setText(""+total);
                        }
                    }
                });

                //Product Select and Deselect
                if(productCategoriesDatas.get(position).getProductItemsDatas().get(s).isSelected()){
                    // The row is rebuilt on each call, so the card's look is restored from the
                    // model's selected flag; the 4-pixel padding lets the background color show as
                    // a frame around the image.
                    images.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    images.setPadding(4, 4, 4, 4);
                    productCategoriesDatas.get(position).getProductItemsDatas().get(s).setSelected(true);
                    product_total_amt_tv.setTextColor(Color.parseColor("#ff0000"));
                }else{
                    images.setPadding(0, 0, 0, 0);
                    productCategoriesDatas.get(position).getProductItemsDatas().get(s).setSelected(false);
                    product_total_amt_tv.setTextColor(Color.parseColor("#000000"));
                }


                final int finalS = s;
                // A tap on the image toggles selection: a selected item is always cleared, while
                // an unselected one passes the category checks below before it is marked.
                images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).isSelected()){
                            v.setBackgroundColor(context.getResources().getColor(R.color.colorLine));
                            v.setPadding(0, 0, 0, 0);
                            productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).setSelected(false);
                            product_total_amt_tv.setTextColor(Color.parseColor("#000000"));
                            Toast.makeText(context, productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).getProduct_name() +" is Removed.",Toast.LENGTH_SHORT).show();
                        }else{
                            // Items in a category whose id is "0" are selected directly, without
                            // the ProductSelector check.
                            if(productCategoriesDatas.get(position).getCategory_id().equals("0")){
                                v.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                                v.setPadding(4, 4, 4, 4);
                                productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).setSelected(true);
                                product_total_amt_tv.setTextColor(Color.parseColor("#ff0000"));
                                Toast.makeText(context,productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).getProduct_name()+" is Added.",Toast.LENGTH_SHORT).show();
                            }else{
                                // For any other category, an item is checked against the category
                                // that ProductSelector reports, if one is reported.
                                if(ProductSelector.isProductSelected()){
                                    ProductCategoriesData productCategoriesData = ProductSelector.getSelectedProductCategories();
                                    ProductItemsData productItemsData = productCategoriesDatas.get(position).getProductItemsDatas().get(finalS);

                                    // The first item whose product id matches clears the
                                    // selection, shows a toast and stops the loop; each
                                    // non-matching item visited before that marks the item
                                    // selected. So a match anywhere ends deselected, no match ends
                                    // selected, and an empty list changes nothing.
                                    for (ProductItemsData obj : productCategoriesData.getProductItemsDatas()) {
                                        if(productItemsData.getProduct_id().equals(obj.getProduct_id())){
                                            //Already Present id in the List
                                            v.setBackgroundColor(context.getResources().getColor(R.color.colorLine));
                                            v.setPadding(0, 0, 0, 0);
                                            productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).setSelected(false);
                                            product_total_amt_tv.setTextColor(Color.parseColor("#000000"));
                                            Toast.makeText(context,"Material is already selected.",Toast.LENGTH_SHORT).show();
                                            break;
                                        }else{
                                            //Not present
                                            v.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                                            v.setPadding(4, 4, 4, 4);
                                            productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).setSelected(true);
                                            product_total_amt_tv.setTextColor(Color.parseColor("#ff0000"));
                                        }
                                    }

                                }else{
                                    // With nothing recorded by ProductSelector, the item is
                                    // selected and a toast confirms the addition.
                                    v.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                                    v.setPadding(4, 4, 4, 4);
                                    productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).setSelected(true);
                                    product_total_amt_tv.setTextColor(Color.parseColor("#ff0000"));
                                    Toast.makeText(context,productCategoriesDatas.get(position).getProductItemsDatas().get(finalS).getProduct_name()+" is Added.",Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                });

                linearLayout.addView(productItemView);

            }

            // The category name is set only after all cards are built, so an exception in the loop
            // leaves the name blank.
            product_category.setText(productCategoriesDatas.get(position).getCategory_name());

            horizontalScrollView.addView(linearLayout);
        }catch (Exception e){
            // The exception's message is shown to the user, and the partly bound row is still
            // returned.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convert_view;
    }
}
