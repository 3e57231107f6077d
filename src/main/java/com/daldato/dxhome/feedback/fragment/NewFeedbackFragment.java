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

import com.daldato.dxhome.feedback.LayoutIds;
import com.daldato.dxhome.feedback.StringIds;
import com.daldato.dxhome.feedback.ViewIds;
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
    return inflater.inflate(LayoutIds.new_feedback_view, container, false);
  }
  
  @Override
  public void d(Bundle savedInstanceState)
  {
    super.d(savedInstanceState);
    initViews();
  }
  
  public void close()
  {
    i().finish();
  }
  
  public void submitFeedback()
  {
    if (!NetworkUtils.isNetworkAvailable(i()))
    {
      showAskFailure();
      i().finish();
      return;
    }
    String content = this.feedbackFrame.getContent().toString().trim();
    if (TextUtils.isEmpty(content))
    {
      Toast.makeText(i(), StringIds.feedback_toast_feedback_content_empty, 0).show();
      return;
    }
    FeedbackTopic topic = new FeedbackTopic(content);
    FeedbackInfo info = new FeedbackInfo();
    String contact = this.feedbackFrame.getContact().toString().trim();
    if (!TextUtils.isEmpty(contact)) {
      info.setContact(contact);
    }
    String category = this.spinnerFrame.getCategory();
    if (!TextUtils.isEmpty(category)) {
      info.setCategory(category);
    }
    int categoryId = this.spinnerFrame.getCategoryId();
    if (categoryId != 0) {
      info.setCategoryId(categoryId);
    }
    FeedbackClient.getInstance(i()).submitTopic(0, topic, null, info, this);
    this.bottomBar.setEnabled(false);
    this.progressDialog = ProgressDialog.show(i(), i().getResources().getString(StringIds.feedback_wait_dialog_title), i().getResources().getString(StringIds.feedback_wait_dialog_msg));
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
  
  private void initViews()
  {
    Activity activity = i();
    this.spinnerFrame = ((FeedbackSpinnerFrameView)activity.findViewById(ViewIds.spinner_frame));
    this.bottomBar = ((NewFeedbackBottomBar)activity.findViewById(ViewIds.bottombar));
    this.feedbackFrame = ((NewFeedbackFrameView)activity.findViewById(ViewIds.feedback_frame));
    this.submitButton = ((Button)activity.findViewById(ViewIds.submit));
    this.submitButton.setOnClickListener(this);
    this.cancelButton = ((Button)activity.findViewById(ViewIds.cancel));
    this.cancelButton.setOnClickListener(this);
    this.spinnerFrame.init();
    this.feedbackFrame.init();
  }
  
  @Override
  public void onResult(int requestType, int resultCode, ArrayList items)
  {
    Activity activity = i();
    if (activity != null) {
      activity.runOnUiThread(new NewFeedbackResultTask(this, requestType, resultCode));
    }
  }
  
  final void showAskSuccess()
  {
    this.feedbackFrame.onSubmitSuccess();
    this.spinnerFrame.onSubmitFinished();
    Toast.makeText(i(), StringIds.feedback_toast_ask_question_success, 0).show();
  }
  
  final void showAskFailure()
  {
    this.feedbackFrame.onSubmitFailed();
    this.spinnerFrame.onSubmitFinished();
    Toast.makeText(i(), StringIds.feedback_toast_ask_question_failed, 0).show();
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == ViewIds.submit)
    {
      submitFeedback();
      return;
    }
    if (view.getId() == ViewIds.cancel)
    {
      close();
      return;
    }
  }
}
