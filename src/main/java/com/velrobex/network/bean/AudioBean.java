/*
 * Read-only holder after construction: the constructor fixes an int pic and two strings, and
 * because there are no setters the getters return those same arguments.
 */
package com.velrobex.network.bean;

public class AudioBean {
    public AudioBean(int pic,String text,String time){
        this.pic=pic;
        this.text=text;
        this.time=time;
    }
    private int pic;
    private String text;
    private String time;

    public int getPic() {
        return pic;
    }
    public String getText() {
        return text;
    }
    public String getTime() {
        return time;
    }
}
