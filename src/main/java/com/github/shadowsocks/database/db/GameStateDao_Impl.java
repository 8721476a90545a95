package com.github.shadowsocks.database.db;

/**
 * What Room generates for GameStateDao: with no queries declared there is nothing to implement,
 * and no type converters are required.
 */
public final class GameStateDao_Impl implements GameStateDao {

	public GameStateDao_Impl(androidx.room.RoomDatabase __db) {
	}

	public static java.util.List<java.lang.Class<?>> getRequiredConverters() {
		return java.util.Collections.emptyList();
	}
}
