// Stand-in for com.tencent.mmkv.MMKVLogLevel (Tencent MMKV).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug
}
