/*
 * Form for opening a new feedback topic. It takes the user's text, an optional contact and the
 * values of two spinners, and sends them through FeedbackClient.submitTopic with this fragment as
 * listener. Saved inputs are restored when the views are set up; showAskFailure saves them again
 * and showAskSuccess clears them, so the text survives a failed attempt. NewFeedbackResultTask
 * handles the result on the UI thread, and cancel finishes the activity.
 */
package com.daldato.dxhome.feedback.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.FeedbackSpinnerFrameView;
import com.daldato.dxhome.feedback.view.NewFeedbackBottomBar;
import com.daldato.dxhome.feedback.view.NewFeedbackFrameView;
import com.daldato.feedback.FeedbackClient;
import com.daldato.feedback.TopicListener;
import com.daldato.feedback.model.FeedbackInfo;
import com.daldato.feedback.model.FeedbackTopic;
import com.daldato.feedback.util.NetworkUtils;

import java.util.ArrayList;

public class NewFeedbackFragment
  extends Fragment
  implements View.OnClickListener, TopicListener
{
  private Button cancelButton;
  private NewFeedbackFrameView feedbackFrame;
  NewFeedbackBottomBar bottomBar;
  ProgressDialog progressDialog;
  private FeedbackSpinnerFrameView spinnerFrame;
  private Button submitButton;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.new_feedback_view, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    initViews();
  }
  
  public void close()
  {
    getActivity().finish();
  }
  
  public void submitFeedback()
  {
    // Without a network, showAskFailure saves the inputs before the activity finishes, so
    // initViews can restore them next time.
    if (!NetworkUtils.isNetworkAvailable(getActivity()))
    {
      showAskFailure();
      getActivity().finish();
      return;
    }
    // Content is trimmed, so text of only spaces gets the empty-content toast and nothing is sent.
    String content = this.feedbackFrame.getFeedback().toString().trim();
    if (TextUtils.isEmpty(content))
    {
      Toast.makeText(getActivity(), R.string.feedback_toast_feedback_content_empty, Toast.LENGTH_SHORT).show();
      return;
    }
    FeedbackTopic topic = new FeedbackTopic(content);
    FeedbackInfo info = new FeedbackInfo();
    String contact = this.feedbackFrame.getContact().toString().trim();
    // Optional fields are set on info only when filled: an empty contact, an empty getAge result
    // or a getGender of 0 leaves that field unset.
    if (!TextUtils.isEmpty(contact)) {
      info.setContact(contact);
    }
    String category = this.spinnerFrame.getAge();
    if (!TextUtils.isEmpty(category)) {
      info.setAge(category);
    }
    int categoryId = this.spinnerFrame.getGender();
    if (categoryId != 0) {
      info.setGender(categoryId);
    }
    FeedbackClient.getInstance(getActivity()).submitTopic(0, topic, null, info, this);
    this.bottomBar.setEnabled(false);
    this.progressDialog = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.feedback_wait_dialog_title), getActivity().getResources().getString(R.string.feedback_wait_dialog_msg));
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
  
  private void initViews()
  {
    Activity activity = getActivity();
    this.spinnerFrame = ((FeedbackSpinnerFrameView)activity.findViewById(R.id.spinner_frame));
    this.bottomBar = ((NewFeedbackBottomBar)activity.findViewById(R.id.bottombar));
    this.feedbackFrame = ((NewFeedbackFrameView)activity.findViewById(R.id.feedback_frame));
    this.submitButton = ((Button)activity.findViewById(R.id.submit));
    this.submitButton.setOnClickListener(this);
    this.cancelButton = ((Button)activity.findViewById(R.id.cancel));
    this.cancelButton.setOnClickListener(this);
    // Restores the spinner selection and typed inputs saved by an earlier showAskSuccess or
    // showAskFailure.
    this.spinnerFrame.restoreSelection();
    this.feedbackFrame.restoreInputs();
  }
  
  @Override
  public void onResult(int requestType, int resultCode, ArrayList items)
  {
    Activity activity = getActivity();
    if (activity != null) {
      // requestType comes before resultCode here, unlike the list fragments' tasks, which take the
      // result code first.
      activity.runOnUiThread(new NewFeedbackResultTask(this, requestType, resultCode));
    }
  }
  
  final void showAskSuccess()
  {
    // The inputs are cleared but the spinner selection is still saved, so the next form starts
    // with the same choices.
    this.feedbackFrame.clearInputs();
    this.spinnerFrame.saveSelection();
    Toast.makeText(getActivity(), R.string.feedback_toast_ask_question_success, Toast.LENGTH_SHORT).show();
  }
  
  final void showAskFailure()
  {
    this.feedbackFrame.saveInputs();
    this.spinnerFrame.saveSelection();
    Toast.makeText(getActivity(), R.string.feedback_toast_ask_question_failed, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.submit)
    {
      submitFeedback();
      return;
    }
    if (view.getId() == R.id.cancel)
    {
      close();
      return;
    }
  }
}
