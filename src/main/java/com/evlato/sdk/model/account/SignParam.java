/*
 * Request that asks for a signature over param with the given sign type. It also adds app and
 * platform ids under the camelCase keys appId and platformId, stored in the fields appId2 and
 * platformId2.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

public class SignParam extends EventReport {
    @SerializedName("param")
    public String param;

    @SerializedName("sign_type")
    public String signType;

    @SerializedName("appId")
    public String appId2;

    @SerializedName("platformId")
    public String platformId2;

    public void setAppId(String appId) {
        this.appId2 = appId;
    }

    public void setPlatformId(String platformId) {
        this.platformId2 = platformId;
    }

    public SignParam() {
    }

    public SignParam(String param, String signType) {
        this.param = param;
        this.signType = signType;
    }

    /**
     * Prints only param and signType; the app and platform ids are left out.
     */
    @Override
    public String toString() {
        return "SignParam{" +
                "param='" + param + '\'' +
                ", sign_type='" + signType +
                '}';
    }

}
