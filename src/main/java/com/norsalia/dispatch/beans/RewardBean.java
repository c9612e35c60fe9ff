/*
 * Reward list response holding a result code and a Result with the page of Reward rows that
 * RewardListRecyclerAdapter shows and appends. Amount and pay time arrive as strings and are
 * displayed as sent.
 */
package com.norsalia.dispatch.beans;

import java.util.List;

/** 打赏记录列表 */
public class RewardBean {
    public String resultcode;
    public Result result;

    public String getResultcode() { return resultcode; }

    public Result getResult() { return result; }

    public static class Result {
        /**
         * Stays null when the response has no list field, so callers should check it before
         * passing it to loadMore.
         */
        public List<Reward> list;

        public List<Reward> getList() { return list; }
    }

    public static class Reward {
        public String rewardId;
        /** 打赏类型，为"1"时详情显示打赏编号 */
        public String type;
        public String userName;
        public String amount;
        public String payTime;

        public String getRewardId() { return rewardId; }

        public String getType() { return type; }

        public String getUserName() { return userName; }

        public String getAmount() { return amount; }

        public String getPayTime() { return payTime; }
    }
}
