package com.baidu.dx.personalize.search.view;

/** What a search result page searches: the shop's resource type, its key and its name in the statistics. */
public interface SearchPageType {
	int getTypeId();

	String getTypeKey();

	String getAnalyticsName();
}
