package com.nd.hilauncherdev.drawer.util;

import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.PinyinHelper;
import com.nd.hilauncherdev.kitset.util.StringCompare;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.Comparator;

/**
 * Shared orderings for drawer items. When both items are DrawerItems, recently installed items
 * come first, then recently running ones. Folders always precede other items, and folders compare
 * by title.
 */
public class SortComparators {
	public static final Comparator pinyinComparator;
	public static final Comparator sortKeyComparator;
	public static final Comparator sortKeyDescComparator;
	public static final Comparator nameAscComparator;
	public static final Comparator nameDescComparator;
	
	/**
	 * Orders items ascending by sortKey. A pair that is not two folders and not two ShortcutInfos
	 * compares as 0.
	 */
	private static class SortKeyComparator implements Comparator {
		public int compare(Object object, Object object2) {
			return compareItems((SlidingItem) object, (SlidingItem) object2);
		}
 
		public int compareItems(SlidingItem context, SlidingItem context2) {
			// The recent checks apply only when both sides are DrawerItems. A mixed pair goes
			// straight to the folder and key rules in the else branch.
			if (context instanceof DrawerItem && context2 instanceof DrawerItem) {
			    // An installed item beats a running one on either side. After that, any installed
			    // item wins, then any running item.
			    if (((DrawerItem)context).isRecentInstalled() && ((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && ((DrawerItem)context).isRecentRunning() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentInstalled() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentRunning() && !((DrawerItem)context2).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context).isRecentRunning()) {
                    return 1;
                }
				// Reached only when both items share the same recently installed and running state.
				if (context.isFolder() && context2.isFolder()) {
					return StringCompare.compare(((FolderInfo) context).title.toString(),
							((FolderInfo) context2).title.toString());
				} else if (context.isFolder()) {
					return -1;
				} else if (context2.isFolder()) {
					return 1;
				} else {
				    if (context instanceof ShortcutInfo && context2 instanceof ShortcutInfo)
				        return StringCompare.compare(((ShortcutInfo) context).sortKey,
	                            ((ShortcutInfo) context2).sortKey);				            
				}
			} else {
				if (context.isFolder() && context2.isFolder()) {
					return StringCompare.compare(((FolderInfo) context).title.toString(),
							((FolderInfo) context2).title.toString());
				} else if (context.isFolder()) {
					return -1;
				} else if (context2.isFolder()){
					return 1;
				} else {
				    if (context instanceof ShortcutInfo && context2 instanceof ShortcutInfo)
				        return StringCompare.compare(((ShortcutInfo) context)
									.sortKey, ((ShortcutInfo) context2).sortKey);
				}
			}
 
			return 0;
		}
	}
	/**
	 * Only the shortcut sortKey order is reversed. Recent items and folders still come first, and
	 * folder titles stay ascending.
	 */
	private static class SortKeyDescComparator implements Comparator {
		public int compare(Object object, Object object2) {
			return compareItems((SlidingItem) object, (SlidingItem) object2);
		}
 
		public int compareItems(SlidingItem context, SlidingItem context2) {
			if (context instanceof DrawerItem && context2 instanceof DrawerItem) {
			    if (((DrawerItem)context).isRecentInstalled() && ((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && ((DrawerItem)context).isRecentRunning() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentInstalled() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentRunning() && !((DrawerItem)context2).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context).isRecentRunning()) {
                    return 1;
                }
			    
				if (context.isFolder() && context2.isFolder()) {
					return StringCompare.compare(((FolderInfo) context).title.toString(),
							((FolderInfo) context2).title.toString());
				} else if (context.isFolder()) {
					return -1;
				} else if (context2.isFolder()) {
					return 1;
				} else {
				    // Both sides are cast to ShortcutInfo without a type check, so any non-folder
				    // item reaching here must be a ShortcutInfo.
				    return StringCompare.compare(((ShortcutInfo) context).sortKey,
	                            ((ShortcutInfo) context2).sortKey) * -1;
				}
			} else {
				if (context.isFolder() && context2.isFolder()) {
					return StringCompare.compare(((FolderInfo) context).title.toString(),
							((FolderInfo) context2).title.toString());
				} else if (context.isFolder()) {
					return -1;
				} else if (context2.isFolder()){
					return 1;
				} else {
				    return StringCompare.compare(((ShortcutInfo) context)
									.sortKey, ((ShortcutInfo) context2).sortKey) * -1;
				}
			}
		}
	}
	/**
	 * DrawerItem pairs that are not recent compare by the toPinyin form of their titles. Other
	 * pairs compare the raw title text.
	 */
	private static class PinyinComparator implements Comparator {

		@Override
		public int compare(Object object, Object object2) {
			return compareItems((SlidingItem)object, (SlidingItem)object2);
		}
		
