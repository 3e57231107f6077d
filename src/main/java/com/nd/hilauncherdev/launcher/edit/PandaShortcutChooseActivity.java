/*
 * Shows a grid of the fixed quick-switch shortcuts, lets the user tick them up to an optional
 * limit, and returns the ticked ones to the caller. onCreate wires the views, reads the limit from
 * the "limit" extra, and wraps buildShortcutItems in SelectableItem objects shown through one
 * GridLayoutConfig. onItemClick flips each item's check mark and selected flag and keeps
 * selectedCount and the counter text in step. On confirm, onClick returns the selected infos as a
 * SerializableAppInfo list under "result" with RESULT_OK; on cancel it returns RESULT_CANCELED.
 * The edit-screen loader also calls buildShortcutItems statically.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.framework.choosedialog.SelectableItem;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PandaShortcutChooseActivity extends Activity implements View.OnClickListener, CommonSlidingView.OnItemClickListener {

  private ViewGroup container;
  private TextView limitText;
  private CommonLightbar lightbar;
  private PandaShortcutChooseSlidingView slidingView;

  private Button confirmButton;
  private Button cancelButton;

  /**
   * The selection limit; -1 means no limit. The counter shows it literally, so with no limit it
   * reads "0/-1".
   */
  private int countText;
  /**
   * The number of ticked items. onCreate never reads savedInstanceState, so this starts at 0 each
   * time the activity is created.
   */
  private int selectedCount;

  /**
   * SelectableItem wrappers, one per entry in appInfos and in the same order. The grid gets a new
   * list holding these same objects, so flags set through the grid are the ones onClick reads.
   */
  private List items;
  private List appInfos;
  private GridLayoutConfig adapter;
  /**
   * Kept and reused, so repeated limit warnings update one toast instead of stacking new ones.
   */
  private Toast toast;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.launcher_edit_panda_shortcut_choose_activity);

    container = (ViewGroup) findViewById(R.id.container_layout);
    limitText = (TextView) findViewById(R.id.app_choose_limit);
    slidingView = (PandaShortcutChooseSlidingView) findViewById(com.baidu.dx.notify.R.id.sliding_view);
    confirmButton = (Button) findViewById(R.id.confirm_btn);
    cancelButton = (Button) findViewById(R.id.cancel_btn);

    // On tablets the container is sized to the screen minus 20dp in both width and height.
    if (DisplayUtils.isTablet()) {
      int w = DisplayUtils.getScreenWidth(this);
      int h = DisplayUtils.getScreenHeight(this);
      FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(w - DisplayUtils.dipToPx(this, 20.0F), h - DisplayUtils
          .dipToPx(this, 20.0F));
      container.setLayoutParams(containerLp);
    }

    initLightbar(this);
    slidingView.setScrollEffectEnabled(false);
    slidingView.setLightbar(lightbar);
    slidingView.setOnItemClickListener((CommonSlidingView.OnItemClickListener) this);
    confirmButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    countText = getIntent().getIntExtra("limit", -1);
    limitText.setText(formatCount(0));
    loadItems();
  }

  private CharSequence formatCount(int count){
    // Produces "selected/limit"; for example, 3 ticked with a limit of 5 gives "3/5".
    return new StringBuilder().append(count).append("/").append(countText);
  }

  private void loadItems(){
    // The same fixed list the edit-screen loader uses, so both screens show the same quick
    // switches in the same order.
    appInfos = buildShortcutItems(this);
    items = new ArrayList();
    for (Iterator iterator = appInfos.iterator(); iterator.hasNext();) {
      ShortcutInfo appInfo = (ShortcutInfo)iterator.next();
      SelectableItem selectableItem = new SelectableItem();
      selectableItem.info = appInfo;
      items.add(selectableItem);
    }
    List adapters = new ArrayList();
    List foldItems = new ArrayList();
    foldItems.addAll(items);
    int iconSize = getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.app_icon_size);
    // The first two sizes are 1.5 and 1.8 times the icon size, truncated by the int cast; for a
    // 48px icon they are 72 and 86 (from 86.4).
    adapter = new GridLayoutConfig((int)(iconSize * 1.5F), (int)(iconSize * 1.8F),
        getResources().getInteger(R.integer.app_choose_cell_col),
        getResources().getInteger(R.integer.app_choose_cell_row), foldItems);
    adapters.add(adapter);
    slidingView.setDataList(adapters);
  }

  public static ArrayList buildShortcutItems(Context context) {
    ArrayList items = new ArrayList();
    // Fourteen dock items are built from localized names. The order here is the display order both
    // in this grid and in the edit menu, which does not sort this type.
    items.add(DockItems.createDockItem(context, context.getString(R.string.dockbar_dock_drawer)));
    items.add(DockItems.createDockItem(context, context.getString(com.baidu.dx.notify.R.string.panda_widget_flashlight)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.twodimensioncode_scan)));
    items.add(DockItems.createDockItem(context, context.getString(com.baidu.dx.notify.R.string.panda_widget_offscreen)));

    items.add(DockItems.createDockItem(context, context.getString(R.string.menu_sec_one_key_screenshot)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.menu_sec_one_key_shutdown)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.menu_sec_one_key_reboot)));

    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_silence_mode)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_vibration_mode)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_bluetooth)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_brightness_dock)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_gps)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_wifi)));
    items.add(DockItems.createDockItem(context, context.getString(R.string.sys_data_connection)));

    return items;
  }

  private void initLightbar(Context context){
    lightbar = (CommonLightbar) findViewById(com.baidu.dx.notify.R.id.lightbar);
    lightbar.setNormalLighter(context.getResources().getDrawable(com.baidu.dx.notify.R.drawable.drawer_lightbar_normal));
    lightbar.setSelectedLighter(context.getResources().getDrawable(com.baidu.dx.notify.R.drawable.drawer_lightbar_checked));
  }

  @Override public void onItemClick(View convertView, int position, int column, int row, CommonSlidingItem slidItem){
    // position indexes the grid's data list, whose elements are the SelectableItem objects held in
    // items.
    SelectableItem item = (SelectableItem)slidItem.getDataList().get(position);
    ImageView check = (ImageView)convertView.findViewById(R.id.item_selected_flag);
    // The visible check mark decides the toggle: a visible mark means the item was selected, so
    // this tap deselects it.
    if (check.getVisibility() == View.VISIBLE) {
      check.setVisibility(View.INVISIBLE);
      item.selected = false;
      selectedCount--;
      if(limitText.getVisibility() == View.VISIBLE) {
        limitText.setText(formatCount(selectedCount));
      }
    } else {
      // With a limit set, a tap that would go past it only shows a warning; for example, with a
      // limit of 3 and 3 ticked, a fourth tap changes nothing.
      if (countText != -1 && selectedCount == countText) {
          showToast(com.baidu.dx.notify.R.string.frame_listview_catch_limit);
      } else {
        check.setVisibility(View.VISIBLE);
        item.selected = true;
        selectedCount++;
        if(limitText.getVisibility() == View.VISIBLE) {
          limitText.setText(formatCount(selectedCount));
        }
      }
    }
  }

  public void onClick(View v) {
    if(v == confirmButton) {
      Intent intent = new Intent();
      List itents = new ArrayList();
      // The result follows the order of items, not the order in which they were tapped.
      for (SelectableItem item : (List<SelectableItem>) items) {
        if(item.selected){
          itents.add(new SerializableAppInfo(item.info));
        }
      }
      // ArrayList is Serializable, so the whole list travels as one extra.
      // EditShortcutHelper.addFolderFromResult reads it back under the same "result" key.
      intent.putExtra("result", (Serializable)itents);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else if(v == cancelButton) {
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
  }

  private void showToast(int strId){
    if(toast == null){
      toast = Toast.makeText(this, strId, Toast.LENGTH_SHORT);
    } else {
      toast.setText(strId);
    }
    toast.show();
  }
}
