package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's configuration: app token, environment, log level and start delay.
 */
public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    double delayStart;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDelayStart(double delayStart) {
        this.delayStart = delayStart;
    }
}
