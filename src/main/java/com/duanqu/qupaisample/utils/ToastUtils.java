/*
 * Shows long, vertically centred toasts that use a custom layout. The static field keeps at most
 * one of them alive, because the previous toast is cancelled before the next one is created. The
 * resource-id overload resolves the string and delegates to the text overload.
 */
package com.duanqu.qupaisample.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupaisample.R;

public class ToastUtils {

    public static Toast toast;

    public static void showToast(Context context,int id)
    {
        showToast(context, context.getString(id));
    }

    //自定义样式Toast
    public static void showToast(Context context,String msg)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.qupai_common_toast_default_layout, null, false);
        TextView toastTxt = (TextView) toastView.findViewById(R.id.toast_info);

        toastTxt.setText(msg);

        // Cancelling the earlier toast makes rapid calls replace the message instead of queuing
        // behind it.
        if(toast != null)
        {
            toast.cancel();
            toast = null;
        }

        toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
