/*
 * Holds two process-wide values: whether material has been chosen and which product category was
 * chosen. The two are set separately and nothing links them, so code that clears the selection
 * should reset both.
 */
package com.sellanex.gladiolus.support;

import com.sellanex.gladiolus.dlogic.ProductCategoriesData;

/**
 * The required material chosen in Homework_ReqMat, posted with the homework.
 */
public class ProductSelector {
    private static boolean isProductSelected = false;
    /**
     * Null until setSelectedProductCategories is called, and it stays set until it is replaced.
     */
    private static ProductCategoriesData selectedProductCategories;

    public static boolean isProductSelected() {
        return isProductSelected;
    }

    public static void setIsProductSelected(boolean isProductSelected) {
        ProductSelector.isProductSelected = isProductSelected;
    }

    public static ProductCategoriesData getSelectedProductCategories() {
        return selectedProductCategories;
    }

    public static void setSelectedProductCategories(ProductCategoriesData selectedProductCategories) {
        ProductSelector.selectedProductCategories = selectedProductCategories;
    }
}
