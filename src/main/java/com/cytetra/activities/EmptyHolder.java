/*
 * Empty final class with no members and no behaviour of its own.
 */
package com.cytetra.activities;

public final class EmptyHolder {
}
