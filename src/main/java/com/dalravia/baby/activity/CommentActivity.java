/*
 * Collects a comment of at most 300 characters and sends it with MessageDao.comment. A NETINTER70
 * reply with message code 100 confirms it and closes the screen, while other codes show the DAO's
 * message. A TextWatcher trims input past the limit, and one click handler serves both the back
 * icon and the submit button.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.MessageDao;
import com.dalravia.baby.net.NetInter;
import com.dalravia.liabary.util.UiUtil;

public class CommentActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.suggestion_et)
    EditText suggestionEt;
    @InjectView(R.id.commit_bt)
    TextView commitBt;
    private MessageDao messageDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.inject(this);
        title.setText("评论");
        messageDao = new MessageDao(this, this);
        suggestionEt.addTextChangedListener(new TextWatcher() {
            // Holds the text seen before each change; afterTextChanged compares its length with
            // the limit.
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
                editStart = suggestionEt.getSelectionStart();
                editEnd = suggestionEt.getSelectionEnd();
                int str_len = 300;
                // Example: with 300 characters and the cursor at the end, typing one more gives
                // 301. delete(300, 301) removes it and the cursor returns to 300. A paste drops
                // all that it brings over the limit.
                // setSelection(str_len) needs at least 300 characters to remain.
                if (temp.length() > str_len) {
                    // With the cursor mid-text, the trim removes what was just entered. For
                    // example, 300 characters with the cursor at 10 plus one typed character gives
                    // length 301 and cursor 11, so delete(10, 11) removes it; setSelection then
                    // moves the cursor to the end.
                    s.delete(editStart - (s.length() - str_len), editEnd);
                    // setText fires this watcher again, but with exactly 300 characters the check
                    // fails, so it does not recurse.
                    suggestionEt.setText(s);
                    suggestionEt.setSelection(str_len);
                    UiUtil.showLongToast(CommentActivity.this, "字数最大限制" + str_len + "字");
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.commit_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commit_bt:
                String comment = suggestionEt.getText().toString();
                // Only an empty comment is refused with a toast; text made only of spaces has a
                // length above zero and is sent.
                if (TextUtils.isEmpty(comment)) {
                    UiUtil.showLongToast(this, "请填写评论");
                } else {
                    messageDao.comment(comment);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only NETINTER70 is handled; other request codes get just the base handling.
        NetInter netInter = NetInter.indexCurrent(requestCode);
        switch (netInter) {
            case NETINTER70:
                if (messageDao.getMsgCode() == 100) {
                    UiUtil.showLongToast(this, "添加评论成功");
                    finish();
                } else {
                    UiUtil.showLongToast(this,messageDao.getMsg());
                }
                break;
        }
    }
}
