/*
 * Plain holder for one order's id, product id and price. EPSDK keeps the last one for payCallback,
 * and LoginApi.pay sends its fields, the price as an integer string such as "1990" for 19.90.
 */
package com.lordarex.sdk.bean.cp;

/**
 * An order as the game hands it to the payment SDK. The price is in fen (the engine's yuan x 100).
 */
public class XPayOrder {
    private String orderId;
    private String productId;
    private int orderPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }
}
