/*
 * Names two store kinds, Market and GooglePlay, with no attached behavior.
 */
package com.welvelix.common;

public enum StoreType {
	Market, GooglePlay
}