		public int compareItems(SlidingItem context, SlidingItem context2) {
			// Unlike the branch below, this block does not return for non-recent pairs; those fall
			// through to the folder and pinyin steps after it.
			if (context instanceof DrawerItem && context2 instanceof DrawerItem) {
				if (((DrawerItem)context).isRecentInstalled() && ((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context2).isRecentInstalled()) {
				    return -1;
				} else if (((DrawerItem)context2).isRecentInstalled() && ((DrawerItem)context).isRecentRunning() && !((DrawerItem)context).isRecentInstalled()) {
				    return 1;
				} else if (((DrawerItem)context).isRecentInstalled() && !((DrawerItem)context2).isRecentInstalled()) {
				    return -1;
				} else if (((DrawerItem)context2).isRecentInstalled() && !((DrawerItem)context).isRecentInstalled()) {
				    return 1;
				} else if (((DrawerItem)context).isRecentRunning() && !((DrawerItem)context2).isRecentRunning()) {
				    return -1;
				} else if (((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context).isRecentRunning()) {
				    return 1;
				} 
			} else {
				if (context.isFolder() && context2.isFolder()) {
					return StringCompare.compare(((FolderInfo) context).title.toString(),
							((FolderInfo) context2).title.toString());
				} else if (context.isFolder()) {
				    return -1;
				} else if (context2.isFolder()) {
					return 1;
				} 
				// Non-DrawerItem pairs compare plain titles, without the pinyin conversion used
				// further down.
				return StringCompare.compare(((ShortcutInfo) context).title.toString(),
						((ShortcutInfo) context2).title.toString());
			}
			
			if (context.isFolder() && context2.isFolder()) {
				return StringCompare.compare(((FolderInfo) context).title.toString(),
						((FolderInfo) context2).title.toString());
			} else if (context.isFolder()) {
				return -1;
			} else if (context2.isFolder()) {
				return 1;
			}
			
			return StringCompare.compare(
                    PinyinHelper.toPinyin(((ShortcutInfo) context).title.toString()),
                    PinyinHelper.toPinyin(((ShortcutInfo) context2).title.toString()));
		}

	}
	/**
	 * Applies the same recent and folder rules, then orders the remaining items ascending by
	 * nameKey.
	 */
	private static class NameAscComparator implements Comparator {
        public int compare(Object object, Object object2) {
            return compareItems((SlidingItem) object, (SlidingItem) object2);
        }
 
        public int compareItems(SlidingItem context, SlidingItem context2) {
            // There is no else here, so non-recent DrawerItem pairs and non-DrawerItem pairs share
            // the folder and nameKey steps below.
            if (context instanceof DrawerItem && context2 instanceof DrawerItem) {
                if (((DrawerItem)context).isRecentInstalled() && ((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && ((DrawerItem)context).isRecentRunning() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentInstalled() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentRunning() && !((DrawerItem)context2).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context).isRecentRunning()) {
                    return 1;
                }
            }
            if (context.isFolder() && context2.isFolder()) {
                return StringCompare.compare(((FolderInfo) context).title.toString(),
                        ((FolderInfo) context2).title.toString());
            } else if (context.isFolder()) {
                return -1;
            } else if (context2.isFolder()) {
                return 1;
            }
            return StringCompare.compare(((ShortcutInfo) context).nameKey,
                    ((ShortcutInfo) context2).nameKey);
        }
    }
    /**
     * Mirrors NameAscComparator except that the nameKey result is negated. Recent items and
     * folders still lead, and folder titles stay ascending.
     */
    private static class NameDescComparator implements Comparator {
        public int compare(Object object, Object object2) {
            return compareItems((SlidingItem) object, (SlidingItem) object2);
        }
 
        public int compareItems(SlidingItem context, SlidingItem context2) {
            if (context instanceof DrawerItem && context2 instanceof DrawerItem) {
                if (((DrawerItem)context).isRecentInstalled() && ((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && ((DrawerItem)context).isRecentRunning() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentInstalled() && !((DrawerItem)context2).isRecentInstalled()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentInstalled() && !((DrawerItem)context).isRecentInstalled()) {
                    return 1;
                } else if (((DrawerItem)context).isRecentRunning() && !((DrawerItem)context2).isRecentRunning()) {
                    return -1;
                } else if (((DrawerItem)context2).isRecentRunning() && !((DrawerItem)context).isRecentRunning()) {
                    return 1;
                }
            }
            if (context.isFolder() && context2.isFolder()) {
                return StringCompare.compare(((FolderInfo) context).title.toString(),
                        ((FolderInfo) context2).title.toString());
            } else if (context.isFolder()) {
                return -1;
            } else if (context2.isFolder()) {
                return 1;
            }
            // Multiplying by -1 flips the sign, so a result of 3 from StringCompare becomes -3 and
            // the larger nameKey sorts first.
            return StringCompare.compare(((ShortcutInfo) context).nameKey,
                    ((ShortcutInfo) context2).nameKey) * -1;
        }
    }
	static {
		// None of the comparators hold state, so one shared instance of each is created when the
		// class loads.
		sortKeyComparator = new SortKeyComparator();
		sortKeyDescComparator = new SortKeyDescComparator();
		pinyinComparator = new PinyinComparator();
		nameAscComparator = new NameAscComparator();
		nameDescComparator = new NameDescComparator();
	}

}
