package com.daldato.dxhome.feedback.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.feedback.FeedbackManager;
import com.daldato.dxhome.feedback.LayoutIds;
import com.daldato.dxhome.feedback.StringIds;
import com.daldato.dxhome.feedback.ViewIds;
import com.daldato.dxhome.feedback.view.FeedbackConversationBottomBar;
import com.daldato.dxhome.feedback.view.adapter.ConversationAdapter;
import com.daldato.feedback.ConversationListener;
import com.daldato.feedback.model.FeedbackMessage;
import com.daldato.feedback.model.FeedbackTopic;
import com.daldato.feedback.util.NetworkUtils;

import java.util.ArrayList;

public class FeedbackConversationFragment
  extends FeedbackBaseFragment
  implements View.OnClickListener, ConversationListener
{
  ConversationAdapter adapter;
  FeedbackConversationBottomBar bottomBar;
  private FeedbackTopic conversation;
  ListView listView;
  ProgressDialog progressDialog;
  private String topicId;
  private TextView titleView;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(LayoutIds.feedback_conversation, container, false);
  }
  
  @Override
  public void d(Bundle savedInstanceState)
  {
    super.d(savedInstanceState);
    Activity activity = i();
    this.topicId = activity.getIntent().getStringExtra("topic_id");
    if (TextUtils.isEmpty(this.topicId))
    {
      activity.finish();
      return;
    }
    this.conversation = FeedbackManager.getInstance(activity).getTopic(this.topicId);
    if (this.conversation == null)
    {
      activity.finish();
      return;
    }
    this.feedbackManager.setCurrentTopic(this.conversation);
    this.titleView.setText(this.conversation.getTitle());
    loadFirstPage();
  }
  
  @Override
  protected void initListMoreView()
  {
    super.initListMoreView();
    Activity activity = i();
    this.listView = ((ListView)activity.findViewById(ViewIds.conversation_list));
    this.adapter = new ConversationAdapter(activity);
    this.listView.addHeaderView(this.listMoreView);
    this.listView.setAdapter(this.adapter);
    this.titleView = ((TextView)activity.findViewById(ViewIds.topic_title));
    this.bottomBar = ((FeedbackConversationBottomBar)activity.findViewById(ViewIds.bottombar));
    ((Button)activity.findViewById(ViewIds.send)).setOnClickListener(this);
    this.listMoreView.moreButton.setOnClickListener(this);
  }
  
  public void loadMore()
  {
    loadNextPage();
  }
  
  public void submitFeedback(String content)
  {
    if (!NetworkUtils.isNetworkAvailable(i()))
    {
      Toast.makeText(i(), StringIds.feedback_toast_submit_failed, 0).show();
    }
    else if (TextUtils.isEmpty(content))
    {
      Toast.makeText(i(), StringIds.feedback_toast_feedback_content_empty, 0).show();
    }
    else
    {
      FeedbackMessage message = new FeedbackMessage(this.conversation.getTopicId(), content);
      this.feedbackManager.sendMessage(3, message, this);
      this.bottomBar.setEnabled(false);
      this.progressDialog = ProgressDialog.show(i(), i().getResources().getString(StringIds.feedback_wait_dialog_title), i().getResources().getString(StringIds.feedback_wait_dialog_msg));
    }
  }
  
  @Override
  public void o()
  {
    super.o();
  }
  
  @Override
  public void p()
  {
    super.p();
  }
  
  @Override
  protected void loadData(int requestType)
  {
    super.loadData(requestType);
    this.feedbackManager.loadConversation(requestType, this.page, this.conversation, this);
  }
  
  @Override
  public void onResult(int requestType, int resultCode, ArrayList items)
  {
    Activity activity = i();
    if (activity != null) {
      activity.runOnUiThread(new ConversationResultTask(this, resultCode, requestType, items));
    }
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == ViewIds.send)
    {
      hideKeyboard();
      submitFeedback(((EditText)i().findViewById(ViewIds.content)).getText().toString().trim());
      return;
    }
    if (view == this.listMoreView.moreButton)
    {
      loadMore();
      return;
    }
  }
  
  private void hideKeyboard()
  {
    ((InputMethodManager)i().getSystemService("input_method")).hideSoftInputFromWindow(((EditText)i().findViewById(ViewIds.content)).getWindowToken(), 0);
  }
}
