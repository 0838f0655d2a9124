/*
 * Holds a store's URL, its name and a list of integer feature codes that supportsFeature searches.
 */
package com.seldero.urms.android.type;

import java.util.ArrayList;

public class UrmsStore {
  public String URL;
  public String name;
  public ArrayList<Integer> features = new ArrayList<Integer>();
  
  /**
   * Uses ArrayList.contains, which compares with equals, so a boxed Integer matches by its value.
   */
  public boolean supportsFeature(Integer feature) {
    return(features.contains(feature));
  }
}
