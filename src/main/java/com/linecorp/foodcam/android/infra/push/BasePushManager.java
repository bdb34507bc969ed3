/*
 * Holds the shared logger and the one PushManager, created when this class first loads.
 */
package com.linecorp.foodcam.android.infra.push;

import unnamed.Logger;
import unnamed.LoggerFactory;

public abstract class BasePushManager {
    protected static final Logger LOG = LoggerFactory.FOODIE;
    public static PushManager manager;

    static {
        manager = new PushManager();
    }
}
