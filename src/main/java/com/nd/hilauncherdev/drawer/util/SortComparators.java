/*
 * Supplies five shared comparators for ordering drawer items, each created once in the static
 * block at the end of the class. Every comparator first ranks DrawerItem pairs by recency:
 * recently installed items come first, then recently running ones. Folders then precede
 * non-folders and are ordered by title ascending, even in the descending variants. The comparators
 * differ mainly in the key used for the remaining non-folder pair: sortKey ascending or
 * descending, the pinyin form of the title, or nameKey ascending or descending.
 */
package com.nd.hilauncherdev.drawer.util;

import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.PinyinHelper;
import com.nd.hilauncherdev.kitset.util.StringCompare;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.Comparator;

public class SortComparators {
	/**
	 * These are declared as raw Comparator, and each implementation casts both arguments to
	 * SlidingItem, so sorting a list that holds any other type throws ClassCastException.
	 */
	public static final Comparator pinyinComparator;
	public static final Comparator sortKeyComparator;
	public static final Comparator sortKeyDescComparator;
	public static final Comparator nameAscComparator;
	public static final Comparator nameDescComparator;
	
	/**
	 * Orders non-folder items by ascending sortKey; DrawerItem pairs are first split by recency,
	 * while other pairs go straight to the folder and sortKey checks.
	 */
	private static class SortKeyComparator implements Comparator {
		public int compare(Object lhs, Object rhs) {
			return compareItems((SlidingItem) lhs, (SlidingItem) rhs);
		}
 
		public int compareItems(SlidingItem lhs, SlidingItem rhs) {
			if (lhs instanceof DrawerItem && rhs instanceof DrawerItem) {
			    // Recency ranking: an item that is recently installed beats one that is not, and
			    // only when both match on that does a recently running item win. Example: lhs
			    // installed and rhs only running gives -1, so lhs sorts first; rhs installed and
			    // lhs only running gives 1.
			    if (((DrawerItem)lhs).isRecentInstalled() && ((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && ((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentInstalled() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)rhs).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)lhs).isRecentRunning()) {
                    return 1;
                }
				// Reached only when both items share the same recently installed and running state.
				if (lhs.isFolder() && rhs.isFolder()) {
					return StringCompare.compare(((FolderInfo) lhs).title.toString(),
							((FolderInfo) rhs).title.toString());
				} else if (lhs.isFolder()) {
					return -1;
				} else if (rhs.isFolder()) {
					return 1;
				} else {
				    // The ShortcutInfo check guards the sortKey cast; when it fails for two
				    // non-folder items, control falls through to the final return 0, so such items
				    // count as equal.
				    if (lhs instanceof ShortcutInfo && rhs instanceof ShortcutInfo)
				        return StringCompare.compare(((ShortcutInfo) lhs).sortKey,
	                            ((ShortcutInfo) rhs).sortKey);				            
				}
			} else {
				// Items that are not both DrawerItem skip recency ranking entirely and are ordered
				// only by the folder rule and then by sortKey.
				if (lhs.isFolder() && rhs.isFolder()) {
					return StringCompare.compare(((FolderInfo) lhs).title.toString(),
							((FolderInfo) rhs).title.toString());
				} else if (lhs.isFolder()) {
					return -1;
				} else if (rhs.isFolder()){
					return 1;
				} else {
				    if (lhs instanceof ShortcutInfo && rhs instanceof ShortcutInfo)
				        return StringCompare.compare(((ShortcutInfo) lhs)
									.sortKey, ((ShortcutInfo) rhs).sortKey);
				}
			}
 
			return 0;
		}
	}
	/**
	 * Uses the same recency and folder rules as SortKeyComparator, but non-folder items are
	 * ordered by descending sortKey while folder titles stay ascending.
	 */
	private static class SortKeyDescComparator implements Comparator {
		public int compare(Object lhs, Object rhs) {
			return compareItems((SlidingItem) lhs, (SlidingItem) rhs);
		}
 
