package cn.com.ixvemex.kids2.utilis;

import android.content.Context;

public class DensityUtil {

    /** dp转px，四舍五入。 */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
