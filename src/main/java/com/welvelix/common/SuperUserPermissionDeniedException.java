/*
 * Message-less checked exception that ShellUtils stores when the su check fails.
 */
package com.welvelix.common;

public final class SuperUserPermissionDeniedException extends Exception {
}
