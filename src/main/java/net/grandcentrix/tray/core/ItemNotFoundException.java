package net.grandcentrix.tray.core;

/**
 * Thrown by the PreferenceAccessor getters without a default when no item has the key.
 */
public class ItemNotFoundException extends Exception {
}