		public int compareItems(SlidingItem lhs, SlidingItem rhs) {
			if (lhs instanceof DrawerItem && rhs instanceof DrawerItem) {
			    if (((DrawerItem)lhs).isRecentInstalled() && ((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && ((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentInstalled() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)rhs).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)lhs).isRecentRunning()) {
                    return 1;
                }
			    
				if (lhs.isFolder() && rhs.isFolder()) {
					return StringCompare.compare(((FolderInfo) lhs).title.toString(),
							((FolderInfo) rhs).title.toString());
				} else if (lhs.isFolder()) {
					return -1;
				} else if (rhs.isFolder()) {
					return 1;
				} else {
				    // Multiplying by -1 reverses the sortKey order. Unlike the ascending
				    // comparator, there is no ShortcutInfo check here, so any non-folder pair
				    // reaching this line must be ShortcutInfo or the cast fails.
				    return StringCompare.compare(((ShortcutInfo) lhs).sortKey,
	                            ((ShortcutInfo) rhs).sortKey) * -1;
				}
			} else {
				// Pairs that are not both DrawerItem use the folder rule and descending sortKey,
				// with no recency ranking.
				if (lhs.isFolder() && rhs.isFolder()) {
					return StringCompare.compare(((FolderInfo) lhs).title.toString(),
							((FolderInfo) rhs).title.toString());
				} else if (lhs.isFolder()) {
					return -1;
				} else if (rhs.isFolder()){
					return 1;
				} else {
				    return StringCompare.compare(((ShortcutInfo) lhs)
									.sortKey, ((ShortcutInfo) rhs).sortKey) * -1;
				}
			}
		}
	}
	/**
	 * Orders shortcuts by title; DrawerItem pairs that tie on recency compare the pinyin form of
	 * their titles, while other pairs compare the raw titles.
	 */
	private static class PinyinComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareItems((SlidingItem)lhs, (SlidingItem)rhs);
		}
		
		public int compareItems(SlidingItem lhs, SlidingItem rhs) {
			// For DrawerItem pairs each recency branch returns early; when none matches, control
			// leaves this block and continues to the folder and pinyin checks below.
			if (lhs instanceof DrawerItem && rhs instanceof DrawerItem) {
				if (((DrawerItem)lhs).isRecentInstalled() && ((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)rhs).isRecentInstalled()) {
				    return -1;
				} else if (((DrawerItem)rhs).isRecentInstalled() && ((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)lhs).isRecentInstalled()) {
				    return 1;
				} else if (((DrawerItem)lhs).isRecentInstalled() && !((DrawerItem)rhs).isRecentInstalled()) {
				    return -1;
				} else if (((DrawerItem)rhs).isRecentInstalled() && !((DrawerItem)lhs).isRecentInstalled()) {
				    return 1;
				} else if (((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)rhs).isRecentRunning()) {
				    return -1;
				} else if (((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)lhs).isRecentRunning()) {
				    return 1;
				} 
			} else {
				// Non-DrawerItem pairs are decided completely here, comparing titles as stored and
				// returning without reaching the pinyin comparison.
				if (lhs.isFolder() && rhs.isFolder()) {
					return StringCompare.compare(((FolderInfo) lhs).title.toString(),
							((FolderInfo) rhs).title.toString());
				} else if (lhs.isFolder()) {
				    return -1;
				} else if (rhs.isFolder()) {
					return 1;
				} 
				return StringCompare.compare(((ShortcutInfo) lhs).title.toString(),
						((ShortcutInfo) rhs).title.toString());
			}
			
			if (lhs.isFolder() && rhs.isFolder()) {
				return StringCompare.compare(((FolderInfo) lhs).title.toString(),
						((FolderInfo) rhs).title.toString());
			} else if (lhs.isFolder()) {
				return -1;
			} else if (rhs.isFolder()) {
				return 1;
			}
			
			// Compares the PinyinHelper.toPinyin forms of both titles rather than the titles
			// themselves, so the order follows the converted strings; both items are cast to
			// ShortcutInfo unchecked.
			return StringCompare.compare(
                    PinyinHelper.toPinyin(((ShortcutInfo) lhs).title.toString()),
                    PinyinHelper.toPinyin(((ShortcutInfo) rhs).title.toString()));
		}

	}
	/**
	 * Orders non-folder items by ascending nameKey; the recency ranking applies only to DrawerItem
	 * pairs and, when it does not decide, falls through to the shared folder and nameKey checks.
	 */
	private static class NameAscComparator implements Comparator {
        public int compare(Object lhs, Object rhs) {
            return compareItems((SlidingItem) lhs, (SlidingItem) rhs);
        }
 
        public int compareItems(SlidingItem lhs, SlidingItem rhs) {
            if (lhs instanceof DrawerItem && rhs instanceof DrawerItem) {
                if (((DrawerItem)lhs).isRecentInstalled() && ((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && ((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentInstalled() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)rhs).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)lhs).isRecentRunning()) {
                    return 1;
                }
            }
            // Folders precede shortcuts regardless of name, and two folders compare by title
            // ascending.
            if (lhs.isFolder() && rhs.isFolder()) {
                return StringCompare.compare(((FolderInfo) lhs).title.toString(),
                        ((FolderInfo) rhs).title.toString());
            } else if (lhs.isFolder()) {
                return -1;
            } else if (rhs.isFolder()) {
                return 1;
            }
            // Both non-folder items are cast to ShortcutInfo unchecked, so they must be that type.
            return StringCompare.compare(((ShortcutInfo) lhs).nameKey,
                    ((ShortcutInfo) rhs).nameKey);
        }
    }
    /**
     * Mirrors NameAscComparator with the nameKey result negated; the recency and folder ordering
     * are not reversed.
     */
    private static class NameDescComparator implements Comparator {
        public int compare(Object lhs, Object rhs) {
            return compareItems((SlidingItem) lhs, (SlidingItem) rhs);
        }
 
        public int compareItems(SlidingItem lhs, SlidingItem rhs) {
            if (lhs instanceof DrawerItem && rhs instanceof DrawerItem) {
                if (((DrawerItem)lhs).isRecentInstalled() && ((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && ((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentInstalled() && !((DrawerItem)rhs).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentInstalled() && !((DrawerItem)lhs).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)lhs).isRecentRunning() && !((DrawerItem)rhs).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)rhs).isRecentRunning() && !((DrawerItem)lhs).isRecentRunning()) {
                    return 1;
                }
            }
            if (lhs.isFolder() && rhs.isFolder()) {
                return StringCompare.compare(((FolderInfo) lhs).title.toString(),
                        ((FolderInfo) rhs).title.toString());
            } else if (lhs.isFolder()) {
                return -1;
            } else if (rhs.isFolder()) {
                return 1;
            }
            // Negating flips the nameKey order: a negative result for two names becomes positive,
            // so the later name sorts first.
            return StringCompare.compare(((ShortcutInfo) lhs).nameKey,
                    ((ShortcutInfo) rhs).nameKey) * -1;
        }
    }
	static {
		// Because the five fields are final, each must be assigned exactly once here; this block
		// runs when the class is initialized, before any caller can read them.
		sortKeyComparator = new SortKeyComparator();
		sortKeyDescComparator = new SortKeyDescComparator();
		pinyinComparator = new PinyinComparator();
		nameAscComparator = new NameAscComparator();
		nameDescComparator = new NameDescComparator();
	}

}
