package database

import android.database.Cursor

// Column reads by name that give null for a missing column or a NULL value.

fun getInt(cursor: Cursor, columnName: String): Int? {
    val index = cursor.getColumnIndex(columnName)
    return if (index < 0 || cursor.isNull(index)) null else cursor.getInt(index)
}

fun getLong(cursor: Cursor, columnName: String): Long? {
    val index = cursor.getColumnIndex(columnName)
    return if (index < 0 || cursor.isNull(index)) null else cursor.getLong(index)
}

fun getString(cursor: Cursor, columnName: String): String? {
    val index = cursor.getColumnIndex(columnName)
    return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
}
