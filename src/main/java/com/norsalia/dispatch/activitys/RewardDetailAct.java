/*
 * Reward detail screen. initParms takes rewardId and type from the launch bundle, and doBusiness
 * posts queryRewardInfo with that rewardId. The response is parsed into a RewardDetailBean and
 * passed to mHandler. On result code "0", setDetail fills the avatar, name, amount, order code,
 * logistics code and pay time, and shows the reward-number row only when type is "1". Transport
 * failures and non-2xx responses show a bad-network toast, and a non-"0" code leaves the views as
 * they are.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.beans.RewardDetailBean;
import com.norsalia.dispatch.net.OkHttpUtils;
import com.norsalia.dispatch.tools.Tools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RewardDetailAct extends BaseActivity
{
    TextView titleTv;
    ImageView backIv;
    TextView backTv;
    ImageView rightIv;
    TextView rightTv;
    View titleFg;
    TextView nameTv;
    TextView moneyTv;
    TextView orderIdTv;
    TextView rewardIdTv;
    TextView logisticsTv;
    TextView timeTv;
    RoundedImageView headImg;
    LinearLayout rewardNoLl;

    /**
     * Starts empty and is replaced in initParms. It is the only parameter of the detail request.
     */
    private String rewardId = "";
    //打赏类型，为"1"时显示打赏编号
    private String type = "";

    private final static int GET_DATA_SUCCESS = 1;
    private final static int GET_DATA_FAIL = 2;
    /**
     * This Handler binds to the Looper of the thread that builds the activity. On success msg.obj
     * carries the parsed RewardDetailBean.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GET_DATA_SUCCESS:
                    hideLoading();
                    RewardDetailBean detailBean = (RewardDetailBean) msg.obj;
                    if ("0".equals(detailBean.getResultcode()))
                    {
                        setDetail(detailBean.getResult());
                    }
                    break;
                case GET_DATA_FAIL:
                    // Any failure only shows the bad_network toast, and the screen stays as it
                    // was.
                    toast(R.string.bad_network);
                    break;
            }
        }
    };

    /**
     * Each text falls back to "" when the server value is null or empty, since TextUtils.isEmpty
     * covers both cases.
     */
    private void setDetail(RewardDetailBean.ResultBean result)
    {
        Tools.loadRoundImg(mContext, result.getHeadPortrait(), headImg);
        nameTv.setText(TextUtils.isEmpty(result.getUserName()) ? "" : result.getUserName());
        moneyTv.setText(TextUtils.isEmpty(result.getAmount()) ? "" : result.getAmount());
        orderIdTv.setText(TextUtils.isEmpty(result.getOrderCode()) ? "" : result.getOrderCode());
        // equals is called on type, so type must be non-null here. "1" fills and shows the
        // reward-number row; any other value hides it with GONE, so it takes no space.
        if (type.equals("1"))
        {
            rewardIdTv.setText(TextUtils.isEmpty(result.getRewardCode()) ? "" : result.getRewardCode());
            rewardNoLl.setVisibility(View.VISIBLE);
        } else
        {
            rewardNoLl.setVisibility(View.GONE);
        }
        logisticsTv.setText(TextUtils.isEmpty(result.getLogisticsCode()) ? "" : result.getLogisticsCode());
        timeTv.setText(TextUtils.isEmpty(result.getPayTime()) ? "" : result.getPayTime());
    }

    @Override
    protected boolean onBeforeSetContent()
    {
        return false;
    }

    @Override
    public void initParms(Bundle parms)
    {
        // These keys match the extras RewardAct puts on its Intent. Bundle.getString returns null
        // for a key that is absent.
        rewardId = parms.getString("rewardId");
        type = parms.getString("type");
    }

    @Override
    public int getLayout()
    {
        return R.layout.act_reward_detail;
    }

    @Override
    public void initView(View view)
    {
        titleTv.setText("详情");
        backTv.setVisibility(View.GONE);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext)
    {
        getRewardInfo();
    }

    private void getRewardInfo()
    {
        Map<String, String> params = new HashMap<>();
        params.put("rewardId", rewardId);
        // Same read endpoint as the list screen, but with the queryRewardInfo command of
        // historyOrder.
        OkHttpUtils.getInstance().doPost("http://read.rider-app.example/xtwl_read_interface/cmd/", "historyOrder", "queryRewardInfo", params, new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                mHandler.sendEmptyMessage(GET_DATA_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                try
                {
                    // For a non-2xx response the body is closed before the failure is reported. An
                    // IOException while reading also ends in GET_DATA_FAIL.
                    if (response.isSuccessful())
                    {
                        hideLoading();
                        String json = response.body().string();
                        RewardDetailBean rewardDetailBean = JSON.parseObject(json, RewardDetailBean.class);
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_DATA_SUCCESS;
                        msg.obj = rewardDetailBean;
                        mHandler.sendMessage(msg);
                    } else
                    {
                        response.close();
                        mHandler.sendEmptyMessage(GET_DATA_FAIL);
                    }

                } catch (IOException e)
                {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(GET_DATA_FAIL);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
