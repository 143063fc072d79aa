/*
 * Builds the channel object by class name through reflection, falling back to a do-nothing channel
 * when that fails.
 */
package com.braletor.lib_billing.common;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.util.Constant;

/**
 * 按配置 lib_billing_reflex_class_name 创建渠道类
 */
public class CommonPurchaseFactory {

    /**
     * 类名不带包名时在本包下查找。渠道类不在包内时返回不支持任何渠道功能的对象，从不返回 null。
     */
    public static CommonPurchase createCommonPurchase(String className) {
        // A name without a dot gets this package: "XPurchase" becomes
        // com.braletor.lib_billing.common.XPurchase; className must not be null.
        String name = className.contains(".") ? className : CommonPurchase.class.getPackage().getName() + "." + className;
        try {
            // Needs a public no-argument constructor; a missing class, a failed construction or a
            // class that is not a CommonPurchase all land in the catch.
            return (CommonPurchase) Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtils.e("CommonPurchaseFactory--createCommonPurchase--" + name + " : " + e);
            return new CommonPurchase() {
            };
        }
    }

    /**
     * 自有渠道和TapTap支持注销账户
     */
    public static boolean isCanLogout(int platformId) {
        return platformId == Constant.PLATFORM.BRADEDEX || platformId == Constant.PLATFORM.TAPTAP;
    }
}
