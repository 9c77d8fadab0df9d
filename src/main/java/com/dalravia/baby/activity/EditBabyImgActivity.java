/*
 * Shows a picked image and two text inputs, then uploads them. The finish button sends the add,
 * record and description values, the image file at path, and the userRolesId, babyId and time
 * extras to PhotoDao.AddPhoto. A reply with request code 65 shows a success toast and closes the
 * screen, and the close button just finishes. Two TextWatchers set in setListener cap the
 * description at 20 characters and the record at 60.
 */
package com.dalravia.baby.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.PhotoDao;
import com.dalravia.liabary.util.UiUtil;

import java.io.File;

public class EditBabyImgActivity extends BaseActivity {

    @InjectView(R.id.baby_first_img)
    ImageView babyFirstImg;
    /**
     * From the "path" extra, defaulting to an empty string; it feeds both the preview URI and the
     * File sent on upload.
     */
    private String path;
    @InjectView(R.id.baby_first_des)
    EditText babyFirstDes;
    private String add ;
    @InjectView(R.id.baby_record)
    EditText babyRecord;
    @InjectView(R.id.floating_finish)
    FloatingActionButton floatingFinish;
    @InjectView(R.id.floating_close)
    FloatingActionButton floatingClose;
    private PhotoDao photoDao;
    private String time;
    private String userRolesId;
    private String babyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_baby_img);
        ButterKnife.inject(this);
        path = getStringExtras("path", "");
        add = getStringExtras("add", "");
        time = getStringExtras("time","");
        userRolesId = getStringExtras("userRolesId","");
        babyId = getStringExtras("babyId","");
        photoDao = new PhotoDao(this,this);
        babyFirstImg.setImageURI(Uri.parse(path));
        // Runs after inject, because it attaches watchers to the injected inputs.
        setListener();
    }

    @OnClick({R.id.floating_finish, R.id.floating_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.floating_finish:
                String des = babyFirstDes.getText().toString();
                String record = babyRecord.getText().toString();
                File file = new File(path);
                // The argument order puts record before des; both texts are sent as typed, empty
                // ones included.
                photoDao.AddPhoto(add,record,des,file,userRolesId,babyId,time);
                break;
            case R.id.floating_close:
                finish();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Any reply with code 65 counts as success here; no message code is checked.
        if (requestCode==65){
            UiUtil.showLongToast(this,"添加成功");
            finish();
        }
    }

    private void setListener() {
        babyFirstDes.addTextChangedListener(new TextWatcher() {
            // Text before each change; its length is compared with the limit after the change.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = babyFirstDes.getSelectionStart();
                editEnd = babyFirstDes.getSelectionEnd();
                // Example: with 20 characters and the cursor at the end, a 21st is typed.
                // delete(20, 21) removes it and the cursor goes back to 20. A paste drops all that
                // it brings over the limit.
                int str_len = 20;
                if (temp.length() > str_len) {
                    // Mid-text example: 20 characters with the cursor at 5 plus one typed
                    // character gives length 21 and cursor 6, so delete(5, 6) removes the typed
                    // character, and setSelection then moves the cursor to the end.
                    s.delete(editStart - (s.length() - str_len), editEnd);
                    // Resetting the text fires this watcher again, but at exactly 20 characters
                    // the check fails, so it stops there.
                    babyFirstDes.setText(s);
                    babyFirstDes.setSelection(str_len);
                    UiUtil.showLongToast(EditBabyImgActivity.this, "字数最大限制" + str_len + "字");
                }
            }
        });
        babyRecord.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = babyRecord.getSelectionStart();
                editEnd = babyRecord.getSelectionEnd();
                // Same rule as the description with a limit of 60. setSelection(str_len) needs at
                // least 60 characters to remain after the delete.
                int str_len = 60;
                if (temp.length() > str_len) {
                    // Paste example: 58 characters with the cursor at the end plus a 5-character
                    // paste gives 63 and cursor 63, so delete(63 - 3, 63) = delete(60, 63) keeps
                    // 60.
                    s.delete(editStart - (s.length() - str_len), editEnd);
                    // The re-entry caused by setText sees exactly 60 characters and does nothing.
                    babyRecord.setText(s);
                    babyRecord.setSelection(str_len);
                    UiUtil.showLongToast(EditBabyImgActivity.this, "字数最大限制" + str_len + "字");
                }
            }
        });

    }
}
