/*
 * Listens for connectivity broadcasts and works out whether the device is online, whether Wi-Fi is
 * connected, and the mobile subtype and its generation label. It passes this to an optional
 * listener, then saves the online flag and label to preferences. The Wi-Fi and mobile NetworkInfo
 * are read fresh on every broadcast, so each result reflects the current state rather than earlier
 * ones.
 */
package net.bravatra.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.com.ixvemex.kids.common.OperateSharePreferences;

import net.bravatra.library.utils.Log;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = NetBroadcastReceiver.class.getSimpleName();
    /**
     * Optional; when null, the state is still logged and saved to preferences.
     */
    private OnConnectivityChangeLisener mChangeLisener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isOnline = false;
        boolean isWIFIConnect = false;
        boolean isMOBILEConnect = false;
        String netName = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiNetworkInfo!=null&&wifiNetworkInfo.isConnected()){
            isWIFIConnect = true;
        }
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        int netWorkType = 0;
        // The subtype is read even when mobile is disconnected, so networkType can be non-zero
        // while the device is offline or on Wi-Fi.
        if(mobileNetworkInfo!=null){
            if(mobileNetworkInfo.isConnected()) {
                isMOBILEConnect = true;
            }
            netWorkType = mobileNetworkInfo.getSubtype();
            // Subtypes not listed here, including the one for no known network, map to "UNKNOWN".
            switch (netWorkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS: //GPRS
                case TelephonyManager.NETWORK_TYPE_EDGE: //EDGE
                case TelephonyManager.NETWORK_TYPE_CDMA: //CDMA
                case TelephonyManager.NETWORK_TYPE_1xRTT://1xRTT
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netName = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS: //UMTS
                case TelephonyManager.NETWORK_TYPE_EVDO_0://evdo0
                case TelephonyManager.NETWORK_TYPE_EVDO_A://EVDO_A
                case TelephonyManager.NETWORK_TYPE_HSDPA://HSDPA
                case TelephonyManager.NETWORK_TYPE_HSUPA://HSUPA
                case TelephonyManager.NETWORK_TYPE_HSPA://HSPA
                case TelephonyManager.NETWORK_TYPE_EVDO_B://EVDO_B
                case TelephonyManager.NETWORK_TYPE_EHRPD: //eHRPD
                case TelephonyManager.NETWORK_TYPE_HSPAP://HSPAP
                    netName = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: //LTE
                    netName = "4G";
                    break;
                default:
                    netName = "UNKNOWN";
                    break;
            }
        }
        //判断网络上是否在线
        isOnline = isWIFIConnect | isMOBILEConnect;
        // Clears any generation label when neither network is connected; a disconnected LTE link
        // with no Wi-Fi ends as "" and not "4G".
        if(!isOnline){
            netName = "";
        }
        // Wi-Fi overrides the mobile label, so with Wi-Fi and LTE both up the name is "WIFI" while
        // networkType still holds the LTE subtype.
        if(isWIFIConnect){
            netName = "WIFI";
        }
        if(this.mChangeLisener!=null){
            // The listener is called before preferences are updated, so code that reads the saved
            // state inside onChange gets the previous values.
            mChangeLisener.onChange(isOnline, isWIFIConnect, netWorkType, netName);
        }
        Log.i("net=%s",netName);
        OperateSharePreferences.getInstance().saveNetState(isOnline);
        OperateSharePreferences.getInstance().setNetworkType(netName);
    }

    public void setOnConnectivityChangeLisener(OnConnectivityChangeLisener changeLisener) {
        this.mChangeLisener = changeLisener;
    }


    public interface OnConnectivityChangeLisener{
        public void onChange(boolean isOnline,boolean isWifiConnect,int networkType,String networkTypeName);
    }
}
