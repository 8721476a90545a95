/*
 * Concrete Room database for the GameState table. createOpenHelper attaches a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema, and createInvalidationTracker
 * registers the table for change tracking. gameStateDao lazily builds one shared DAO.
 * clearAllTables empties the table inside a transaction, then checkpoints the WAL and vacuums. The
 * type-converter and auto-migration hooks report the DAO's converters and no migrations.
 */
package com.github.shadowsocks.database.db;

public final class GameStateDatabase_Impl extends GameStateDatabase {

	/**
	 * Declared volatile so the double-checked locking in gameStateDao hands other threads a fully
	 * built DAO.
	 */
	private volatile com.github.shadowsocks.database.db.GameStateDao _gameStateDao;

	@java.lang.Override()
	@androidx.annotation.NonNull()
	protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(@androidx.annotation.NonNull()
	final androidx.room.DatabaseConfiguration configuration) {
		// The delegate's version 1 must match the @Database version. The two strings after the
		// delegate are the schema identity hash (also written into room_master_table) and a legacy
		// hash, which Room checks on open to detect a changed schema.
		final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(1) {
			@java.lang.Override()
			public void createAllTables(@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
				// key is TEXT, NOT NULL and the primary key; value is a nullable INTEGER.
				// onValidateSchema checks the table against this same shape.
				db.execSQL("CREATE TABLE IF NOT EXISTS `GameState` (`key` TEXT NOT NULL, `value` INTEGER, PRIMARY KEY(`key`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Records the identity hash so that a later open can compare it with the hash this
				// code expects.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30da6dda6401292019962bc92482cfd1')");
			}

			@java.lang.Override()
			public void dropAllTables(@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
				// Runs on destructive migration: it drops the table first, then notifies each
				// registered callback.
				db.execSQL("DROP TABLE IF EXISTS `GameState`");
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(db);
					}
				}
			}

			@java.lang.Override()
			public void onCreate(@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(db);
					}
				}
			}

			@java.lang.Override()
			public void onOpen(@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
				// mDatabase is set before invalidation tracking starts and before the user onOpen
				// callbacks run, so those callbacks see an open database.
				mDatabase = db;
				internalInitInvalidationTracker(db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(db);
					}
				}
			}

			@java.lang.Override()
			public void onPreMigrate(@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
				androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
			}

			@java.lang.Override()
			public void onPostMigrate(@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
			}

			@java.lang.Override()
			@androidx.annotation.NonNull()
			public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(
			@androidx.annotation.NonNull()
			final androidx.sqlite.db.SupportSQLiteDatabase db) {
				// Expected columns: key is TEXT, not null, first in the primary key; value is
				// INTEGER, nullable, not part of the key (position 0). Neither has a default
				// value, and the table has no foreign keys or indices.
				final java.util.HashMap<java.lang.String, androidx.room.util.TableInfo.Column> _columnsGameState = new java.util.HashMap<java.lang.String, androidx.room.util.TableInfo.Column>(2);
				_columnsGameState.put("key", new androidx.room.util.TableInfo.Column("key", "TEXT", true, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
				_columnsGameState.put("value", new androidx.room.util.TableInfo.Column("value", "INTEGER", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
				final java.util.HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysGameState = new java.util.HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
				final java.util.HashSet<androidx.room.util.TableInfo.Index> _indicesGameState = new java.util.HashSet<androidx.room.util.TableInfo.Index>(0);
				final androidx.room.util.TableInfo _infoGameState = new androidx.room.util.TableInfo("GameState", _columnsGameState, _foreignKeysGameState, _indicesGameState);
				final androidx.room.util.TableInfo _existingGameState = androidx.room.util.TableInfo.read(db, "GameState");
				// On any mismatch with the table read from disk, this returns an invalid result
				// whose message shows both the expected and the found description.
				if (!_infoGameState.equals(_existingGameState)) {
					return new androidx.room.RoomOpenHelper.ValidationResult(false, "GameState(com.github.shadowsocks.database.db.GameState).\n"
							+ " Expected:\n" + _infoGameState + "\n"
							+ " Found:\n" + _existingGameState);
				}
				return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
			}
		}, "30da6dda6401292019962bc92482cfd1", "eb82b12ce718abf8c4b548ab43520fea");
		final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
		// The helper comes from the factory in the configuration, which therefore chooses the
		// SQLite implementation.
		final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@java.lang.Override()
	@androidx.annotation.NonNull()
	protected androidx.room.InvalidationTracker createInvalidationTracker() {
		final java.util.HashMap<java.lang.String, java.lang.String> _shadowTablesMap = new java.util.HashMap<java.lang.String, java.lang.String>(0);
		final java.util.HashMap<java.lang.String, java.util.Set<java.lang.String>> _viewTables = new java.util.HashMap<java.lang.String, java.util.Set<java.lang.String>>(0);
		// With no shadow tables or views, GameState is the only table observed for changes.
		return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "GameState");
	}

	@java.lang.Override()
	public void clearAllTables() {
		// Throws when called on the main thread, because the delete, checkpoint and VACUUM are
		// blocking disk work.
		super.assertNotMainThread();
		final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `GameState`");
			super.setTransactionSuccessful();
		} finally {
			// Runs in finally, so the transaction ends even if the delete fails. The full WAL
			// checkpoint then writes logged pages into the main file before VACUUM.
			super.endTransaction();
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
			// is still open on this connection.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@java.lang.Override()
	protected java.util.Map<java.lang.Class<?>, java.util.List<java.lang.Class<?>>> getRequiredTypeConverters() {
		final java.util.HashMap<java.lang.Class<?>, java.util.List<java.lang.Class<?>>> _typeConvertersMap = new java.util.HashMap<java.lang.Class<?>, java.util.List<java.lang.Class<?>>>();
		// Maps the DAO interface to the converters its implementation reports needing.
		_typeConvertersMap.put(com.github.shadowsocks.database.db.GameStateDao.class, com.github.shadowsocks.database.db.GameStateDao_Impl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@java.lang.Override()
	@androidx.annotation.NonNull()
	public java.util.Set<java.lang.Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final java.util.HashSet<java.lang.Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new java.util.HashSet<java.lang.Class<? extends androidx.room.migration.AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@java.lang.Override()
	@androidx.annotation.NonNull()
	public java.util.List<androidx.room.migration.Migration> getAutoMigrations(
	@androidx.annotation.NonNull()
	final java.util.Map<java.lang.Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
		// No auto-migrations, so this returns a fixed-size empty list.
		final java.util.List<androidx.room.migration.Migration> _autoMigrations = java.util.Arrays.asList(new androidx.room.migration.Migration[0]);
		return _autoMigrations;
	}

	@java.lang.Override()
	public com.github.shadowsocks.database.db.GameStateDao gameStateDao() {
		// The unlocked read is the fast path once the DAO exists. The second check under the lock
		// makes sure racing threads create only one GameStateDao_Impl.
		if (_gameStateDao != null) {
			return _gameStateDao;
		} else {
			synchronized(this) {
				if(_gameStateDao == null) {
					_gameStateDao = new GameStateDao_Impl(this);
				}
				return _gameStateDao;
			}
		}
	}
}
