/*
 * Mutable product category made of an id, a name and the list of its product items, held by
 * reference so the getter and setter share the caller's list.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class ProductCategoriesData {

    private ArrayList<ProductItemsData> productItemsDatas;
    private String category_id;
    private String category_name;

    public ArrayList<ProductItemsData> getProductItemsDatas() {
        return productItemsDatas;
    }

    /**
     * A null list is stored as it is, so getProductItemsDatas can then return null.
     */
    public void setProductItemsDatas(ArrayList<ProductItemsData> productItemsDatas) {
        this.productItemsDatas = productItemsDatas;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
