/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt). Its share board is a plain list
 * dialog of the configured platforms; choosing one records what would be shared in the entity
 * (nothing leaves the device) and reports success (code 200), or hands a custom entry to its listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public void setShareMedia(BaseShareContent content) {
        entity.setShareMedia(content);
    }

    public void openShare(Activity activity, boolean sso) {
        openShare(activity, null);
    }

    public void openShare(final Activity activity, final SocializeListeners.SnsPostListener listener) {
        final List<SHARE_MEDIA> board = config.getBoardPlatforms();
        String[] names = new String[board.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = config.getShowWord(board.get(i));
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA platform = board.get(which);
                CustomPlatform custom = config.getCustomPlatform(platform);
                if (custom != null) {
                    if (custom.mClickListener != null) custom.mClickListener.onClick(activity, entity, listener);
                    return;
                }
                if (listener != null) listener.onStart();
                entity.share(platform);
                if (config.isToastShown()) Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                if (listener != null) listener.onComplete(platform, 200, entity);
            }
        }).show();
    }
}
