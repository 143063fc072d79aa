package com.braletor.lib_billing.common;

/**
 * google服务连接监听，由BillStartUp原样交给渠道类
 */
public interface OnGoogleServiceConnectionListener {
}
