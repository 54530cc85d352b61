/*
 * Mutable purchase request that the game fills through setters; MARPlatform.pay reads productId
 * and price from it.
 */
package com.torlavio.sdk;

/**
 * What the game asks to buy. price is in yuan, as the engine prices it.
 */
public class PayParams {
    /**
     * Copied as is into the payment order's product id.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Whole yuan. MARPlatform.pay multiplies it by 100 for the order, so 6 becomes 600 fen, and a
     * fraction of a yuan cannot be expressed.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
