/*
 * Stand-in for the Qupai video recorder SDK (not rebuilt): the recorder service; it keeps the
 * settings and the music list it is given.
 */
package com.duanqu.qupai.sdk.android;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class QupaiService {
    VideoSessionCreateInfo createInfo;
    ProjectOptions projectOptions;
    UISettings uiSettings;
    /** Music by name: its address. */
    final Map<String, String> music = new LinkedHashMap<String, String>();

    public void initRecord(VideoSessionCreateInfo createInfo, ProjectOptions projectOptions, UISettings uiSettings) {
        this.createInfo = createInfo;
        this.projectOptions = projectOptions;
        this.uiSettings = uiSettings;
    }

    public void addMusic(int id, String name, String path) {
        music.put(name, path);
    }
}
