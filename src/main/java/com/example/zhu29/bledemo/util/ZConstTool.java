/*
 * Declares two plain enums that name time units and memory units.
 */
package com.example.zhu29.bledemo.util;

public class ZConstTool {

    public enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }

    public enum MemoryUnit {
        BYTE, KB, MB, GB
    }
}
