/*
 * Lists the family members of one baby and lets the user delete a member, change a member's
 * setting or open the add-member screen. The list is fetched from FamilyDao in every onResume, so
 * returning from AddFamilyActivity reloads it. Replies to load, delete and setting changes arrive
 * in onRequestSuccess, and each treats message code 100 as success. datas holds the last loaded
 * list, and the adapter's positions index into it.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalravia.baby.R;
import com.dalravia.baby.adapter.FamilyListAdapter;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.FamilyDao;
import com.dalravia.baby.entity.BabyFamilyBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.liabary.recyclerviewUtil.ItemDecorations;
import com.dalravia.liabary.util.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FamilyActivity extends BaseActivity {


    @InjectView(R.id.circle_img)
    CircleImageView circleImg;
    @InjectView(R.id.family_recycler_view)
    RecyclerView familyRecyclerView;
    @InjectView(R.id.left_back)
    ImageView leftBack;
    @InjectView(R.id.add_family)
    CircleImageView addFamily;
    private String babyId, userRolesId;
    private List<BabyFamilyBean> datas;
    /**
     * Position of the row being deleted, kept so that the success reply removes that same row. It
     * is -1 until a delete starts.
     */
    private int currentPos = -1;
    private FamilyListAdapter adapter;
    private FamilyDao familyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        ButterKnife.inject(this);
        babyId = getStringExtras("babyId", "");
        userRolesId = getStringExtras("userRolesId", "");
        familyDao = new FamilyDao(this, this);
        // datas is still null at this point, and the adapter gets rows only after the first load
        // reply.
        adapter = new FamilyListAdapter(datas);
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        familyRecyclerView.addItemDecoration(ItemDecorations.vertical(this).type(0, R.drawable.item_decoration_shape).create());
        familyRecyclerView.setAdapter(adapter);
        Glide.with(this).load(NetInter.SERVER + AppUtil.getBabyPic(this)).apply(new RequestOptions().centerCrop().placeholder(R.drawable.baby_img_mini)).into(circleImg);
        adapter.setOnItemControlListener(new FamilyListAdapter.OnItemControlListener() {
            @Override
            public void onDelete(int pos) {
                currentPos = pos;
                // The row is removed from the list only after the success reply under NETINTER68.
                familyDao.deleteFamily(datas.get(pos).getId());
            }

            @Override
            public void onItemClick(int pos) {
                // Sends this baby's id with the row's role id. On success only a toast shows, and
                // the list is not reloaded.
                familyDao.updateMaster(babyId, datas.get(pos).getRoles().getId());
            }
        });
        leftBack.setOnClickListener(view -> finish());
        addFamily.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("babyId", babyId);
            transUi(AddFamilyActivity.class, bundle);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and after every return from another screen, so the member
        // list is fetched again each time.
        if (familyDao == null) {
            familyDao = new FamilyDao(this, this);
        }
        familyDao.findFamilyByBaby(babyId);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER67:
                //根据宝贝查询详细家族信息
                if (familyDao.getMsgCode() == 100) {
                    datas = familyDao.getDatas();
                    // datas is replaced by the dao's list, so later adapter positions index into
                    // the same list.
                    adapter.setNewData(datas);
                } else {
                    UiUtil.showLongToast(this, familyDao.getMsg());
                }
                break;
            case NETINTER68:
                //删除家人
                if (familyDao.getMsgCode() == 100) {
                    UiUtil.showLongToast(this, "删除成功");
                    // Removes the row by the saved position instead of reloading, then hands the
                    // same list back to the adapter.
                    datas.remove(currentPos);
                    adapter.setNewData(datas);
                } else {
                    UiUtil.showLongToast(this, familyDao.getMsg());
                }
                break;
            case NETINTER63:
                //设置家人权限
                if (familyDao.getMsgCode() == 100) {
                    UiUtil.showLongToast(this, "设置成功");
                } else {
                    UiUtil.showLongToast(this, familyDao.getMsg());
                }
                break;
        }
    }
}
