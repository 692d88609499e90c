package model;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;

/**
 * CSMap<K, V> inherit HashMap
 * Parameter direction: 1 = OUT, 2 = IN
 */
public class CSMap<K, V> extends HashMap{
  /**
   * Keys are parameter positions starting at 1, and CS reads them from 1 to size(), so the keys
   * must have no gaps. K and V do not reach the raw HashMap, so get returns Object and callers
   * must cast.
   */
  public CSMap() {}

  public CSMap(CSMap csmap) {
    super(csmap);
  }

  /**
   * Add VARCHAR column to map as OUT to position
   */
  public void putOutVChar() {
    // Appending uses size()+1, which assumes the keys are 1..n. After putOutVChar(3) on an empty
    // map, size() is 1, so the next append writes key 2. With keys {1,3}, an append writes key 3
    // and replaces that entry.
    this.put(this.size()+1, new CSParam(1, Types.VARCHAR));
  }

  /**
   * Add VARCHAR column to map as OUT to position
   * @param paramidx
   */
  public void putOutVChar(int paramidx) {
    // Overwrites any entry already at paramidx.
    this.put(paramidx, new CSParam(1, Types.VARCHAR));
  }

  /**
   * Add CHAR column to map as OUT to position
   */
  public void putOutFChar() {
    this.put(this.size()+1, new CSParam(1, Types.CHAR));
  }

