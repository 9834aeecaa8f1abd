/*
 * Lists six logger levels in declaration order, VERBOSE first, SILENT last.
 */
package com.draratro.csx.quiver.core.common.logging;

/**
 * Logger level.
 */
public enum LogLevel {

    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    SILENT,
}
