package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Amazon Appstore SDK's purchase receipt.
 */
public class Receipt {
    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public JSONObject toJSON() {
        try {
            // Only receiptId and sku here; the SDK's receipt JSON holds more fields.
            return new JSONObject().put("receiptId", receiptId).put("sku", sku);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
