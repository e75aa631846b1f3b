// Stand-in for the Emarsys SDK's Predict CartItem (not served by any registry).
package com.emarsys.predict.api.model;

public interface CartItem {

    String getItemId();

    double getPrice();

    double getQuantity();
}
