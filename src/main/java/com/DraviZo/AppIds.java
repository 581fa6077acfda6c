/*
 * Holds one fixed UUID, built from two constant long halves.
 */
package com.DraviZo;

import java.util.UUID;

public class AppIds {

  public final static UUID APP_UUID = new UUID(20120901L, 20230859L);
  
}
