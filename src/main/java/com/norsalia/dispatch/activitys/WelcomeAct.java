/*
 * Runs the app's launch screen: it shows a consent dialog on first run, then finds a device
 * identifier, asks the server whether a newer app version exists, and finally either logs in with
 * stored credentials or opens the login screen. Control runs showXieyiDialog, then loadData, then
 * toJump, then the version request. OkHttp callbacks run off the main thread and pass their
 * results to mHandler, which shows update dialogs or calls doAutoLogin; the login result comes
 * back through the same handler. Shared preferences hold the values that steer each step, and a
 * successful login copies user details into static fields of ContactUitls.
 */
package com.norsalia.dispatch.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.base.CommonApplication;
import com.norsalia.dispatch.base.ContactUitls;
import com.norsalia.dispatch.beans.LoginResult;
import com.norsalia.dispatch.beans.UpdateResultBean;
import com.norsalia.dispatch.events.PushOrderEvent;
import com.norsalia.dispatch.interfaces.PermissionListener;
import com.norsalia.dispatch.net.OkHttpUtils;
import com.norsalia.dispatch.tools.LocationUtils;
import com.norsalia.dispatch.tools.SPreUtils;
import com.norsalia.dispatch.tools.Tools;
import com.norsalia.dispatch.ui.DefineErrorLayout;
import com.norsalia.dispatch.ui.NoticeDialog;
import com.norsalia.dispatch.ui.UpdateDialog;
import com.norsalia.dispatch.ui.XieYiDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WelcomeAct extends BaseActivity {
    /**
     * Created lazily on the first showUpdateDialog call and reused afterwards, so its cancel
     * listener is only attached once.
     */
    private UpdateDialog ud;
    //消息类型
    private static final int GET_VERSION_SUCCESS = 0;
    private static final int GET_VERSION_FAIL = 1;
    private static final int LOGIN_SUCCESS = 2;
    private static final int LOGIN_FAIL = 3;

    /**
     * Sent as appType and port with every version check in toJump.
     */
    private static final String APP_TYPE = "3";
    private static final String APP_PORT = "5";
    /**
     * Set only when a version-check response reaches the handler; showUpdateDialog and the update
     * dialog's cancel listener read it later.
     */
    private UpdateResultBean mUpdateResultBean;


    @Override
    protected boolean onBeforeSetContent() {
        // Returns true when this activity is not the root of its task, for example when the app is
        // already running and the launcher starts it again; BaseActivity decides what that result
        // means.
        if (!isTaskRoot()) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayout() {
        // Android only accepts requestWindowFeature before the window's content is added, so this
        // relies on getLayout being asked for before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.act_welcome;
    }

    @Override
    public void initParms(Bundle parms) {

    }


    @BindView(R.id.contentLL)
    LinearLayout contentLl;
    @BindView(R.id.errorLayout)
    DefineErrorLayout errorLayout;
    /**
     * Buttons of the version notice dialog: cancel skips the update and goes straight to
     * auto-login, sure opens the download dialog.
     */
    private NoticeDialog.DialogBtnClickListener
            dialogBtnClickListener = new NoticeDialog.DialogBtnClickListener() {
        @Override
        public void cancelBtn() {
            doAutoLogin();
        }

        @Override
        public void sureBtn() {
            showUpdateDialog();
        }
    };

    @Override
    public void initView(View view) {
        // Binds the error layout to the content container so showSuccess and showError can swap
        // between them; the retry button reruns the whole loadData path after a failed version
        // check.
        errorLayout.bindView(contentLl);
        errorLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Every launch starts at the consent dialog step; when consent was already given,
        // showXieyiDialog goes straight to loadData.
        showXieyiDialog();
    }

    private void loadData() {
        // Defaults to true, so a fresh install, with no stored flag, takes the permission branch.
        boolean isFirstLogin = (boolean)SPreUtils.getParam(mContext,"isfirst_login",true);
        if (isFirstLogin){
            requestPermissions(new PermissionListener() {
                @Override
                public void onGranted() {
                    //单次定位
                    LocationUtils.getInstance().onceLocate(baseLocation -> {
                        if (baseLocation != null) {
                            //定位成功回调信息，设置相关消息
                            if(baseLocation.getErrorCode() == 0) {
                                Log.i("poiName",baseLocation.getPoiName());
                                //首次定位成功时发送推送订单事件
                                if (ContactUitls.baseLocation == null) {
                                    EventBus.getDefault().post(new PushOrderEvent());
                                }
                                ContactUitls.baseLocation = baseLocation;
                            }else {
                                ContactUitls.baseLocation = null;
                                Log.e("locationError", "errCode:" + baseLocation.getErrorCode() + ", errInfo:" + baseLocation.getErrorInfo());
                            }
                        }
                    });
                    // The identifier is saved before toJump reads it back, so on this path the
                    // comparison there always matches and the version check runs.
                    String deviceId = Tools.getDeviceId(WelcomeAct.this);
                    SPreUtils.setParam(WelcomeAct.this,"device_no",deviceId);
                    toJump(deviceId);
                }

                @Override
                public void onDenied() {
                    // With the permission refused an empty id is passed; on a first run device_no
                    // is still unset and defaults to "", so that also matches and the version
                    // check runs with an empty deviceNum.
                    toJump("");
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }else{
            // On later launches the saved id is compared with itself, so toJump goes on to the
            // version check.
            String code = (String) SPreUtils.getParam(WelcomeAct.this, "device_no", "");
            toJump(code != null ? code : "");
        }
    }

    private void toJump(String deviceId) {
        // Any difference from the stored id sends the user to the login screen, which also
        // finishes this activity.
        String deviceId_old = (String) SPreUtils.getParam(WelcomeAct.this, "device_no", "");
        //设备号与保存的不一致时重新登录
        if (!deviceId.equals(deviceId_old)) {
            startActivityFinishThis(LoginAct.class);
        }else {
            Map<String, String> map = new HashMap<>();
            // The installed version from Tools.getVersion lets the server decide whether an update
            // exists.
            map.put("code", Tools.getVersion(getApplicationContext()));
            map.put("port", APP_PORT);
            map.put("appType", APP_TYPE);
            map.put("deviceNum", deviceId);
            OkHttpUtils.getInstance().doPostUpdate("http://read.dispatch.example/xtwl_read_interface/cmd/", "version",
                    "checkVersionUpdate", map, new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // Network failure shows the error layout, whose retry button calls
                            // loadData again.
                            mHandler.sendEmptyMessage(GET_VERSION_FAIL);
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            try {
                                if (response.isSuccessful()) {
                                    // Reading the body consumes it; an empty body counts as a
                                    // failed check rather than as "no update".
                                    String json = response.body().string();
                                    if (!TextUtils.isEmpty(json)) {
                                        Message msg = new Message();
                                        msg.what = GET_VERSION_SUCCESS;
                                        // Fastjson parses on the background thread, so only the
                                        // finished bean crosses to the handler.
                                        msg.obj = JSON.parseObject(json, UpdateResultBean.class);
                                        mHandler.sendMessage(msg);
                                    }else {
                                        mHandler.sendEmptyMessage(GET_VERSION_FAIL);
                                    }
                                }else{
                                    // Unsuccessful responses never read the body, so it is closed
                                    // here to release the connection.
                                    response.close();
                                    mHandler.sendEmptyMessage(GET_VERSION_FAIL);
                                }
                            } catch (IOException e) {
                                mHandler.sendEmptyMessage(GET_VERSION_FAIL);
                            }
                        }
                    });
        }
    }

    private void showUpdateDialog() {
        // After the first call the dialog is only shown again, with the cancel listener it already
        // has.
        if (ud == null) {
            ud = new UpdateDialog(this, R.style.MyDialogStyle);
            ud.setCancelBtnClickListener(new UpdateDialog.CancelBtnClickListener() {
                @Override
                public void cancelClick() {
                    // Cancelling a forced update ("2") closes the app screen, a cancellable one
                    // ("3") goes on to auto-login, and any other value leaves the dialog's cancel
                    // without an action here.
                    String isForced = mUpdateResultBean.getResult().getInfo().getIsForced();
                    if (isForced.equals("2")) {
                        finish();
                    } else if (isForced.equals("3")) {
                        doAutoLogin();
                    }
                }
            });
        }
        ud.show();
        // 有更新信息时开始下载
        if (mUpdateResultBean != null && mUpdateResultBean.getResult() != null && mUpdateResultBean.getResult().getInfo() != null) {
            ud.startDownload(mUpdateResultBean.getResult().getInfo().getUrl());
        }
    }

    /**
     * Created on the main thread as a field of the activity, so handleMessage runs there and may
     * touch views and dialogs posted from the OkHttp callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VERSION_SUCCESS:
                    errorLayout.showSuccess();
                    mUpdateResultBean = (UpdateResultBean) msg.obj;
                    // Resultcode "0" means the check succeeded; any other code shows the server's
                    // description, when the bean exists, and continues to auto-login so a failed
                    // check does not block the user.
                    if (mUpdateResultBean != null && mUpdateResultBean.getResultcode().equals("0")) {
                        UpdateResultBean.UpdateResult.InfoBean info = mUpdateResultBean.getResult().getInfo();
                        String isForced = info.getIsForced();//"2":强制更新,"3":可取消更新
                        String description = info.getDescription();
                        if (isForced.equals("2")) {
                            // The forced and cancellable cases differ only in the first boolean
                            // passed to showNoticeDialog; both use the same button listener.
                            showNoticeDialog(Html.fromHtml(description).toString(), false, true, Gravity.LEFT, dialogBtnClickListener);
                        } else if (isForced.equals("3")) {
                            showNoticeDialog(Html.fromHtml(description).toString(), true, true, Gravity.LEFT, dialogBtnClickListener);
                        } else {
                            // An isForced value other than "2" or "3" is treated as no update.
                            doAutoLogin();
                        }
                    } else {
                        if (mUpdateResultBean != null) {
                            toast(mUpdateResultBean.getResultdesc());
                        }
                        doAutoLogin();
                    }
                    break;
                case GET_VERSION_FAIL:
                    errorLayout.showError();
                    break;
                case LOGIN_SUCCESS:
                    hideLoading();
                    LoginResult loginResult = (LoginResult) msg.obj;
                    // A reply that arrives but carries a non-zero resultcode shows its description
                    // and falls back to the login screen.
                    if ("0".equals(loginResult.getResultcode())) {
                        LoginResult.LoginBean result = loginResult.getResult();
                        //设置推送别名和标签
                        if("3".equals(result.getJobStatus())) {
                            JPushInterface.setAlias(getApplicationContext(), 0, "-999");
                            Set<String> tagSet = new HashSet<>();
                            tagSet.add("0");
                            JPushInterface.setTags(getApplicationContext(), 0, tagSet);
                        }else {
                            JPushInterface.setAlias(getApplicationContext(), 0, result.getUserKey());
                            Set<String> tagSet = new HashSet<>();
                            tagSet.add(result.getAreaId());
                            JPushInterface.setTags(getApplicationContext(), 0, tagSet);
                        }
                        // Later screens read these static fields as the logged-in session, so they
                        // are filled before MainDrawerLayout starts.
                        ContactUitls.custId = result.getCustId();
                        ContactUitls.USERKEY = result.getUserKey();
                        ContactUitls.SERVICETEL = result.getServiceTel();
                        ContactUitls.areaName = result.getAreaName();
                        String jobStatus = result.getJobStatus();
                        // An empty or missing job status is stored as 3, matching the
                        // no-personal-push branch above.
                        ContactUitls.JOB_STATUS = Integer.parseInt(!TextUtils.isEmpty(jobStatus) ? jobStatus : "3");
                        //登录
                        startActivityFinishThis(MainDrawerLayout.class);

                    } else {
                        toast(loginResult.getResultdesc());
                        startActivityFinishThis(LoginAct.class);
                    }

                    break;
                case LOGIN_FAIL:
                    // Transport errors and unsuccessful HTTP codes both drop the loading indicator
                    // and fall back to manual login.
                    hideLoading();
                    startActivityFinishThis(LoginAct.class);
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * 自动登录
     */
    private void doAutoLogin() {
        String account = (String) SPreUtils.getParam(getApplicationContext(), "account", "");
        String password = (String) SPreUtils.getParam(getApplicationContext(), "password", "");
        // IS_LOGOUT defaults to "1", so auto-login is only tried when "0" was stored; otherwise
        // the login screen opens.
        String IS_LOGOUT = (String) SPreUtils.getParam(getApplicationContext(), "IS_LOGOUT", "1");
        String idCodeInfo = (String) SPreUtils.getParam(getApplicationContext(), "code", "1");
        //是否登出
        if ("0".equals(IS_LOGOUT)) {
            String device_no = (String)SPreUtils.getParam(this,"device_no","");
            showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("account", account);
            map.put("password", password);
            map.put("deviceNo", device_no);
            // Sent together with the stored code value, which defaults to "1" when none was saved.
            map.put("checkCode", "0");
            map.put("code", idCodeInfo);
            OkHttpUtils.getInstance().doPost("https://write.dispatch.example/xtwl_write_interface/cmd/", "login", "dispatchLogin", map, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mHandler.sendEmptyMessage(LOGIN_FAIL);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            Log.i("test2","login="+json);
                            LoginResult loginResult = JSON.parseObject(json, LoginResult.class);
                            // obtainMessage reuses a pooled Message already targeted at mHandler,
                            // so sendToTarget delivers it to the main thread.
                            Message msg = mHandler.obtainMessage();
                            msg.what = LOGIN_SUCCESS;
                            msg.obj = loginResult;
                            msg.sendToTarget();
                        } else {
                            response.close();
                            mHandler.sendEmptyMessage(LOGIN_FAIL);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(LOGIN_FAIL);
                    }
                }
            });
        } else {
            startActivityFinishThis(LoginAct.class);
        }
    }

    /**
     * 重启应用
     */
    public static void restart(Context context){
        Intent intent = new Intent(context, WelcomeAct.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so this screen becomes the
        // task root again and runs the whole launch path.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示协议弹窗
     */
    private void showXieyiDialog() {
        // The flag is only set to false after the user agrees, so refusing keeps the dialog coming
        // back on each launch.
        boolean isFirstLogin = (boolean)SPreUtils.getParam(mContext,"isfirst_login",true);
        if (isFirstLogin){
            String text = "亲爱的用户，"+getString(R.string.app_name)+"感谢您一直以来的支持！\n\n" +
                    "为给您提供优质的服务，控制业务风险、保障信息安全，本应用使用过程中，需要联网，需要在必要范围内收集、使用或共享您的个人信息。请您仔细阅读";
            String text2 = "，同意后开启我们的服务。我们特向您说明如下:\n\n" +
                    "本应用使用期间，我们需要申请获取您的系统权限，我们将在首次调用时逐项询问您是否允许该权限。您可以在我们询问时开启相关权限，也可以在设备系统\"设置\"里管理相关权限：\n\n" +
                    "1.获取设备信息：我们会获取您的设备信息(包括但不限于IP、IMEI、IMSI、设备MAC地址、软件列表、设备序列号、android ID)，用于友盟分享以及极光推送，详情请参考极光推送隐私政策\n\n" +
                    "2.获取您的软件安装列表：在软件登录界面，我们会获取您的软件安装列表，来判断当前您手机中微信或者QQ是否安装，如果已安装，您可以使用微信或者QQ来进行便捷登录，如果未安装，我们会给您相应提示\n\n" +
                    "3.读取电话状态权限：正常识别您的本机识别码，以便完成安全风控，进行统计和服务推送\n\n" +
                    "4.读写外部存储权限：向您提供扫一扫、头像设置、客服、评论或分享、下载打开文件时，您可以通过开启存储权限使用或保存图片、视频或文件\n\n" +
                    "5.位置权限：基于您当前位置为您推荐周边商家，优惠信息，您可以开启位置权限以便查看或获取当前所在区域的服务。\n\n" +
                    "6.后台定时获取您的位置：为了最大程度的确保您位置的实时性，我们会在后台每隔3分钟定位您的位置，以便我们在总首页以及外卖首页为您更精确的推荐您周边的商家和商品\n\n" +
                    "7.蓝牙权限：获取室内定位时，我们需要借助蓝牙，来获取更精确的位置\n\n" +
                    "8.相机权限：向您提供扫一扫、头像设置、客服、评论或者分享等服务时，您可以通过开通相机权限以便进行实时拍摄图片\n\n" +
                    "9.相册权限：向您提供扫一扫、头像设置、客服、评论或者分享等服务时，您可以通过开通相册权限来快捷的访问系统相册内图片\n\n" +
                    "10.录音权限：在拍摄视频上传时，我们需要获取您的录音权限\n\n" +
                    "11、未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途\n\n" +
                    "12、您可以查询、更正、删除您的个人信息，您可以在APP中\"我的\"界面中，查看详细的完整的隐私政策，我们也提供账户注销的渠道\n\n" +
                    "13、为了获取您的实时位置和信息，我们会在后台获取您的信息(包括但不限于IMEI、IMSI、设备MAC地址、软件列表、设备序列号、android ID)，用来为您推荐附近的商家或者商品信息\n\n" +
                    "14、获取您的联系人权限，在使用Glide图片框架SDK时，我们需要获取您的通讯录权限\n\n";
            String text3 = getString(R.string.app_name)+"将一如既往坚守使命，服务大家，祝大家生活越来越美好";
            // The two bracketed titles sit between text and text2, which fixes the span offsets
            // used below.
            String showText = text+"《用户协议》和《隐私政策》"+text2+text3;
            SpannableString s = new SpannableString(showText);
            //改变文本样式
            ClickableSpan clickYhxy = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置颜色，去掉下划线
                    ds.setColor(ContextCompat.getColor(WelcomeAct.this, R.color.color_34AEFF));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title","用户协议");
                    bundle.putString("sharePic","");
                    bundle.putString("url", "https://m.dispatch.example/riderprotocol?appType=1");
                    bundle.putBoolean("isShowShare",false);
                    startActivity(XieyiAct.class,bundle);
                }
            };
            ClickableSpan clickYszc = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置颜色，去掉下划线
                    ds.setColor(ContextCompat.getColor(WelcomeAct.this, R.color.color_34AEFF));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title","隐私政策");
                    bundle.putString("sharePic","");
                    bundle.putString("url","https://m.dispatch.example/riderprivacy?appType=1");
                    bundle.putBoolean("isShowShare",false);
                    startActivity(XieyiAct.class,bundle);
                }
            };
            // Each bracketed title is 6 characters, so with text of length n the first link covers
            // n to n+6, the single joining character follows, and the second covers n+7 to n+13.
            s.setSpan(clickYhxy, text.length(), text.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(clickYszc, text.length()+6+1, text.length()+6+1+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            XieYiDialog xieYiDialog = new XieYiDialog(this,R.style.CommonDialogStyle);
            xieYiDialog.setDialogBtnClick(new XieYiDialog.DialogBtnClickListener() {
                @Override
                public void cancelBtn() {
                    //显示二次确认弹窗
                    showXieyiSecondDialog();
                }

                @Override
                public void sureBtn() {
                    //初始化
                    CommonApplication.getInstance().init();
                    //同意协议
                    loadData();
                    SPreUtils.setParam(mContext,"isfirst_login",false);
                }
            });
            xieYiDialog.setShowText(s);
            xieYiDialog.show();
        }else {
            loadData();
        }
    }

    /**
     * 第2次弹框
     */
    private void showXieyiSecondDialog(){
        XieYiDialog xieYiDialog = new XieYiDialog(this,R.style.CommonDialogStyle);
        xieYiDialog.setDialogBtnClick(new XieYiDialog.DialogBtnClickListener() {
            @Override
            public void cancelBtn() {
                //退出应用
                finish();
            }

            @Override
            public void sureBtn() {
                // Agreeing reopens the full consent dialog, since the first-run flag is still
                // true.
                showXieyiDialog();
            }
        });
        xieYiDialog.setBtnText("去同意","退出应用");
        xieYiDialog.setShowText("您需要同意《用户协议》和《隐私政策》，才能继续使用我们的服务哦");
        xieYiDialog.show();
    }

}
