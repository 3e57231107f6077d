/*
 * Hosts the navigation search screen: an input box, search, clear and voice buttons, and a
 * NavigationSearchView shown inside the result container. onCreate builds the views and binds
 * small listener classes that reach back into package-visible fields, and intent extras can start
 * a search at once. Each way of submitting text ends in searchView.onTextSubmitted followed by
 * dismissing the keyboard. Voice recognition comes back through onActivityResult under a shared
 * request code, and its phrases fill a popup whose chosen entry replaces the input text.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.AppConfig;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.search.searchwebtabview.NavigationSearchView;
import com.nd.hilauncherdev.widget.baidu.SearchLogoHelper;

import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

    Context context;

    private FrameLayout resultContainer;
    NavigationSearchView searchView;

    EditText searchInput;
    View searchButtonImage;
    View searchCancelView;
    private LinearLayout searchButton;
    private ImageView closeListButton;
    private ImageView voiceButton;
    private ImageView logoView;
    com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup suggestionPopup;
    private PopupWindow popupWindow;

    /**
     * Read once in onCreate, before initViews. It decides whether the voice button can appear and
     * whether the popup's listeners are bound.
     */
    private boolean voiceSearchEnabled;
    /**
     * Set when a defaultWord extra is given. While it is set, SearchTextWatcher stops forwarding
     * typed text to the search view for suggestions.
     */
    boolean keywordPreset;

    /**
     * Static and public, so it keeps the "from" extra of the most recent opener across instances.
     * Each call to initViews overwrites it.
     */
    public static String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launcher_navigation_search_view);
        findViewById(R.id.mainLayout).setBackgroundColor(Color.parseColor("#ffeeeeee"));

        context = this;
        Bundle bundle = getIntent().getExtras();
        CvAnalysis.submitPageStartEvent(context, 14070701);

        voiceSearchEnabled = ActivityUtils.isVoiceSearchSupported(context);

        initViews();

        // A "search" extra is submitted only after initViews, because search() needs searchView
        // and searchButton to exist already.
        if (bundle != null && bundle.getString("search") != null) {
            search(bundle.getString("search"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Submits the keyword straight to the search view and leaves the input box text as it is. It
     * toggles the keyboard instead of hiding it by window token, and reports the same statistics
     * label as the search button.
     */
    public void search(String keyword) {
        searchView.onTextSubmitted(keyword);

        searchButton.setFocusable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        StatisticsReporter.submitEventLabel(context, 61001802, "7");
    }

    /**
     * Order matters here. The input and buttons must be found before setupSearchView, which gives
     * the input to the search view and may set its text. They must also be found before
     * updateButtonVisibility, which reads them.
     */
    private void initViews() {
        resultContainer = (FrameLayout) findViewById(R.id.resultContainer);

        searchButton = (LinearLayout) findViewById(R.id.searchBtn);
        searchButtonImage = findViewById(R.id.searchBtn_image);
        searchCancelView = findViewById(R.id.searchBtn_cancel);

        logoView = (ImageView) findViewById(R.id.searchLogo);
        searchInput = (EditText) findViewById(R.id.txtSearchInput2);
        SearchLogoHelper.bind(LauncherPrefs.getInstance().getWidgetSearchEngine(), logoView, searchInput);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnFocusChangeListener(new FocusChangeListener(this));
        searchInput.setOnTouchListener(new TouchFocusListener(this));
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        closeListButton = (ImageView) findViewById(R.id.btnCloseSearchList);
        voiceButton = (ImageView) findViewById(R.id.btnVoice2);


        searchButton.setOnClickListener(this);
        closeListButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        setupSearchView();
        updateButtonVisibility();

        // The popup is created in every case so that showVoiceResults and onKeyDown can use it.
        // Its item and voice listeners are bound only when voice search is supported.
        suggestionPopup = new com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup(context);
        if (voiceSearchEnabled) {
            suggestionPopup.setOnItemSelectListener(new SuggestionSelectListener(this));
            suggestionPopup.setOnVoiceClickListener(new VoiceButtonListener(this));
        }

        Intent intent = getIntent();
        source = intent.getStringExtra("from");
        if (intent != null) {
            String keyword = intent.getStringExtra("defaultWord");
            // A defaultWord goes into the box with the cursor at its end. When source is
            // open_from_navigation, it moves to the hint and the box is emptied. For example,
            // defaultWord "news" leaves an empty box with hint "news", which EditorActionListener
            // searches on an empty submit.
            if (!TextUtils.isEmpty(keyword)) {
                keywordPreset = true;
                searchInput.setText(keyword);
                searchInput.setSelection(keyword.length());
                if ("open_from_navigation".equals(source)) {
                    searchInput.setText("");
                    searchInput.setHint(keyword);
                }
            }

            // For this source the search view shows hot words before any typing, and the hint is
            // set to the stock input hint.
            if (source != null && "open_from_launcher_hone_menu".equals(source)) {
                searchView.showHotWords();
                searchInput.setHint(context.getString(R.string.searchbox_searchwebtab_input_hint));

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Deletes the thumbnail cache directory on a worker thread, so the file deletion does not
        // hold up destruction.
        ThreadUtil.execute(new ThumbCacheCleaner(this));
        super.onDestroy();
    }

    /**
     * Links the search view to this activity and to the input before init, then adds it to the
     * container. A "keyword" extra is typed in and submitted at once. That setText fires the text
     * watcher added earlier, which calls updateButtonVisibility, so the close and voice buttons
     * must already be found.
     */
    private void setupSearchView() {
        searchView = (NavigationSearchView) View.inflate(context, R.layout.navigation_search_web_view, null);
        searchView.setActivity(this);
        searchView.setSearchInput(searchInput);
        searchView.init();
        resultContainer.addView(searchView);

        String keyword = getIntent().getStringExtra("keyword");
        if (!StringUtils.isEmpty((CharSequence) keyword)) {
            searchInput.setText(keyword);
            searchView.onTextSubmitted(searchInput.getText());
        }


    }

    /**
     * Created at construction, before onCreate runs, so it already exists when initViews registers
     * it.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * With empty text the clear button is hidden, and the voice button shows only if voice search
     * is supported. With any text the clear button shows and the voice button is set to GONE, so
     * it no longer takes up layout space.
     */
    final void updateButtonVisibility() {
        if (StringUtils.isEmpty((CharSequence) searchInput.getText().toString())) {
            closeListButton.setVisibility(View.INVISIBLE);
            if (voiceSearchEnabled) {
                voiceButton.setVisibility(View.VISIBLE);
            } else {
                voiceButton.setVisibility(View.INVISIBLE);
            }

        } else {
            closeListButton.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recognized phrases in the suggestion popup, anchored to the main layout. Picking
     * one fills the input through SuggestionSelectListener.
     */
    public void showVoiceResults(List results) {
        suggestionPopup.show(findViewById(R.id.mainLayout), results);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only under the voice request code. This
        // activity and VoiceButtonListener pass that same code to startVoiceRecognition.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 20130603:
                if (data != null) {
                    showVoiceResults(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // With an empty box the search button closes the screen, which matches the cancel icon
        // SearchTextWatcher shows in that state. Otherwise it submits the text and hides the
        // keyboard.
        if (searchButton == view) {
            if (TextUtils.isEmpty(searchInput.getText().toString())) {
                finish();
            } else {
                searchView.onTextSubmitted(searchInput.getText());
                searchButton.setFocusable(true);
                // 收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                StatisticsReporter.submitEventLabel(context, 61001802, "7");
            }

        } else if (closeListButton == view) {
            // Clearing the text fires the text watcher, which restores the cancel icon and the
            // voice button.
            searchInput.setText("");
        } else if (voiceButton == view) {
            com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup.startVoiceRecognition(this, 20130603);
            StatisticsReporter.submitEventLabel(context, 14070704, "2");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by the first of these that handles it, in this order: the suggestion
        // popup if showing, popupWindow if showing, then the search view's own key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (suggestionPopup != null && suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
                return true;

            } else if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;

            } else if (searchView != null && searchView.onKeyDown(keyCode, event)) {
                return true;
            }

        }

        // Other keys, and a Back that nothing consumed, go to the default handling. A null event
        // closes the screen instead.
        if (event == null) {
            finish();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
