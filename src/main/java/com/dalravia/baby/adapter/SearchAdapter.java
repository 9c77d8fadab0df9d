/*
 * Binds search result rows: address, first-thing text and an image from the server. An empty or
 * null address clears the text, so a reused row shows nothing stale. An empty image path loads the
 * placeholder drawable itself; a Glide load into an ImageView replaces any earlier request on it,
 * so a reused row does not keep an old picture.
 */
package com.dalravia.baby.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalravia.baby.R;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<BabyImgBean, BaseViewHolder> {
    public SearchAdapter(@Nullable List<BabyImgBean> data) {
        super(R.layout.item_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyImgBean item) {

        if (TextUtils.isEmpty(item.getAddress())) {
          helper.setText(R.id.address,"");
        } else {
            helper.setText(R.id.address, item.getAddress());
        }

        helper.setText(R.id.baby_first_tv, item.getFirstThing());
        // A non-empty path is relative and is appended to NetInter.SERVER, with the placeholder
        // shown until the image loads.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder);
            Glide.with(mContext)
                    .load(NetInter.SERVER + item.getImgUrl())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.baby_first_img));
        }
        else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder);
            Glide.with(mContext)
                    .load(R.drawable.image_placeholder)
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.baby_first_img));
        }
    }
}
