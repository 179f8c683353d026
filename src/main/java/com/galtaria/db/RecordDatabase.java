/*
 * SQLite helper with one process-wide instance and a single table keyed by transaction id. save
 * upserts a record; queryRecords returns every row as JSON text, oldest dt first. Both are
 * synchronized on the instance.
 */
package com.galtaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtaria.model.TransactionRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录数据库
 */
public final class RecordDatabase extends SQLiteOpenHelper {

  private static final String DB_NAME = "galtaria_records.db";
  private static final String TABLE = "records";

  private static RecordDatabase instance = null;

  private RecordDatabase(Context context) {
    // Schema version 1; onCreate builds the table on first open.
    super(context, DB_NAME, null, 1);
  }

  public static synchronized RecordDatabase getInstance(Context context) {
    if (instance == null) {
      // Holds the application context, so the singleton does not keep the passed Activity alive.
      instance = new RecordDatabase(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // tid is the primary key, which is what lets replace overwrite a record with the same tid. dt
    // holds milliseconds.
    db.execSQL("CREATE TABLE " + TABLE
        + " (tid TEXT PRIMARY KEY, key_index TEXT, key_tid TEXT, dt INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * 保存一条交易记录, 相同tid的记录被替换
   *
   * @param record 交易记录
   */
  public synchronized void save(TransactionRecord record) {
    ContentValues values = new ContentValues();
    values.put("tid", record.getTid());
    values.put("key_index", record.getKey_index());
    values.put("key_tid", record.getKey_tid());
    // A record without a date is stamped with the current time in milliseconds.
    values.put("dt", record.getDt() == null ? System.currentTimeMillis() : record.getDt().getTime());
    // replace deletes any row with the same tid and inserts this one.
    getWritableDatabase().replace(TABLE, null, values);
  }

  /**
   * 查询全部交易记录
   *
   * @return 记录对象的Json数组串 [{tid, key_index, key_tid, dt}], 没有记录时返回空串
   */
  public synchronized String queryRecords() {
    JSONArray array = new JSONArray();
    // Sorted by dt ascending. For example, rows with dt 5 and dt 3 come out as 3, then 5.
    Cursor cursor = getReadableDatabase().query(TABLE,
        new String[] {"tid", "key_index", "key_tid", "dt"}, null, null, null, null, "dt");
    try {
      while (cursor.moveToNext()) {
        JSONObject obj = new JSONObject();
        obj.put("tid", cursor.getString(0));
        obj.put("key_index", cursor.getString(1));
        obj.put("key_tid", cursor.getString(2));
        obj.put("dt", cursor.getLong(3));
        array.put(obj);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      cursor.close();
    }
    // No rows gives an empty string, not "[]".
    return array.length() == 0 ? "" : array.toString();
  }
}
