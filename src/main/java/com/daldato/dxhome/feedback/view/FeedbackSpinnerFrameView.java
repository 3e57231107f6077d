/*
 * Holds the age and gender choice on the feedback screen. Each button opens a single-choice picker
 * with the current choice checked and a selection listener that is given this view. setAge and
 * setGender store a choice and update the button text. saveSelection and restoreSelection copy the
 * choice to and from FeedbackPrefs.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldato.launcher.exported.AgeSelectionListener;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.FeedbackPrefs;
import com.daldato.launcher.exported.GenderSelectionListener;
import com.daldato.launcher.exported.PickerDialog;
import com.daldato.launcher.exported.PickerDialogBuilder;

/**
 * 反馈界面的年龄性别选择的frame。
 * 
 */
public class FeedbackSpinnerFrameView extends LinearLayout implements View.OnClickListener {

    private Button ageSpinner;

    private Button genderSpinner;

    /**
     * Position of the chosen age in ageOptions; -1 means no row is checked when the age picker
     * opens.
     */
    private int ageIndex = -1;

    private String age;

    /**
     * Gender code: 0 unset, 1 male, -1 female, -2 both, matching the string setGender shows.
     */
    private int gender = 0;

    private String[] ageOptions = null;

    private String[] genderOptions = null;

    /**
     * Returns the view's own options array, not a copy; it is null until loadOptions has run.
     */
    public static String[] getAgeOptions(FeedbackSpinnerFrameView view) {
        return view.ageOptions;
    }

    public FeedbackSpinnerFrameView(Context context) {
        super(context);
    }

    public FeedbackSpinnerFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadOptions();

        ageSpinner = (Button)findViewById(R.id.age_spinner);
        ageSpinner.setOnClickListener(this);
        genderSpinner = (Button)findViewById(R.id.gender_spinner);
        genderSpinner.setOnClickListener(this);
    }

    private void loadOptions() {
        ageOptions = getResources().getStringArray(R.array.feedback_age_array);
        genderOptions = getResources().getStringArray(R.array.feedback_gender_array);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.age_spinner) {
            getAgeDialog().show();
        } else if (id == R.id.gender_spinner) {
            getGenderDialog().show();
        }
    }

    PickerDialog getAgeDialog() {
        return new PickerDialogBuilder(getContext()).setTitle(R.string.feedback_age_spinner)
                .setSingleChoiceItems(ageOptions, ageIndex, new AgeSelectionListener(this)).create();
    }

    PickerDialog getGenderDialog() {
        // Maps the gender code to a picker row: 1 to 0, -1 to 1, -2 to 2, and 0 or any other code
        // to -1 (nothing checked). This relies on genderOptions listing those choices in that
        // order.
        int checkedItem = -1;

        if (gender == 1) {
            checkedItem = 0;
        } else if (gender == -1) {
            checkedItem = 1;
        } else if (gender == -2) {
            checkedItem = 2;
        }

        return new PickerDialogBuilder(getContext()).setTitle(R.string.feedback_gender_spinner)
                .setSingleChoiceItems(genderOptions, checkedItem, new GenderSelectionListener(this)).create();
    }

    public String getAge() {
        if (age == null) {
            // Callers get "unknown" until an age is chosen, though the field itself stays null.
            return "unknown";
        } else {
            return age;
        }
    }

    public int getGender() {
        return gender;
    }

    public void setAge(int ageIndex, String age) {
        // A null age is ignored, leaving the index, value and button text as they were.
        if (null != age) {
            this.ageIndex = ageIndex;
            this.age = age;
            ageSpinner.setText(this.age);
        }
    }

    public void setGender(int gender) {
        // Codes other than 1, -1 and -2 are ignored, so a cached 0 keeps the field at 0 and leaves
        // the button text unchanged.
        if (gender == 1) {
            this.gender = 1;
            genderSpinner.setText(getResources().getString(R.string.feedback_gender_male));
        } else if (gender == -1) {
            this.gender = -1;
            genderSpinner.setText(getResources().getString(R.string.feedback_gender_female));
        } else if (gender == -2) {
            this.gender = -2;
            genderSpinner.setText(getResources().getString(R.string.feedback_gender_both));
        }
    }

    public void saveSelection() {
        // Saves the raw field, so an unset age is stored as null rather than "unknown".
        FeedbackPrefs.setAge(age);
        FeedbackPrefs.setGender(gender);
    }

    public void restoreSelection() {
        String cachedAge = FeedbackPrefs.getAge();
        if (null != cachedAge) {
            if (ageOptions == null) {
                ageOptions = getResources().getStringArray(R.array.feedback_age_array);
            }
            // Finds the saved age's position by exact string match. If nothing matches, ageIndex
            // keeps its earlier value while the button still shows the saved age.
            for (int i = 0, l = ageOptions.length; i < l; i++) {
                if (ageOptions[i].equals(cachedAge)) {
                    ageIndex = i;
                    break;
                }
            }
        }

        setAge(ageIndex, cachedAge);

        int cachedGender = FeedbackPrefs.getGender();

        setGender(cachedGender);
    }
}
