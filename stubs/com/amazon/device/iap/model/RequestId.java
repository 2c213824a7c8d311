package com.amazon.device.iap.model;

import java.util.UUID;

/**
 * Stand-in for the Amazon Appstore SDK's request id: unique for each request.
 */
public class RequestId {
    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
