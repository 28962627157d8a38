/*
 * Shows a screen with a single button that registers a bundled music track with the recording
 * service when pressed.
 */
package com.duanqu.qupaisample;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;

public class MoreMusicActivity extends Activity implements View.OnClickListener {

    Button addMoreMusic;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addMoreMusic) {
            QupaiService cameraService = QupaiManager.getQupaiService(this);

            // Passes the same arguments as the startup call in the application class, so each
            // press repeats that registration.
            cameraService.addMusic(0, "Athena", "assets://Qupai/music/Athena");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_music);

        addMoreMusic = (Button) findViewById(R.id.addMoreMusic);
        // The activity is its own listener, and onClick checks the view id before acting.
        addMoreMusic.setOnClickListener(this);
    }
}
