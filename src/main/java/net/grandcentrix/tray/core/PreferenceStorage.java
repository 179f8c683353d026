/*
 * String-keyed storage of T entries with a version kept through getVersion and setVersion. put
 * takes a whole item, a key and value, or a module, key and value.
 */
package net.grandcentrix.tray.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;

public interface PreferenceStorage<T> {

    void clear();

    @Nullable
    T get(@NonNull String key);

    @NonNull
    Collection<T> getAll();

    int getVersion();

    void put(T item);

    void put(@NonNull String key, @Nullable Object value);

    void put(@NonNull String module, @Nullable String key, @Nullable Object value);

    void remove(@NonNull String key);

    void setVersion(int version);

    void wipe();
}
