package com.linecorp.common.android.growthy;

/**
 * Event bus message: posted by GrowthyManager, handled by the registered manager.
 */
class GrowthyFlushPresentSentEvent {
}
