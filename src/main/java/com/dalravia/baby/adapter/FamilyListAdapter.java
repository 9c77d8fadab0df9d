/*
 * Lists a baby's family members, each with a role name, a master switch and a delete button, and
 * reports switch toggles and delete taps to an OnItemControlListener by adapter position. The
 * adapter neither removes items nor talks to the server itself; that is left to the listener.
 */
package com.dalravia.baby.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalravia.baby.R;
import com.dalravia.baby.entity.BabyFamilyBean;
import com.suke.widget.SwitchButton;

import java.util.List;

public class FamilyListAdapter extends BaseQuickAdapter<BabyFamilyBean, BaseViewHolder> {

    public FamilyListAdapter(@Nullable List<BabyFamilyBean> data) {
        super(R.layout.item_family, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyFamilyBean item) {
        // With null roles, roles_tv keeps the text of the row's earlier bind.
        if (item.getRoles() != null) {
            helper.setText(R.id.roles_tv, item.getRoles().getRoleName());
        }
        SwitchButton switchButton = helper.getView(R.id.switch_button);
        // getIsMaster must not be null. Only "1" counts as checked. The bind shows the state
        // with no animation and no listener, so a redraw sends nothing to the server.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setEnableEffect(false);
        if (item.getIsMaster().equals("1")) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
        switchButton.setEnableEffect(true);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The row keeps what its switch shows, so a redraw after a delete does not undo it.
                item.setIsMaster(isChecked ? "1" : "0");
                if (onItemControlListener != null) {
                    // The position is read when the event fires, so it stays current after inserts
                    // or removals; it is RecyclerView.NO_POSITION (-1) if the row is no longer
                    // bound.
                    onItemControlListener.onItemClick(helper.getAdapterPosition());
                }
            }
        });
        // Only the position is reported; removing the item and refreshing the list are up to the
        // listener.
        helper.getView(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemControlListener != null) {
                    onItemControlListener.onDelete(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemControlListener {

        void onItemClick(int position);

        void onDelete(int position);
    }

    /**
     * Null until set; with no listener a toggle still updates the bean.
     */
    private OnItemControlListener onItemControlListener;

    public void setOnItemControlListener(OnItemControlListener onItemControlListener) {
        this.onItemControlListener = onItemControlListener;
    }
}
