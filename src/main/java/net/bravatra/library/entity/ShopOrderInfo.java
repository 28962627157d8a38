/*
 * Holds one shop order as four strings (user, order number, total price, shop name) so it can be
 * passed between Android components as a Parcelable. Parceling in both directions is handed to the
 * inherited Entity helpers, so no field is written or read here by hand.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopOrderInfo extends Entity implements Parcelable {

    private String uid;
    private String order_id;
    private String total_price;
    private String shopname;
    /**
     * Each instance rebuilt from a parcel starts empty and is passed with the source parcel to
     * Entity.writeObject, which this class relies on to fill it.
     */
    public static final Parcelable.Creator<ShopOrderInfo> CREATOR = new Parcelable.Creator<ShopOrderInfo>() {

        @Override
        public ShopOrderInfo createFromParcel(Parcel source) {
            ShopOrderInfo mMember = new ShopOrderInfo();
            Entity.writeObject(source, mMember);
            return mMember;
        }

        @Override
        public ShopOrderInfo[] newArray(int size) {
            return new ShopOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        readObject(dest, this);
    }

    public String getUid() {
        return uid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getShopname() {
        return shopname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
