/*
 * Report body holding a list under install_pkg; its element type is Object, so Gson serializes
 * each element according to its runtime type.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstallPackageList extends EventReport {
    @SerializedName("install_pkg")
    public List<Object> installPkg;

    public void setInstallPkg(List<Object> installPkg) {
        this.installPkg = installPkg;
    }

}
