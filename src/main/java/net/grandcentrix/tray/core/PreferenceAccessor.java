/*
 * Typed read and write access to preferences whose entries are of type T. Each getter without a
 * default declares ItemNotFoundException for a missing key, while the form with a default returns
 * that value instead. The float, int and long getters also declare WrongTypeException in both
 * forms, and the boolean and string getters do not. getPref returns the raw entry or null, put is
 * overloaded per value type, and clear, remove and wipe are separate operations.
 */
package net.grandcentrix.tray.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;

public interface PreferenceAccessor<T> {

    void clear();

    Collection<T> getAll();

    boolean getBoolean(@NonNull String key) throws ItemNotFoundException;

    boolean getBoolean(@NonNull String key, boolean defValue);

    float getFloat(@NonNull String key) throws ItemNotFoundException, WrongTypeException;

    float getFloat(@NonNull String key, float defaultValue) throws WrongTypeException;

    int getInt(@NonNull String key) throws ItemNotFoundException, WrongTypeException;

    int getInt(@NonNull String key, int defaultValue) throws WrongTypeException;

    long getLong(@NonNull String key) throws ItemNotFoundException, WrongTypeException;

    long getLong(@NonNull String key, long defaultValue) throws WrongTypeException;

    @Nullable
    T getPref(@NonNull String key);

    @Nullable
    String getString(@NonNull String key) throws ItemNotFoundException;

    @Nullable
    String getString(@NonNull String key, @Nullable String defaultValue);

    void put(@NonNull String key, float value);

    void put(@NonNull String key, int value);

    void put(@NonNull String key, long value);

    void put(@NonNull String key, @Nullable String value);

    void put(@NonNull String key, boolean value);

    void remove(@NonNull String key);

    void wipe();
}
