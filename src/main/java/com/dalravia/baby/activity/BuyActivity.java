/*
 * Shows a purchase screen. onCreate asks MessageDao for photo-book content and BuyDao for the
 * purchase text, and the buy button starts an ad or VIP payment through BuyDao depending on the
 * "type" extra. Replies come back through onRequestSuccess, keyed by NetInter value. A payment
 * reply either opens PayWebActivity with a URL already stored through AppUtil or asks PayDao for a
 * payment page. PayDao answers through call, which may store the built URL and opens the page, or
 * through onFailed. msgContent and the three DAOs are the state shared between the click handlers
 * and these callbacks.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.BuyDao;
import com.dalravia.baby.dao.MessageDao;
import com.dalravia.baby.dao.PayDao;
import com.dalravia.baby.entity.PaysCallBean;
import com.dalravia.baby.entity.RequestPayParam;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.liabary.util.UiUtil;

public class BuyActivity extends BaseActivity implements PayDao.PayCall{

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.buy_content_tv)
    TextView buyContentTv;
    @InjectView(R.id.buy_bt)
    TextView buyBt;
    private BuyDao buyDao;
    /**
     * Defaults to "shi"; onCreate replaces it with the "type" extra, keeping "shi" when the extra
     * is absent.
     */
    private String type = "shi";
    @InjectView(R.id.text2)
    TextView text2;
    private MessageDao messageDao;
    /**
     * Set when the NETINTER69 reply arrives; until then it is null, and a tap on the photo-book
     * span passes a null url.
     */
    private String msgContent;
    private PayDao payDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // Must come after setContentView and before buyBt and text2 are used, since those fields
        // stay null until injected.
        ButterKnife.inject(this);
        type = getStringExtras("type", "shi");
        payDao = new PayDao(this, this);

        messageDao = new MessageDao(this, this);
        messageDao.getPhotoBook();
        buyDao = new BuyDao(this, this);
        buyDao.getBuyMessage();
        // "one" starts payAd and "shi" starts payVip, both with the user id and "2"; any other
        // type makes the button do nothing.
        buyBt.setOnClickListener(v -> {
            if (type.equals("one")) {
                buyDao.payAd(AppUtil.getUserId(this), "2");
            } else if(type.equals("shi")){
                buyDao.payVip(AppUtil.getUserId(this), "2");
            }

        });
        String str = "2、7折享受即将推出的精美月历书打印服务，参见照片书。";
        // The span covers the three characters from this index, which is the word "照片书" itself;
        // the fixed string contains it, so the index is never -1 here.
        int index = str.indexOf("照片书");
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", msgContent);
                bundle.putString("title", "照片书");
                transUi(PhotoActivity.class, bundle);
            }
        }, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without the LinkMovementMethod set next, taps on the ClickableSpan would not reach its
        // onClick.
        text2.setText(style);
        //设置TextView可点击
        text2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Maps the request code back to its NetInter value; only the four listed cases act, and
        // any other code passes through the switch with no effect.
        NetInter inter = NetInter.indexCurrent(requestCode);
        switch (inter) {
            case NETINTER69:
                msgContent = messageDao.getMsgContent();
                break;
            case NETINTER78:
                // A message code of 100 is the only one treated as success; any other code shows
                // the DAO's message instead.
                if (buyDao.getMsgCode() == 100) {
                    RequestPayParam param = buyDao.getRequestPayParam();
                    // A non-empty value that AppUtil holds for the params' "key" is used directly
                    // as the payment page URL, which skips requestPayWeb; call is where such
                    // values are saved.
                    String sign = AppUtil.getKey(this,param.params().get("key"));
                    if (!TextUtils.isEmpty(sign)){
                        Bundle bundle = new Bundle();
                        bundle.putString("url",sign);
                        transUi(PayWebActivity.class,bundle);
                        finish();
                    }else {
                        payDao.requestPayWeb(param);
                    }
                } else {
                    UiUtil.showLongToast(this,buyDao.getMsg());
                }
                break;
            // Handled exactly like NETINTER78.
            case NETINTER79:
                if (buyDao.getMsgCode() == 100) {
                    RequestPayParam param = buyDao.getRequestPayParam();
                    String sign = AppUtil.getKey(this,param.params().get("key"));
                    if (!TextUtils.isEmpty(sign)){
                        Bundle bundle = new Bundle();
                        bundle.putString("url",sign);
                        transUi(PayWebActivity.class,bundle);
                        finish();
                    }else {
                        payDao.requestPayWeb(param);
                    }
                } else {
                    UiUtil.showLongToast(this,buyDao.getMsg());
                }
                break;
            case NETINTER72:
                if (buyDao.getMsgCode() == 100) {
                    // Shows the content text BuyDao holds after this reply.
                    buyContentTv.setText(buyDao.getMsgContent());
                } else {
                    UiUtil.showLongToast(this,buyDao.getMsg());
                }
                break;
        }
    }

    @Override
    public void call(PaysCallBean bean) {
        Logger.json(JSON.toJSONString(bean));
        // A reply counts only when it carries data with a non-empty qrcode; otherwise its message
        // is shown and the screen stays open.
        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getQrcode())){
            String url = "";
            // Only istype "2" builds a URL, by appending the qrcode to the fixed prefix. It is
            // saved with AppUtil.setKey under the bean's key, so a later payment reply that finds
            // it can open the page without asking PayDao again.
            if ("2".equals(bean.getData().getIstype())) {
                url = "http://mobile.qq.com/qrcode?url=" + bean.getData().getQrcode();
                AppUtil.setKey(this,bean.getKey(),url);
            }
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            transUi(PayWebActivity.class,bundle);
            // Closes the purchase screen once the payment page is started.
            finish();
        }else {
            UiUtil.showLongToast(this.getBaseContext(),bean.getMsg());
        }

    }

    @Override
    public void onFailed(String s) {
        // Shows the failure text from PayDao as a long toast.
        UiUtil.showLongToast(this.getBaseContext(),s);
    }
}
