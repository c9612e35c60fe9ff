/*
 * Shape of the login response: a code, a description and a LoginBean with the session values.
 * Every value is a String, including jobStatus, while ContactUitls.JOB_STATUS is an int, so
 * storing it there needs a conversion.
 */
package com.norsalia.dispatch.beans;

/** 登录结果 */
public class LoginResult {
    public String resultcode;
    public String resultdesc;
    public LoginBean result;

    public String getResultcode() { return resultcode; }

    public String getResultdesc() { return resultdesc; }

    public LoginBean getResult() { return result; }

    public static class LoginBean {
        public String jobStatus;
        public String userKey;
        public String areaId;
        public String custId;
        public String serviceTel;
        public String areaName;

        public String getJobStatus() { return jobStatus; }

        public String getUserKey() { return userKey; }

        public String getAreaId() { return areaId; }

        public String getCustId() { return custId; }

        public String getServiceTel() { return serviceTel; }

        public String getAreaName() { return areaName; }
    }
}
