package com.daldato.launcher2.qqweibo;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldato.launcher2.Launcher;

/**
 * The launcher's side of a weibo desktop widget: the widget sends the ids of its views
 * (AcceptRemoteViewReceiver), the launcher swaps its preview for a text field that takes input
 * (WeiboTextView) and back, hands the typed text back, and opens a picture chooser for it.
 */
public class WeiboController {

    /** Request code of the picture chooser that startChoosePic opens. */
    public static final int REQUEST_CHOOSE_PIC = 12;

    final Launcher launcher;

    /** While set, the widget's text field takes no touches (it shows its preview). */
    public boolean touchDisabled;

    /** The widget and its ids that the open picture chooser is for. */
    public String picPackage;
    public long picMid;
    public int picAddId, picRemindId, picEditId;

    public WeiboController(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The desktop widget views that the package's provider draws. */
    java.util.List<ViewGroup> findWidgets(String pkg) {
        java.util.List<ViewGroup> found = new java.util.ArrayList<ViewGroup>();
        if (Launcher.workspace == null || pkg == null) {
            return found;
        }
        for (int i = 0; i < Launcher.workspace.getChildCount(); i++) {
            View page = Launcher.workspace.getChildAt(i);
            if (!(page instanceof ViewGroup)) {
                continue;
            }
            for (int j = 0; j < ((ViewGroup) page).getChildCount(); j++) {
                View child = ((ViewGroup) page).getChildAt(j);
                if (child instanceof AppWidgetHostView) {
                    AppWidgetProviderInfo info = ((AppWidgetHostView) child).getAppWidgetInfo();
                    if (info != null && info.provider != null
                            && pkg.equals(info.provider.getPackageName())) {
                        found.add((ViewGroup) child);
                    }
                }
            }
        }
        return found;
    }

    static void show(ViewGroup widget, int id, int visibility) {
        View v = ViewFinder.findViewById(widget, id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /** The widget asks to write: its text field and reminder show, its preview views hide. */
    public void setRemoteViews(String pkg, int editId, int writeFeelingId, int showFeelingId,
            int wordRemindId) {
        touchDisabled = false;
        for (ViewGroup widget : findWidgets(pkg)) {
            show(widget, writeFeelingId, View.GONE);
            show(widget, showFeelingId, View.GONE);
            show(widget, editId, View.VISIBLE);
            show(widget, wordRemindId, View.VISIBLE);
            View edit = ViewFinder.findViewById(widget, editId);
            if (edit != null) {
                edit.requestFocus();
            }
        }
    }

    /** Back to the preview: the text field hides and takes no touches. */
    public void setPreviewView(String pkg, int writeFeelingId, int showFeelingId, int editId) {
        touchDisabled = true;
        for (ViewGroup widget : findWidgets(pkg)) {
            show(widget, editId, View.GONE);
            show(widget, writeFeelingId, View.VISIBLE);
            show(widget, showFeelingId, View.VISIBLE);
        }
    }

    /** The text typed into the widget's field, for its package ("text"; empty when none). */
    public Intent getWordbackPendingAction(String pkg, int editId) {
        String text = "";
        for (ViewGroup widget : findWidgets(pkg)) {
            View edit = ViewFinder.findViewById(widget, editId);
            if (edit instanceof EditText) {
                text = ((EditText) edit).getText().toString();
            }
        }
        Intent intent = new Intent();
        intent.setPackage(pkg);
        intent.putExtra("text", text);
        return intent;
    }

    /** Opens a picture chooser for the widget's message mid. */
    public void startChoosePic(String pkg, int addPicId, int picRemindId, long mid, int editId) {
        picPackage = pkg;
        picAddId = addPicId;
        this.picRemindId = picRemindId;
        picMid = mid;
        picEditId = editId;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            launcher.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_PIC);
        } catch (android.content.ActivityNotFoundException e) {
            // no picture chooser on this device
        }
    }
}
