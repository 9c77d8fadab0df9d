/*
 * Inflates the reminder layout, puts a fixed title in the title bar and lets the back view close
 * the screen. It makes no requests and keeps no state.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;

/**
 * The reminder page of Settings: its title bar only.
 */
public class RemindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        ((TextView) findViewById(R.id.title)).setText("提醒");
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
