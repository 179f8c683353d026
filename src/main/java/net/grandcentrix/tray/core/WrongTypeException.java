package net.grandcentrix.tray.core;

/**
 * Thrown by the numeric PreferenceAccessor getters when the stored value is not of that type.
 */
public class WrongTypeException extends Exception {
}
