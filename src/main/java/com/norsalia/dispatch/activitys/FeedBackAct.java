/*
 * Sends the text of one feedback field to the addFeedback command and closes the page when the
 * server answers with result code "0". Any other code shows the server's description, and a
 * request failure shows the bad-network message. The call is built on GeneralOnSubscribe, runs on
 * the IO scheduler and delivers its result on the main thread.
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedBackAct extends BaseActivity {
    private EditText contentEt;

    @Override
    protected boolean onBeforeSetContent() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.act_feedback;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_tv)).setText("意见反馈");
        contentEt = findViewById(R.id.content_et);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Only the back icon and the submit button have listeners, so every other click here is
        // submit.
        if (v.getId() == R.id.back_iv) {
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // An empty field is sent as an empty string, because no length or content check is made
        // before the request.
        map.put("content", contentEt.getText().toString());
        Observable.create(new GeneralOnSubscribe<>("http://write.dispatch.example/xtwl_write_interface/cmd/",
                "feedback", "addFeedback", map, Object.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    if ("0".equals(data.getResultcode())) {
                        toast("提交成功");
                        finish();
                    } else {
                        toast(data.getResultdesc());
                    }
                }, e -> toast(R.string.bad_network));
    }
}
