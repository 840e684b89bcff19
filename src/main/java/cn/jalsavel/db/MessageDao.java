/*
 * Stores chat messages in one SQLite table, at schema version 1. saveMessages writes ChatMessage
 * objects in a single transaction, replacing any row with the same localId. queryMessages reads
 * them back per site, ordered by addTime. getLastAddTime and deleteMessage work on the whole
 * table, not per site.
 */
package cn.jalsavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jalsavel.model.ChatMessage;
import cn.jalsavel.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local message table (SQLite), one row a message, keyed by localId. A message saved without a
 * localId gets a new one.
 */
public class MessageDao extends SQLiteOpenHelper {

    private static final String TABLE = "messages";

    public MessageDao(Context context) {
        super(context, "jalsavel.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // localId is the primary key, which is what lets insertWithOnConflict below replace a row
        // instead of duplicating it.
        db.execSQL("CREATE TABLE " + TABLE + " (localId TEXT PRIMARY KEY, id INTEGER, siteId INTEGER,"
                + " senderName TEXT, customerId INTEGER, recContent TEXT, recType INTEGER, content TEXT,"
                + " addTime TEXT, visitorId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean saveMessage(ChatMessage message) {
        return saveMessages(Collections.singletonList(message));
    }

    /** All or none: one failed row leaves the table as it was. */
    public boolean saveMessages(List<ChatMessage> messages) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                // The new localId is set on the caller's object, so after saving it carries the
                // key it was stored under.
                if (StringUtils.isEmpty(message.getLocalId())) {
                    message.setLocalId(StringUtils.generateId());
                }
                ContentValues values = new ContentValues();
                values.put("localId", message.getLocalId());
                values.put("id", message.getId());
                values.put("siteId", message.getSiteId());
                values.put("senderName", message.getSenderName());
                values.put("customerId", message.getCustomerId());
                values.put("recContent", message.getRecContent());
                values.put("recType", message.getRecType());
                values.put("content", message.getContent());
                values.put("addTime", message.getAddTime());
                values.put("visitorId", message.getVisitorId());
                // CONFLICT_REPLACE deletes the old row with the same localId and inserts a new
                // one, so a replaced message gets a new rowid and moves after older rows with an
                // equal addTime.
                if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                    // Returning here skips setTransactionSuccessful, so endTransaction in finally
                    // rolls back the rows already written.
                    return false;
                }
            }
            // An empty list also reaches this point and returns true.
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** The site's messages, oldest first; with a localId, only that message. */
    public List<ChatMessage> queryMessages(Integer siteId, String localId) {
        String selection = "siteId = ?";
        // A null siteId binds the text "null" and matches no row.
        String[] args = {String.valueOf(siteId)};
        if (localId != null) {
            selection += " AND localId = ?";
            args = new String[]{String.valueOf(siteId), localId};
        }
        List<ChatMessage> messages = new ArrayList<>();
        // addTime is TEXT, so the order is by string: "yyyy-MM-dd HH:mm:ss" times sort correctly,
        // and rows with an equal or null addTime keep rowid order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "addTime, rowid")) {
            while (cursor.moveToNext()) {
                ChatMessage message = new ChatMessage();
                message.setLocalId(column(cursor, "localId"));
                // Numeric columns are read as text and converted; a NULL column reaches toLong as
                // null.
                message.setId(StringUtils.toLong(column(cursor, "id")));
                // siteId comes from the argument; the selection guarantees the row holds the same
                // value.
                message.setSiteId(siteId);
                message.setSenderName(column(cursor, "senderName"));
                message.setCustomerId(StringUtils.toInteger(column(cursor, "customerId")));
                message.setRecContent(column(cursor, "recContent"));
                message.setRecType(StringUtils.toInteger(column(cursor, "recType")));
                message.setContent(column(cursor, "content"));
                message.setAddTime(column(cursor, "addTime"));
                message.setVisitorId(column(cursor, "visitorId"));
                messages.add(message);
            }
        }
        return messages;
    }

    private static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    /** The addTime of the newest stored message, from which the server's history is asked. */
    public String getLastAddTime() {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT addTime FROM " + TABLE + " ORDER BY addTime DESC LIMIT 1", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void deleteMessage(String localId) {
        getWritableDatabase().delete(TABLE, "localId = ?", new String[]{localId});
    }
}
