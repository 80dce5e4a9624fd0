package com.talnora.os.sdk.callback;

/**
 * Listener of the member center's message state; the global build reports nothing to it.
 */
public interface MemberCenterListener {
}
