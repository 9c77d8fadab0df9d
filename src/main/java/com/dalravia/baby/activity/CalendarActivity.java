/*
 * Reads babyId, userRolesId, birthday, localName and nickName from the intent, each defaulting to
 * an empty string, and adds a CalendarFragmentMain built from them into R.id.container.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.fragment.CalendarFragmentMain;

public class CalendarActivity extends BaseActivity {

    private String userRolesId="";
    private String babyId="";
    private String birthday="";
    private String localName;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.inject(this);
        babyId = getStringExtras("babyId", "");
        userRolesId = getStringExtras("userRolesId", "");
        birthday = getStringExtras("birthday", "");
        localName = getStringExtras("localName", "");
        nickName = getStringExtras("nickName", "");
        // The argument order is babyId, userRolesId, birthday, localName, nickName, which differs
        // from the order in which the extras are read.
        FragmentUtils.add(getSupportFragmentManager(), CalendarFragmentMain.getInstance(babyId,userRolesId,birthday,localName,nickName),R.id.container);
    }
}
