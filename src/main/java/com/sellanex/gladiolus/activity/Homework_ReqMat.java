/*
 * Loads product categories as JSON from the server in a background task, lists them for picking,
 * narrows the list by search text and, on Done, gathers every item marked selected into one
 * category kept in ProductSelector's static state. onCreate wires the listeners and starts
 * ProductLoader, whose onPostExecute calls displayData, which replaces productCategoriesDatas and
 * only then enables search and Done. A selection stored by an earlier visit is put at the top of
 * the list, so earlier picks are shown again and can be kept or dropped.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.RequiredMatAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ProductCategoriesData;
import com.sellanex.gladiolus.dlogic.ProductItemsData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.ProductSelector;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homework_ReqMat extends Activity {

    private SearchView search_view;
    private ListView list_view_products;
    private Button back_btn,done_btn;
    /**
     * Master list that the Done and search handlers read; it stays empty until displayData
     * replaces it with the fetched categories.
     */
    public ArrayList<ProductCategoriesData> productCategoriesDatas;
    public ArrayList<ProductItemsData> productItemsDatas;
    public ArrayAdapter requiredMatAdapter;

    /**
     * Holds the synthetic category built on Done when ProductSelector has no stored selection yet.
     */
    ProductCategoriesData selectedProductCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_req_mat);

        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_assign_required_mat));

        selectedProductCategory = new ProductCategoriesData();

        TextView toolbar_txt = (TextView) findViewById(R.id.toolbar_title);
        toolbar_txt.setText(getResources().getString(R.string.toolbar_title_hw_assign_req_mat));

        list_view_products = (ListView) findViewById(R.id.list_view_products);
        back_btn = (Button) findViewById(R.id.back_btn);
        done_btn = (Button) findViewById(R.id.done_btn);
        search_view = (SearchView) findViewById(R.id.search_view);
        // Search stays off until displayData has filled the master list.
        search_view.setEnabled(false);
        productCategoriesDatas = new ArrayList<ProductCategoriesData>();

        // Done stays disabled and greyed until products load; pressed on an empty list it would
        // find no selection and clear any stored one.
        done_btn.setEnabled(false);
        done_btn.setBackgroundColor(getResources().getColor(R.color.colorLine));

        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<ProductItemsData> selectedProducts = new ArrayList<ProductItemsData>();

                // Walks every category, including the stored selection category that displayData
                // puts first, so earlier picks that are still selected are collected again.
                int totalitemselected = 0;
                for (int categoryCount = 0;categoryCount < productCategoriesDatas.size();categoryCount++)
                {
                    for (int productcount = 0;productcount < productCategoriesDatas.get(categoryCount).getProductItemsDatas().size();productcount++)
                    {
                        if (productCategoriesDatas.get(categoryCount).getProductItemsDatas().get(productcount).isSelected())
                        {
                            totalitemselected ++;
                            selectedProducts.add(productCategoriesDatas.get(categoryCount).getProductItemsDatas().get(productcount));
                        }
                    }
                }
                // With nothing selected, the stored selection is cleared, so the next visit shows
                // no selected category.
                if (totalitemselected == 0)
                {
                    ProductSelector.setIsProductSelected(false);
                    ProductSelector.setSelectedProductCategories(null);
                }
                else
                {
                    // An existing stored category keeps its identity and only has its item list
                    // swapped; for example, two stored items plus one new pick become a list of
                    // those three selected objects.
                    if (ProductSelector.isProductSelected())
                    {
                        ProductSelector.getSelectedProductCategories().setProductItemsDatas(selectedProducts);
                    }
                    else
                    {
                        selectedProductCategory = new ProductCategoriesData();
                        // Id "0" and this name mark the category as built here rather than
                        // fetched.
                        selectedProductCategory.setCategory_id("0");
                        selectedProductCategory.setCategory_name("Selected Material");
                        selectedProductCategory.setProductItemsDatas(selectedProducts);
                        ProductSelector.setIsProductSelected(true);
                        ProductSelector.setSelectedProductCategories(selectedProductCategory);
                    }

                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework),
                            getResources().getString(R.string.eve_homework_mat_attached));
                }
                // Finishes in every case; the result goes back through ProductSelector's static
                // state, not through an Intent result.
                finish();
            }
        });


        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Rebuilt from the master list on each text change; it is never filtered further from
            // the previous result.
            ArrayList<ProductCategoriesData> filtered_product_data;
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before loading finishes the master list is empty, so typing changes nothing,
                // though the event is still reported as handled.
                if (productCategoriesDatas.size() > 0)
                {
                    // Matching is a case-insensitive substring test: "pen" matches "Pencil Box",
                    // and an empty query matches every product, which restores the full list.
                    String search_string = s.toLowerCase();

                    filtered_product_data = new ArrayList<ProductCategoriesData>();
                    for (int categoryCount = 0;categoryCount < productCategoriesDatas.size();categoryCount++)
                    {
                        // Each category is copied, but its items are added by reference, so a
                        // selected flag changed while the filtered view is shown is the same one
                        // the Done handler reads.
                        ProductCategoriesData productCategoriesData = new ProductCategoriesData();
                        ArrayList<ProductItemsData> productItemsDatas = new ArrayList<ProductItemsData>();
                        boolean found_flag = false;
                        for (int product_count = 0;product_count < productCategoriesDatas.get(categoryCount).getProductItemsDatas().size();product_count++)
                        {
                            String current_product_name = productCategoriesDatas.get(categoryCount).getProductItemsDatas().get(product_count).getProduct_name().toLowerCase();
                            if (current_product_name.contains(search_string))
                            {
                                found_flag = true;
                                productItemsDatas.add(productCategoriesDatas.get(categoryCount).getProductItemsDatas().get(product_count));
                            }
                        }
                        // Categories with no matching product are left out of the filtered list.
                        if (found_flag == true)
                        {
                            productCategoriesData.setCategory_id(productCategoriesDatas.get(categoryCount).getCategory_id());
                            productCategoriesData.setCategory_name(productCategoriesDatas.get(categoryCount).getCategory_name());
                            productCategoriesData.setProductItemsDatas(productItemsDatas);
                            filtered_product_data.add(productCategoriesData);
                        }
                    }
                    // A new adapter is built on each change instead of updating the existing one.
                    requiredMatAdapter = new RequiredMatAdapter(getApplicationContext(),0,filtered_product_data);
                    list_view_products.setAdapter(requiredMatAdapter);
                    requiredMatAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        Typeface font_icon = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        back_btn.setTypeface(font_icon);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without a network, the message from the exception goes to a toast and the loader never
        // starts, so the list stays empty and Done stays disabled.
        try
        {
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
            {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            String api_url = SchoolHelper.teacher_api_path +
                    getResources().getString(R.string.api_product_url) +
                    getResources().getString(R.string.product_get_product_url);

            new ProductLoader().execute(api_url);
        }
        catch (Exception ee)
        {
            Toast.makeText(this, ee.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a progress dialog while the GET request runs off the main thread, then hands the raw
     * body to displayData.
     */
    private class ProductLoader extends AsyncTask<String,Void,String>
    {
        private Dialog d = new SchoolStuffDialog(Homework_ReqMat.this);
        @Override
        protected void onPreExecute() {
            d.show();
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing the dialog cancels the task; a cancelled AsyncTask runs
                    // onCancelled instead of onPostExecute, so displayData is skipped and the list
                    // stays empty.
                    ProductLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Because the finally block returns, any failure yields whatever was read so far,
            // often ""; displayData then fails to parse it and shows a toast.
            StringBuffer product_response = new StringBuffer("");
            try {
                String uri =  params[0];

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                get.setURI(new URI(uri));

                HttpResponse response = httpClient.execute(get);

                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                // Lines are joined with no separator, which is harmless for JSON.
                while ((line = rd.readLine()) != null)
                {
                    product_response.append(line);
                }
                System.out.println(product_response.toString());
                rd.close();
            }
            catch (Exception ee)
            {
                System.out.println(ee.getCause());
            }
            finally {
                return product_response.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is closed before parsing, so a parse error toast appears with the dialog
            // already gone.
            d.dismiss();

            displayData(response);
        }
    }
    /**
     * Expects a JSON array of categories, each holding a "GetFinalProduct" array of products, and
     * rebuilds the master list from it.
     */
    private void displayData(String response)
    {
        try
        {
            JSONArray jArray = new JSONArray(response);
            productCategoriesDatas = new ArrayList<ProductCategoriesData>();
            productItemsDatas = new ArrayList<ProductItemsData>();

            // The stored selection goes first, ahead of the fetched categories.
            if (ProductSelector.isProductSelected())
            {
                productCategoriesDatas.add(ProductSelector.getSelectedProductCategories());
            }

            // An empty server array clears the list and leaves search and Done disabled, even when
            // a stored selection exists.
            if (jArray.length() > 0)
            {
                for (int count = 0;count < jArray.length();count ++)
                {

                    JSONObject current_parent_object = jArray.getJSONObject(count);
                    ProductCategoriesData product_category_data = new ProductCategoriesData();


                    // optString gives "" for a missing key, but getJSONArray below throws when
                    // "GetFinalProduct" is absent, aborting the whole load to the toast.
                    product_category_data.setCategory_id(current_parent_object.optString("CategoryId").toString());
                    product_category_data.setCategory_name(current_parent_object.optString("CategoryName").toString());


                    ArrayList<ProductItemsData> array_products = new ArrayList<ProductItemsData>();
                    JSONArray current_json_product_array = current_parent_object.getJSONArray("GetFinalProduct");
                    for (int product_count = 0;product_count < current_json_product_array.length();product_count++)
                    {
                        JSONObject current_product_object = current_json_product_array.getJSONObject(product_count);
                        ProductItemsData product_data = new ProductItemsData();

                        product_data.setBrand_id(current_product_object.optString("BrandId").toString());
                        product_data.setBrand_name(current_product_object.optString("BrandName").toString());

                        // Every fetched product starts with quantity "1" and unselected, whatever
                        // was picked on earlier visits.
                        product_data.setQuantity("1");
                        product_data.setProduct_id(current_product_object.optString("ProductId").toString());
                        product_data.setProduct_name(current_product_object.optString("ProductName").toString());
                        product_data.setAmount(""+ current_product_object.optString("ProductBasicPrice").toString());
                        product_data.setImage_url(current_product_object.optString("ImageName").toString());
                        product_data.setImage_path(current_product_object.optString("ImagePath").toString());
                        product_data.setSelected(false);

                        array_products.add(product_data);
                    }
                    product_category_data.setProductItemsDatas(array_products);
                    productCategoriesDatas.add(product_category_data);


                }
                // The adapter is set only once every category is parsed, and only then are search
                // and Done enabled.
                requiredMatAdapter = new RequiredMatAdapter(getApplicationContext(),0,productCategoriesDatas);
                list_view_products.setAdapter(requiredMatAdapter);
                search_view.setEnabled(true);
                done_btn.setEnabled(true);
                done_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            else
            {
                list_view_products.setAdapter(null);
            }

        }
        catch (JSONException ee)
        {
            // Any parse error, including an empty body from a failed request, is reported with the
            // no-internet message.
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back does not touch ProductSelector, so the stored selection stays as it was before this
        // screen opened.
        super.onBackPressed();
        finish();
    }

}
