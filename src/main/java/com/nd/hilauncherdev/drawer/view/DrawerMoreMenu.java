/*
 * Shows and hides the drawer's "more" popup menu, anchored at the bottom-right of DrawerMainView.
 * The PopupWindow is built lazily on the first showMenu call that gets past the lock check;
 * building it inflates the layout and attaches one shared DrawerMoreMenuClickListener to its
 * items. After that, showMenu works as a toggle: it closes an open popup, or opens it when the
 * drawer allows. popupWindow and drawerView are package-visible because the click listener reads
 * them to dismiss the popup and to call back into the drawer.
 */
package com.nd.hilauncherdev.drawer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import com.nd.hilauncherdev.kitset.util.PlatformChecks;

class DrawerMoreMenu {

    /**
     * Null until the first showMenu that passes the lock check, so hideMenu and isMenuShowing both
     * handle the null case.
     */
    PopupWindow popupWindow;

    final DrawerMainView drawerView;

    private View.OnClickListener clickListener;

    DrawerMoreMenu(DrawerMainView parent) {
        this.drawerView = parent;

        // Created in the constructor so that it already exists when createPopupWindow attaches it
        // to the menu items.
        clickListener = new DrawerMoreMenuClickListener(this);
    }

    /**
     * 显示更多Menu
     */
    public void showMenu() {

        // A locked drawer returns before the popup is ever built. An intercepted one, checked
        // below, still gets the popup created but not shown.
        if (drawerView.isMoreMenuLocked())
            return;

        if (popupWindow == null) {
            createPopupWindow(drawerView.getContext());
        }

        if (drawerView.isMoreMenuIntercepted())
            return;

        // 关闭menu弹出菜单
        if (popupWindow.isShowing()) {
            // Calling showMenu while the popup is open closes it, so one trigger both opens and
            // closes the menu.
            popupWindow.dismiss();
            return;
        }

        if (drawerView.isMoreMenuAllowed() && drawerView.moreMenuEnabled) {
            // With Gravity.BOTTOM | Gravity.RIGHT the offsets count from the window's bottom-right
            // corner: 5dp in from the right edge, and title_height plus 10dp up from the bottom.
            popupWindow.showAtLocation(drawerView, Gravity.BOTTOM | Gravity.RIGHT,
                    DisplayUtils.dipToPx(drawerView.getContext(), 5f), drawerView
                            .getContext().getResources()
                            .getDimensionPixelSize(R.dimen.title_height)
                            + DisplayUtils.dipToPx(drawerView.getContext(), 10f));
        }

    }

    /**
     * 关闭更多Menu
     */
    public void hideMenu() {
        if (this.isMenuShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 判断是否显示更多Menu
     */
    public boolean isMenuShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private void createPopupWindow(Context context) {
        if (popupWindow == null) {
            View moreMenuView = LayoutInflater.from(context).inflate(
                    R.layout.drawer_more_menu, null);
            popupWindow = new PopupWindow(moreMenuView);
            popupWindow
                    .setAnimationStyle(R.style.animation_menu_popupwindow_style);
            // The width comes from a dimension resource and the height wraps the inflated content.
            popupWindow.setWidth(context.getResources().getDimensionPixelSize(
                    R.dimen.drawer_more_menu_viewwidth));
            popupWindow
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            moreMenuView.findViewById(R.id.drawer_more_menu_rename).setOnClickListener(clickListener);
            moreMenuView.findViewById(R.id.drawer_more_menu_settings).setOnClickListener(clickListener);
            // Without an app market the store entry is hidden and gets no listener. Otherwise a
            // tap opens AppStoreSwitchActivity through the shared listener.
            if(!PlatformChecks.hasAppMarket(drawerView.getContext())){
                moreMenuView.findViewById(R.id.drawer_more_menu_store).setVisibility(View.GONE);
                moreMenuView.findViewById(R.id.drawer_more_menu_store).setVisibility(View.GONE);
            } else {
                moreMenuView.findViewById(R.id.drawer_more_menu_store).setOnClickListener(clickListener);
            }
            ((TextView) moreMenuView.findViewById(R.id.drawer_more_menu_update)).setOnClickListener(clickListener);
            moreMenuView.findViewById(R.id.drawer_more_menu_hidingapps).setOnClickListener(clickListener);
            moreMenuView.findViewById(R.id.drawer_more_menu_uninstall).setOnClickListener(clickListener);
            moreMenuView.findViewById(R.id.drawer_more_menu_webapp).setOnClickListener(clickListener);
            // The web-app item keeps its listener but is hidden on the secondary channel, so it
            // cannot be tapped there.
            if(PlatformChecks.isSecondaryChannel()){
                moreMenuView.findViewById(R.id.drawer_more_menu_webapp).setVisibility(View.GONE);
            }
            moreMenuView.findViewById(R.id.drawer_more_menu_private).setOnClickListener(clickListener);
        }
    }

}
