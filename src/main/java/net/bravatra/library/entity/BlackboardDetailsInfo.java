package net.bravatra.library.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * 黑板报详情：pracon为赞过的人[{user_name}]，discon为评论，mepracon非0为我已赞。
 */
public class BlackboardDetailsInfo extends Entity {
    private String board_id;
    private String user_id;// 发布者id
    private String user_name;
    private String photo;
    private String content;
    private String timeline;
    private JSONArray mg_url;
    private JSONArray mg_re_url;
    private JSONArray pracon;
    private JSONArray discon;
    private int mepracon;

    public String getBoard_id() {
        return board_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public JSONArray getMg_url() {
        return mg_url;
    }

    public void setMg_url(JSONArray mg_url) {
        this.mg_url = mg_url;
    }

    public JSONArray getMg_re_url() {
        return mg_re_url;
    }

    public void setMg_re_url(JSONArray mg_re_url) {
        this.mg_re_url = mg_re_url;
    }

    public JSONArray getPracon() {
        return pracon;
    }

    public void setPracon(JSONArray pracon) {
        this.pracon = pracon;
    }

    public JSONArray getDiscon() {
        return discon;
    }

    public void setDiscon(JSONArray discon) {
        this.discon = discon;
    }

    public int getMepracon() {
        return mepracon;
    }

    public void setMepracon(int mepracon) {
        this.mepracon = mepracon;
    }
}
