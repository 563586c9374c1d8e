/*
 * One page of article results: result count, total count and next item id held as strings, plus
 * the ArticleItem list. The three strings start empty, so an unset value reads as an empty string
 * rather than null.
 */
package com.pellavio.common.model;

import java.util.List;

public class Article {
    private String resultCount = "";
    private String nextItemId = "";
    private String totalCount = "";

    public void setResultCount(String data) {
        resultCount = data;
    }

    public String getResultCount() {
        return resultCount;
    }

    public void setNextItemId(String data) {
        nextItemId = data;
    }

    public String getNextItemId() {
        return nextItemId;
    }

    public void setTotalCount(String data) {
        totalCount = data;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Unlike the string fields, this list has no initial value and stays null until setArticleList
     * is called.
     */
    private List<ArticleItem> listArticle;

    public void setArticleList(List<ArticleItem> list) {
        listArticle = list;
    }

    public List<ArticleItem> getArticleList() {

        return listArticle;
    }

}
