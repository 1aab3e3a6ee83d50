/*
 * Plain data holder for an order, with its id, status, payment method and a list of product ids, a
 * no-argument constructor and accessors for each field.
 */
package com.belradex.ieltsteam.dataModels;

import java.util.List;

@SuppressWarnings("All")
public class Orders {
    public String orderId;
    public String status;
    public String paymentMethod;
    /**
     * Stored as a raw List while the getter and setter use List<String>, so the getter hands it
     * out unchecked and its elements are only assumed to be strings.
     */
    public List productId;

    public Orders() {

    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public List<String> getProductId() {
        return productId;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProductId(List<String> productId) {
        this.productId = productId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
