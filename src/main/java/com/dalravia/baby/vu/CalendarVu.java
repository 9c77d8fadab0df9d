/*
 * Builds a calendar panel that inflates its layout into itself, binds its views, then fills a
 * RecyclerView with one placeholder label per day of the current month and hides the bottom
 * section. The day count is read from the system calendar once, at construction, so the list does
 * not change if the month rolls over while the view is alive.
 */
package com.dalravia.baby.vu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalravia.baby.R;
import com.dalravia.baby.adapter.ImgAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarVu extends FrameLayout {
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.calendar_recyclerView)
    RecyclerView calendarRecyclerView;
    @InjectView(R.id.relative_bottom)
    RelativeLayout relativeBottom;
    private ArrayList<String> datas;

    public CalendarVu(Context context) {
        super(context);
        View view = inflate(context, R.layout.fragment_calendar, this);
        // Binding must come before initData, which touches relativeBottom and
        // calendarRecyclerView; both would still be null otherwise.
        ButterKnife.inject(this, view);
        initData();
    }

    private void initData() {
        datas = new ArrayList<>();
        //取出当前月份天数
        int days = getDays();
        for (int i = 0; i < days; i++) {
            // Labels run from item0 to item(days-1), so a 30-day month gives 30 entries, item0
            // through item29.
            datas.add("item" + i);
        }

        //隐藏底部信息
        relativeBottom.setVisibility(View.GONE);
        //设置RecyclerView的适配器
        calendarRecyclerView.setAdapter(new ImgAdapter(datas));
    }

    /**
     * 取出当前月份天数
     */
    private int getDays() {
        int month = 0;
        int days;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 maps it onto the 1 to 12 values used by the
        // switch.
        month = calendar.get(Calendar.MONTH) + 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;//31天
                break;
            case 2:
                // Only February asks the calendar for its length, which yields 29 in a leap year
                // and 28 otherwise.
                days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//2月28或29天
                break;
            default:
                days = 30;//30天
                break;
        }
        return days;
    }

}
