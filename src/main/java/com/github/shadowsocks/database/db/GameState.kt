/*
 * Room entity storing an optional integer under a unique string key.
 */
package com.github.shadowsocks.database.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class GameState(
    @PrimaryKey var key: String,
    var value: Int?,
)
