/*
 * Settings screen that wires each row to a click handler, shows a cache-size label and signs the
 * user out. doBusiness sets the header labels, registers this activity as the click listener of
 * every row, and fills the cache label from getTotalCacheSize. widgetClick then dispatches on view
 * id to open other screens, clear the cache and refresh the label, or sign out from an action
 * sheet. The privacy and agreement rows pass XieyiAct a bundle whose keys its initParms reads. The
 * logout and account-removal sheets both run the same local reset: a stored flag, the push alias
 * and tags, the shared user key and a LogoutEvent.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.base.ContactUitls;
import com.norsalia.dispatch.events.LogoutEvent;
import com.norsalia.dispatch.tools.DataCleanManager;
import com.norsalia.dispatch.tools.SPreUtils;
import com.norsalia.dispatch.ui.ActionSheetDialog;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SettingAct extends BaseActivity {

    ImageView backIv;
    TextView backTv;
    TextView titleTv;
    ImageView rightIv;
    TextView rightTv;
    View titleFg;
    TextView versionCode;
    LinearLayout changePassLl;
    LinearLayout feedbackLl;
    /**
     * Shows the text from getTotalCacheSize; it is set once in doBusiness and again after each
     * cache clear.
     */
    TextView clearSize;
    LinearLayout clearLl;
    Button logoutBtn;
    LinearLayout voiceLl;

    LinearLayout protocol_ll;//用户协议
    LinearLayout privacy_ll;//隐私政策

    LinearLayout removeLl;//注销账号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields below from the inflated layout through SettingAct_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_setting;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected boolean onBeforeSetContent() {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {

        // The version label is a string literal given a leading V, not a value read from the
        // installed package.
        versionCode.setText(String.format("V%s", "2.0.6"));
        titleTv.setText(R.string.set);
        backTv.setText(R.string.me);


        // Every view registered here has a case with its id in widgetClick; a view registered
        // without one would fall into default and do nothing.
        backIv.setOnClickListener(this);
        backTv.setOnClickListener(this);
        changePassLl.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        clearLl.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        voiceLl.setOnClickListener(this);

        privacy_ll.setOnClickListener(this);
        protocol_ll.setOnClickListener(this);
        removeLl.setOnClickListener(this);

        // A failure while measuring the folders is only printed, and the label keeps whatever text
        // the layout gave it.
        try {
            clearSize.setText(getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Both back controls share one case and just close this screen.
            case R.id.back_iv:
            case R.id.back_tv:
                finish();
                break;
            case R.id.change_pass_ll:
                startActivity(ChangePassAct.class);
                break;
            case R.id.feedback_ll:
                startActivity(FeedBackAct.class);
                break;
            case R.id.clear_ll:
                // The label is measured again rather than set to zero, so it shows whatever the
                // cache folders still hold after clearing.
                DataCleanManager.clearAllCache(this);
                toast(R.string.clear_success);
                try {
                    clearSize.setText(getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logout_btn:
                // Nothing is reset when the button is pressed: the steps live in the sheet item's
                // callback and run only when that item is clicked.
                ActionSheetDialog logoutDialog = new ActionSheetDialog(this);
                logoutDialog.addSheetItem("退出登录", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The flag is written first and the event is posted last, so any handler
                        // run by the post already sees the flag and the reset key.
                        SPreUtils.setParam(getApplicationContext(), "IS_LOGOUT", "1");
                        // Overwrites the device's push alias with "0" and its tags with the
                        // one-element set {"0"}, replacing whatever alias and tags it had before.
                        JPushInterface.setAlias(getApplicationContext(), 0, "0");
                        Set<String> set = new HashSet<>();
                        set.add("0");
                        JPushInterface.setTags(getApplicationContext(), 0, set);
                        ContactUitls.USERKEY = "0";
                        EventBus.getDefault().post(new LogoutEvent());
                    }
                });
                logoutDialog.show();
                break;
            case R.id.voice_ll:
                startActivity(VoiceSetAct.class);
                break;

            case R.id.privacy_ll:
                //隐私政策
                Bundle privacy = new Bundle();
                // These four keys are the ones XieyiAct.initParms reads; isShowShare is false
                // here, which overrides that screen's default of true.
                privacy.putString("title", "隐私政策");
                privacy.putString("sharePic", "");
                privacy.putString("url", "https://m.dispatch.example/riderprivacy?appType=1");
                privacy.putBoolean("isShowShare", false);
                startActivity(XieyiAct.class, privacy);

                break;
            case R.id.protocol_ll:
                //用户协议
                Bundle protocol = new Bundle();
                protocol.putString("title", "用户协议");
                protocol.putString("sharePic", "");
                protocol.putString("url", "https://m.dispatch.example/riderprotocol?appType=1");
                protocol.putBoolean("isShowShare", false);
                startActivity(XieyiAct.class, protocol);

                break;

            case R.id.remove_ll:
                ActionSheetDialog removeDialog = new ActionSheetDialog(this);
                // Runs the same local steps, in the same order, as the logout sheet above, so edit
                // the two sequences together.
                removeDialog.addSheetItem("是否确定注销该账号",  i->{
                    SPreUtils.setParam(getApplicationContext(), "IS_LOGOUT", "1");
                    JPushInterface.setAlias(getApplicationContext(), 0, "0");
                    Set<String> set = new HashSet<>();
                    set.add("0");
                    JPushInterface.setTags(getApplicationContext(), 0, set);
                    ContactUitls.USERKEY = "0";
                    EventBus.getDefault().post(new LogoutEvent());
                });

                removeDialog.show();
                break;

            default:
                break;
        }
    }


    /**
     * 显示总缓存数据
     * 获取缓存数据
     */
    public String getTotalCacheSize(Context context) throws Exception {
        // Adds the internal cache folder to the external cache folder, the latter only when the
        // storage state is MEDIA_MOUNTED, then formats the total with getFormatSizeInMB. Any
        // exception from the folder walk goes to the caller, and both callers catch and print it.
        long cacheSize = DataCleanManager.getFolderSize(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += DataCleanManager.getFolderSize(context
                    .getExternalCacheDir());
        }

        return DataCleanManager.getFormatSizeInMB(cacheSize);
    }

}
