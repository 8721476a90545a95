/*
 * Declares an empty abstract class with no members, so it cannot be instantiated.
 */
package com.garvira.air.proxy.vpn.billing;

public abstract class TrivialDriveRepository {
}
