/*
 * Holds request header fields, user and client ids, an opt string, the current version, an ip and
 * a _t value, and turns itself into JSON through JsonHelper. Callers set the fields first, then
 * call toJsonString, since it reads whatever is set at that moment.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonSerializable;

public class ReqHeader implements JsonSerializable {
    @SerializedName("userId")
    private String userId;
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("opt")
    private String opt;
    @SerializedName("currentVersion")
    private String currentVersion;
    @SerializedName("ip")
    private String ip;
    @SerializedName("_t")
    private String _t;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    /**
     * Returns JsonHelper.toJson(this), so the output reflects the fields at call time; fields left
     * null follow whatever JsonHelper does with nulls.
     */
    @Override
    public String toJsonString() {
        return JsonHelper.toJson(this);
    }
}
