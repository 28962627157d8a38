package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.model.base.KBaseModel;

/**
 * 直播课程：时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class Zhibo extends KBaseModel {
    private String id;
    private String title;
    private String cover;
    private String price;
    private String starttime;
    private String endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
