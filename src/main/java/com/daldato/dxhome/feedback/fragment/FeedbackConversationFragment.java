/*
 * Shows the messages of one feedback topic, named by the topic_id extra of the host activity, and
 * lets the user add a message to it. If the id is empty or unknown to FeedbackClient, the activity
 * is finished before anything is loaded. Pages are requested through loadConversation with this
 * fragment as listener, and ConversationResultTask applies them on the UI thread. Sending posts a
 * FeedbackMessage, disables the bottom bar and shows a progress dialog.
 */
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

import com.daldato.feedback.FeedbackClient;
import com.daldato.dxhome.R;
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
    return inflater.inflate(R.layout.feedback_conversation, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // The base call sets feedbackManager and runs initListMoreView, which finds titleView; both
    // must exist before the lines below use them.
    super.onActivityCreated(savedInstanceState);
    Activity activity = getActivity();
    this.topicId = activity.getIntent().getStringExtra("topic_id");
    if (TextUtils.isEmpty(this.topicId))
    {
      activity.finish();
      return;
    }
    this.conversation = FeedbackClient.getInstance(activity).getTopic(this.topicId);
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
    Activity activity = getActivity();
    this.listView = ((ListView)activity.findViewById(R.id.conversation_list));
    this.adapter = new ConversationAdapter(activity);
    // The load-more row is a header, above the messages, and it is added before setAdapter, which
    // older ListView versions require.
    this.listView.addHeaderView(this.listMoreView);
    this.listView.setAdapter(this.adapter);
    this.titleView = ((TextView)activity.findViewById(R.id.topic_title));
    this.bottomBar = ((FeedbackConversationBottomBar)activity.findViewById(R.id.bottombar));
    ((Button)activity.findViewById(R.id.send)).setOnClickListener(this);
    this.listMoreView.moreButton.setOnClickListener(this);
  }
  
  public void loadMore()
  {
    loadNextPage();
  }
  
  public void submitFeedback(String content)
  {
    // Checks run in order: no network shows the submit-failed toast, then empty content shows the
    // empty toast, and only when both pass is the message sent.
    if (!NetworkUtils.isNetworkAvailable(getActivity()))
    {
      Toast.makeText(getActivity(), R.string.feedback_toast_submit_failed, Toast.LENGTH_SHORT).show();
    }
    else if (TextUtils.isEmpty(content))
    {
      Toast.makeText(getActivity(), R.string.feedback_toast_feedback_content_empty, Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The message takes its id from the loaded topic rather than from the raw extra.
      FeedbackMessage message = new FeedbackMessage(this.conversation.getTopicId(), content);
      this.feedbackManager.sendMessage(3, message, this);
      this.bottomBar.setEnabled(false);
      this.progressDialog = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.feedback_wait_dialog_title), getActivity().getResources().getString(R.string.feedback_wait_dialog_msg));
    }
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
  
  @Override
  protected void loadData(int requestType)
  {
    super.loadData(requestType);
    // Passes the page that loadFirstPage or loadNextPage set, with the request type 0 or 1 that
    // each of them chose.
    this.feedbackManager.loadConversation(requestType, this.page, this.conversation, this);
  }
  
  @Override
  public void onResult(int requestType, int resultCode, ArrayList items)
  {
    // Results are posted to the UI thread; if the fragment no longer has an activity, the result
    // is dropped.
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new ConversationResultTask(this, resultCode, requestType, items));
    }
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.send)
    {
      hideKeyboard();
      // The keyboard is hidden first, then the trimmed text is submitted, so a message of only
      // spaces counts as empty.
      submitFeedback(((EditText)getActivity().findViewById(R.id.content)).getText().toString().trim());
      return;
    }
    if (view == this.listMoreView.moreButton)
    {
      loadMore();
      return;
    }
  }
  
  /**
   * Hides the soft keyboard of the content field's window; input_method is the service name for
   * InputMethodManager.
   */
  private void hideKeyboard()
  {
    ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(((EditText)getActivity().findViewById(R.id.content)).getWindowToken(), 0);
  }
}
