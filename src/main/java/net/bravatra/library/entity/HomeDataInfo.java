package net.bravatra.library.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 首页数据：班级的视频（摄像头）列表。
 */
public class HomeDataInfo {
    @JSONField(name = "void_list")
    private List<VoidInfo> voidList;

    public List<VoidInfo> getVoidList() {
        return voidList;
    }

    public void setVoidList(List<VoidInfo> voidList) {
        this.voidList = voidList;
    }
}
