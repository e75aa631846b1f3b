/*
 * Adapts a cart line to the predict library's CartItem interface. The constructor stores the item
 * id, price and quantity, and each getter returns its field unchanged.
 */
package com.Galtania.model;

import com.emarsys.predict.api.model.CartItem;

import java.io.Serializable;

public class ModelCardItem implements Serializable, CartItem {

    public String item;
    public double price;
    public double quantity;

    public ModelCardItem(String item, double price, double quantity) {
        this.item = item;
        this.price = price;
        this.quantity = quantity;
    }

    @Override
    public String getItemId() {
        return item;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public double getQuantity() {
        return quantity;
    }
}
