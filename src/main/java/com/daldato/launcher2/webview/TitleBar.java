/*
 * Title bar with two rows: an indicator row holding "type URL" and "search" targets, and an input
 * row holding the autocomplete field and a go button. Tapping an indicator hides that row, shows
 * the input and opens the keyboard. Go builds a search intent aimed at an explicitly named browser
 * activity, launches it, then clears the field and returns to the indicator row. The static
 * instance lets the input field reset the bar on back. The views are looked up in onFinishInflate,
 * so clicks and input handling depend on inflation having finished.
 */
package com.daldato.launcher2.webview;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;

public class TitleBar extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set by the most recently constructed bar and cleared on detach; other classes must check it
     * for null.
     */
    static TitleBar instance;

    Context context;

    String query;

    /**
     * State code written by the methods below: 0 after input finishes, 1 when reset to the
     * indicator row, 2 for search entry and 3 for URL entry.
     */
    int mode = 0;

    private Bundle savedState;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        instance = this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        instance = null;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    
    TitleBar$SearchAutoComplete urlInput;

    private View inputView;

    private View indicatorView;

    private View typeUrlIndicator;
    private View searchIndicator;

    private ImageView searchEngineIcon;

    private ImageView goButton;

    private Drawable spinner;
    

    private BroadcastReceiver receiver = new TitleBarReceiver(this);

    @Override
    protected void onFinishInflate() {
        // Starts with the indicator row visible and the input row gone.
        super.onFinishInflate();
        inputView = findViewById(R.id.title_bar_input);
        searchEngineIcon = (ImageView) findViewById(R.id.search_engine_icon);
        searchEngineIcon.setOnClickListener(this);
        indicatorView = findViewById(R.id.title_bar_indicator);
        typeUrlIndicator = indicatorView.findViewById(R.id.type_url_indicator);
        searchIndicator = indicatorView.findViewById(R.id.search_indicator);

        indicatorView.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.GONE);
        
        typeUrlIndicator.setOnClickListener(this);
        searchIndicator.setOnClickListener(this);
        
        goButton = (ImageView) findViewById(R.id.go);
        goButton.setOnClickListener(this);
        
        
        urlInput = (TitleBar$SearchAutoComplete) findViewById(R.id.title);
                

        // The spinner sits on the right of the input field as a compound drawable;
        // setWorking(false) hides it until work is under way.
        spinner = getContext().getResources().getDrawable(R.drawable.search_spinner);
        urlInput.setCompoundDrawablesWithIntrinsicBounds(null, null, spinner, null);
        setWorking(false);
        
        urlInput.addTextChangedListener(textWatcher);
        
        urlInput.setOnItemClickListener(this);
        urlInput.setOnItemSelectedListener(this);
        urlInput.setSelectAllOnFocus(true);
        urlInput.requestFocusFromTouch();
        urlInput.setOnEditorActionListener(new TitleBarEditorListener(this));
    }

    /**
     * Field initializers run during construction, before onFinishInflate, so textWatcher is
     * already set when it is added to urlInput.
     */
    private TextWatcher textWatcher = new TitleBarTextWatcher(this);
    
    void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return Saved state as a Bundle, or null if the bar is not visible
     */
    public Bundle saveState() {
        // A hidden bar saves nothing, so onSaveInstanceState returns null in that case.
        if (getVisibility() != View.VISIBLE) {
            return null;
        }
        Bundle state = new Bundle();
        state.putString("uQry", query);
        savedState = state;
        return state;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is computed but dropped; only the bundle with the "uQry" key is
        // returned.
        super.onSaveInstanceState();
        return saveState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state instanceof Bundle ? null : state);
    }

    public void reset() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean used = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back press: on key-down an open popup is closed first and the event is
                    // consumed. On key-up the event is consumed while the input row is visible, so
                    // it does not reach the parent.
                    if (urlInput.isPopupShowing()) {
                        urlInput.dismissDropDown();
                        return true;
                    }
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (inputView.getVisibility() == View.VISIBLE) {
                        used = true;
                    }
                    break;
            }
        }
        if (!used) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    void setInputState(boolean clearInputAndCompletions, boolean removeFocus) {
        // Only the pair (true, true) shows the indicator row with mode 1; any other pair hides
        // both rows with mode 0.
        if (clearInputAndCompletions && removeFocus) {
            setMode(1);
            indicatorView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.GONE);
        } else {
            setMode(0);
            indicatorView.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
        }
    }
    
    void showInput() {
        // The guard makes repeated calls harmless once the input row is showing.
        if (inputView.getVisibility() != View.VISIBLE) {
            
            indicatorView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
            
            inputView.setVisibility(View.VISIBLE);
            
            urlInput.setVisibility(View.VISIBLE);
        }
    }

    
    public void setWorking(boolean working) {
        // The spinner is hidden both by alpha 0 and by setVisible(false), and invalidateSelf asks
        // for the change to be redrawn.
        spinner.setAlpha(working ? 0xff : 0x00);
        spinner.setVisible(working, false);
        spinner.invalidateSelf();
    }

    static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    @Override
    public void onClick(View v) {
        if (v == goButton) {
            submitSearch();
        } else if (v == typeUrlIndicator) {
            setMode(3);
            showInput();
            searchEngineIcon.setVisibility(View.GONE);
            urlInput.setHint(R.string.type_url_hint); 
            
            focusUrlInput();
        } else if (v == searchIndicator) {
            setMode(2);
            showInput();
            urlInput.setHint(R.string.search_web_hint);
            focusSearchInput();
        }
    }

    private void focusUrlInput() {
        if (urlInput.getText().length() == 0) {
            urlInput.setText("");
        }
        // setRawInputType changes the keyboard type without replacing the field's text
        // transformation.
        urlInput.setRawInputType(EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_URI);
        urlInput.requestFocus();
        setSoftInputVisible(context, urlInput, true);
    }
    
    private void focusSearchInput() {
        urlInput.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        urlInput.requestFocus();
        setSoftInputVisible(context, urlInput, true);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
       
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Fetched once from the first context passed in and reused after that.
     */
    private static InputMethodManager inputMethodManager;
    
    static void setSoftInputVisible(Context context, View view, boolean show) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (show) {
            inputMethodManager.showSoftInput(view, 0);
        } else {
            // Hiding uses the view's window token, so the view has to be attached for it to take
            // effect.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void submitSearch() {
        search(0, null);
    }

    protected void search(int actionKey, final String actionMsg) {
        String query = urlInput.getText().toString();
        final Intent intent;
        // Input matching Patterns.WEB_URL is normalized before the intent is built; other text is
        // sent as typed. Both cases use ACTION_SEARCH.
        if (Patterns.WEB_URL.matcher(query).matches()) {
            query = normalizeUrl(query, false);
            intent = buildSearchIntent(Intent.ACTION_SEARCH, null, null, query,
                    actionKey, actionMsg);
        } else {
            intent = buildSearchIntent(Intent.ACTION_SEARCH, null, null, query,
                    actionKey, actionMsg);
        }
        launchIntent(intent);
    }
    
    void finishInput(String url) {

        setMode(0);
        // Returns the bar to the indicator row, empties the field and hides the keyboard; the url
        // argument is not read.
        inputView.setVisibility(View.GONE);
        
        indicatorView.setVisibility(View.VISIBLE);
        
        urlInput.setText("");
        setSoftInputVisible(context, urlInput, false);
    }

    private Intent buildSearchIntent(String action, Uri data,
            String intentExtraDataKey, String query, int actionKey,
            String actionMsg) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.setData(data);
        }
        // "user_query" carries the query field, while SearchManager.QUERY carries the text passed
        // in.
        intent.putExtra("user_query", this.query);
        if (query != null) {
            intent.putExtra(SearchManager.QUERY, query);
        }
        if (intentExtraDataKey != null) {
            intent.putExtra("intent_extra_data_key", intentExtraDataKey);
        }
        if (actionKey != 0) {
            intent.putExtra("action_key", actionKey);
            intent.putExtra("action_msg", actionMsg);
        }
        // An explicit class name sends the intent straight to that browser activity instead of
        // letting the system choose.
        intent.setClassName("com.daldato.browser",
                "com.android.browser.BrowserActivity");

        return intent;
    }

    private void launchIntent(Intent intent) {
        String url = "";
        if (intent != null) {
            try {
                // A RuntimeException from startActivity, for example when the activity is not
                // installed, is swallowed, and the bar still resets through finishInput.
                context.startActivity(intent);
            } catch (RuntimeException e) {
            }
            url = intent.getDataString();
            finishInput(url);
        }
    }

    private String normalizeUrl(String url, boolean t9) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (url.startsWith("http:/") || url.startsWith("https:/")) {
                    url = url.replaceFirst("/", "//");
                } else {
                    url = url.replaceFirst(":", "://");
                }
            }
        } else {
            return url;
        }
        if (url.indexOf("://") == -1)
            url = "http://" + url;
        return url;
    }

    /**
     * Enable the "Go" button if the UrlInput field has some text.
     */
    final void updateGoButton() {
        // Trimming means whitespace-only text counts as empty, so the button is disabled and
        // cannot take focus.
        boolean enabled = urlInput.getText().toString().trim().length() > 0;

        if (enabled) {
            goButton.setEnabled(true);
            goButton.setFocusable(true);
        } else {
            goButton.setEnabled(false);
            goButton.setFocusable(false);
        }
    }

}
