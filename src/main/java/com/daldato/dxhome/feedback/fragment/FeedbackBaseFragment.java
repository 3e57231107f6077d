/*
 * Base for paged feedback lists. Once the activity exists, it fetches the shared FeedbackClient
 * and inflates the list's load-more row. Subclasses override loadData to request a page and call
 * setFooterStatus with the result code.
 */
package com.daldato.dxhome.feedback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.FeedbackListMoreView;
import com.daldato.feedback.FeedbackClient;

public abstract class FeedbackBaseFragment
  extends Fragment
{
  protected FeedbackClient feedbackManager;
  protected FeedbackListMoreView listMoreView;
  /**
   * 1-based page of the latest request: loadFirstPage resets it to 1 and each loadNextPage adds
   * one, so two taps on more after the first load request page 3.
   */
  protected int page = 1;
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.feedbackManager = FeedbackClient.getInstance(getActivity());
    initListMoreView();
  }
  
  protected void initListMoreView()
  {
    this.listMoreView = (FeedbackListMoreView)View.inflate(getActivity(), R.layout.feedback_list_more_view, null);
  }
  
  protected void loadFirstPage()
  {
    this.page = 1;
    loadData(0);
  }
  
  protected void loadNextPage()
  {
    this.page += 1;
    loadData(1);
  }
  
  /**
   * Subclasses call this first, so the footer status is set before their request starts.
   */
  protected void loadData(int requestType)
  {
    this.listMoreView.setStatus(2);
  }
  
  protected void setFooterStatus(int resultCode)
  {
    switch (resultCode)
    {
    case 0: 
      this.listMoreView.setStatus(3);
      break;
    case 10: 
      this.listMoreView.setStatus(1);
      break;
    default: 
      this.listMoreView.setStatus(0);
      break;
    }
  }
}
