package net.bravatra.library.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * 我发布的黑板报：mg_url原图，mg_re_url缩略图，timeline为秒。
 */
public class BlackboardInfo extends Entity {
    private String board_id;
    private String content;
    private String timeline;
    private JSONArray mg_url;
    private JSONArray mg_re_url;

    public String getBoard_id() {
        return board_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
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
}
