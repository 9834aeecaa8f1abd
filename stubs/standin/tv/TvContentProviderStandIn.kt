// Stands in for content providers that are parts of the TV and not served here: Android's TV provider
// (android.media.tv, TvContract channels), the TV's own channel provider (com.draratro.dtv.tvinput.provider, the
// SonyTvContract tables channels / network / last_watched_channel / preset_channels) and the model-variation
// provider (com.draratro.dtv.provider.modelvariation/info, key/value rows). It holds the rows it is given in an
// in-memory SQLite database, one table per first path segment, and answers queries from them.
package standin.tv

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class TvContentProviderStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        return true
    }

    private fun table(uri: Uri): String = uri.pathSegments.firstOrNull() ?: throw IllegalArgumentException("no table in $uri")

    private fun columns(table: String): Set<String> =
        db.rawQuery("PRAGMA table_info(\"$table\")", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toSet()
        }

    private fun affinity(value: Any?) = if (value is Number || value is Boolean) "NUMERIC" else "TEXT"

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = table(uri)
        val row = values ?: ContentValues()
        val known = columns(table)
        if (known.isEmpty()) {
            db.execSQL("CREATE TABLE \"$table\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
        }
        row.keySet().filter { it !in known && it != "_id" }.forEach {
            db.execSQL("ALTER TABLE \"$table\" ADD COLUMN \"$it\" ${affinity(row.get(it))}")
        }
        val id = db.insertOrThrow(table, null, row)
        context?.contentResolver?.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val table = table(uri)
        if (columns(table).isEmpty()) return MatrixCursor(projection ?: arrayOf("_id"))
        val where = if (uri.pathSegments.size > 1) "_id=" + ContentUris.parseId(uri) + (selection?.let { " AND ($it)" } ?: "") else selection
        return db.query(table, projection, where, selectionArgs, null, null, sortOrder)
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = table(uri)
        if (columns(table).isEmpty()) return 0
        return db.update(table, values, selection, selectionArgs)
    }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = table(uri)
        if (columns(table).isEmpty()) return 0
        return db.delete(table, selection, selectionArgs)
    }

    override fun getType(uri: Uri): String? = null
}
