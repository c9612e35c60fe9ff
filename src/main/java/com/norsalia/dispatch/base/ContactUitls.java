/*
 * Static fields shared by all pages for the logged-in session: location, customer id, user key,
 * service phone, area name and job status. OkHttpUtils reads USERKEY for every request that is
 * sent with a user key.
 */
package com.norsalia.dispatch.base;

import com.norsalia.dispatch.tools.LocationUtils;

/** 登录后保存的全局信息 */
public class ContactUitls {
    public static LocationUtils.BaseLocation baseLocation;
    public static String custId;
    public static String USERKEY;
    public static String SERVICETEL;
    public static String areaName;
    public static int JOB_STATUS;
}
