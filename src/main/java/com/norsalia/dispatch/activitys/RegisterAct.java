/*
 * Registration screen: it collects an account, a password and a confirmation, and sends them to
 * the server once the agreement checkbox is ticked. Each field's TextWatcher shows or hides that
 * field's clear and show icons, then calls setButtonState, which enables the register button only
 * when the account is 11 characters and both passwords are at least 6. The activity itself is the
 * click listener for the back icon, the two agreement links and the register button, and
 * widgetClick tells them apart by view id. register posts the three values on an IO thread and
 * handles the reply on the main thread: it closes the screen when the result code is "0" and
 * otherwise shows the server's message.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.beans.GeneralResultBean;
import com.norsalia.dispatch.net.GeneralOnSubscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 *注册
 */

public class RegisterAct extends BaseActivity
{

    /**
     * View fields for the title bar, the three inputs with their clear and show icons, the
     * agreement checkbox and links, and the register button. initView and setButtonState
     * dereference them, so they must be assigned before initView runs.
     */
    ImageView backIv;
    TextView backTv;
    ImageView rightIv;
    TextView rightTv;
    TextView titleTv;
    View titleFg;
    EditText accountEt;
    ImageView clearAccountIv;
    EditText passwordEt;
    ImageView clearPasswordIv;
    ImageView showPasswordIv;
    EditText confirmPasswordEt;
    ImageView clearConfirmPasswordIv;
    ImageView showConfirmPasswordIv;
    CheckBox checkbox;
    TextView register_protocol_tv;
    TextView privacy_protocol_tv;
    TextView registerTv;

    @Override
    protected boolean onBeforeSetContent()
    {
        return false;
    }

    /**
     * No launch parameters are read, so the screen needs no extras.
     */
    @Override
    public void initParms(Bundle parms)
    {

    }

    @Override
    public int getLayout()
    {
        return R.layout.act_register;
    }

