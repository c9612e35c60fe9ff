package com.norsalia.dispatch;

import static com.norsalia.dispatch.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.norsalia.dispatch.activitys.RewardDetailAct;
import com.norsalia.dispatch.activitys.SettingAct;

import org.junit.Test;

public class RewardTest extends AppTest {

    @Test
    public void rewardListOpensDetailWithRewardNumberOnlyForTypeOne() throws Exception {
        startLoggedIn("13800000001", "123456");
        tap("打赏记录");
        assertEquals(3, ((RecyclerView) top().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tap("王女士");
        on(RewardDetailAct.class);
        for (String field : new String[]{"#name_tv \"王女士\"", "#money_tv \"5.00\"", "#order_id_tv \"D20261201001\"",
                "#reward_id_tv \"DS20261201001\"", "#logistics_tv \"WL20261201001\"", "#time_tv \"2026-12-01 12:30\""}) {
            see(field);
        }
        for (int i = 0; i < 100 && ((ImageView) top().findViewById(R.id.head_img)).getDrawable() == null; i++) {
            settle();
        }
        assertNotNull(((ImageView) top().findViewById(R.id.head_img)).getDrawable());
        tap("back_iv");
        tap("李先生");
        see("#order_id_tv \"D20261203002\"");
        assertFalse(screen().contains("reward_no_ll"));
    }

    @Test
    public void riderWithoutRewardsSeesEmptyState() throws Exception {
        startLoggedIn("13800000002", "654321");
        tap("打赏记录");
        see("暂无数据");
    }

    @Test
    public void unreachableServerShowsErrorWithoutLoadingAndRetryLoads() throws Exception {
        startLoggedIn("13800000001", "123456");
        offline(true);
        tap("打赏记录");
        see("重新加载");
        assertNull(dialog());
        offline(false);
        tap("重新加载");
        see("#name_tv \"赵同学\"");
    }

    @Test
    public void mainScreenOpensSettings() throws Exception {
        startLoggedIn("13800000001", "123456");
        tap("设置");
        on(SettingAct.class);
    }
}
