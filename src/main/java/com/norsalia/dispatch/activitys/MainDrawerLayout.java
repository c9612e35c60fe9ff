/*
 * Home page after login. It shows the app name, opens the reward or settings page from its two
 * entries, and listens on the default EventBus for LogoutEvent, which restarts the app through
 * WelcomeAct. Registration in doBusiness is paired with unregistration in onDestroy, so the
 * subscription lasts as long as the activity.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.events.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录后的主页面，退出登录时重启应用
 */
public class MainDrawerLayout extends BaseActivity {

    @Override
    protected boolean onBeforeSetContent() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.act_main;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.app_name);
        findViewById(R.id.back_iv).setVisibility(View.GONE);
        findViewById(R.id.reward_tv).setOnClickListener(this);
        findViewById(R.id.setting_tv).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void widgetClick(View v) {
        // Only reward_tv and setting_tv have listeners, so every click that is not reward opens
        // settings.
        startActivity(v.getId() == R.id.reward_tv ? RewardAct.class : SettingAct.class);
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        WelcomeAct.restart(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering a LogoutEvent to a
        // destroyed activity or keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