    @Override
    public void initView(View view)
    {
        titleTv.setText("注册账号");

        // These four views share the activity as their listener, and widgetClick switches on the
        // clicked view's id.
        backIv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        register_protocol_tv.setOnClickListener(this);
        privacy_protocol_tv.setOnClickListener(this);


        // Clearing a field sets its text to "". The field's TextWatcher then sees length 0, hides
        // the icons and re-checks the register button.
        clearAccountIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accountEt.setText("");
            }
        });

        clearPasswordIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                passwordEt.setText("");
            }
        });

        clearConfirmPasswordIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmPasswordEt.setText("");
            }
        });


        showPasswordIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // The toggle works from the current transformation. A
                    // PasswordTransformationMethod means the text is masked, so it switches to
                    // HideReturnsTransformationMethod (plain text) and the visible icon. Otherwise
                    // it masks the text again and shows the grey icon.
                    if (passwordEt.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        //密码可见
                        passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        showPasswordIv.setImageResource(R.drawable.ic_show_password);
                    } else {
                        //密码隐藏
                        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        showPasswordIv.setImageResource(R.drawable.ic_show_password_grey);
                    }
            }
        });

        showConfirmPasswordIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same toggle for the confirmation field. Its state is independent of the password
                // field, so one can be visible while the other is masked.
                if (confirmPasswordEt.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    //密码可见
                    confirmPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showConfirmPasswordIv.setImageResource(R.drawable.ic_show_password);
                } else {
                    //密码隐藏
                    confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showConfirmPasswordIv.setImageResource(R.drawable.ic_show_password_grey);
                }
            }
        });
        accountEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // When the field is empty the icon is INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                if (editable.length()>0){
                clearAccountIv.setVisibility(View.VISIBLE);
                }else{
                    clearAccountIv.setVisibility(View.INVISIBLE);
                }
                // Every edit of any of the three fields re-runs the same check, so the button
                // state always reflects all three current values.
                setButtonState();
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // The clear and show icons both appear only while the password has text.
                if (editable.length()>0){
                    clearPasswordIv.setVisibility(View.VISIBLE);
                    showPasswordIv.setVisibility(View.VISIBLE);
                }else{
                    clearPasswordIv.setVisibility(View.INVISIBLE);
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
                setButtonState();

            }
        });
        confirmPasswordEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // The confirmation field uses the same rule as the password field: both icons
                // appear with text and both hide when it is empty.
                if (editable.length()>0){
                    clearConfirmPasswordIv.setVisibility(View.VISIBLE);
                    showConfirmPasswordIv.setVisibility(View.VISIBLE);
                }else{
                    clearConfirmPasswordIv.setVisibility(View.INVISIBLE);
                    showConfirmPasswordIv.setVisibility(View.INVISIBLE);
                }
                setButtonState();

            }
        });

    }


    @Override
    public void doBusiness(Context mContext)
    {

    }

    @Override
    public void widgetClick(View v)
    {
        // Back closes the screen. Each agreement link opens XieyiAct with a title, an empty share
        // picture, the page URL and sharing turned off.
        switch (v.getId())
        {
            case R.id.back_iv:
                finish();
                break;
            case R.id.register_protocol_tv:
                // This bundle is declared inside this case and assigned again in the next one,
                // because all cases of a switch share one scope.
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("sharePic", "");
                bundle.putString("url", "https://m.rider-app.example/riderprotocol?appType=1");
                bundle.putBoolean("isShowShare", false);
                startActivity(XieyiAct.class, bundle);
                break;
                case R.id.privacy_protocol_tv://隐私政策
                    bundle = new Bundle();
                    bundle.putString("title", "隐私政策");
                    bundle.putString("sharePic", "");
                    bundle.putString("url", "https://m.rider-app.example/riderprivacy?appType=1");
                    bundle.putBoolean("isShowShare", false);
                    startActivity(XieyiAct.class, bundle);
                    break;
            case R.id.registerTv:
                // setButtonState may enable the button, but submission still waits for the
                // checkbox. Until it is ticked, the toast asks the user to agree to both
                // documents.
                if (checkbox.isChecked())
                {
                    register();
                }else
                {
                    toast("请先同意注册协议和隐私政策");
                }
                break;
        }
    }

    /**
     * 注册
     */
    private void register()
    {
        // The client does not compare the password with pwdAgain. Both are sent as typed, under
        // these keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("account", accountEt.getText().toString());
        map.put("password", passwordEt.getText().toString());
        map.put("pwdAgain", confirmPasswordEt.getText().toString());
        // GeneralOnSubscribe issues the addRiderAccount command of the rider module with this map.
        // subscribeOn(io) keeps the network work off the UI thread. observeOn(mainThread) lets the
        // callbacks touch views and call finish().
        Observable.create(new GeneralOnSubscribe<>(
                "https://write.rider-app.example/xtwl_write_interface/cmd/",
                "rider",
                "addRiderAccount",
                map,
                Object.class)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean<Object>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                // The loading indicator appears as soon as the subscription starts, before the
                // request runs.
                showLoading();
            }

            @Override
            public void onNext(GeneralResultBean<Object> data)
            {
                // Result code "0" means the account was created and the screen closes. Any other
                // code shows the server's resultdesc as a toast.
                if ("0".equals(data.getResultcode()))
                {
                    finish();
                } else
                {
                    toast(data.getResultdesc());
                }
            }

            @Override
            public void onError(Throwable e)
            {
                hideLoading();
                // An IOException is treated as a network problem and shows the bad_network string.
                // Any other error gets a generic registration-failed toast.
                if (e instanceof IOException)
                {
                    toast(R.string.bad_network);
                } else
                {
                    toast("注册失败");
                }
            }

            @Override
            public void onComplete()
            {
                // Loading is hidden on completion, after onNext has handled the result.
                hideLoading();
            }
        });
    }

    /**
     * 设置注册按钮的状态
     */
    private void setButtonState()
    {
        // Only lengths are checked. For example, account "12345678901" (11), password "abc123" (6)
        // and confirm "abc12" (5) leave the button disabled, and typing one more confirm character
        // enables it. A 10- or 12-character account always disables it.
        String phone=accountEt.getText().toString();
        String password=passwordEt.getText().toString();
        String confirmPassword=confirmPasswordEt.getText().toString();
        if (phone.length()==11&&password.length()>=6&&confirmPassword.length()>=6){
            registerTv.setEnabled(true);
        }else{
            registerTv.setEnabled(false);
        }
    }
}
