/*
 * Reward list screen. doBusiness starts getRewardList, which posts the queryRewardList command
 * through OkHttpUtils. The network callbacks touch no views: they send the parsed RewardBean, or a
 * failure code, to mHandler. handleMessage then drives errorLayout and the RecyclerView. The first
 * successful load creates the adapter, whose item click opens RewardDetailAct; later loads pass
 * the list to the adapter's loadMore. errorLayout wraps contentLl and switches between loading,
 * empty, error and content states, and its button repeats the request.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.dispatch.R;
import com.norsalia.dispatch.adapters.RewardListRecyclerAdapter;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.beans.RewardBean;
import com.norsalia.dispatch.net.OkHttpUtils;
import com.norsalia.dispatch.tools.Tools;
import com.norsalia.dispatch.ui.DefineErrorLayout;
import com.norsalia.dispatch.ui.ItemDecoration;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RewardAct extends BaseActivity
{
    TextView titleTv;
    ImageView backIv;
    TextView backTv;
    RecyclerView recyclerView;
    LinearLayout contentLl;
    DefineErrorLayout errorLayout;

    /**
     * The list from the most recent successful response. It is replaced on each load.
     */
    private List<RewardBean.Reward> rewardBeans;
    private RewardListRecyclerAdapter mAdapter;

    /**
     * Message codes: on success msg.obj carries the RewardBean, and on failure the message is
     * empty.
     */
    private final static int GET_DATA_SUCCESS = 1;
    private final static int GET_DATA_FAIL = 2;
    /**
     * This Handler has no Looper argument, so it binds to the Looper of the thread that builds the
     * activity, and handleMessage runs there.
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
                    RewardBean rewardBean = (RewardBean) msg.obj;
                    // A result code of "0" with a null or empty list shows the empty state. Any
                    // other code shows the error state, the same as a transport failure.
                    if ("0".equals(rewardBean.getResultcode()))
                    {
                        rewardBeans = rewardBean.getResult().getList();
                        if (rewardBeans == null || rewardBeans.size() <= 0)
                        {
                            errorLayout.showEmpty();
                        } else
                        {
                            errorLayout.showSuccess();
                            // The adapter is created only once. Its item click passes the item's
                            // rewardId and type as extras, under the keys RewardDetailAct reads in
                            // initParms.
                            if (mAdapter == null)
                            {
                                mAdapter = new RewardListRecyclerAdapter(mContext, rewardBeans);
                                mAdapter.setOnItemClickListener(new RewardListRecyclerAdapter.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(String rewardId, String type)
                                    {
                                        Intent intent = new Intent(RewardAct.this, RewardDetailAct.class);
                                        intent.putExtra("rewardId", rewardId);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    }
                                });
                                recyclerView.setAdapter(mAdapter);
                            } else
                            {
                                // Later successful loads go to loadMore on the existing adapter
                                // instead of replacing it.
                                mAdapter.loadMore(rewardBeans);
                            }
                        }
                    } else
                    {
                        errorLayout.showError();
                    }
                    break;
                case GET_DATA_FAIL:
                    hideLoading();
                    errorLayout.showError();
                    break;
            }
        }
    };

    @Override
    protected boolean onBeforeSetContent()
    {
        return false;
    }

    @Override
    public void initParms(Bundle parms)
    {

    }

    @Override
    public int getLayout()
    {
        return R.layout.act_reward;
    }

    @Override
    public void initView(View view)
    {
        backTv.setVisibility(View.GONE);
        backIv.setOnClickListener(this);
        titleTv.setText("打赏记录");

        // errorLayout is bound to contentLl, and its retry button reloads with both flags set.
        errorLayout.bindView(contentLl);
        errorLayout.setOnButtonClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getRewardList(true, true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        // Adds a 1dp divider between rows, converted to pixels by Tools.dip2px, in the
        // color_f2f2f2 resource.
        recyclerView.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_f2f2f2), Tools.dip2px(mContext, 1.0F)));
    }

    private void getRewardList(boolean isNeedRefresh, boolean isClear)
    {
        showLoading();
        // When isClear is true, errorLayout is also put into its loading state, on top of the
        // general loading indicator.
        if (isClear)
        {
            errorLayout.showLoading();
        }
        // No extra parameters are added to the request here.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.getInstance().doPost("http://read.rider-app.example/xtwl_read_interface/cmd/", "historyOrder", "queryRewardList", params, new okhttp3.Callback()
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
                    // IOException while reading the body also ends in GET_DATA_FAIL.
                    if (response.isSuccessful())
                    {
                        hideLoading();
                        String json = response.body().string();
                        RewardBean rewardBean = JSON.parseObject(json, RewardBean.class);
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_DATA_SUCCESS;
                        msg.obj = rewardBean;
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
    public void doBusiness(Context mContext)
    {
        // The first load runs with both flags set, so errorLayout starts in its loading state.
        getRewardList(true, true);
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
        // ButterKnife.bind fills the view fields through RewardAct_ViewBinding.
        ButterKnife.bind(this);
    }
}
