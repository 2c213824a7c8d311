package com.google.android.gms.common;

/**
 * Stand-in for Play services' error when the services are missing.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
