/*
 * Shows a picture and shares it to one of three WeChat targets. onCreate takes a bitmap from the
 * DataHolder singleton plus the name, time, type and img extras, then picks what to display. When
 * type is "yueli" it shows the bitmap with name and month text; otherwise it loads the img address
 * with Glide for users whose vip value is "1" and shows the bitmap for everyone else.
 * onViewClicked applies the same rules to choose the content to share, and the tapped row's id
 * picks WEIXIN, WEIXIN_CIRCLE or WEIXIN_FAVORITE. getScrollViewBitmap is a separate static helper
 * that renders a layout into a bitmap.
 */
package com.dalravia.baby.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.DataHolder;
import com.dalravia.baby.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends BaseActivity {

    @InjectView(R.id.wechat_linear)
    LinearLayout wechatLinear;
    @InjectView(R.id.wechat_friend_linear)
    LinearLayout wechatFriendLinear;
    @InjectView(R.id.wechat_collect_linear)
    LinearLayout wechatCollectLinear;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.name2)
    TextView name2;
    @InjectView(R.id.month)
    TextView month;
    @InjectView(R.id.linear)
    LinearLayout linear;
    @InjectView(R.id.list_linear)
    LinearLayout listLinear;
    @InjectView(R.id.codeimg)
    ImageView codeimg;
    @InjectView(R.id.conainer)
    RelativeLayout conainer;
    private Bitmap bitmap;
    private String name;
    private String time;
    private String type;
    //图片地址
    private String imgs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // 初始化ButterKnife
        ButterKnife.inject(this);
        //获取图片
        bitmap = DataHolder.getInstance().getData();
        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        type = getIntent().getStringExtra("type");
        imgs = getIntent().getStringExtra("img");
        // The type extra must be present, since equals is called on it directly; any value other
        // than "yueli" takes the vip branch.
        if (type.equals("yueli")) {
            img.setImageBitmap(bitmap);
            name2.setText(name);
            month.setText(time);

            // codeimg is hidden on all three branches, so onCreate never shows it.
            codeimg.setVisibility(View.GONE);

        } else {
            //获取用户类型
            String vip = AppUtil.getVip(ShareActivity.this);
            // With vip "1" the remote image at imgs is shown, cropped to fill, with pic_bg
            // displayed while it loads; any other vip value shows the passed bitmap.
            if (vip.equals("1")) {
                codeimg.setVisibility(View.GONE);
                Glide.with(ShareActivity.this).load(imgs).apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop()).into(img);
            } else {
                codeimg.setVisibility(View.GONE);
                img.setImageBitmap(bitmap);
            }
        }

    }


    @OnClick({R.id.wechat_linear, R.id.wechat_friend_linear, R.id.wechat_collect_linear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat_linear:
                // Same decision as in onCreate: "yueli" shares the bitmap; otherwise vip "1"
                // shares the imgs address and any other vip shares the bitmap. vip is read again
                // at the time of the tap.
                if (type.equals("yueli")) {
                    ShareUtil.getInstance(ShareActivity.this).share(bitmap, this, SHARE_MEDIA.WEIXIN);
                } else {
                    //获取用户类型
                    String vip = AppUtil.getVip(ShareActivity.this);
                    if (vip.equals("1")) {
                        ShareUtil.getInstance(ShareActivity.this).share(imgs, this, SHARE_MEDIA.WEIXIN);
                    } else {
                        ShareUtil.getInstance(ShareActivity.this).share(bitmap, this, SHARE_MEDIA.WEIXIN);
                    }
                }
                break;
            case R.id.wechat_friend_linear:
                if (type.equals("yueli")) {
                    // The same content choice, sent to WEIXIN_CIRCLE.
                    ShareUtil.getInstance(ShareActivity.this).share(bitmap, this, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    //获取用户类型
                    String vip = AppUtil.getVip(ShareActivity.this);
                    if (vip.equals("1")) {
                        ShareUtil.getInstance(ShareActivity.this).share(imgs, this, SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else {
                        ShareUtil.getInstance(ShareActivity.this).share(bitmap, this, SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }
                break;
            case R.id.wechat_collect_linear:
                if (type.equals("yueli")) {
                    // The same content choice, sent to WEIXIN_FAVORITE.
                    ShareUtil.getInstance(ShareActivity.this).share(bitmap, this, SHARE_MEDIA.WEIXIN_FAVORITE);
                } else {
                    //获取用户类型
                    String vip = AppUtil.getVip(ShareActivity.this);
                    if (vip.equals("1")) {
                        ShareUtil.getInstance(ShareActivity.this).share(imgs, this, SHARE_MEDIA.WEIXIN_FAVORITE);
                    } else {
                        ShareUtil.getInstance(ShareActivity.this).share(bitmap, this, SHARE_MEDIA.WEIXIN_FAVORITE);
                    }
                }
                break;
        }
    }


    /**
     * The height is the sum of the children's heights, not the layout's own height. For example,
     * children of 300 and 500 px in a 1080 px wide layout give a 1080×800 ARGB_8888 bitmap of
     * about 3.5 MB at 4 bytes per pixel. With no children, or before layout when the width is
     * still 0, createBitmap gets a zero size and throws IllegalArgumentException.
     */
    public static Bitmap getScrollViewBitmap(RelativeLayout layout) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < layout.getChildCount(); i++) {
            h += layout.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(layout.getWidth(), h,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Drawing onto a canvas backed by the new bitmap fills the bitmap with the layout's
        // current rendering.
        layout.draw(canvas);
        return bitmap;
    }
}
