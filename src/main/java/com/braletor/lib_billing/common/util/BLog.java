/*
 * One public mutable string flag, "0" until something assigns it.
 */
package com.braletor.lib_billing.common.util;

/**
 * 渠道日志开关，取自配置 "log"
 */
public class BLog {
    public static String canLog = "0";
}
