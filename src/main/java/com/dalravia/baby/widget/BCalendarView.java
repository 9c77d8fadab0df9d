/*
 * Month-paged calendar widget in which a ViewPager holds one page per month, from the first month
 * of 1900 through the current month, and each page is a seven-column grid of day cells. CAdapter
 * builds a page's day list and grid when the page is created, caches both by position, and drops
 * them when the page is destroyed. onPageSelected reuses the cached list or rebuilds it the same
 * way, hands it to the month listener and keeps it for getCurrentTime. Callers can step pages,
 * jump to a year and month, reach a live page's RecyclerView or replace its data, and day taps go
 * to the day listener.
 */
package com.dalravia.baby.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalravia.baby.R;
import com.dalravia.baby.entity.AttrsBean;
import com.dalravia.baby.entity.BCalendarBean;
import com.dalravia.baby.entity.DateBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.CalendarUtil;
import com.dalravia.liabary.util.UiUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BCalendarView extends LinearLayout {
    private final ViewPager bViewPager;
    /**
     * Used only by CalItemAdapter to turn a cell's solar year, month and day into a Date for the
     * blur check.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * startDate and endDate are {year, month} pairs bounding the pager; endDate comes from
     * CalendarUtil at construction time.
     */
    private final int[] startDate;
    private final int[] endDate;
    private final CAdapter cAdapter;
    AttrsBean attrsBean;
    private OnMonthChangeListener onMonthChangeListener;
    private List<BCalendarBean> calendarBeanList;

    public BCalendarView(Context context) {
        this(context, null);
    }

    public BCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.calendar_container_layout, this);
        bViewPager = findViewById(R.id.view_pager);
        startDate = new int[]{1900, 1};
        int[] currentDate = CalendarUtil.getCurrentDate();
        endDate = new int[]{currentDate[0], currentDate[1]};
        attrsBean = new AttrsBean();
        attrsBean.setStartDate(startDate);
        attrsBean.setEndDate(endDate);

        // Inclusive month count between the bounds: with an end of year 1902, month 3, it gives
        // (1902-1900)*12 + 3 - 1 + 1 = 27 pages.
        int count = (endDate[0] - startDate[0]) * 12 + endDate[1] - startDate[1] + 1;
        attrsBean.setCount(count);
        // The adapter is built only after the count is stored, because getCount reads it from
        // attrsBean.
        cAdapter = new CAdapter();
        bViewPager.setAdapter(cAdapter);
        bViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the page index back to the {year, month} it shows, counted from
                // startDate.
                int[] date = CalendarUtil.positionToDate(position, startDate[0], startDate[1]);
                //取出缓存的数据
                List<BCalendarBean> beanList = cAdapter.getDatas().get(position);
                if (beanList == null) {
                    List<DateBean> dateBeans = CalendarUtil.getMonthDate(date[0], date[1], attrsBean.getSpecifyMap());
                    beanList = new ArrayList<>();
                    for (DateBean dateBean : dateBeans) {
                        beanList.add(dateBean.toBCalendarBean());
                    }
                }
                if (onMonthChangeListener != null) {
                    onMonthChangeListener.onMonthChange(date, beanList, position);
                    // calendarBeanList is updated only when a month listener is set, so without
                    // one getCurrentTime keeps returning null or an older list.
                    calendarBeanList = beanList;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void nextPage() {
        // Moves forward only while a later page exists; on the last page it shows a toast instead.
        if (bViewPager.getCurrentItem() < cAdapter.getCount() - 1) {
            bViewPager.setCurrentItem(bViewPager.getCurrentItem() + 1, true);
        } else {
            UiUtil.showLongToast(getContext(), "已是最后一页");
        }
    }

    public void prePage() {
        // Moves back only while the current page is above zero; on the first page it shows a toast
        // instead.
        if (bViewPager.getCurrentItem() > 0) {
            bViewPager.setCurrentItem(bViewPager.getCurrentItem() - 1, true);
        } else {
            UiUtil.showLongToast(getContext(), "已是第一页");
        }
    }

    public void setCurrentPostion(int[] date) {
        // dateToPosition maps a {year, month} pair to its page index relative to startDate, the
        // reverse of positionToDate.
        int position = CalendarUtil.dateToPosition(date[0], date[1], startDate[0], startDate[1]);
        bViewPager.setCurrentItem(position, true);
    }

    public RecyclerView getCurrentScreenView(int position) {
        // mViews holds only pages the ViewPager currently has instantiated, so any other position
        // returns null.
        if (cAdapter.getmViews().indexOfKey(position) >= 0) {
            View currentView = cAdapter.getmViews().get(position);
            return currentView.findViewById(R.id.recyclerView);
        }
        return null;
    }

    public void refreshData(int position, List<BCalendarBean> data) {
        // Replaces the grid data of a live page and does nothing for one that is not instantiated;
        // the list cached in cAdapter's datas for that position is left as it was.
        if (cAdapter.getmViews().indexOfKey(position) >= 0) {
            View currentView = cAdapter.getmViews().get(position);
            RecyclerView recyclerView = currentView.findViewById(R.id.recyclerView);
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            adapter.setNewData(data);
        }
    }

    OnDayClickListener onDayClickListener;

    public interface OnMonthChangeListener {
        void onMonthChange(int[] currentDate, List<BCalendarBean> beanList, int position);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public interface OnDayClickListener {
        void onDayClick(BCalendarBean bCalendarBean);
    }

    /**
     * Binds one day cell, setting the day number, the photo or a placeholder, and whether the blur
     * layer shows.
     */
    public class CalItemAdapter extends BaseQuickAdapter<BCalendarBean, BaseViewHolder> {

        public CalItemAdapter(@Nullable List<BCalendarBean> data) {
            super(R.layout.item_calendar, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BCalendarBean item) {
            helper.setText(R.id.day_text, item.getDay());

            // An empty url loads the placeholder drawable; otherwise the path is appended to the
            // server base and loaded with the same placeholder while it arrives.
            if (!TextUtils.isEmpty(item.getUrl())) {
                Glide.with(mContext).load(NetInter.SERVER + item.getUrl()).apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop()).into((ImageView) helper.getView(R.id.day_photo));
            } else {
                Glide.with(mContext).load(R.drawable.pic_bg).apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop()).into((ImageView) helper.getView(R.id.day_photo));
            }
            //毛玻璃效果
            if (item.isIscurrentMonth()) {
                try {
                    // The parsed date is midnight of the cell's day, so today and earlier days of
                    // the month show unblurred, while later days and cells outside the month stay
                    // blurred.
                    if (dateFormat.parse(item.getSolar()[0] + "-" + item.getSolar()[1] + "-" + item.getSolar()[2]).before(new Date())) {
                        helper.setVisible(R.id.blur, false);
                    } else {
                        helper.setVisible(R.id.blur, true);
                    }
                } catch (ParseException e) {
                    // On a parse failure the blur view keeps whatever visibility the reused holder
                    // already had.
                    e.printStackTrace();
                }
            } else {
                helper.setVisible(R.id.blur, true);
            }
        }
    }

    public class CAdapter extends PagerAdapter {

        /**
         * datas and mViews are keyed by page position, filled together in instantiateItem and
         * removed together in destroyItem.
         */
        public SparseArray<List<BCalendarBean>> datas = new SparseArray<>();
        private SparseArray<View> mViews = new SparseArray<>();

        public SparseArray<List<BCalendarBean>> getDatas() {
            return datas;
        }

        public SparseArray<View> getmViews() {
            return mViews;
        }

        @Override
        public int getCount() {
            return attrsBean.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached manually below, so the pager's container owns
            // it.
            View view = inflate(container.getContext(), R.layout.month_layout, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            int[] date = CalendarUtil.positionToDate(position, attrsBean.getStartDate()[0], attrsBean.getStartDate()[1]);
            List<DateBean> dateBeans = CalendarUtil.getMonthDate(date[0], date[1], attrsBean.getSpecifyMap());
            List<BCalendarBean> calendarBeans = new ArrayList<>();
            for (DateBean dateBean : dateBeans) {
                calendarBeans.add(dateBean.toBCalendarBean());
            }
            CalItemAdapter calItemAdapter = new CalItemAdapter(calendarBeans);
            // The listener field is read at tap time, so a day listener set after the page was
            // built still receives taps.
            calItemAdapter.setOnItemClickListener((adapter, view1, position1) -> {
                if (onDayClickListener != null) {
                    onDayClickListener.onDayClick((BCalendarBean) adapter.getData().get(position1));
                }
            });
            // Seven columns, one per weekday, so each list from getMonthDate fills whole weeks row
            // by row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
            recyclerView.setAdapter(calItemAdapter);
            container.addView(view);
            datas.put(position, calendarBeans);
            mViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
            mViews.remove(position);
            datas.remove(position);
        }
    }

    /**
     * Returns the list last passed to the month listener, or null before any page has been
     * selected with a listener set.
     */
    public List<BCalendarBean> getCurrentTime() {
        return calendarBeanList;
    }
}
