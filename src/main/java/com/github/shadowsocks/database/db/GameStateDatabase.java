/*
 * Declares a Room database at schema version 1 holding one GameState table, whose DAO comes from
 * gameStateDao().
 */
package com.github.shadowsocks.database.db;

import androidx.room.Database;

@Database(entities = {com.github.shadowsocks.database.db.GameState.class}, version = 1, exportSchema = true)
public abstract class GameStateDatabase extends androidx.room.RoomDatabase {

	
	public abstract com.github.shadowsocks.database.db.GameStateDao gameStateDao();
}
