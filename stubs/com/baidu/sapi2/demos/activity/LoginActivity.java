/*
 * Stand-in for the Baidu account SDK's sign-in page (com.baidu.sapi2.demos.activity). No account
 * server is reached and no password is checked: the name typed in is signed in as a local
 * account with fresh tokens, and the app is told of the sign-in.
 */
package com.baidu.sapi2.demos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.news.account.UserAccountManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.UUID;

public class LoginActivity extends Activity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        nameEdit = new EditText(this);
        nameEdit.setHint("用户名");
        nameEdit.setSingleLine(true);
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(nameEdit.getText().toString().trim());
            }
        });
        layout.addView(nameEdit);
        layout.addView(loginButton);
        setContentView(layout);
    }

    void login(String name) {
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError("用户名");
            return;
        }
        SapiAccount account = new SapiAccount();
        account.uid = Integer.toString(UUID.nameUUIDFromBytes(name.getBytes()).hashCode() & Integer.MAX_VALUE);
        account.username = name;
        account.displayname = name;
        account.bduss = UUID.randomUUID().toString();
        account.ptoken = UUID.randomUUID().toString();
        account.stoken = UUID.randomUUID().toString();
        SapiAccountManager.getInstance().login(account);
        UserAccountManager.getInstance().handleLoginSuccess(account.bduss);
        setResult(RESULT_OK);
        finish();
    }
}
