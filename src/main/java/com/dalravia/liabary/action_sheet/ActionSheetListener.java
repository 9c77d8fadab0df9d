package com.dalravia.liabary.action_sheet;

public interface ActionSheetListener {

    /**
     * isCancel is true when the sheet closes without an other button (cancel, outside, back).
     */
    void onDismiss(ActionSheet actionSheet, boolean isCancel);

    /**
     * index follows the order of the other button titles.
     */
    void onOtherButtonClick(ActionSheet actionSheet, int index);
}
