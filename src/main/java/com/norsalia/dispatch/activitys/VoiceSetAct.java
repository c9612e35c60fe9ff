/*
 * Screen with six switches, each mirroring one boolean preference under its own key: close,
 * dating, gaipai, rengong, tuikuan and xitong. initView sets the header, hides the right-hand
 * items and loads each switch from SPreUtils, treating a missing key as true. doBusiness attaches
 * one listener per switch, and each writes the new state back under the same key. widgetClick
 * handles only the back controls.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.tools.SPreUtils;

public class VoiceSetAct extends BaseActivity {

    ImageView backIv;
    TextView backTv;
    TextView titleTv;
    ImageView rightIv;
    TextView rightTv;
    /**
     * Each switch pairs with the preference key of the matching name; string literals in initView
     * and doBusiness fix that pairing.
     */
    Switch rengong_switch;
    Switch gaipai_switch;
    Switch xitong_switch;
    Switch dating_switch;
    Switch tuikuan_switch;
    Switch close_switch;

    @Override
    public int getLayout() {
        return R.layout.act_voice_set;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected boolean onBeforeSetContent() {
        return false;
    }

    @Override
    public void initView(View view) {
        titleTv.setText("语音通知设置");
        backIv.setOnClickListener(this);
        backTv.setText(R.string.set);
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // Every value set here is overwritten by the stored preference in the lines that follow.
        rengong_switch.setChecked(true);
        gaipai_switch.setChecked(true);
        xitong_switch.setChecked(true);
        dating_switch.setChecked(true);
        close_switch.setChecked(true);
        tuikuan_switch.setChecked(true);

        // A default of true turns on a switch that has no saved value, and the cast needs the key
        // to hold a boolean, otherwise it throws ClassCastException. No listener is attached in
        // this method, so these setChecked calls write nothing back unless doBusiness has already
        // run.
        close_switch.setChecked((boolean) SPreUtils.getParam(mContext, "close", true));
        dating_switch.setChecked((boolean) SPreUtils.getParam(mContext, "dating", true));
        gaipai_switch.setChecked((boolean) SPreUtils.getParam(mContext, "gaipai", true));
        rengong_switch.setChecked((boolean) SPreUtils.getParam(mContext, "rengong", true));
        tuikuan_switch.setChecked((boolean) SPreUtils.getParam(mContext, "tuikuan", true));
        xitong_switch.setChecked((boolean) SPreUtils.getParam(mContext, "xitong", true));
    }

    @Override
    public void doBusiness(Context mContext) {
        // Each listener stores the new state under the key that initView reads. Changing a key
        // string in only one of the two methods would make that switch show its default of true on
        // every visit.
        close_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPreUtils.setParam(mContext, "close", isChecked);
            }
        });

        dating_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPreUtils.setParam(mContext, "dating", isChecked);
            }
        });
        gaipai_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPreUtils.setParam(mContext, "gaipai", isChecked);
            }
        });

        rengong_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPreUtils.setParam(mContext, "rengong", isChecked);
            }
        });

        tuikuan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPreUtils.setParam(mContext, "tuikuan", isChecked);
            }
        });
        xitong_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPreUtils.setParam(mContext, "xitong", isChecked);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Only the back ids are handled; any other click matches no case and does nothing.
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.back_tv:
                finish();
                break;
        }
    }
}
