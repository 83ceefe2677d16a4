/*
 * Fixed holder of a share's title, link and image path, built in code rather than parsed; with no
 * setters, all three are set once in the constructor.
 */
package com.velrobex.network.bean;

/**
 * 分享内容实体类（标题、链接、图片路径），不由网络数据解析
 */
public class ShareBean {
    private String title;
    private String url;
    private String image;

    public ShareBean(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
