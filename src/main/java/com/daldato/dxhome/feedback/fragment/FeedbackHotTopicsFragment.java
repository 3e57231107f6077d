/*
 * Shows hot feedback topics page by page with a load-more footer. It loads page 1 once when the
 * activity is created and one further page on each tap of more. Requests go to loadHotTopics with
 * this fragment as listener. HotTopicsResultTask applies each result on the UI thread, and a
 * result is dropped if the fragment is detached.
 */
package com.daldato.dxhome.feedback.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.adapter.HotTopicsAdapter;
import com.daldato.feedback.HotTopicsListener;

import java.util.ArrayList;

public class FeedbackHotTopicsFragment
  extends FeedbackBaseFragment
  implements View.OnClickListener, HotTopicsListener
{
  HotTopicsAdapter adapter;
  private ListView listView;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.feedback_hot_topics, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Loaded once here rather than in onResume, so returning to the screen does not request page 1
    // again.
    loadFirstPage();
  }
  
  @Override
  protected void initListMoreView()
  {
    super.initListMoreView();
    initPlaceholder();
    Activity activity = getActivity();
    // Here the adapter is created before the list is found, and the footer is still added before
    // setAdapter.
    this.adapter = new HotTopicsAdapter(activity);
    this.listView = ((ListView)activity.findViewById(R.id.hot_topics_list));
    this.listView.addFooterView(this.listMoreView);
    this.listView.setAdapter(this.adapter);
    this.listMoreView.moreButton.setOnClickListener(this);
  }
  
  public void loadMore()
  {
    loadNextPage();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  private void initPlaceholder() {}
  
  @Override
  protected void loadData(int requestType)
  {
    super.loadData(requestType);
    this.feedbackManager.loadHotTopics(requestType, this.page, this);
  }
  
  @Override
  public void onResult(int requestType, int resultCode, ArrayList items)
  {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new HotTopicsResultTask(this, resultCode, requestType, items));
    }
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == this.listMoreView.moreButton)
    {
      loadMore();
      return;
    }
  }
}
