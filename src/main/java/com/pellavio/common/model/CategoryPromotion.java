/*
 * A deprecated grouping of a Promotion under a category name and id. Like CategoryArticle, its
 * name and id default to empty strings and its Promotion defaults to null.
 */
package com.pellavio.common.model;

@Deprecated
public class CategoryPromotion {
    private String name = "";
    private String categoryId = "";
    private Promotion promotion;

    public void setCategoryName(String data) {
        name = data;
    }

    public String getCategoryName() {
        return name;
    }

    public void setCategoryId(String data) {
        categoryId = data;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setPromotion(Promotion data) {
        promotion = data;
    }

    public Promotion getPromotion() {
        return promotion;
    }

}
