/*
 * Recyclable holder that pairs a payload with a float sortKey and orders ascending by that key.
 * obtain takes the last pooled item or builds a new one. recycle drops only the payload, keeping
 * mIndex and sortKey.
 */
package com.daldato.launcher2.workspace;

import java.util.ArrayList;
import java.util.List;

public class PoolableSortItem implements Comparable
{ private static List pool = new ArrayList(); public int mIndex; public Object payload; public float sortKey;

  public int compareTo(Object other)
  { return compareSortKey((PoolableSortItem)other); } 

private PoolableSortItem() {} 
public static PoolableSortItem obtain()
  { if (pool.size() == 0) 
  { return new PoolableSortItem(); 
  } return (PoolableSortItem)pool.remove(-1 + pool.size()); }

  public static void recycle(PoolableSortItem item)
  {
	  item.payload = null; 
	  pool.add(item); 
	  }

  /**
   * A null argument returns 1. NaN keys compare equal to everything, because both tests fail.
   */
  public int compareSortKey(PoolableSortItem other)
  { if ((other != null) && !(this.sortKey > other.sortKey))
    { if (this.sortKey < other.sortKey) 
    	{ return -1; } return 0; } return 1; 
    
    } 
}
