/*
 * Reward detail response holding a result code and a ResultBean with the giver's portrait, name,
 * amount, pay time and three reference codes for the order, the reward and logistics. Every value
 * is a String, so display code can set each one as text directly.
 */
package com.norsalia.dispatch.beans;

/** 打赏详情 */
public class RewardDetailBean {
    public String resultcode;
    public ResultBean result;

    public String getResultcode() { return resultcode; }

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        public String headPortrait;
        public String userName;
        public String amount;
        public String orderCode;
        public String rewardCode;
        public String logisticsCode;
        public String payTime;

        public String getHeadPortrait() { return headPortrait; }

        public String getUserName() { return userName; }

        public String getAmount() { return amount; }

        public String getOrderCode() { return orderCode; }

        public String getRewardCode() { return rewardCode; }

        public String getLogisticsCode() { return logisticsCode; }

        public String getPayTime() { return payTime; }
    }
}
