/*
 * Version check response, nested as result.info, giving whether the update is forced, its
 * description and the download url. Any level can be missing from the JSON and is then left null,
 * so callers must check result and info before reading them.
 */
package com.norsalia.dispatch.beans;

/** 版本检查结果 */
public class UpdateResultBean {
    public String resultcode;
    public String resultdesc;
    public UpdateResult result;

    public String getResultcode() { return resultcode; }

    public String getResultdesc() { return resultdesc; }

    public UpdateResult getResult() { return result; }

    public static class UpdateResult {
        public InfoBean info;

        public InfoBean getInfo() { return info; }

        public static class InfoBean {
            /** "2":强制更新,"3":可取消更新 */
            public String isForced;
            public String description;
            public String url;

            public String getIsForced() { return isForced; }

            public String getDescription() { return description; }

            public String getUrl() { return url; }
        }
    }
}
