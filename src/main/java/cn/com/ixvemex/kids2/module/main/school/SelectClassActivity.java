package cn.com.ixvemex.kids2.module.main.school;

import android.os.Bundle;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;

/**
 * 选择班级看摄像头: 列表在 SelectClassActivityFragment 中
 */
public class SelectClassActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
    }
}
