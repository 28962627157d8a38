/*
 * Shows a bottom-anchored dialog, stretched to the screen width, that plays a URL in a 16:9
 * player. The layout is inflated in the constructor so the player exists before onCreate.
 * ShowDialog then shows the window and starts playback with a posted start-button tap.
 */
package cn.com.ixvemex.kids2.module.post.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.ixvemex.kids2.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayVideoDialog extends AlertDialog {


    public PlayVideoDialog(Context context) {
        super(context);
        // The view is inflated here rather than in onCreate, so videoplayer is usable as soon as
        // the dialog is constructed.
        rootview = LayoutInflater.from(context).inflate(R.layout.alert_play_video, null, false);
        videoplayer = (JCVideoPlayerStandard) rootview.findViewById(R.id.videoplayer);
        videoplayer.widthRatio = 16;
        videoplayer.heightRatio = 9;
    }

    private View rootview;
    JCVideoPlayerStandard videoplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootview);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


    public void ShowDialog(String url) {
        // A second call while the dialog is visible does nothing, including leaving the current
        // URL unchanged.
        if (!isShowing()) {
            Window w = getWindow();
            w.setGravity(Gravity.BOTTOM);
            show();

            // 宽度铺满屏幕
            WindowManager m = w.getWindowManager();
            Display d = m.getDefaultDisplay();
            // The width is applied after show(), once the window exists, and is set to the display
            // width.
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = d.getWidth();
            getWindow().setAttributes(p);

            videoplayer.setUp(url,
                    0, "");

            // Posting delays the start tap until the player view has been laid out.
            videoplayer.post(new Runnable() {
                @Override
                public void run() {
                    videoplayer.startButton.performClick();
                }
            });

        }
    }

    public QuestionDialogInterface mListener;

    public interface QuestionDialogInterface {
        void dismisss();

        void onItemClick(int position);
    }

}
