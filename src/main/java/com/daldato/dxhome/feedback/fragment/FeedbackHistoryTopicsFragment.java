/*
 * Lists the user's own feedback topics page by page, with a button that opens the new-topic screen
 * and rows that open a topic's conversation. Unlike the hot-topics list, it requests page 1 again
 * on every onResume, so the list is fetched afresh each time the fragment returns to the
 * foreground. Pages come from loadHistoryTopics, and HistoryTopicsResultTask applies them on the
 * UI thread.
 */
package com.daldato.dxhome.feedback.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldato.dxhome.feedback.FeedbackConversationActivity;
import com.daldato.dxhome.feedback.FeedbackNewTopicActivity;
import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.AddNewFeedbackView;
import com.daldato.dxhome.feedback.view.adapter.HistoryTopicsAdapter;
import com.daldato.feedback.TopicListener;
import com.daldato.feedback.model.FeedbackTopic;

import java.util.ArrayList;

public class FeedbackHistoryTopicsFragment
  extends FeedbackBaseFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener, TopicListener
{
  HistoryTopicsAdapter adapter;
  private AddNewFeedbackView addButton;
  private ListView listView;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.feedback_history_topics, container, false);
  }
  
  @Override
  protected void initListMoreView()
  {
    super.initListMoreView();
    Activity activity = getActivity();
    this.listView = ((ListView)activity.findViewById(R.id.history_topics_list));
    this.adapter = new HistoryTopicsAdapter(activity);
    // The load-more row is a footer, below the topics, and it is added before setAdapter.
    this.listView.addFooterView(this.listMoreView);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    this.addButton = ((AddNewFeedbackView)activity.findViewById(R.id.add_new_feedback));
    this.addButton.setOnClickListener(this);
    this.listMoreView.moreButton.setOnClickListener(this);
  }
  
  public void loadMore()
  {
    loadNextPage();
  }
  
  public void openNewTopic()
  {
    startActivity(new Intent(getActivity(), FeedbackNewTopicActivity.class));
  }
  
  /** A topic's row opens its conversation. */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // getItemAtPosition also covers the footer, which has no topic, so the instanceof check skips
    // taps on the load-more row.
    Object topic = parent.getItemAtPosition(position);
    if (topic instanceof FeedbackTopic) {
      // topic_id is the extra that FeedbackConversationFragment reads from its activity's intent.
      startActivity(new Intent(getActivity(), FeedbackConversationActivity.class).putExtra("topic_id", ((FeedbackTopic)topic).getTopicId()));
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Each return to this screen starts again at page 1, so the page counter is reset as well.
    loadFirstPage();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void loadData(int requestType)
  {
    super.loadData(requestType);
    this.feedbackManager.loadHistoryTopics(requestType, this.page, this);
  }
  
  @Override
  public void onResult(int requestType, int resultCode, ArrayList items)
  {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new HistoryTopicsResultTask(this, resultCode, requestType, items));
    }
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.add_new_feedback)
    {
      openNewTopic();
      return;
    }
    if (view == this.listMoreView.moreButton)
    {
      loadMore();
      return;
    }
  }
}
