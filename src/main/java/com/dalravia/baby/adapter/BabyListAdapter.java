/*
 * Lists babies, each row showing name and nickname and a head image loaded from the server, and
 * keeps a delete-mode flag in each BabysBean. itemClickEvent lets a caller decide whether a click
 * should go on: while any row shows delete, the click clears every flag instead.
 */
package com.dalravia.baby.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalravia.baby.R;
import com.dalravia.baby.entity.BabysBean;
import com.dalravia.baby.net.NetInter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BabyListAdapter extends BaseQuickAdapter<BabysBean, BaseViewHolder> {

    public BabyListAdapter(@Nullable List<BabysBean> data) {
        super(R.layout.item_baby_list, data);
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(BaseViewHolder helper, BabysBean item) {
        // With a null baby nothing is set, so the row keeps the text and image of its earlier
        // bind.
        if (item.getBaby() != null) {
            // Text reads localName(nickName), e.g. "A(B)".
            helper.setText(R.id.baby_name, item.getBaby().getLocalName() + "(" + item.getBaby().getNickName() + ")");
            ImageView headImg = helper.getView(R.id.baby_header);
            // The stored path is relative and is appended to NetInter.SERVER; the placeholder
            // shows until the image loads or if it fails.
            Picasso.with(mContext)
                    .load(NetInter.SERVER + item.getBaby().getHeaderImgUrl())
                    .placeholder(R.drawable.baby_img_mini)
                    .into(headImg);
        }
    }

    /**
     * Returns true only when no item shows delete; otherwise it hides all and returns false, so
     * the first tap while in delete mode just leaves that mode.
     */
    public boolean itemClickEvent() {
        boolean flagShow = false;
        for (BabysBean b : getData()) {
            if (b.isShowDelete()) {
                flagShow = true;
            }
        }
        if (flagShow) {
            hideAllDelete();
            return false;
        } else {
            return true;
        }
    }

    public void hideAllDelete() {
        for (BabysBean bean : getData()) {
            bean.setShowDelete(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every flag before setting this one, so at most one item shows delete.
     */
    private void showItemDelete(BabysBean bean) {
        for (BabysBean b : getData()) {
            b.setShowDelete(false);
        }
        bean.setShowDelete(true);
        notifyDataSetChanged();
    }


    private ItemOnClickListener mItemOnClickListener;

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(int selectPosition);
    }
}
