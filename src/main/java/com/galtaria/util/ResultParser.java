/*
 * Turns JSON strings returned by the payment page into model objects: a JSON array becomes a list
 * of TransactionRecord, and a JSON object becomes a PayResult. Both methods are static and keep no
 * state. Record parsing reports bad input as null. Pay-result parsing always returns a result that
 * starts as failure (code 0) and is overwritten only by the fields it can read.
 */
package com.galtaria.util;

import com.galtaria.model.PayResult;
import com.galtaria.model.TransactionRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 页面返回数据解析
 */
public final class ResultParser {

  private ResultParser() {
  }

  /**
   * 解析交易记录, 数据为记录对象的Json数组: [{tid, key_index, key_tid, dt}]
   *
   * @param data 页面返回的Json串
   * @return 交易记录, 数据无法解析时返回null
   */
  public static List<TransactionRecord> parseRecords(String data) {
    if (data == null) {
      return null;
    }
    try {
      JSONArray array = new JSONArray(data);
      List<TransactionRecord> records = new ArrayList<TransactionRecord>();
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        TransactionRecord record = new TransactionRecord();
        record.setTid(obj.optString("tid"));
        record.setKey_index(obj.optString("key_index"));
        record.setKey_tid(obj.optString("key_tid"));
        // A missing or non-numeric dt falls back to the time of parsing, so every record gets a
        // date.
        record.setDt(new Date(obj.optLong("dt", System.currentTimeMillis())));
        records.add(record);
      }
      return records;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 解析支付结果, 数据为 {resultCode, result}; 无法解析时按支付失败(0)处理
   *
   * @param data 页面返回的Json串
   * @return 支付结果
   */
  public static PayResult parsePayResult(String data) {
    PayResult pr = new PayResult();
    pr.setResultCode(0);
    pr.setResult("支付失败");
    if (data == null) {
      return pr;
    }
    try {
      JSONObject obj = new JSONObject(data);
      pr.setResultCode(obj.optInt("resultCode", 0));
      pr.setResult(obj.optString("result", "支付失败"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return pr;
  }
}
