/*
 * Groups an Article page under a category name and id. The name and id start as empty strings,
 * while the Article stays null until set. The category-name accessors read and write the field
 * called name.
 */
package com.pellavio.common.model;

public class CategoryArticle {

    private String name = "";
    private String categoryId = "";

    private Article article;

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

    public void setArticle(Article data) {
        article = data;
    }

    public Article getArticle() {
        return article;
    }

}
