/*
 * Screen that shows an about text and an image fetched from the server. onCreate builds the
 * layout, injects the views, sets the title and asks AboutDao for the message. The reply arrives
 * in onRequestSuccess. For NETINTER73 it either fills contentTv and loads an image, or shows the
 * DAO's message as a toast.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.AboutDao;
import com.dalravia.baby.net.NetInter;
import com.dalravia.liabary.util.UiUtil;
import com.squareup.picasso.Picasso;

public class AboutActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.content_tv)
    TextView contentTv;
    @InjectView(R.id.img)
    ImageView img;
    private String msgTitle;
    private String msgContent;
    private AboutDao aboutDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection has to run before the title is set, because title stays null until ButterKnife
        // assigns it.
        ButterKnife.inject(this);
        title.setText("关于");
        aboutDao = new AboutDao(this,this);
        aboutDao.getAboutMessage();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRequestSuccess(int what) {
        super.onRequestSuccess(what);
        switch (NetInter.indexCurrent(what)){
            case NETINTER73:
                // Content is shown only when the message code is 100; any other code shows the
                // DAO's message instead. msgTitle is not used as a heading: it is a path appended
                // to NetInter.SERVER to build the image address given to Picasso.
                if (aboutDao.getMsgCode()==100){
                    msgTitle = aboutDao.getMsgTitle();
                    msgContent = aboutDao.getMsgContent();
                    contentTv.setText(msgContent);
                    Picasso.with(this).load(NetInter.SERVER+msgTitle).into(img);
                }else {
                    UiUtil.showLongToast(this,aboutDao.getMsg());
                }
                break;
        }
    }
}
