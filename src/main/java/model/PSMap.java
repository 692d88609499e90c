/*
 * Collects PreparedStatement parameters as PSColumn entries keyed by position. Each entry pairs a
 * value with a type tag: STRING, FCHAR, DOUBLE, INT, LONG or NULL, or any tag passed to put.
 */
package model;

import java.util.HashMap;

/**
 * @file PSMap.java
 * @brief This file has PSMap (PreparedStatement Map) class
 */
public class PSMap<K, V> extends HashMap{

  public PSMap() {
  }

  public PSMap(PSMap psmap) {
    super(psmap);
  }

  /**
   * Overloads without an index append at size()+1. If keys have gaps, an append can land on an
   * existing key: keys 1 and 3 give size 2, so the next append replaces key 3.
   */
  public void putVChar(String colval) {
    this.put(this.size() + 1, new PSColumn(colval, "STRING"));
  }

  public void putVChar(int colidx, String colval) {
    this.put(colidx, new PSColumn(colval, "STRING"));
  }

  public void putFChar(String colval) {
    this.put(this.size() + 1, new PSColumn(colval, "FCHAR"));
  }

  public void putFChar(int colidx, String colval) {
    this.put(colidx, new PSColumn(colval, "FCHAR"));
  }

  public void putDouble(double colval) {
    this.put(this.size() + 1, new PSColumn(colval, "DOUBLE"));
  }

  public void putDouble(int colidx, double colval) {
    this.put(colidx, new PSColumn(colval, "DOUBLE"));
  }

  public void putInt(int colval) {
    this.put(this.size() + 1, new PSColumn(colval, "INT"));
  }

  public void putInt(int colidx, int colval) {
    this.put(colidx, new PSColumn(colval, "INT"));
  }

  public void putLong(long colval) {
    this.put(this.size() + 1, new PSColumn(colval, "LONG"));
  }

  public void putLong(int colidx, long colval) {
    this.put(colidx, new PSColumn(colval, "LONG"));
  }

  /**
   * Stores a null value under the NULL tag.
   */
  public void putNull() {
    this.put(this.size() + 1, new PSColumn(null, "NULL"));
  }

  public void putNull(int colidx) {
    this.put(colidx, new PSColumn(null, "NULL"));
  }

  /**
   * Takes any type tag as given, with a String value.
   */
  public void put(String colval, String coltype) {
    this.put(this.size() + 1, new PSColumn(colval, coltype));
  }

  public void put(int colidx, String colval, String coltype) {
    this.put(colidx, new PSColumn(colval, coltype));
  }
}
