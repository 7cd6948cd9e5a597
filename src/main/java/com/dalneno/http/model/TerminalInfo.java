/*
 * Plain data holder that CorgiUtil.getTid fills and passes to HttpSDKDB.saveTerminalId for
 * storage.
 */
package com.dalneno.http.model;

public class TerminalInfo {
    public String channel;
    public String countryCode;
    public String cuid;
    public String id;
    public String lang;
    public String modelName;
    public String romVersion;
    public String versionName;
}
