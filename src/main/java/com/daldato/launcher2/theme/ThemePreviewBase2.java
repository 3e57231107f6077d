/*
 * Treats each page of the slide view as one theme in themeList rather than one preview image of
 * the current theme. Selecting a page makes its index current, and the counter shows that theme's
 * place in the list. Previous and next scroll the slide view instead of rebuilding it.
 * setCurrentIndex refreshes the info, the buttons and the handler message without calling
 * reloadImages, so the built pages stay in place.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.data.ThemeBase;

public class ThemePreviewBase2 extends ThemePreviewBase {

    @Override
    protected void updateInfo() {
        super.updateInfo();

        // Replaces the counter the base class set. For example, currentIndex 2 in a list of 5
        // shows page 3 of 5, while the arrows still follow mPos.
        pageNumber = currentIndex + 1;
        previewLayout.totalPageText.setText(String.valueOf(themeList.size()));
        previewLayout.currentPageText.setText(String.valueOf(pageNumber));
    }

    @Override
    protected void reloadImages() {
        super.reloadImages();

        // After the pages are rebuilt, the slide view is moved to the current theme's page.
        previewLayout.slideView.setCurrentPage(currentIndex);
    }

    @Override
    public void onSlidePageSelected(MySlideView2 v, int orientation, int page) {
        if (orientation == 4 && page >= 0
                    && page < v.getChildCount()) {
            // The selected page index is used directly as the theme index.
            setCurrentIndex(page);
        }
    }

    @Override
    protected void showPrevious() {
        int index = themeList.indexOf(currentTheme);
        if (index > 0) {
            currentIndex = index - 1;
            currentTheme = (ThemeBase) themeList.get(currentIndex);
            pageNumber = currentIndex + 1;
            mPos = ThemeUtils.getPositionType(currentTheme, themeList);

            updateInfo();
            // Scrolls to the new theme's page instead of calling reloadImages.
            previewLayout.slideView.scrollToPage(currentIndex);

            updateButtons();
            postUpdateMessage();
        }
    }

    @Override
    protected void showNext() {
        int index = themeList.indexOf(currentTheme);
        if (index != -1 && index < themeList.size() - 1) {
            currentIndex = index + 1;
            currentTheme = (ThemeBase) themeList.get(currentIndex);
            pageNumber = currentIndex + 1;
            mPos = ThemeUtils.getPositionType(currentTheme, themeList);

            updateInfo();
            previewLayout.slideView.scrollToPage(currentIndex);

            updateButtons();
            postUpdateMessage();
        }
    }

    @Override
    protected void setCurrentIndex(int index) {
        // Unlike the base version, no reloadImages call follows, so a page selection does not
        // rebuild the slide view.
        if (index < 0 || index >= themeList.size()) {
            return;
        }

        currentIndex = index;
        currentTheme = (ThemeBase) themeList.get(currentIndex);
        pageNumber = currentIndex + 1;
        mPos = ThemeUtils.getPositionType(currentTheme, themeList);

        updateInfo();
        updateButtons();
        postUpdateMessage();
    }
}
