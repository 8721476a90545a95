package com.github.shadowsocks.database.db

import androidx.room.Dao

/**
 * GameStateDatabase's DAO. Nothing in the app queries GameState yet, so it declares no queries.
 */
@Dao
interface GameStateDao