  /**
   * Add CHAR column to map as OUT to position
   * @param paramidx
   */
  public void putOutFChar(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.CHAR));
  }

  /**
   * Add DOUBLE column to map as OUT to position
   */
  public void putOutDouble() {
    this.put(this.size()+1, new CSParam(1, Types.DOUBLE));
  }

  /**
   * Add DOUBLE column to map as OUT to position
   * @param paramidx
   */
  public void putOutDouble(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.DOUBLE));
  }

  /**
   * Add Integer column to map as OUT to position
   */
  public void putOutInt() {
    this.put(this.size()+1, new CSParam(1, Types.INTEGER));
  }

  /**
   * Add Integer column to map as OUT to position
   * @param paramidx
   */
  public void putOutInt(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.INTEGER));
  }

  /**
   * Add LONG column to map as OUT to position
   */
  public void putOutLong() {
    this.put(this.size()+1, new CSParam(1, Types.BIGINT));
  }

  /**
   * Add LONG column to map as OUT to position
   * @param paramidx
   */
  public void putOutLong(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.BIGINT));
  }

  /**
   * Add BOOLEAN column to map as OUT to position
   */
  public void putOutBoolean() {
    // A BOOLEAN makes CS build an anonymous PL/SQL block instead of a call escape, and the result
    // comes back as a Boolean.
    this.put(this.size()+1, new CSParam(1, Types.BOOLEAN));
  }

  /**
   * Add BOOLEAN column to map as OUT to position
   * @param paramidx
   */
  public void putOutBoolean(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.BOOLEAN));
  }

  /**
   * Add DATE column to map as OUT to position
   */
  public void putOutDate() {
    this.put(this.size()+1, new CSParam(1, Types.DATE));
  }

  /**
   * Add DATE column to map as OUT to position
   * @param paramidx
   */
  public void putOutDate(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.DATE));
  }

  /**
   * Add TIMESTAMP column to map as OUT to position
   */
  public void putOutTimestamp() {
    this.put(this.size()+1, new CSParam(1, Types.TIMESTAMP));
  }

  /**
   * Add TIMESTAMP column to map as OUT to position
   * @param paramidx
   */
  public void putOutTimestamp(int paramidx) {
    this.put(paramidx, new CSParam(1, Types.TIMESTAMP));
  }

  /**
   * Add String to map as IN to position
   * @param paramvalue
   */
  public void putInVChar(String paramvalue) {
    this.put(this.size()+1, new CSParam(2, Types.VARCHAR, paramvalue));
  }

  /**
   * Add String to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInVChar(int paramidx, String paramvalue) {
    this.put(paramidx, new CSParam(2, Types.VARCHAR, paramvalue));
  }

  /**
   * Add CHAR to map as IN to position
   * @param paramvalue
   */
  public void putInFChar(String paramvalue) {
    // Bound with setFixedCHAR when the database is Oracle.
    this.put(this.size()+1, new CSParam(2, Types.CHAR, paramvalue));
  }

  /**
   * Add CHAR to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInFChar(int paramidx, String paramvalue) {
    this.put(paramidx, new CSParam(2, Types.CHAR, paramvalue));
  }

  /**
   * Add DOUBLE to map as IN to position
   * @param paramvalue
   */
  public void putInDouble(double paramvalue) {
    this.put(this.size()+1, new CSParam(2, Types.DOUBLE, paramvalue));
  }

  /**
   * Add DOUBLE to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInDouble(int paramidx, double paramvalue) {
    this.put(paramidx, new CSParam(2, Types.DOUBLE, paramvalue));
  }

  /**
   * Add Integer to map as IN to position
   * @param paramvalue
   */
  public void putInInt(int paramvalue) {
    this.put(this.size()+1, new CSParam(2, Types.INTEGER, paramvalue));
  }

  /**
   * Add Integer to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInInt(int paramidx, int paramvalue) {
    this.put(paramidx, new CSParam(2, Types.INTEGER, paramvalue));
  }

  /**
   * Add LONG to map as IN to position
   * @param paramvalue
   */
  public void putInLong(long paramvalue) {
    this.put(this.size()+1, new CSParam(2, Types.BIGINT, paramvalue));
  }

  /**
   * Add LONG to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInLong(int paramidx, long paramvalue) {
    this.put(paramidx, new CSParam(2, Types.BIGINT, paramvalue));
  }

  /**
   * Add BOOLEAN to map as IN to position
   * @param paramvalue
   */
  public void putInBoolean(boolean paramvalue) {
    // The value is written into the generated block as the literal true or false and is not bound.
    this.put(this.size()+1, new CSParam(2, Types.BOOLEAN, paramvalue));
  }

  /**
   * Add BOOLEAN to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInBoolean(int paramidx, boolean paramvalue) {
    this.put(paramidx, new CSParam(2, Types.BOOLEAN, paramvalue));
  }

  /**
   * Add DATE to map as IN to position
   * @param paramvalue
   */
  public void putInDate(Date paramvalue) {
    this.put(this.size()+1, new CSParam(2, Types.DATE, paramvalue));
  }

  /**
   * Add DATE to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInDate(int paramidx, Date paramvalue) {
    this.put(paramidx, new CSParam(2, Types.DATE, paramvalue));
  }

  /**
   * Add TIMESTAMP to map as IN to position
   * @param paramvalue
   */
  public void putInTimestamp(Timestamp paramvalue) {
    this.put(this.size()+1, new CSParam(2, Types.TIMESTAMP, paramvalue));
  }

  /**
   * Add TIMESTAMP to map as IN to position
   * @param paramidx
   * @param paramvalue
   */
  public void putInTimestamp(int paramidx, Timestamp paramvalue) {
    this.put(paramidx, new CSParam(2, Types.TIMESTAMP, paramvalue));
  }

  /**
   * Add column to map as OUT to position
   * @param paramidx
   * @param paramtype
   */
  public void putOut(int paramidx, int paramtype) {
    // paramtype is a java.sql.Types code. Types that CS does not list are read back with
    // getString.
    this.put(paramidx, new CSParam(1, paramtype));
  }

  /**
   * Add column to map as IN to position
   * @param paramidx
   * @param paramtype
   * @param paramvalue
   */
  public void putIn(int paramidx, int paramtype, Object paramvalue) {
    // paramvalue's class must match what CS casts it to: Integer for INTEGER, Double for DOUBLE,
    // Long for BIGINT, java.sql.Date for DATE, Timestamp for TIMESTAMP, and String for everything
    // else. A mismatch fails with ClassCastException at bind time.
    this.put(paramidx, new CSParam(2, paramtype, paramvalue));
  }
}
