package net.grandcentrix.tray;

import android.content.Context;

import java.util.List;

import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.TrayProviderHelper;

/**
 * Entry point for operations that span all modules through the provider helper.
 */
public class Tray {

    /**
     * Calls clear() for each given module.
     */
    public static void clear(final TrayPreferences... modules) {
        // Null entries are skipped, but the array itself must not be null.
        for (final Preferences module : modules) {
            if (module == null) {
                continue;
            }

            module.clear();
        }

    }

    private final TrayProviderHelper mProviderHelper;

    public Tray(final Context applicationContext) {
        mProviderHelper = new TrayProviderHelper(applicationContext);
    }

    /**
     * Empties the tray of all data and settings
     */
    public void clear() {
        mProviderHelper.clear();
    }

    /**
     * Deletes all data except data related to the given modules
     *
     * @param modules all data but these modules
     */
    public void clearBut(TrayPreferences... modules) {
        // Data of the listed modules is kept; everything else is deleted.
        mProviderHelper.clearBut(modules);
    }

    /**
     * Returns all values of each module.
     *
     * @return all stored data in the collection
     */
    public List<TrayItem> getAll() {
        return mProviderHelper.getAll();
    }

    /**
     * Wipes all settings and data from this tray.
     */
    public void wipe() {
        mProviderHelper.wipe();
    }
}
