package com.daldato.launcher2;

import com.daldato.launcher2.cache.AppNameLookup;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by the names AppNameLookup gives for their labels.
 */
class AppNameComparator implements Comparator {
    final LauncherModel model;

    AppNameComparator(LauncherModel model) {
        this.model = model;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLocalizedNames((AppInfo)o1, (AppInfo)o2);
    }

    /**
     * Alphabetical ordering of apps based on their lookup names.
     */
    public final int compareLocalizedNames(AppInfo t1, AppInfo t2) {
        // The lookup is created on the first compare from the model's application.
        if (model.nameLookup == null) {
            model.nameLookup = AppNameLookup.getInstance(model.application);
        }

        // Labels must be non-null; toString on a null label throws.
        String name1 = t1.title.toString();
        String name2 = t2.title.toString();
        String n1 = model.nameLookup.getAsString(name1);
        String n2 = model.nameLookup.getAsString(name2);

        // Ensure that names not starting with a letter, digit or special
        // character sort to the end of the list.
        if (name1 != null && name1.length() > 0 && name2 != null && name2.length() > 0) {
            // An empty lookup name counts as a space in the first-character check.
            char c1 = n1.length() > 0 ? n1.charAt(0) : ' ';
            char c2 = n2.length() > 0 ? n2.charAt(0) : ' ';
            char o1 = name1.charAt(0);
            char o2 = name2.charAt(0);
            boolean o1Special = model.nameLookup.isSpecial(o1);
            boolean o2Special = model.nameLookup.isSpecial(o2);
            // Names starting with a letter, digit or special character sort before all others;
            // when neither does, lookup names decide.
            boolean c1Letter = Character.isLetterOrDigit(o1) || o1Special;
            boolean c2Letter = Character.isLetterOrDigit(o2) || o2Special;

            if (!c1Letter && c2Letter) {
                return 1;
            } else if (c1Letter && !c2Letter) {
                return -1;
            } else if (!c1Letter && !c2Letter) {
                return LauncherModel.collator.compare(n1, n2);
            }

            // This tie-break applies only when both lookup names start with the same character.
            if (c1 == c2) {
                if (o1Special && !o2Special) {
                    // Put the special character after the plain one
                    return 1;
                } else if (!o1Special && o2Special) {
                    // Put the special character after the plain one
                    return -1;
                }
            }
        }
        // Empty names also land here and skip the first-character rules.
        return LauncherModel.collator.compare(n1, n2);
    }

}
