/*
 * A single-line text view that scrolls its text left in a loop when it is wider than the space
 * inside the padding. The loop runs between onDraw and the nested ScrollHandler: each draw may
 * call startScroll, which posts the next SCROLL frame in 33 ms or, once the text has passed, an
 * END in 1200 ms. SCROLL advances scrollX and invalidates. END resets scrollX and applies the next
 * queued PendingItem. Touches are mapped through the scroll offset to ClickSpan ranges, which
 * forward to an ActionListener or launch their target. Window focus, workspace snapping and the
 * paused flag gate scrolling, and needsLayout makes the scroller remeasure after a text or style
 * change.
 */
package com.nd.hilauncherdev.widget.baidu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.ui.style.StyleChangeListener;
import com.nd.hilauncherdev.app.ui.style.StyleChangeManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItem;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.PaintStyleUtil;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MarqueeView extends View implements StyleChangeListener {

    private int offset;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index: 0 text color, 1 highlight color, 2 text size (default 15
        // px), 3 scroll speed (default 30); recycle gives the TypedArray back for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        textColor = a.getColor(0, 0x00000000);
        float textSize = a.getDimension(2, 15);
        highlightColor = a.getColor(1, 0xffff00ff);
        scrollSpeed = a.getInteger(3, 30);
        a.recycle();

        text = "";

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = getResources().getDisplayMetrics().density;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        PaintStyleUtil.applyStyle(paint);
    }

    MarqueeView self = this;


    private Handler handler = new MarqueeHandler(this);

    final boolean hasScroller(){
        return scroller != null;
    }

    /**
     * 处理滚动效果
     */
    public static class ScrollHandler extends Handler {
        private final static byte IDLE = 0;
        private final static byte START = 1;
        private final static byte SCROLL = 2;
        private final static byte END = 3;

        private byte state = IDLE;
        /**
         * Current left shift of the text in pixels; 0 shows the text from its start.
         */
        float scrollX;
        float cycleLength;
        /**
         * Shift after which END is scheduled; measure sets it to the text width, so past it the
         * first copy has left the view completely.
         */
        float loopWidth;

        /**
         * Shift at which the text's end reaches the right edge of the inner area; past it onDraw
         * draws a second copy.
         */
        private float maxScroll;

        private float gapWidth;
        // Width of text(pixels)
        private float textWidth;

        // Number of pixels to scroll per frame
        private float step;

        private final WeakReference<MarqueeView> viewRef;

        ScrollHandler(final MarqueeView view, float scrollSpeed) {
            // Pixels per 33 ms frame: with density 2 and speed 30, step = 2*30/33 ≈ 1.82 px, about
            // 55 px per second.
            step = view.getContext().getResources().getDisplayMetrics().density * scrollSpeed / 33;
            viewRef = new WeakReference<MarqueeView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MarqueeView view = viewRef.get();

            switch (msg.what) {
                case START:
                    state = SCROLL;
                    break;
                case SCROLL:
                    scrollX += step;
                    // Dropping other queued SCROLL messages merges frames posted by several draws
                    // into this one step; the invalidate leads to onDraw, which schedules the next
                    // frame.
                    removeMessages(SCROLL);
                    if (view != null)
                        view.invalidate();
                    break;
                case END:
                    // END restarts from offset 0. The next queued PendingItem, if any, applies
                    // itself to the view; otherwise the view just redraws at the start.
                    scrollX = 0;

                    // 按照加入队列的顺序，依次处理加入队列的内容
                    if (view != null) {
                        PendingItem nextItem = (PendingItem) view.getPendingQueue()
                                .poll();
                        if (nextItem == null) {
                            //回到最初position
                            view.invalidate();
                        } else {
                            nextItem.applyTo(view);
                        }
                    }
                    break;
            }
        }

        void scheduleNext() {
            // Past loopWidth the text has moved fully off, so the view waits 1200 ms before END;
            // otherwise the next frame comes in 33 ms.
            if (scrollX > loopWidth) {
                sendEmptyMessageDelayed(END, 1200);
            } else {
                sendEmptyMessageDelayed(SCROLL, 33);
            }
        }

        /**
         * Example: inner width 200 and text width 500 give maxScroll 300, loopWidth 500, gapWidth
         * about 533.3 and cycleLength 1300. Without the view or its layout, the old values stay.
         */
        void measure() {
            MarqueeView view = viewRef.get();

            if (view != null && view.layout != null) {
                scrollX = 0;

                int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                textWidth = view.layout.getLineWidth(0);
                maxScroll = textWidth + scrollX - width;
                loopWidth = maxScroll + width;

                gapWidth = (textWidth + width / 6.0f);
                cycleLength = textWidth + (maxScroll + textWidth);
            }
        }

        /**
         * Measures the text again and scrolls it from the start (or on from where it is with
         * keepPosition); with scrollNow the next frame comes at once instead of at the next draw.
         */
        public void restart(boolean keepPosition, boolean scrollNow) {
            // Clearing pending SCROLL and END first stops an old frame or reset from acting on the
            // new measurements.
            removeMessages(SCROLL);
            removeMessages(END);
            float x = scrollX;
            measure();
            if (keepPosition) {
                scrollX = x;
            }
            state = SCROLL;
            if (scrollNow) {
                sendEmptyMessage(SCROLL);
            }
        }

        float getTextWidth() {
            return textWidth;
        }

        boolean isScrolledPast() {
            return scrollX > maxScroll;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //开始滚动
        if (workspace != null) {
            if (!workspace.isSnapping() && visible)
                startScroll();
        } else if (visible)
            startScroll();

        if (layout == null) {
            updateLayout();
        }

        canvas.save();

        canvas.translate(0, getPaddingTop());

        // 如果是已经开始滚动的元素，根据scrollX位置进行调整
        if (hasScroller()) {
            // Shifting the canvas left by scrollX moves the text; restore undoes this and the
            // padding shift above together.
            canvas.translate(-scroller.scrollX, 0);
        }

        // Line one
        layout.draw(canvas, null, null, 0);

        // Line two
        if (hasScroller() && scroller.isScrolledPast()) {
            // The copy starts one text width to the right, so it follows the first copy's end with
            // no gap: with text width 500 and scrollX 350 it starts at x 150.
            canvas.translate((int) scroller.getTextWidth(), 0);
            layout.draw(canvas, null, null, 0);
        }

        canvas.restore();
    }

    private boolean isTextWider() {
        int innerWidth = (getRight() - getLeft()) - getPaddingLeft() - getPaddingRight();
        // Reads the layout, so it needs the one built by onMeasure or setText.
        return innerWidth > 0 && layout.getLineWidth(0) > innerWidth;
    }

    private int computeHeight(Layout layout) {
        // Height is the font's ascent-to-descent span plus vertical padding, never below the
        // suggested minimum; 0 while there is no layout.
        return layout == null ? 0 : Math.max(getPaddingTop() + getPaddingBottom()
                + (int)(paint.getFontMetrics().descent - paint.getFontMetrics().ascent), getSuggestedMinimumHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an EXACTLY width, the text's full one-line width is used: 120.4 rounds up to
            // 121, plus 10+10 padding gives 141, cut to 100 if AT_MOST offers 100.
            float desired = FloatMath.ceil(Layout.getDesiredWidth(text, paint));
            int desiredWidth = Math.max((int) desired+getPaddingLeft()+getPaddingRight(),getSuggestedMinimumWidth());
            if(widthMode == MeasureSpec.AT_MOST){
                desiredWidth = Math.min(width, desiredWidth);
            }
            width = desiredWidth;
        }

        if (layout == null) {
            // Only a measure with no layout builds one; text changes rebuild it in setText.
            buildLayout(16384, width, 0);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            int desiredHeight = layout != null ? computeHeight(layout) : height;

            // AT_MOST keeps the smaller of the font height and the offered height; UNSPECIFIED
            // takes the font height.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, height);
            } else {
                height = desiredHeight;
            }
        }

        setMeasuredDimension(width, height);
    }


    private float downX;
    private float downY;
    private boolean moved = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        super.onTouchEvent(event);

        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A move of more than 5 px on either axis counts as a drag; the flag stays set until
            // the next UP clears it.
            if (Math.abs(event.getX() - downX) > 5
                    || Math.abs(event.getY() - downY) > 5) {
                moved = true;
            }

        }

        // An UP after a drag or a long click (performLongClick also sets moved) is dropped without
        // a span click; every other event goes to dispatchSpanClick and redraws.
        if (moved && action == MotionEvent.ACTION_UP) {

            moved = false;

        } else {

            if (text instanceof Spannable && layout != null) {

                Spannable buffer = (Spannable) text;

                dispatchSpanClick(this, buffer, event);
            }

            invalidate();
        }
        // Consumes every event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    private boolean dispatchSpanClick(MarqueeView tv, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch points become text coordinates: padding is removed, then the scroll offset is
            // added back.
            x -= tv.getPaddingLeft();
            y -= tv.getPaddingTop();

            if (hasScroller()) {
                x = (int)(x + scroller.scrollX);
                y += tv.getScrollY();

                // Touches on the second copy land past loopWidth, which is the text width, and
                // wrap: with width 500, scrollX 450 and x 100, the point 550 maps to 50 in the
                // text.
                if (x > scroller.loopWidth) {
                    x %= scroller.loopWidth;
                }

            }

            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x) + 1;

            final ClickSpan[] links = buffer.getSpans(off, off, ClickSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // On UP the first matching span is highlighted and clicked, and 200 ms later
                    // it is painted with textColor again; DOWN only looks the span up.
                    links[0].setColor(highlightColor);
                    links[0].onClick(tv);

                    postDelayed(new Runnable() {
                        public void run() {
                            links[0].setColor(textColor);
                            invalidate();
                        }
                    }, 200);
                }
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return true;
    }

    private void updateLayout() {
        int innerWidth = (getRight() - getLeft()) -
                getPaddingLeft() - getPaddingRight();

        if (innerWidth < 1) {
            innerWidth = 0;
        }

        buildLayout(16384, innerWidth, innerWidth);
    }

    protected void buildLayout(int layoutWidth, int wantWidth, int hintWidth) {
        if (layoutWidth < 0) {
            layoutWidth = 0;
        }
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;

        layout = new MarqueeLayout(text, text, paint,
                layoutWidth, align, 0.0f, 0.0f, true, TextUtils.TruncateAt.MARQUEE, 0);
    }
    class MarqueeLayout extends DynamicLayout {
        public MarqueeLayout(CharSequence base, CharSequence display, TextPaint paint, int width, Alignment align, float spacingmult, float spacingadd, boolean includepad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
            super(base, display, paint, width, align, spacingmult, spacingadd, includepad, ellipsize, ellipsizedWidth);
        }
        // 行顶部为0时返回1
        @Override
        public int getLineTop(int line) {
            int top = super.getLineTop(line);
            if (top == 0) {
                top = 1;
            }
            return top;
        }
    }

    // 文本宽度超出可见区域时开始滚动
    private void startScroll() {
        // Only text wider than the inner area scrolls. The scroller is made and measured once,
        // then remeasured only when setText or a style change has set needsLayout.
        if (isTextWider()) {
            if (scroller == null) {
                scroller = new ScrollHandler(this, scrollSpeed);
                scroller.measure();
            } else if (needsLayout) {
                needsLayout = false;
                scroller.measure();
            }
            // Each draw schedules at most one frame, so after pause() the loop ends once the
            // queued messages have run.
            if (!paused) {
                scroller.scheduleNext();
            }
        }
    }

    public MarqueeClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public boolean performLongClick() {
        // Marks the gesture as moved so the UP ending the long press does not click a span;
        // outside a workspace the long click is consumed here.
        moved = true;

        if (workspace != null) {
            return super.performLongClick();

        }


        // 不做处理，返回true，消耗掉该事件
        return true;
    }

    public void setClickListener(MarqueeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ClickSpan extends ClickableSpan {

        private MarqueeView owner;
        private String label;
        private String target;
        private String data;
        private int color;
        private int eventId;

        public ClickSpan(String value, int eventId, String target, String data, int color, MarqueeView owner) {
            this.label = value;
            this.color = color;
            this.target = target;
            this.data = data;
            this.owner = owner;
            this.eventId = eventId;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // No underline, and the span's own color, which dispatchSpanClick switches to
            // highlightColor for 200 ms.
            tp.setUnderlineText(false);
            tp.setColor(color);
        }

        @Override
        public void onClick(View widget) {
            // With an ActionListener set, the click is recorded through CvAnalysis and forwarded
            // with label, target and data; without one, the target is launched directly.
            ActionListener listener = owner.getActionListener();

            if (listener != null) {
                CvAnalysis.submitClickEvent(MarqueeView.this.getContext(), 44010001, 44010101, eventId, 12);
                listener.onAction(this.label, this.target, this.data);
            } else {
                ActivityHelper.launch(MarqueeView.this.getContext(), target);
            }
        }

        public void setColor(int color) {
            this.color = color;
        }

    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence v) {
        this.text = v;
        // The layout is rebuilt at once and the new text starts unscrolled, also when it fits and
        // is never remeasured; needsLayout makes the scroller remeasure it on its next start.
        updateLayout();
        needsLayout = true;
        if (scroller != null) {
            scroller.removeMessages(ScrollHandler.SCROLL);
            scroller.scrollX = 0;
        }

        invalidate();
    }

    public TextPaint getPaint() {
        return paint;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setTextColor(int color) {

        // The paint covers plain text, but ClickSpans draw with their own color in
        // updateDrawState, so each span is recolored as well.
        this.paint.setColor(color);

        final Spannable spannable = new SpannableStringBuilder(text);

        if (text instanceof Spannable) {
            int spanStart = 0;
            int spanEnd = text.length();

            ClickSpan[] spans = ((Spannable) text).getSpans(spanStart, spanEnd, ClickSpan.class);

            for (ClickSpan spx : spans) {
                spx.setColor(color);
            }
        }

        invalidate();
    }

    private int textColor;
    private int highlightColor;
    private int scrollSpeed;
    private CharSequence text;
    private Layout layout;
    private MarqueeClickListener clickListener;
    /**
     * PendingItems wait here until ScrollHandler's END takes one per scroll cycle, in insertion
     * order.
     */
    private ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
    /**
     * SearchItems behind the current spans; countSpans counts them by id.
     */
    private List spanList = Collections.synchronizedList(new ArrayList());
    private ActionListener actionListener;
    TextPaint paint;
    private Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    private ScrollHandler scroller;

    private Workspace workspace;

    /**
     * Cleared when the window loses focus; onDraw then stops starting scroll frames.
     */
    private boolean visible = true;

    // 为true时，下次滚动前重新测量scroller
    private boolean needsLayout = true;

    /**
     * Compares each item's id as a string, e.g. two items with id 7 give 2 for "7"; no match gives
     * 0.
     */
    public int countSpans(String id) {
        int order = 0;
        for (SearchItem searchItem : (List<SearchItem>) spanList) {
            if (String.valueOf(searchItem.id).equals(id)) {
                ++order;
            }
        }
        return order;
    }

    public void enqueue(PendingItem buildItem) {
        pendingQueue.add(buildItem);
    }

    public void clearSpans() {
        spanList.clear();
    }

    public void addSpan(final SearchItem searchItem) {
        spanList.add(searchItem);
    }

    public ConcurrentLinkedQueue getPendingQueue() {
        return pendingQueue;
    }

    /** The marquee's scroller; null until the text first needed scrolling. */
    public ScrollHandler getMarquee() {
        return scroller;
    }

    public Handler getMarqueeHandler() {
        return handler;
    }

    public void pause() {
        // Stops startScroll from posting frames; scrollX stays where it is.
        paused = true;
    }

    boolean paused = false;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Scrolling is driven by draws, so regaining focus invalidates to restart the frame loop.
        if (hasWindowFocus) {
            visible = true;
            this.invalidate();

        } else {
            visible = false;
        }
    }

    public List getSpanList() {
        return spanList;
    }

    public void register() {
        // Needs setWorkspace first; the workspace's list holds this view only through a weak
        // reference.
        workspace.getMarqueeViews().add(new WeakReference<MarqueeView>(this));
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setOffset(int speed) {
        this.offset = speed;
    }

    @Override
    public void addTouchables(ArrayList<View> views) {
        super.addTouchables(views);
    }

    /**
     * With these overrides both fading edges fade at full strength, and the padding offsets reach
     * 10 px past the padding on each side.
     */
    @Override
    protected float getLeftFadingEdgeStrength() {
        return 1f;
    }

    @Override
    protected int getLeftPaddingOffset() {
        return -10;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 1f;
    }

    @Override
    protected int getRightPaddingOffset() {
        return 10;
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
    public ActionListener getActionListener() {
        return this.actionListener;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so style changes reach only attached views; detaching
        // undoes it.
        StyleChangeManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StyleChangeManager.getInstance().unregister(this);
    }
    @Override
    public void onStyleChanged() {
        if(paint!=null){
            PaintStyleUtil.applyStyle(paint);
            // A style change can change the text width, so the scroller remeasures on its next
            // start.
            needsLayout = true;
            invalidate();
        }
    }

    public static interface ActionListener {
        public void onAction(String appLabel, String intentTarget, String data);
    }

}
