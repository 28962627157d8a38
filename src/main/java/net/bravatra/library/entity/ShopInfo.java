package net.bravatra.library.entity;

/**
 * 视频会员套餐：名称、价格（元）和天数。
 */
public class ShopInfo extends Entity {
    private String shop_id;
    private String shopname;
    private String total_price;
    private String days;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
