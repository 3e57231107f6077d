/*
 * Shows a list dialog of dockbar shortcut choices and returns the chosen one as a result intent.
 * The first row opens PickDockbarAppActivity. The remaining rows are read from an XML resource,
 * choosing the rom variant when DisplayUtils.isDxRom is true. intentAt adds title, icon name,
 * index and broadcast extras to the chosen intent, and onClick adds a type that separates the
 * first row from the XML rows. If setupAlert throws, a plain AlertDialog with the same adapter and
 * listeners is shown instead.
 */
package com.daldato.launcher2.dockbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Set item as an icon to be launched for an intent.
 */
public class PickDockbarIconActivity extends AlertActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private AlertDialog fallbackDialog;
    private Intent filterIntent;
    private IconListAdapter adapter;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt yields 0 when "index" is absent from the extras.
        index = bundle.getInt("index");

        final AlertController.AlertParams p = mAlertParams;
        p.mOnClickListener = this;
        p.mOnCancelListener = this;
        p.mTitle = getText(R.string.title_select_shortcut);

        List appList = loadIcons();

        adapter = new IconListAdapter(this, appList);
        p.mAdapter = adapter;

        try {
            setupAlert();
        } catch (Exception e) {
            fallbackDialog = new AlertDialog.Builder(this).setAdapter(adapter, this).setOnCancelListener(this).setTitle(p.mTitle).create();

            fallbackDialog.setOnDismissListener(new IconDialogDismissListener(this));
            fallbackDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = intentAt(which);
        // Position 0 is always the applications row added first in loadIcons, so it gets type 14.
        // Every later row, such as position 3, gets 1004.
        if (which == 0) {
            intent.putExtra("type", 14);
            setResult(RESULT_OK, intent);
        } else {
            intent.putExtra("type", 1004);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected Intent intentAt(int which) {
        // Positive index refers to the result list.
        IconItem item = adapter.getItem(which);

        // The extras below are put on the intent the item returns, and that intent becomes the
        // activity result.
        Intent intent = item.getIntent();
        intent.putExtra("title", item.title);
        intent.putExtra("iconName", item.iconName);
        intent.putExtra("index", index);
        intent.putExtra("broad", item.broadcast);

        return intent;
    }

    protected List loadIcons() {
        List items = new ArrayList();

        // This row launches the app picker, with the theme's home icon and the applications label.
        Intent intent = new Intent(this, PickDockbarAppActivity.class);
        Drawable icon = LauncherUtils.getThemeDrawable(this, "ic_launcher_home");
        String label = getText(R.string.group_applications).toString();
        items.add(new IconItem(this, label, icon, "ic_launcher_home", intent));

        XmlResourceParser parser = null;
        try {
            int resource = R.xml.rom_dockbar_items;
            if (!DisplayUtils.isDxRom()) {
                resource = R.xml.dockbar_items;
            }

            parser = getResources().getXml(resource);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // Positions the parser on the root "favorites" element before the loop walks its
            // children.
            com.android.internal.util.XmlUtils.beginDocument(parser, "favorites");

            // The loop runs until the root's end tag or the end of the document. Each start tag
            // inside it becomes one row.
            final int depth = parser.getDepth();

            int type;
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                // The indexes below are positions in R.styleable.Favorite. Reordering that
                // array changes which attribute each read gets.
                TypedArray a = obtainStyledAttributes(attrs, R.styleable.Favorite);
                String uri = a.getString(11);
                String data = a.getString(16);
                String category = a.getString(21);
                String title = a.getString(10);
                String broadcast = a.getString(22);
                String iconName = a.getString(9);
                a.recycle();
                // A malformed uri throws here and ends parsing for the remaining entries, but rows
                // already added are kept.
                Intent in = Intent.parseUri(uri, 0);
                boolean broadReceiver = false;

                // broadReceiver becomes true only for the exact string "true"; null, empty or any
                // other value leaves it false.
                if (broadcast == null) {
                } else {
                    if ("".equals(broadcast)) {
                    } else if ("true".equals(broadcast)) {
                        broadReceiver = true;
                    }
                }

                // Data and category are applied only when they are non-empty.
                if (data != null && !"".equals(data)) {
                    in.setData(Uri.parse(data));
                }

                if (category != null && !"".equals(category)) {
                    in.addCategory(category);
                }
                icon = IconUtilities.loadShortcutIcon(
                        this,
                        iconName,
                        ((LauncherApplication) getApplicationContext()).getIconCache(),
                        in,
                        broadReceiver,
                        false);
                IconItem iconItem = new IconItem(this, title, icon, iconName, in);
                iconItem.broadcast = broadReceiver;
                items.add(iconItem);
            }
        } catch (Exception e) {
            // Any failure stops reading the XML, and the list keeps what was parsed up to that
            // point.
            e.printStackTrace();
        } finally {
            // The parser is closed in finally, whether or not parsing succeeded.
            if (parser != null) {
                parser.close();
            }
        }

        // Matching activities are appended only when filterIntent is non-null, and they come after
        // the XML rows.
        if (filterIntent != null) {
            addActivities(filterIntent, items);
        }
        return items;
    }

    protected void addActivities(Intent intent, List activities) {
        // Collect applications when an activity intent is specified.
        PackageManager pm = getPackageManager();
        List installed = pm.queryIntentActivities(intent, 0);
        // Sorts the matching activities by display name before appending them, so they follow the
        // existing rows in alphabetical order.
        Collections.sort(installed, new ResolveInfo.DisplayNameComparator(pm));
        final int N = installed.size();
        for (int i = 0; i < N; i++) {
            ResolveInfo info = (ResolveInfo) installed.get(i);
            activities.add(new IconItem(this, pm, info));
        }
    }
}
