package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.model.base.KBaseModel;
import java.util.List;

/**
 * 看看里的一条动态。转发的动态在sharedata里带着原动态；timeline是秒。
 */
public class KanKan extends KBaseModel {
    private String board_id;
    private String user_id;
    private String user_name;
    private String photo;
    private String timeline;
    private String occupation;
    private String constellation;
    private String content;
    private String title;
    private String share_count;
    private String zan_count;
    private String video_url;
    private int discon;
    private int pracon;
    private int mepracon;
    private int is_video;
    private List<String> mg_url;
    private List<String> mg_re_url;
    private KanKan sharedata;
    private List<KanKanDetail.DisconBean> disconBeanList;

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

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getZan_count() {
        return zan_count;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getDiscon() {
        return discon;
    }

    public void setDiscon(int discon) {
        this.discon = discon;
    }

    public int getPracon() {
        return pracon;
    }

    public void setPracon(int pracon) {
        this.pracon = pracon;
    }

    public int getMepracon() {
        return mepracon;
    }

    public void setMepracon(int mepracon) {
        this.mepracon = mepracon;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public List<String> getMg_url() {
        return mg_url;
    }

    public void setMg_url(List<String> mg_url) {
        this.mg_url = mg_url;
    }

    public List<String> getMg_re_url() {
        return mg_re_url;
    }

    public void setMg_re_url(List<String> mg_re_url) {
        this.mg_re_url = mg_re_url;
    }

    public KanKan getSharedata() {
        return sharedata;
    }

    public void setSharedata(KanKan sharedata) {
        this.sharedata = sharedata;
    }

    public List<KanKanDetail.DisconBean> getDisconBeanList() {
        return disconBeanList;
    }

    public void setDisconBeanList(List<KanKanDetail.DisconBean> disconBeanList) {
        this.disconBeanList = disconBeanList;
    }

}
