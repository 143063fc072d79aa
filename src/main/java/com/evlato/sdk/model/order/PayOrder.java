/*
 * Payment order carried on top of EventReport's fields: product ids, cp order and open ids, amount
 * and currency, payment type and goods name, plus order id, notify url, config data and open id.
 * The long constructor fills the purchase fields in one call and passes the role data to setters
 * inherited from EventReport. The remaining fields are left for their individual setters.
 */
package com.evlato.sdk.model.order;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

public class PayOrder extends EventReport {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("extra_params")
    public String extraParams;
    @SerializedName("cp_order_id")
    public String cpOrderId;
    /**
     * An int with no unit attached here; it is written as 0 when unset.
     */
    @SerializedName("real_currency_amount")
    public int realCurrencyAmount;
    @SerializedName("real_currency_type")
    public String realCurrencyType;
    @SerializedName("cp_open_id")
    public String cpOpenId;
    @SerializedName("iap_id")
    public String iapId;
    @SerializedName("cp_iap_id")
    public String cpIapId;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("notify_url")
    public String notifyUrl;
    @SerializedName("config_data")
    public String configData;
    @SerializedName("open_id")
    public String openId;

    /**
     * Leaves every field null or 0, to be filled through the setters.
     */
    public PayOrder() {

    }

    /**
     * The argument order differs from the field order, and several neighbouring parameters are
     * Strings, so swapped arguments still compile. For example, iapId comes first but is assigned
     * near the end.
     */
    public PayOrder(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType,
                    int serverId, String roleId, String cpOpenId, String roleName, int roleLevel,
                    int vipLevel, String paymentType, String goodsName) {
        this.extraParams = extraParams;
        this.cpOrderId = cpOrderId;
        this.realCurrencyAmount = realCurrencyAmount;
        this.realCurrencyType = realCurrencyType;
        // serverId, roleId, roleName, roleLevel and vipLevel have no fields in this class; they
        // are stored through the setters inherited from EventReport.
        setServerId(serverId);
        setRoleId(roleId);
        this.cpOpenId = cpOpenId;
        setRoleName(roleName);
        setRoleLevel(roleLevel);
        setVipLevel(vipLevel);
        // orderId, cpIapId, notifyUrl, configData and openId are not constructor arguments, so
        // they stay null until their setters run.
        this.iapId = iapId;
        this.paymentType = paymentType;
        this.goodsName = goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public void setRealCurrencyAmount(int realCurrencyAmount) {
        this.realCurrencyAmount = realCurrencyAmount;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public void setRealCurrencyType(String realCurrencyType) {
        this.realCurrencyType = realCurrencyType;
    }

    /**
     * cpOpenId, cpIapId, configData, notifyUrl and openId have setters but no getters here; they
     * are read through the public fields or by serialization.
     */
    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public void setCpIapId(String cpIapId) {
        this.cpIapId = cpIapId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
