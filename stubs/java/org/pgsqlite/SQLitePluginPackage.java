package org.pgsqlite;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the SQLite storage module, which can't be had here: an empty React Native package.
 */
public class SQLitePluginPackage implements ReactPackage {
}
