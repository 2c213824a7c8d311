package com.amazon.device.iap.model;

/**
 * Stand-in for the Amazon Appstore SDK's fulfillment result.
 */
public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
