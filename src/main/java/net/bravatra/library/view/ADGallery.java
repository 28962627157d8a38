package net.bravatra.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片画廊：一次滑动只翻一张。
 */
@SuppressWarnings("deprecation")
public class ADGallery extends Gallery {

    public ADGallery(Context context) {
        super(context);
    }

    public ADGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向左滑看下一张，向右滑看上一张
        boolean toLeft = e1 != null && e2 != null && e2.getX() < e1.getX();
        onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
        return true;
    }
}
