/*
 * Runs one stage of a navigation search in the background, then merges its result groups into a
 * shared SearchResultAdapter on the UI thread. searchType selects the stage: 2 starts fresh and
 * places the cached app, history and novel groups around its own results; 4 adds results and
 * caches the novel group; 1 fills or adds the search group. Stages chain by starting new tasks on
 * the same adapter: type 2 continues with type 1 when a novel group is cached and with type 4
 * otherwise, and type 4 then runs type 1. Results apply only while sinceVersion is not below the
 * stored version.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchResultExpandableListView;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.util.SearchVersionStore;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.navigation.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AsyncTask{
	protected String keyword; //搜索关键字
	protected int searchType;
	/**
	 * The search version this task belongs to. It is compared with SearchVersionStore before
	 * querying and again before showing results, so a task older than the stored version does
	 * nothing.
	 */
	protected long sinceVersion;
	private SearchManager searchHelper;
	private Context context;
	private SearchResultExpandableListView resultListView;
	private NavigationSearchView searchView;
	private SearchResultAdapter groupAdapter ;
	
	public SearchTask(Context pcontext,String pkeyword,int pSearchType,long pSinceVersion,SearchResultExpandableListView n,SearchResultAdapter pgroupAdapter,SearchManager pSearchHelper,NavigationSearchView nSearchView) {
		keyword=pkeyword;
		searchType=pSearchType;
		sinceVersion=pSinceVersion;
		groupAdapter = pgroupAdapter;
		searchHelper = pSearchHelper;
		context = pcontext;
		resultListView = n;
		searchView = nSearchView;
		
	}
	
	@Override
	protected void onPreExecute() {
		// Only a fresh type-2 search empties the adapter, and it does so on the UI thread before
		// the background query starts.
		if(searchType == 2){
			groupAdapter.clearGroups();//清除所有数据
		}
	}

    @Override
    protected Object doInBackground(Object[] params) {
        // The params are cast to String[], but queryResults searches with the keyword field, not
        // these arguments.
        return queryResults((String[])params);
    }

    @Override
    protected void onPostExecute(Object list) {
    	showResults((List)list);
    }

    //版本号不低于记录值时才查询
    protected List queryResults(String ... keyword) {
    	// For example, sinceVersion 5 with a stored version of 6 returns null without searching,
    	// while a sinceVersion of 6 or 7 runs the search.
    	if(sinceVersion>=SearchVersionStore.getVersion("com.nd.hilauncherdev.launcher.navigation.SearchActivity"))
    	return searchHelper.search(this.keyword, searchType,1);
    	else return null;
    }

	/** 搜索结果返回后调用 */
	@SuppressWarnings("unchecked")
	protected void showResults(List category) {
		// The version is checked again here because the stored version can change between the
		// query and this call on the UI thread.
		if(sinceVersion>=SearchVersionStore.getVersion("com.nd.hilauncherdev.launcher.navigation.SearchActivity")){
		// Types other than 1, 2 and 4 leave the list unchanged.
		if(searchType==1){
			if(category == null || category.size() == 0){
				// An empty first result with no groups yet adds a placeholder group of type 9
				// holding no items, so the empty-state notice can be shown.
				if(groupAdapter.getGroups().size()==0){//第一组搜索返回为空，需要添加一个新的空数据显示空信息提示
					SearchResultGroup emptygroupTag = new SearchResultGroup(9, new ArrayList(1));
					groupAdapter.addGroup(emptygroupTag);
					groupAdapter.notifyDataSetChanged();
				}
				searchView.switchMode(3,"");
			}else{
				// Only the first returned group is used. Its items replace those of every existing
				// group whose isSearchGroup is 1.
				SearchResultGroup  groupTag = (SearchResultGroup) category.get(0);
				
				 int groupCount = groupAdapter.getGroupCount();
				 boolean hasSearchGroup = false;
				 for (int i = 0; i < groupCount; i++) {
					   SearchResultGroup g = (SearchResultGroup) groupAdapter.getGroup(i);
				     if (g.isSearchGroup == 1) {
					      g.items.clear();
					      g.items.addAll(groupTag.items);
					      hasSearchGroup = true;
				     }
				}
				 
				// When no such group exists, the new group is appended at the end of the list.
				if(!hasSearchGroup){
					groupAdapter.getGroups().add(groupAdapter.getGroups().size(), groupTag);
				}
				
				groupCount = groupAdapter.getGroupCount();
				for (int i = 0; i < groupCount; i++) {
					      SearchResultGroup g = (SearchResultGroup) groupAdapter.getGroup(i);
					      if (g.isSearchGroup == 1) {
						      // When the search group is the only group and there is no network,
						      // its flag is forced to false, which makes the next step expand it.
						      if(groupCount == 1 && !BuildUtils.isNetworkAvailable(context))
						    	  g.isExpanded = false;
						      // The flag is read inversely here: true collapses the group and
						      // false expands it.
						      if(g.isExpanded){
						    	  resultListView.getExpandableListView().collapseGroup(i);
						      }else{
						    	  resultListView.getExpandableListView().expandGroup(i);
						      }
					      }
				}
				groupAdapter.notifyDataSetChanged();
				searchView.switchMode(3,"");
			}
		}else if(searchType==2){
			if(category == null || category.size() == 0){
				// A null or empty result becomes an empty list so that addGroups still runs.
				category = new ArrayList(1);
			}
			// The cached app and history groups go first, and only when they hold items. The
			// cached novel group, if any, follows the new results.
			if(NavigationSearchView.cachedAppGroup!=null&&NavigationSearchView.cachedAppGroup.items.size()!=0)
				groupAdapter.addGroup(NavigationSearchView.cachedAppGroup);
			if(NavigationSearchView.cachedHistoryGroup!=null&&NavigationSearchView.cachedHistoryGroup.items.size()!=0)
				groupAdapter.addGroup(NavigationSearchView.cachedHistoryGroup);
			groupAdapter.addGroups(category);
			if(NavigationSearchView.cachedNovelGroup!=null){ 
				groupAdapter.addGroup(NavigationSearchView.cachedNovelGroup);
				// The chained task starts before this method finishes, but its onPostExecute also
				// runs on the UI thread, so it sees the groups added here.
				new SearchTask(context, keyword, 1, sinceVersion, resultListView, groupAdapter, searchHelper,searchView).execute(new String[0]);

			}else
				new SearchTask(context, keyword, 4, sinceVersion, resultListView, groupAdapter, searchHelper,searchView).execute(new String[0]);


			 int groupCount = groupAdapter.getGroupCount();
			 for (int i = 0; i < groupCount; i++) {
				 SearchResultGroup g = (SearchResultGroup) groupAdapter.getGroup(i);
				 //不折叠就展开
				 if(g.isExpanded){
			    	  resultListView.getExpandableListView().collapseGroup(i);
			      }else{
			    	  resultListView.getExpandableListView().expandGroup(i);
			      }
			    	
			}
			 groupAdapter.notifyDataSetChanged();
			 searchView.switchMode(3,"");
		}else if(searchType==4){
			if(category == null || category.size() == 0){//没有取得数据，添加空组或展开所有组
				if(groupAdapter.getGroups().size()==0){
					// This is the same empty placeholder as in the type-1 case, added only when no
					// groups exist. Otherwise, the existing groups are expanded or collapsed.
					SearchResultGroup emptygroupTag = new SearchResultGroup(9, new ArrayList(1)); //添加空组
					groupAdapter.addGroup(emptygroupTag);
				}else{
					 int groupCount = groupAdapter.getGroupCount();
					 for (int i = 0; i < groupCount; i++) {
						 SearchResultGroup g = (SearchResultGroup) groupAdapter.getGroup(i);
						 // A lone group has its flag forced to false, so it is always expanded.
						 if(groupCount==1)
					    	  g.isExpanded = false;
					    	if(g.isExpanded){//不折叠就展开
					    	  resultListView.getExpandableListView().collapseGroup(i);
					      }else{
					    	  resultListView.getExpandableListView().expandGroup(i);
					      }
					
					}
				}
				 groupAdapter.notifyDataSetChanged();
		
				 searchView.switchMode(3,"");
			}else{
						 groupAdapter.addGroups(category);
						  // Every group with isSearchGroup 10 is stored as the cached novel group.
						  // When several are returned, the last one is kept.
						  for (Object obj : category) {
							  SearchResultGroup temp = (SearchResultGroup)obj;
							  if(temp.isSearchGroup==10){
								  NavigationSearchView.cachedNovelGroup= temp;
							  }
						  }
						  
						  
						 int groupCount = groupAdapter.getGroupCount();
						 for (int i = 0; i < groupCount; i++) {
							
								 SearchResultGroup g = (SearchResultGroup) groupAdapter.getGroup(i);
								 // Only novel groups get their expand state applied here, and the
								 // other added groups keep theirs.
								 if(g.isSearchGroup==10){
									 if(groupCount==1)
								    	  g.isExpanded = false;
								    	
								      if(g.isExpanded){
								    	  resultListView.getExpandableListView().collapseGroup(i);
								      }else{
								    	  resultListView.getExpandableListView().expandGroup(i);
								      }
								 }
						}
						 groupAdapter.notifyDataSetChanged();
						 searchView.switchMode(3,"");
						// The search-group stage runs after the novel stage has been shown,
						// completing the chain of type 4 followed by type 1.
						new SearchTask(context, keyword, 1, sinceVersion, resultListView, groupAdapter, searchHelper,searchView).execute(new String[0]);

			    }
			}
		}
	}
	
}
