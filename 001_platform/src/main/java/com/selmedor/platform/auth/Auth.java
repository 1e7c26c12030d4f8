/*
 * Marker interface with no members, extended by PopedomAuth as the common authorization type.
 */
package com.selmedor.platform.auth;

public interface  Auth {
}
