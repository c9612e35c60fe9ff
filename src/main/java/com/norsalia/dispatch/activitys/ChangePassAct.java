/*
 * Lets the rider change the password. When submit is pressed, the old, new and repeated password
 * fields are read and sent as one updatePassword request. A "0" result code stores the new
 * password in shared preferences and closes the page. Any other code shows the server's
 * description, and a request failure shows the bad-network message. The request runs on the IO
 * scheduler and its result is handled on the main thread, so toast and finish run on the UI
 * thread.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.net.GeneralOnSubscribe;
import com.norsalia.dispatch.tools.SPreUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePassAct extends BaseActivity {
    private EditText oldPassEt;
    private EditText newPassEt;
    private EditText againPassEt;

    @Override
    protected boolean onBeforeSetContent() {
        // Returning false lets BaseActivity go on to set the layout, bind views and call initView.
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.act_change_pass;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_tv)).setText("修改密码");
        oldPassEt = findViewById(R.id.old_pass_et);
        newPassEt = findViewById(R.id.new_pass_et);
        againPassEt = findViewById(R.id.again_pass_et);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Only the back icon and the submit button get this activity as their listener, so any
        // other click is taken as submit.
        if (v.getId() == R.id.back_iv) {
            finish();
            return;
        }
        // Kept in a local so the success callback stores exactly the text that was sent, even if
        // the field is edited while the request is in flight.
        String password = newPassEt.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassEt.getText().toString());
        map.put("password", password);
        map.put("pwdAgain", againPassEt.getText().toString());
        Observable.create(new GeneralOnSubscribe<>("https://write.dispatch.example/xtwl_write_interface/cmd/",
                "rider", "updatePassword", map, Object.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    if ("0".equals(data.getResultcode())) {
                        // Uses the same "password" key that LoginAct writes, so the saved
                        // credentials match the server after the change.
                        SPreUtils.setParam(this, "password", password);
                        toast("密码修改成功");
                        finish();
                    } else {
                        toast(data.getResultdesc());
                    }
                }, e -> toast(R.string.bad_network));
    }
}
