/*
 * Stand-in for the Baidu account SDK's user name page (com.baidu.sapi2.demos.activity): gives the
 * signed-in account the name typed in. Without a signed-in account it ends cancelled.
 */
package com.baidu.sapi2.demos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

public class FillUnameActivity extends Activity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SapiAccountManager.getInstance().isLogin()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        nameEdit = new EditText(this);
        nameEdit.setHint("用户名");
        nameEdit.setSingleLine(true);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError("用户名");
                    return;
                }
                SapiAccountManager manager = SapiAccountManager.getInstance();
                SapiAccount account = manager.getSession();
                account.username = name;
                account.displayname = name;
                manager.login(account);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(nameEdit);
        layout.addView(okButton);
        setContentView(layout);
    }
}
