package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.model.base.KBaseModel;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 服务器为一次微信支付签好的订单
 */
public class WXPay extends KBaseModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    @JSONField(name = "package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * 交给微信的支付请求
     */
    public PayReq genReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
