/*
 * Report body that pairs an order id with a free-form JsonObject of order data; the object is
 * given at construction and the id is set afterwards.
 */
package com.evlato.sdk.model.order;

import com.evlato.sdk.model.EventReport;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class OrderDetail extends EventReport {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_info")
    public JsonObject orderInfo;

    public OrderDetail(JsonObject orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
