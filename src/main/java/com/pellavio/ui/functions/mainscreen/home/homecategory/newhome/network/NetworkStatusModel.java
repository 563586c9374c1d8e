/*
 * Holds a status row's title, message, id and status code; codeError, codeLoading and codeEmpty
 * define the codes 2, 3 and 4.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network;

public class NetworkStatusModel {
    private String title,massage;
    /**
     * Starts at 0, which matches none of the three codes until a setter runs.
     */
    private int stausCode;
    private String id;

    public static int codeError(){
        return 2;
    }

    public static int codeLoading(){
        return 3;
    }

    public static int codeEmpty(){
        return 4;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public int getStausCode() {
        return stausCode;
    }

    /**
     * Maps a response code to a status. 200 gives codeEmpty (4), the value 3 gives codeLoading
     * (3), and anything else, such as 404 or 500, gives codeError (2).
     */
    public void setHttpCode(int code) {
        if (code==200){
            this.stausCode = codeEmpty();
        }else if (code==codeLoading()){
            this.stausCode=codeLoading();
        }else {
            this.stausCode = codeError();
        }
    }

    public void setStausCode(int stausCode) {
        this.stausCode = stausCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
