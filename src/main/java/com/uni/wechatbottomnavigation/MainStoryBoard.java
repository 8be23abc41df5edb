package com.uni.wechatbottomnavigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotia.yiguanai.R;

/**
 * The tab host that login and the first nickname open.
 */
public class MainStoryBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_story_board);
    }
}
