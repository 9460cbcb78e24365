package com.dallevex.mtp.hyns.protocol;

/**
 * The protocol of the push service's launch, through which NSLaunchApi is served.
 */
public interface NSLaunchProtocol {
}
