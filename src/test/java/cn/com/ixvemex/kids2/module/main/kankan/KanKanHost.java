package cn.com.ixvemex.kids2.module.main.kankan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.ixvemex.kids2.R;

/** Hosts the KanKan tab as MainActivity does (MainActivity itself comes with its own issue). */
public class KanKanHost extends AppCompatActivity {
    KanKanFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        fragment = KanKanFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
    }
}
