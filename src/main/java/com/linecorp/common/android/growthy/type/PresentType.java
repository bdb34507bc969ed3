package com.linecorp.common.android.growthy.type;

/**
 * Who sent a present: another user or the app's admin.
 */
public enum PresentType {
    /**
     * Constant names are sent as the present type's value, so renaming one changes the wire value.
     */
    USER,
    ADMIN
}
