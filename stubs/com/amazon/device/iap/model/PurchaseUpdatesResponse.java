package com.amazon.device.iap.model;

/**
 * Stand-in for the Amazon Appstore SDK's answer to a purchase updates request.
 */
public class PurchaseUpdatesResponse {
    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;

    /**
     * No receipts or hasMore here, unlike the SDK's response.
     */
    public PurchaseUpdatesResponse(RequestId requestId, RequestStatus requestStatus, UserData userData) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }
}
