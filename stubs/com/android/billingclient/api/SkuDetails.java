// Stand-in for the Play Billing library's product details: the title and price shown on the button.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String title;
    private final String price;

    public SkuDetails(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
