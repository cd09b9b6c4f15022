package com.eltator.gamesdk.net.model;

/** an order made on the server for a payment */
public class TWOrder {
    private String orderId;
    private int price;

    public TWOrder(String orderId, int price) {
        this.orderId = orderId;
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPrice() {
        return price;
    }
}
