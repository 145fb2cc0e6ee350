/*
 * Lists four ad networks, each holding a text value decoded once when the enum loads and read back
 * through getValue.
 */
package app.adtypes;

import app.util.AddressUtil;

public enum AdNetwork {
  ADMOB(AddressUtil.decodeText("")),
  MAX(AddressUtil.decodeText("")),
  TOPON(AddressUtil.decodeText("")),
  BIGO(AddressUtil.decodeText(""));

  public String value ;

  AdNetwork(String value1){
    value = value1;
  }
  public final String getValue(){
    return value;
  }
}
