package com.baidu.dx.personalize.search.view;

/** A search result page follows its screen's life and searches for the keyword it is given. */
public interface SearchPageLifecycle {
	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void setKeyword(String keyword);
}
