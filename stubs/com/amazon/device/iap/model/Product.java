package com.amazon.device.iap.model;

/**
 * Stand-in for the Amazon Appstore SDK's product data.
 */
public class Product {
    private final String sku;
    private final String title;
    private final String description;
    private final String price;
    private final String smallIconUrl;

    public Product(String sku, String title, String description, String price, String smallIconUrl) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.smallIconUrl = smallIconUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    @Override
    public String toString() {
        return "Product " + sku + " " + title + " " + price;
    }
}
