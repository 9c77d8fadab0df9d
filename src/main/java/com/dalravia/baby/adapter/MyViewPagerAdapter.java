/*
 * Pages over BabyImgBean items, each page showing an image loaded with Glide and either baby
 * details or, for items with no create time, an image that opens a detail screen. instantiateItem
 * inflates and fills a page and records it in itemViews by position; destroyItem drops it, so
 * itemViews holds only pages that are currently live. refreshPostionData swaps one item and
 * refills its live page in place, which is how a single page is updated, since setAllDatas does
 * not rebuild pages that exist.
 */
package com.dalravia.baby.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalravia.baby.R;
import com.dalravia.baby.activity.AdvertiseDetailActivity;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<BabyImgBean> datas;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Live page views keyed by position, kept in step by instantiateItem and destroyItem.
     */
    private SparseArray<View> itemViews = new SparseArray<View>();

    public SparseArray<View> getItemViews() {
        return itemViews;
    }

    public MyViewPagerAdapter(Context context, List<BabyImgBean> data, String pictureNum) {
        this.context = context;
        this.datas = data;
        this.pictureNum = pictureNum;
    }

    /**
     * index must be within datas or set throws; if the page is not live, only the data changes and
     * instantiateItem reads it when the page is built.
     */
    public void refreshPostionData(int index, BabyImgBean imgBean) {
        datas.set(index, imgBean);
        if (itemViews.indexOfKey(index) < 0) {
            return;
        }
        setViewData(itemViews.get(index), index);
    }

    /**
     * Copies data into a new list. The default getItemPosition returns POSITION_UNCHANGED, so pages
     * that already exist are not rebuilt by this call.
     */
    public void setAllDatas(List<BabyImgBean> data) {
        this.datas = new ArrayList<>();
        datas.addAll(data);//添加时，添加在所有数据之后
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so the view and the key are the
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, filled, then added to the container and recorded in itemViews.
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
        setViewData(view, position);
        itemViews.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        itemViews.remove(position);
    }

    private String pictureNum;

    private void setViewData(View view, int index) {
        TextView babyName = view.findViewById(R.id.baby_name);
        TextView babyAge = view.findViewById(R.id.baby_age);
        TextView addressTv = view.findViewById(R.id.address);
        TextView babyFirstTv = view.findViewById(R.id.baby_first_tv);
        TextView babyFirstDes = view.findViewById(R.id.baby_first_des);
        ImageView babyFirstImg = view.findViewById(R.id.baby_first_img);
        TextView textWhite = view.findViewById(R.id.text_white);
        LinearLayout linearLayout = view.findViewById(R.id.linear);
        Glide.with(context)
                .load(NetInter.SERVER + datas.get(index).getImgUrl())
                .apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop())
                .into(babyFirstImg);
        // A non-empty create time marks a baby photo; getBaby() must then be non-null.
        if (!TextUtils.isEmpty(datas.get(index).getCreatetime())) {
            babyName.setText(datas.get(index).getBaby().getLocalName() + "(" + datas.get(index).getBaby().getNickName() + ")");
            babyAge.setVisibility(View.VISIBLE);
            babyName.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            babyFirstDes.setVisibility(View.VISIBLE);
            // The age line is set only when the birthday parses in yyyy-MM-dd form; if parsing
            // fails the stack trace is printed and babyAge keeps its earlier text.
            try {
                dateFormat.parse(datas.get(index).getBaby().getBirthday());
                babyAge.setText("出生" + datas.get(index).getDays() + "天，第" + datas.get(index).getPhotoIndex() + "张照片");
            } catch (ParseException e) {
                e.printStackTrace();
            }


        } else {
            // With no create time the baby name, age and linear row are hidden, and tapping the
            // image opens AdvertiseDetailActivity with the item's state as "url".
            linearLayout.setVisibility(View.INVISIBLE);
            babyFirstDes.setVisibility(View.VISIBLE);
            babyAge.setVisibility(View.GONE);
            babyName.setVisibility(View.GONE);
            // The item is looked up when tapped, so a later refreshPostionData at this index
            // changes where the tap leads.
            babyFirstImg.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", datas.get(index).getState());
                bundle.putString("title", "详情");
                Intent intent = new Intent(context, AdvertiseDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });

        }
        // A null or empty address shows a fixed fallback text.
        if (TextUtils.isEmpty(datas.get(index).getAddress())) {
            addressTv.setText("未知");
        } else {
            addressTv.setText(datas.get(index).getAddress());
        }

        babyFirstTv.setText(datas.get(index).getFirstThing());
        babyFirstDes.setText(datas.get(index).getDescribtion());
    }

}
