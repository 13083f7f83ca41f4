/*
 * Holds one product row that can be passed between screens: name, ids, quantity, amount, two image
 * locations and a selected flag. Quantity and amount are kept as strings, so a caller that adds or
 * multiplies them must parse them first. Because the class is Serializable, it can go into an
 * Intent extra or a Bundle. That only works while every field stays serializable, as the current
 * strings and boolean are.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class ProductItemsData implements Serializable {

    /**
     * Starts false, so a new row counts as unselected until setSelected(true) is called.
     */
    private boolean selected;
    private String product_name;
    private String brand_id;
    private String brand_name;
    private String quantity;
    private String product_id;
    private String amount;
    /**
     * Kept apart from image_path, and neither setter changes the other, so code that shows the
     * picture must decide which of the two to read.
     */
    private String image_url;
    private String image_path;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
