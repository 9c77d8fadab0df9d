/*
 * Loads the list through babyDao, whose replies arrive in onRequestSuccess and are told apart by
 * request code. A long press stores the pressed row in selected and opens an action sheet, and
 * onOtherButtonClick later acts on that stored row. Delete goes to the server, and on success the
 * whole list is fetched again. openCalendar records the chosen baby through AppUtil and also
 * passes its details as extras to CalendarActivity.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalravia.baby.R;
import com.dalravia.baby.adapter.BabyListAdapter;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.entity.BabysBean;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.liabary.action_sheet.ActionSheet;
import com.dalravia.liabary.action_sheet.ActionSheetListener;
import com.dalravia.liabary.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's babies. A tap opens the baby's calendar; a long press offers edit and
 * delete; the add button opens AddBabyActivity. The list reloads on every resume.
 */
public class BabyListActivity extends BaseActivity implements ActionSheetListener {
    private RecyclerView recyclerView;
    private BabyListAdapter adapter;
    private BabyDao babyDao;
    /**
     * The row the action sheet was opened for.
     */
    private BabysBean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_list);
        babyDao = new BabyDao(this, this);
        recyclerView = findViewById(R.id.baby_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, and rows arrive only with the list reply.
        adapter = new BabyListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> openCalendar(adapter.getData().get(position)));
        // Long-press listeners are set on each row view as it attaches, so new and recycled views
        // both get one. The adapter position is looked up at press time, not captured when the
        // listener is set.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnLongClickListener(v -> {
                    int pos = recyclerView.getChildAdapterPosition(v);
                    // A view being removed or not yet bound has no adapter position, and returning
                    // false leaves the press unconsumed.
                    if (pos == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // Kept for onOtherButtonClick, which runs after a sheet button is tapped and
                    // gets no row position of its own.
                    selected = adapter.getData().get(pos);
                    ActionSheet.createBuilder(BabyListActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("编辑", "删除")
                            .setCancelableOnTouchOutside(true)
                            .setListener(BabyListActivity.this).show();
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        findViewById(R.id.add_baby).setOnClickListener(v -> transUi(AddBabyActivity.class, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the list is fetched again after returning from any
        // other screen, including AddBabyActivity.
        babyDao.getBabyList();
    }

    private void openCalendar(BabysBean item) {
        BabysBean.BabyBean baby = item.getBaby();
        String babyId = baby.getId();
        // The row id is the user-role id, which is separate from the baby's own id.
        String userRolesId = item.getId();
        // The ids and the picture are stored through AppUtil as well as passed as extras, so code
        // that reads AppUtil sees the chosen baby.
        AppUtil.setBabyId(this, babyId);
        AppUtil.setUserRoleId(this, userRolesId);
        AppUtil.setBabyPic(this, baby.getHeaderImgUrl());
        Bundle bundle = new Bundle();
        bundle.putString("babyId", babyId);
        bundle.putString("userRolesId", userRolesId);
        bundle.putString("birthday", baby.getBirthday());
        bundle.putString("localName", baby.getLocalName());
        bundle.putString("nickName", baby.getNickName());
        transUi(CalendarActivity.class, bundle);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // BabyDao answers the list under 14 and the delete under 63.
        if (requestCode == 14) {
            List<BabysBean> datas = babyDao.getDatas();
            // A null list becomes an empty one, so the adapter is never given null.
            adapter.setNewData(datas == null ? new ArrayList<>() : datas);
        } else if (requestCode == 63) {
            if (babyDao.getMsgCode() == 100) {
                UiUtil.showLongToast(this, "删除成功");
                // The list is fetched again instead of removing the row locally, so it reflects
                // the server's state.
                babyDao.getBabyList();
            } else {
                UiUtil.showLongToast(this, babyDao.getMsg());
            }
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 and 1 follow the order given to setOtherButtonTitles: edit, then delete.
        if (index == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "edit");
            // Edit reuses AddBabyActivity, marked by type "edit", with the baby as the
            // Serializable "data" extra.
            bundle.putSerializable("data", selected.getBaby());
            transUi(AddBabyActivity.class, bundle);
        } else if (index == 1) {
            babyDao.delBaby(selected.getBaby().getId());
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
}
