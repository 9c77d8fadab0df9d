/*
 * Shows one numbered cell per item: each cell displays its position plus one, e.g. 1 for the first
 * item, and the String item itself is never read.
 */
package com.dalravia.baby.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalravia.baby.R;

import java.util.List;

public class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImgAdapter(@Nullable List<String> data) {
        super(R.layout.item_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView view = helper.getView(R.id.day_text);
        view.setText("" + (helper.getPosition() + 1));
    }
}
