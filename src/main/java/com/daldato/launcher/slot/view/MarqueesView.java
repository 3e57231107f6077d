/*
 * Draws a vertically scrolling list of text entries, or a centred loading or empty message when
 * the list is empty. Scrolling is driven by onDraw itself: each frame turns the milliseconds since
 * the previous frame into a pixel step, draws entries from the current index, advances offset and
 * index, then invalidates again while scrolling is on. setWinnersInfo, setScrollable and
 * resetScroll set needsReset so the next frame recomputes the start offset, index, margin and row
 * count. Entries must be Strings, since drawing casts each one.
 */
package com.daldato.launcher.slot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueesView extends View {
    /**
     * Index of the entry drawn at the anchor baseline; it moves to the next entry, modulo the list
     * size, each time a full row has scrolled past.
     */
    private int currentIndex;
    private Paint paint;

    public boolean loading;

    /** Whether the default text shows instead of winners. */
    public boolean useDefault;

    private int textSize;
    private int textHeight;
    /**
     * Milliseconds per scrolled pixel; setScrollSpeed sets it to 100 / speed, e.g. speed 20 gives
     * 5 ms.
     */
    private float scrollInterval;
    private int visibleItems;
    /** Whether the view is scrollable. */
    private boolean scrollable;
    /** Whether entries scroll in the reverse direction. */
    private boolean reverseDirection;
    /** The view scroll should be restarted. */
    private boolean needsReset;

    private int leftMargin;

    private int scrollOffset = 0;
    private long lastTime;
    private String emptyText;
    private String loadingText;

    private int emptyX = -1;
    private int emptyY = -1;

    private int loadingX = -1;
    private int loadingY = -1;

    /** Entries. */
    private List winners;

    public MarqueesView(Context context) {
        this(context, null);
    }

    public MarqueesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        loading = true;
        textSize = 12;
        textHeight = 24;
        scrollInterval = 12.2f;
        visibleItems = 1;
        scrollable = true;
        reverseDirection = false;
        needsReset = true;
        leftMargin = 24;
        scrollOffset = 0;

        lastTime = System.currentTimeMillis();
        emptyText = getResources().getString(R.string.slot_network_win_list_not_avaiable);
        loadingText = getResources().getString(R.string.slot_network_win_list_pulling_data);
        winners = new ArrayList();

        setTextSize(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = getHeight();

        int size = winners.size();
        if (size == 0) {
            if (loading) {
                layoutLoadingText(h);
                canvas.drawText(loadingText, loadingX, loadingY, paint);
            } else {
                layoutEmptyText(h);
                canvas.drawText(emptyText, emptyX, emptyY, paint);
            }

            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: 40 ms since the last frame at 12.2 ms per pixel gives 3 pixels; a frame shorter
        // than the interval still moves one pixel.
        int scrollPixels = (int) ((currentTime - lastTime) / scrollInterval);
        if (scrollPixels < 1) {
            scrollPixels = 1;
        }

        // print out entry
        if (needsReset) {
            initScroll(h);
        }
        drawWinners(canvas, h, size);

        if (scrollable) {
            advanceScroll(size, scrollPixels, h);
        }
        if (scrollable) {
            invalidate();
        }

        // Only updated on frames with entries; restartScroll also refreshes it so the first frame
        // after new data does not jump by the whole idle time.
        lastTime = currentTime;
    }

    private void layoutEmptyText(int h) {
        if (emptyY == -1 || emptyX == -1) {
            // The position is computed once, while still -1, and reused even if the view is
            // resized; 40 dp is added before halving so the baseline sits below the middle, and x
            // centres the measured text, clamped to 0 when it is wider than the view.
            emptyY = ((h) + ScreenUtils.dpToPx(40) - textHeight) / 2;
            emptyX = (getWidth() - (int) paint.measureText(emptyText)) / 2;
            if (emptyX < 0) {
                emptyX = 0;
            }
        }
    }

    private void layoutLoadingText(int h) {
        if (loadingY == -1 || loadingX == -1) {
            loadingY = ((h) + ScreenUtils.dpToPx(40) - textHeight) / 2;
            loadingX = (getWidth() - (int) paint.measureText(loadingText)) / 2;
            if (loadingX < 0) {
                loadingX = 0;
            }
        }
    }

    /**
     * Forward mode starts the offset at -h so the first baseline is at y = 0 and entries move down
     * into view; reverse mode starts at 0 so the first baseline is at the bottom edge and entries
     * move up.
     */
    private void initScroll(int h) {
        paint.setAntiAlias(true);
        needsReset = false;

        if (reverseDirection) {
            scrollOffset = 0;
        } else {
            scrollOffset = 0 - h;
        }

        currentIndex = 0;

        if (winners.size() != 0) {
            String firstWinner = (String) winners.get(0);
            int w = getWidth();
            if (w > 0) {
                if (firstWinner != null) {
                    leftMargin = (w - (int) paint.measureText(firstWinner)) / 2;
                }
            }
        }

        try {
            // Example: height 48 and row height 24 give 3, so four entries are drawn, covering the
            // view plus the row moving in. A zero row height is caught and the previous count
            // kept.
            visibleItems = (h / textHeight) + 1;
        } catch (ArithmeticException arithmeticException) {
            arithmeticException.printStackTrace();
        }
    }

    /**
     * Each time the offset passes one row height it is pulled back by that height and the index
     * advances, so the entry that was one row away now sits at the anchor and drawing stays
     * continuous. Reverse mode wraps only once the anchor entry is a row beyond the top.
     */
    private void advanceScroll(int size, int scrollPixels, int h) {
        if (reverseDirection) {
            scrollOffset -= scrollPixels;
            while (scrollOffset < -h - textHeight) {
                scrollOffset += textHeight;
                currentIndex++;
                currentIndex %= size;
            }
        } else {
            scrollOffset += scrollPixels;
            while (scrollOffset > textHeight) {
                scrollOffset -= textHeight;
                currentIndex++;
                currentIndex %= size;
            }
        }
    }

    private void drawWinners(Canvas canvas, int h, int size) {
        // print out entry
        int x = leftMargin;
        int y = h + scrollOffset;
        int start = currentIndex;
        int end = currentIndex + visibleItems;

        // Inclusive, so visibleItems + 1 entries are drawn with indices modulo size, repeating
        // short lists; forward mode stacks later entries above the anchor, reverse mode below it.
        for (int i = start; i <= end; i++) {
            String winner = (String) winners.get(i % size);
            canvas.drawText(winner, x, y, paint);
            if (reverseDirection) {
                y += textHeight;
            } else {
                y -= textHeight;
            }
        }
    }

    /**
     * Set the list of entries that this view should show.
     */
    public void setWinnersInfo(List winners) {
        this.winners = winners;
        restartScroll();
    }

    /** Shows the default text (no winners to show). */
    public void showDefault() {
        // Clearing the list makes onDraw take the empty branch and show the empty text; that
        // branch does not call invalidate, so scrolling stops.
        loading = false;
        winners = new ArrayList();
        invalidate();
    }

    /**
     * Restarts scrolling from the first entry.
     */
    private void restartScroll() {
        lastTime = System.currentTimeMillis();
        needsReset = true;
        invalidate();
    }

    /**
     * Make textHeight no less than what's needed for text.
     */
    private void updateTextHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Example: top -14 and descent 4 give 18 + 2 = 20, so the minimum is 22; the default 24
        // stays, but setTextHeight(10) becomes 22. This method only ever raises the row height.
        int fontTextHeight = (int) Math.ceil(metrics.descent - metrics.top) + 2;

        if (textHeight < fontTextHeight * 1.1) {
            textHeight = (int) (fontTextHeight * 1.1);
        }
    }

    /**
     * Set the font size for the entries of this view.
     */
    public void setTextSize(int sizeDP) {
        textSize = sizeDP;
        paint.setTextSize(ScreenUtils.spToPx(textSize));
        updateTextHeight();
    }

    /**
     * Get the font size for the entries of this view.
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * Set the height of each entry in this view.
     */
    public void setTextHeight(int sizeDP) {
        textHeight = sizeDP;
        updateTextHeight();
    }

    /**
     * Sets how fast the content should scroll.
     *
     * @param speed
     *            Higher values scroll faster.
     */
    public void setScrollSpeed(int speed) {
        scrollInterval = 100.0f / speed;
    }

    /**
     * Set whether this view should scroll.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;

        if (this.scrollable) {
            restartScroll();
        }
    }

    /**
     * Returns true if the view is scrollable, false otherwise.
     */
    public boolean getScrollable() {
        return scrollable;
    }

    /**
     * Set this view's scroll direction.
     *
     * @param direction
     *            1 or 2; any other value acts as 1.
     */
    public void setScrollDirection(int direction) {
        switch (direction) {
        case 1:
            reverseDirection = true;
            break;
        case 2:
            reverseDirection = false;
            break;
        default:
            reverseDirection = true;
        }
    }

    /**
     * Set the left margin of the entries.
     */
    public void setLeftMargin(int px) {
        leftMargin = px;
    }

    /**
     * Reset scroll.
     */
    public void resetScroll() {
        // Unlike restartScroll this keeps lastTime, so the first frame after a reset may step by
        // the time since the last drawn frame.
        needsReset = true;
        invalidate();
    }
}
