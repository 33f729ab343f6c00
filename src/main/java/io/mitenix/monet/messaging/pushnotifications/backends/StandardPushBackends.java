/*
 * The built-in push backend kinds: Firebase and HMSPushKit.
 */
package io.mitenix.monet.messaging.pushnotifications.backends;

public enum StandardPushBackends {
	Firebase, HMSPushKit
}
