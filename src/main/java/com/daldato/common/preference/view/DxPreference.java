/*
 * A settings row view that shows a name and summary and, depending on its type, a toggle switch, a
 * "more" arrow, nothing, or an alternate "triangle" panel. Type, name and summary come from XML
 * attributes, and bindPreference can overwrite them from a PreferenceItem. Clicks are handled in
 * performClick. A switch row flips its toggle, notifies the change listener, and enables or
 * disables any rows registered through setDependence. Other row types call the stored click
 * listener. A "new" badge drawable, loaded while the view is attached, can be drawn over the
 * top-right corner.
 */
package com.daldato.common.preference.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DrawNewCapable;
import com.daldato.launcher.exported.OnPreferenceChangeListener;
import com.daldato.launcher.exported.PreferenceItem;

import java.util.HashSet;
import java.util.Iterator;

public class DxPreference extends LinearLayout implements DrawNewCapable {

    protected int layoutId;
    protected TextView nameView;
    protected TextView summaryView;
    protected DXToggleButton toggleButton;
    protected ImageView moreIcon;
    protected TextView triangleNameView;
    protected TextView triangleSummaryView;
    protected View normalPanel;
    protected View trianglePanel;
    protected boolean enabled;
    protected boolean isSwitch;
    protected boolean isNone;
    protected boolean isTriangle;

    private View.OnClickListener clickListener = null;
    protected OnPreferenceChangeListener changeListener = null;

    protected String title = null;
    protected String name = null;
    protected String summary = null;
    protected String value = null;
    protected String preferenceType = null;

    /**
     * Rows whose enabled state follows this row's checked state; it is filled only when this row
     * is a switch.
     */
    private HashSet<DxPreference> dependents = new HashSet<DxPreference>();
    private DxPreference dependence;

    private Drawable newDrawable;
    private boolean drawNew = false;

    /**
     * Initialized with the field, so the setValue, setTitle and setName overloads can resolve
     * resource ids.
     */
    private Resources resources = getResources();

