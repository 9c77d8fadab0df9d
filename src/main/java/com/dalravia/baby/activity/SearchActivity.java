/*
 * Lets the user search one baby's photos. onCreate reads the baby and role ids from the intent
 * extras, asks BabyImgDao for the full photo list, and sets up the list adapter with an empty
 * view. The keyboard action and the search icon both run search(), which sends the typed text to
 * the DAO. onRequestSuccess handles the responses and copies the DAO's current photos into the
 * adapter. A text watcher shows the clear icon only while the box has text, and onViewClicked
 * empties the box.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalravia.baby.R;
import com.dalravia.baby.adapter.SearchAdapter;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.BabyImgDao;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.liabary.util.UiUtil;

import java.util.List;

public class SearchActivity extends BaseActivity {

    @InjectView(R.id.search_img)
    ImageView searchImg;
    @InjectView(R.id.search_close)
    ImageView searchClose;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.search_et)
    EditText searchEt;
    @InjectView(R.id.close_img)
    ImageView closeImg;
    private String babyId, userRolesId;
    private BabyImgDao babyImgDao;
    /**
     * Stays null until a handled response fills it from babyImgDao.getPhotos().
     */
    private List<BabyImgBean> datas;
    private SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //初始化 ButterKnife
        ButterKnife.inject(this);
        //宝宝id
        babyId = getStringExtras("babyId", "");
        //角色id
        userRolesId = getStringExtras("userRolesId", "");
        //初始化搜索对象
        babyImgDao = new BabyImgDao(this, this);
        //获取所有Photo
        babyImgDao.lookPhoto(userRolesId, babyId);
        //初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化适配器
        searchAdapter = new SearchAdapter(datas);
        //设置适配器
        recyclerView.setAdapter(searchAdapter);
        //空页面
        searchAdapter.setEmptyView(R.layout.empty_view, recyclerView);

        //开始搜索
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            // Any editor action runs the search, whatever its actionId, and returning true
            // consumes it.
            search();
            return true;
        });
        //搜索
        searchImg.setOnClickListener(v -> search());
        //取消返回
        closeImg.setOnClickListener(v -> finish());

        //监听输入值改变
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" shows the clear icon, and deleting back to empty hides it again, so
                // the icon follows whether the box has text.
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    searchClose.setVisibility(View.GONE);
                } else {
                    searchClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //进行搜索
    private void search() {
        String string = searchEt.getText().toString();
        // An empty query only shows a toast; no request is sent and no progress is shown.
        if (TextUtils.isEmpty(string)) {
            UiUtil.showLongToast(getApplicationContext(), "请输入搜索的内容");
        } else {
            // Only babyId and the query are sent; the userRolesId that lookPhoto received is not
            // part of this request.
            babyImgDao.selectBabyPhotos(babyId, string);
            showProgress(true);
        }
        // The keyboard is hidden on both branches, including after the empty-input toast.
        KeyboardUtils.hideSoftInput(searchEt);
    }

    //获取数据
    @Override
    public void onRequestSuccess(int code) {
        super.onRequestSuccess(code);
        // Both response codes are handled the same way: the DAO's current photo list replaces the
        // adapter's data, so the last handled response decides what the list shows.
        if (code == NetInter.NETINTER74.getCode()) {
            datas = babyImgDao.getPhotos();
            searchAdapter.setNewData(datas);
        } else if (code == NetInter.NETINTER77.getCode()) {
            datas = babyImgDao.getPhotos();
            searchAdapter.setNewData(datas);
        }
    }

    //清空输入框
    @OnClick(R.id.search_close)
    public void onViewClicked() {
        // Setting empty text fires afterTextChanged, which hides searchClose; the check avoids a
        // redundant setText when the box is already empty.
        if (!TextUtils.isEmpty(searchEt.getText().toString())) {
            searchEt.setText("");
        }
    }
}
