/*
 * Workspace search widget built from the search_bar layout placed inside a horizontal frame, with
 * a text input, a search icon and a button. The button click, or the input gaining focus, shows
 * the input and raises the keyboard. The icon or an editor action submits the text to a browser
 * VIEW intent. After a submit, or on resume with blank input, the input is cleared and hidden and
 * the keyboard is dismissed. As a widget callback it reports constant values and uses its numeric
 * id as its title.
 */
package com.daldato.launcher2.search;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxwidgethost.AppWidgetCallback;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.stat.StatManager;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SearchBar extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, AppWidgetCallback {
    /**
     * Marker for "no stored id"; init replaces it with the current time.
     */
    private final long ORIGINAL_WIDGET_ID = -1L;
    private Launcher launcher;
    private RelativeLayout searchButton;
    private ImageView searchIcon;
    EditText searchInput;
    /**
     * Per-instance identity, returned by getTitle. It is set from the stored id string or from the
     * clock.
     */
    private long itemId;
    private ViewGroup rootView;

    /**
     * Builds a bar with no stored id, so init assigns a time-based one.
     */
    public SearchBar(Launcher context) {
        super(context);
        this.launcher = context;
        this.itemId = -1L;
        init();
    }

    /**
     * Restores a bar from the id string it was saved with.
     */
    public SearchBar(Launcher context, String id) {
        super(context);
        this.launcher = context;
        try {
            // A null or non-numeric id, or one outside long range, throws and falls back to -1. The
            // string "-1" also ends up with a time-based id.
            this.itemId = Long.valueOf(id).longValue();
        } catch (Exception ex) {
            this.itemId = ORIGINAL_WIDGET_ID;
        }
        init();
    }

    private void init() {
        LinearLayout frame;
        // Marks this layout as not drawing itself; its children still draw.
        setWillNotDraw(true);
        // Without a stored id, a time-based one is used.
        if (this.itemId == ORIGINAL_WIDGET_ID) {
            this.itemId = System.currentTimeMillis();
        }
        this.rootView = (ViewGroup) View.inflate(this.launcher, R.layout.search_bar, null);
        // The inner layout fills the frame, with 12 dp margins on the left and right, and is
        // centered horizontally.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = IconUtilities.dipToPx(12);
        params.rightMargin = IconUtilities.dipToPx(12);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        frame = new LinearLayout(this.launcher);
        frame.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(this.rootView, params);
        addView(frame);
        this.searchIcon = (ImageView) this.rootView.findViewById(R.id.widget_button);
        this.searchIcon.setOnClickListener(new SearchButtonListener(this));
        this.searchIcon.setOnLongClickListener(this);
        this.searchInput = (EditText) this.rootView.findViewById(R.id.search_input);
        // One ShowInputListener serves both the button's click and the input's focus gain, so
        // either path shows the input and the keyboard.
        ShowInputListener showInputListener = new ShowInputListener(this);
        // A click on the input is forwarded through onClick as a click on the whole bar.
        this.searchInput.setOnClickListener(this);
        this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this, showInputListener));
        this.searchButton = (RelativeLayout) this.rootView.findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(showInputListener);
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Long presses on both the icon and the button are forwarded as a long press of the bar.
        this.searchButton.setOnLongClickListener(this);
    }

    /**
     * Acts only on a visible view, since a hidden input must not take focus. Flag 2 is
     * InputMethodManager.SHOW_FORCED. Any error from the input manager is swallowed.
     */
    final void showKeyboard(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.requestFocus();
            try {
                ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(view, 2);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Sets the window's soft input to always hidden, then hides the keyboard for this view's
     * window. Any error is ignored.
     */
    public void hideKeyboard() {
        try {
            this.launcher.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ((InputMethodManager) this.launcher.getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Throwable th) {
        }
    }

    /**
     * The same pair for every bar, unlike getTitle, which differs per instance.
     */
    public int[] getPositions() {
        return new int[]{4, 1};
    }

    /**
     * Constant for every bar; the per-instance id is exposed through getTitle instead.
     */
    public int getItemId() {
        return 28;
    }

    public String getTitle() {
        return Long.toString(this.itemId);
    }

    public void onAttach() {
    }

    public void onDestroy() {
    }

    /**
     * Hides the keyboard, closes any folder open on this bar's screen and collapses blank input.
     * It relies on bindItem having set an AppWidgetItem tag first.
     */
    public void onResume() {
        hideKeyboard();
        AppWidgetItem item = (AppWidgetItem) getTag();
        if (this.launcher.getFolderOnScreen(item.screen) != null) {
            this.launcher.closeOpenFolder();
        }
        clearIfEmpty();
    }

    public void onPause() {
    }

    /**
     * Stores the item as this view's tag, which onResume and ShowInputListener read back.
     */
    public void bindItem(AppWidgetItem item) {
        super.setTag(item);
    }

    public void setEditable(boolean editable, View v) {
    }

    public boolean isWidgetSelected() {
        return false;
    }

    /**
     * Re-dispatches the click as a click on the bar itself.
     */
    public void onClick(View view) {
        performClick();
    }

    /**
     * Blank or whitespace-only text does nothing: no request is sent and the input is left as it
     * is.
     */
    final void submitSearch(View view) {
        String text = this.searchInput.getText().toString();
        if (text != null && !text.trim().equals("")) {
            try {
                this.launcher.closeOpenFolder();
                // The stat report gets the UTF-8 URL-encoded query, while the url built below uses
                // the raw text.
                StatManager.reportSearch(URLEncoder.encode(text, "UTF-8"));
                String url = getResources().getString(R.string.launcher_search_prefix) + text;
                URI prefixUri = new URI(getResources().getString(R.string.launcher_search_url));
                List<NameValuePair> params = new ArrayList();
                params.add(new BasicNameValuePair("url", url));
                // Example: the query cat becomes url=<prefix>cat, form-encoded into the query
                // string of a URI with the configured scheme, host, port and path. Any query or
                // fragment in the configured URL is dropped.
                URI uri = URIUtils.createURI(prefixUri.getScheme(), prefixUri.getHost(), prefixUri.getPort(), prefixUri.getPath(), URLEncodedUtils.format(params, "UTF-8"), null);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri.toString()));
                // Tags the request with this package name as the browser application id and starts
                // it in a new task.
                intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                if (ServerEnvironment.testEnvironment) {
                    Log.d("TMK", "exception when searching text", e);
                }
            } finally {
                this.searchInput.setText(null);
                this.searchInput.setVisibility(View.INVISIBLE);
                hideKeyboard();
            }
        }
    }

    /**
     * Forwards the long press as a long press of the bar and returns its result.
     */
    public boolean onLongClick(View view) {
        return performLongClick();
    }

    /**
     * Collapses the input only when it is blank, so text the user typed survives a resume.
     */
    public void clearIfEmpty() {
        String text = this.searchInput.getText().toString();
        if (text == null || text.trim().equals("")) {
            this.searchInput.setText(null);
            this.searchInput.setVisibility(View.INVISIBLE);
            hideKeyboard();
        }
    }
}