    public DxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        newDrawable = null;
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DxPreference);

        // init runs before layoutId is read, so a subclass can set layoutId there and bypass the
        // XML attribute.
        init();

        if (layoutId == 0) {
            // With no layout attribute, R.layout.preference is used.
            layoutId = a.getResourceId(0, R.layout.preference);
        }
        title = a.getString(2);
        name = a.getString(1);
        summary = a.getString(3);
        enabled = a.getBoolean(4, true);

        preferenceType = a.getString(5);

        // Any type string other than these three, including null, is treated as a normal row.
        isSwitch = "switch".equals(preferenceType);
        isNone = "none".equals(preferenceType);
        isTriangle = "triangle".equals(preferenceType);
        a.recycle();
        // Adds the row's children to this view; the fields that point at them are looked up later
        // in onFinishInflate.
        inflate(getContext(), layoutId, this);
    }

    /**
     * Unknown or null types are ignored, leaving the type parsed from XML in place.
     */
    private void setPreferenceType(String type) {
        if (type != null) {
            if ("none".equals(type) ||
                    "normal".equals(type) ||
                    "switch".equals(type) ||
                    "triangle".equals(type)) {
                this.preferenceType = type;
                this.isSwitch = "switch".equals(preferenceType);
                this.isNone = "none".equals(preferenceType);
                this.isTriangle = "triangle".equals(preferenceType);
            }
        }
    }

    protected void init() {
    }

    public void bindPreference(PreferenceItem preferenceItem) {
        setPreferenceType(preferenceItem.type);

        setName(preferenceItem.name);

        setSummary(preferenceItem.summary);

        setOnClickListener(preferenceItem.clickListener);

        setOnPrefenceChangeListener(preferenceItem.changeListener);

        // Stores the PreferenceItem as the tag so listeners can get the source item back from the
        // view.
        setTag(preferenceItem);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // nameView and summaryView are used below without null checks, so the inflated layout must
        // contain R.id.name and R.id.summary.
        normalPanel = findViewById(R.id.normal_panel);
        trianglePanel = findViewById(R.id.triangle_panel);
        moreIcon = (ImageView) findViewById(R.id.more);
        nameView = (TextView) findViewById(R.id.name);

        // A null name keeps whatever text the layout already has.
        if (name != null) {
            nameView.setText(name);
            nameView.setVisibility(VISIBLE);
        }
        triangleNameView = (TextView) findViewById(R.id.triangle_name);
        if (triangleNameView != null) {
            triangleNameView.setText(name);
        }
        summaryView = (TextView) findViewById(R.id.summary);
        if (!TextUtils.isEmpty(summary)) {
            setSummary(summary);
        } else {
            summaryView.setVisibility(GONE);
        }
        triangleSummaryView = (TextView) findViewById(R.id.triangle_summary);
        if (triangleSummaryView != null) {
            triangleSummaryView.setText(summary);
        }
        toggleButton = (DXToggleButton) findViewById(R.id.toggle);

        // Picks which trailing widgets are shown for each type; a null, "normal" or unknown type
        // ends in the last branch and shows only the "more" icon.
        if (isSwitch) {
            toggleButton.setVisibility(VISIBLE);
            moreIcon.setVisibility(GONE);
            // Re-applies the current toggle state so any dependents registered so far get matching
            // enabled states.
            setChecked(isChecked());
        } else if (isNone) {
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
        } else if (isTriangle) {
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
            normalPanel.setVisibility(GONE);
            trianglePanel.setVisibility(VISIBLE);
        } else {
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        }
        setFocusable(true);
        // The row takes focus as one unit, so the toggle and text views never get focus on their
        // own.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Runs after setFocusable(true) so a disabled row ends up neither focusable nor clickable.
        updateEnabledState();
        // Keeps a background given in XML and only fills in the default list-item background.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.common_list_item_bkg);
        }
    }

    @Override
    public void setEnabled(boolean aEnable) {
        enabled = aEnable;
        updateEnabledState();
    }

    public void setDependence(DxPreference dep) {
        // A row cannot depend on itself, and a dependency that is not a switch is recorded but
        // does not drive this row.
        if (dep == this) {
            return;
        }
        dependence = dep;
        if (dependence != null && dependence.isSwitch) {
            // Being a HashSet, repeated registration keeps one entry.
            dependence.dependents.add(this);
        }
    }

    private void updateEnabledState() {
        // Text colors are set only for plain rows; switch and triangle rows keep their layout's
        // colors.
        if (preferenceType == null || preferenceType.equals("none") || preferenceType.equals("normal")) {
            nameView.setTextColor(getResources().getColor(enabled ? R.color.common_dark_selector : R.color.dxP_text_disEable));
            summaryView.setTextColor(getResources().getColor(enabled ? R.color.common_grey : R.color.dxP_text_disEable));
        }

        nameView.setEnabled(enabled);

        if (summaryView != null) {
            summaryView.setEnabled(enabled);
        }

        if (moreIcon != null) {
            moreIcon.setEnabled(enabled);
        }

        if (toggleButton != null) {
            toggleButton.setEnabled(enabled);
        }

        if (triangleNameView != null) {
            triangleNameView.setEnabled(enabled);
        }
        if (triangleSummaryView != null) {
            triangleSummaryView.setEnabled(enabled);
        }

        setClickable(enabled);
        setFocusable(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are dispatched from performClick rather than by the view itself.
        clickListener = listener;

    }

    public void setChecked(boolean check) {
        if (toggleButton != null) {
            // Dependents are updated only when this row has a toggle; checked enables them and
            // unchecked disables them.
            toggleButton.setChecked(check);
            Iterator<DxPreference> iter = dependents.iterator();
            while (iter.hasNext()) {
                iter.next().setEnabled(check);
            }
        }
    }

    public boolean isChecked() {
        return toggleButton != null ? toggleButton.isChecked() : false;
    }

    /**
     * Puts the value in the summary view without changing its visibility, so a summary hidden as
     * empty stays hidden.
     */
    public void setValue(String valueText) {
        value = valueText;
        summaryView.setText(value);
    }

    public void setValue(int resId) {
        setValue(resources.getString(resId));
    }

    public void setSummary(CharSequence summaryText) {
        if (summaryView != null) {
            // Null or empty text hides the summary; the triangle summary gets the text either way.
            if (summaryText != null && summaryText.length() > 0) {
                summaryView.setVisibility(VISIBLE);
                summaryView.setText(summaryText);
            } else {
                summaryView.setVisibility(GONE);
            }
        }

        if (triangleSummaryView != null) {
            triangleSummaryView.setText(summaryText);
        }
    }

    /**
     * Unlike the CharSequence overload, this always makes the summary visible.
     */
    public void setSummary(int resId) {
        if (summaryView != null) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(resId);
        }

        if (triangleSummaryView != null) {
            triangleSummaryView.setText(resId);
        }
    }

    public void setTitle(int resId) {
        title = resources.getString(resId);
    }

    public void setIndicator(int resId) {
        // Places the drawable at the end (right) of the name text.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setName(CharSequence nameText) {
        nameView.setText(nameText);
    }

    public void setName(int resId) {
        setName(resources.getString(resId));
    }

    @Override
    public void setPressed(boolean pressed) {
        // Forwards the pressed state to the arrow icon, since descendants are blocked from getting
        // focus and receiving the press themselves.
        if (moreIcon != null) {
            moreIcon.setPressed(pressed);
        }
        super.setPressed(pressed);
    }

    @Override
    public boolean performClick() {
        // Disabled rows ignore clicks and return false.
        if (!enabled) return false;

        Log.d(getClass().getSimpleName(), "doClick");

        if (isSwitch) {
            boolean checked = !isChecked();
            setChecked(checked);
            if (changeListener != null) {
                // The new state is passed as a boxed Boolean.
                changeListener.onPreferenceChange(this, checked);
            }
        } else {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
        // Returns true for every enabled row, even when no listener was set.
        return true;
    }

    public String getValue() {
        return value;
    }

    public CharSequence getText() {
        return summaryView.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The badge is loaded on each attach and released on detach; only a BitmapDrawable gets
        // bounds set, sized to its intrinsic width and height.
        newDrawable = getResources().getDrawable(R.drawable.dx_menu_new);
        if (newDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) newDrawable;
            newDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        newDrawable = null;
        super.onDetachedFromWindow();
    }

    public void setOnPrefenceChangeListener(OnPreferenceChangeListener aListener) {
        changeListener = aListener;
    }

    @Override
    public void setDrawNew(boolean drawNew) {
        this.drawNew = drawNew;
        // postInvalidate makes this callable from any thread; the badge appears on the next draw.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits on top; nothing is drawn while detached because
        // newDrawable is null then.
        if (drawNew) {
            if (newDrawable != null) {
                canvas.save();
                // Anchors the badge to the top-right corner: a 720-pixel-wide row with a 40-pixel
                // badge draws it at x = scrollX + 680, y = scrollY.
                canvas.translate(getScrollX() + getMeasuredWidth() - newDrawable.getIntrinsicWidth(), getScrollY());
                newDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
