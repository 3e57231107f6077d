/*
 * Draws a folder app icon that also shows a download state. After the base icon, onDraw adds a
 * ring with a thumb and percent or install text for states 0, 1, 3 and 4, and otherwise a
 * recommend mark for recommended special items. The state and progress fields have three writers:
 * setState, a FolderDownloadReceiver registered while attached and listening, and
 * DownloadStateTask, which reads stored download info in the background and reports back through
 * handler. Listening must be on before attach and before loadIcon for either path to run.
 * notifyListener copies state changes onto the tagged RecommendItem.
 */
package com.nd.hilauncherdev.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.WatermarkManager;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.drawer.recommend.UpgradeAppItem;
import com.nd.hilauncherdev.kitset.util.PaintUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

public class FolderAppTextView extends AppMaskTextView {

    //下载状态
    int state = 6;

    public FolderAppTextView(Context context) {
        super(context);
    }

    public FolderAppTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FolderAppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawStateIcon(canvas);
        drawOverlay(canvas);
    }

    /**
     * Non-null only between the registration in onAttachedToWindow and the unregister in
     * onDetachedFromWindow, so a second attach cannot register twice.
     */
    protected BroadcastReceiver receiver;
    /**
     * Read at attach time and at each loadIcon call, so changing it later only takes effect at the
     * next attach or load.
     */
    private boolean listening = false;

    /**
     * Draws the download background, the ring overlay and, for state 1, the pause overlay over the
     * icon rect, then the progress ring. It also refreshes width and height, which drawProgress
     * uses to size and center its text. Any state other than 0, 1, 3 or 4 draws nothing here.
     */
    private void drawStateIcon(Canvas canvas) {
        Rect r = iconLayout.getIconRect(iconConfig);
        width = getWidth();
        height = getHeight();
        // A non-square view uses its shorter side for both, e.g. 120x160 becomes 120x120.
        if (width != height)//非正方形的情况
        {
            width = height = Math.min(width, height);
        }

        // The ring sits 8 pixels inside each edge of the icon rect, so a 100-pixel icon gets an
        // 84-pixel ring box.
        arcRect.set(r.left + 8, r.top + 8, r.right - 8, r.bottom - 8);

        switch (state) {
            case 0:
                //绘制背景和角标
                Bitmap b = WatermarkManager.getInstance().getBackground(getContext());
                canvas.drawBitmap(b, null, r, PaintUtil.getAlphaPaint(255));

                Bitmap overlay = WatermarkManager.getInstance().getRingOverlay(getContext());
                canvas.drawBitmap(overlay, null, r, iconLayout.iconPaint);
                drawProgress(canvas, overlay);
                break;
            case 1:
                //绘制背景和角标
                Bitmap b1 = WatermarkManager.getInstance().getBackground(getContext());
                canvas.drawBitmap(b1, null, r, PaintUtil.getAlphaPaint(255));

                Bitmap overlay1 = WatermarkManager.getInstance().getRingOverlay(getContext());
                canvas.drawBitmap(overlay1, null, r, iconLayout.iconPaint);

                Bitmap overlay3 = WatermarkManager.getInstance().getPauseOverlay(getContext());
                canvas.drawBitmap(overlay3, null, r, iconLayout.iconPaint);
                drawProgress(canvas, overlay3);
                break;
            case 3:
                Bitmap b2 = WatermarkManager.getInstance().getBackground(getContext());
                canvas.drawBitmap(b2, null, r, PaintUtil.getAlphaPaint(255));

                Bitmap overlay2 = WatermarkManager.getInstance().getRingOverlay(getContext());
                canvas.drawBitmap(overlay2, null, r, iconLayout.iconPaint);
                drawProgress(canvas, overlay2);
                break;
            case 4:
                Bitmap b3 = WatermarkManager.getInstance().getBackground(getContext());
                canvas.drawBitmap(b3, null, r, PaintUtil.getAlphaPaint(255));

                Bitmap overlay4 = WatermarkManager.getInstance().getRingOverlay(getContext());
                canvas.drawBitmap(overlay4, null, r, iconLayout.iconPaint);
                drawProgress(canvas, overlay4);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the recommend background, mask and mark only when the tag is a DrawerSpecialItem that
     * RecommendIconUtil says needs one. The early return keeps the mark off any icon that is
     * showing a download ring.
     */
    private void drawOverlay(Canvas canvas) {
        //下载相关状态下不绘制推荐角标
        if (state == 0 || state == 1 || state == 3 || state == 4) {
            return;
        }

        Object obj = getTag();
        if (obj instanceof DrawerSpecialItem && RecommendIconUtil.needsRecommendMark((DrawerSpecialItem) obj)) {
            Rect r = iconLayout.getIconRect(iconConfig);
            Bitmap b = WatermarkManager.getInstance().getBackground(getContext());
            canvas.drawBitmap(b, null, r, PaintUtil.getAlphaPaint(255));

            //绘制遮罩
            Bitmap bmpMask = WatermarkManager.getInstance().getMask(getContext());
            canvas.drawBitmap(bmpMask, null, r, iconLayout.iconPaint);

            Bitmap overlay = WatermarkManager.getInstance().getMark(getContext());
            canvas.drawBitmap(overlay, null, r, iconLayout.iconPaint);
        }
    }

    /**
     * Uses postInvalidate, so it may be called from a background thread. The new state is also
     * copied to the tagged RecommendItem.
     */
    public void setState(int state) {
        this.state = state;
        this.postInvalidate();
        notifyListener();
    }

    /**
     * Picks the icon source by tag: recommend items load from iconUrl or a package-keyed cache,
     * special items of type 7 or 8 use their own bitmap, and anything else falls back to the
     * superclass. When listening and the item has a component name, it then starts a
     * DownloadStateTask to refresh the download state.
     */
    @Override
    public void loadIcon() {
        Object itemTag = getTag();
        if (itemTag instanceof DrawerSpecialItem) {
            DrawerSpecialItem specialItem = (DrawerSpecialItem) itemTag;
            Object tag = specialItem.tag;
            if (tag instanceof RecommendManager.RecommendItem) { //推荐条目
                RecommendManager.RecommendItem recommendItem = (RecommendManager.RecommendItem) tag;
                // An iconUrl that begins with the package name is loaded directly. Otherwise the
                // icon is looked up by package name and, if not yet cached, copied into the cache
                // by IconCopyTask, which redraws the view when it is done.
                if (!StringUtil.isEmpty((CharSequence) recommendItem.iconUrl) && recommendItem.iconUrl.startsWith(recommendItem.pkg)) {
                    itemInfo.iconBitmap = RecommendIconUtil.loadIconBitmap(recommendItem.iconUrl);
                } else {
                    itemInfo.iconBitmap = RecommendIconUtil.loadIconBitmap(recommendItem.pkg);
                    if (!RecommendIconUtil.isIconCached(recommendItem.pkg)) {
                        //异步拷贝图标
                        ThreadUtil.runInBackground(new IconCopyTask(this, recommendItem));
                    }
                }
            } else {
                if (specialItem.type == 7 || specialItem.type == 8) {
                    Bitmap bitmap = specialItem.getIcon();
                    if (bitmap != null) {
                        itemInfo.iconBitmap = bitmap;
                        updateIcon(itemInfo.iconBitmap);
                        this.postInvalidate();
                    }
                } else {
                    super.loadIcon();
                }
            }
        } else {
            //非推荐条目
            super.loadIcon();
        }
        if (itemInfo != null && itemInfo.componentName != null && listening) {
            //更新状态
            ThreadUtil.runInBackground(new DownloadStateTask(this));
        }

    }

    private int width;
    private int height;

    /**
     * Must be set before the view is attached and before loadIcon to get receiver updates and the
     * initial state lookup.
     */
    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /**
     * 增加下载状态的监听
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver reads itemInfo.componentName on every broadcast, so registration requires
        // both to be present.
        if (listening)
            if (receiver == null && itemInfo != null && itemInfo.componentName != null) {
                receiver = new FolderDownloadReceiver();
                IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");

                getContext().registerReceiver(receiver, filter);
            }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may call invalidate
     * directly. It ignores broadcasts whose identification extra differs from this item's key.
     */
    private class FolderDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This is the same key that DownloadStateTask uses, so both paths address the same
            // download record.
            String pname = itemInfo.componentName.getPackageName();
            if (itemInfo instanceof UpgradeAppItem) {
                pname = AppUpgradeManager.getInstance().buildUpgradeKey(((UpgradeAppItem) itemInfo).getEntry());
            }
            String identification = intent.getStringExtra("identification");
            if (pname.equals(identification)) {
                // Broadcast states map onto drawn states: 0 takes the progress extra, 1 and 3 are
                // kept, 2 clears to 6, and 7 and 8 redraw as 0 with the last progress. Any other
                // value leaves state unchanged, though notifyListener still runs.
                switch (intent.getIntExtra("state", 6)) {
                    case 0:
                        progress = intent.getIntExtra("progress", 0);
                        state = 0;
                        invalidate();
                        break;
                    case 1:
                        state = 1;
                        invalidate();
                        break;
                    case 2:
                        state = 6;
                        invalidate();
                        break;
                    case 3:
                        state = 3;
                        invalidate();
                        break;
                    case 7:
                    case 8:
                        state = 0;
                        invalidate();
                        break;
                    default:
                        break;
                }
                notifyListener();
            }
        }

    }

    /**
     * Unregisters and clears receiver so a later attach registers a fresh one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** DownloadStateTask sends message 0 here once it has read the download state off the UI thread. */
    final Handler handler = new Handler(Looper.getMainLooper(), new FolderStateCallback(this));

    //已安装时是否跳过下载状态检测
    boolean skipInstallCheck = false;

    /**
     * When true, DownloadStateTask leaves state alone for an app that is already installed.
     */
    public void setSkipInstallCheck(boolean skipInstallCheck) {
        this.skipInstallCheck = skipInstallCheck;
    }

    /**
     * Progress is treated as a percentage: progress / maxProgress gives the ring fraction.
     */
    private int maxProgress = 100;


    int progress = 0;

    private float strokeWidth = 1.8f;

    // 半径
    private float radius = 0;
    private float angle = 0;
    private float thumbX = 0;
    private float thumbY = 0;

    /**
     * Reused by every drawProgress call and reset at its start, so no style carries over between
     * frames.
     */
    private Paint paint = new Paint();
    // 圆环的轮廓
    private RectF arcRect = new RectF();


    /**
     * Always draws a full white ring as the track, then the coloured part by state: a sweep with a
     * thumb and percent text for 0 and 4, a sweep with a thumb only for 1, and a full ring with
     * the install tip text for 3.
     */
    private void drawProgress(Canvas canvas, Bitmap bitmap) {
        paint.reset();
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Style.STROKE);
        // 底层
        canvas.drawArc(arcRect, -90, 360f, false, paint);
        // 进度条
        paint.setColor(getResources().getColor(R.color.download_color));

        String percentText;
        int textSize;
        int textWidth;
        switch (state) {
            case 0:
            case 4: {
                // Sweeps clockwise from the top (-90 degrees). For example, progress 25 gives 360
                // * 25 / 100 = 90 degrees, a quarter ring.
                canvas.drawArc(arcRect, -90, 360 * ((float) progress / maxProgress), false, paint);

                radius = arcRect.width() / 2f;
                // The thumb angle is the end of the sweep. Progress 25 gives 0 degrees, so cos 1
                // and sin 0 put the thumb at (centerX + radius, centerY), the ring's right edge.
                angle = ((float) progress / maxProgress) * 360 - 90;

                thumbX = (float) (arcRect.centerX() + radius * Math.cos(angle * Math.PI / 180));
                thumbY = (float) (arcRect.centerY() + radius * Math.sin(angle * Math.PI / 180));


                Bitmap thumb = WatermarkManager.getInstance().getProgressThumb(getContext());
                // Shifts by half the bitmap size so the thumb is centered on the end of the ring
                // rather than hanging from it.
                thumbX = thumbX - thumb.getWidth() / 2;
                thumbY = thumbY - thumb.getHeight() / 2;

                canvas.drawBitmap(thumb, thumbX, thumbY, iconLayout.iconPaint);


                //百分比进度
                paint.setStrokeWidth(1f);
                paint.setColor(Color.WHITE);

                percentText = progress + "%";
                // Text size is a seventh of the squared height, e.g. 140 gives 20. The baseline at
                // height / 2 + textSize / 4 lowers the text by a quarter of its size so it reads
                // as vertically centered, and the x offset centers its measured width on width /
                // 2.
                textSize = height / 7;
                paint.setTextSize(textSize);
                textWidth = (int) paint.measureText(percentText, 0, percentText.length());

                paint.setStyle(Style.FILL);

                canvas.drawText(percentText, width / 2 - textWidth / 2, height / 2 + textSize / 4, paint);
            }
            break;
            case 1: {
                canvas.drawArc(arcRect, -90, 360 * ((float) progress / maxProgress), false, paint);

                radius = arcRect.width() / 2f;
                angle = ((float) progress / maxProgress) * 360 - 90;

                thumbX = (float) (arcRect.centerX() + radius * Math.cos(angle * Math.PI / 180));
                thumbY = (float) (arcRect.centerY() + radius * Math.sin(angle * Math.PI / 180));

                paint.setColor(Color.WHITE);
                Bitmap bmpSuspend = WatermarkManager.getInstance().getProgressThumb(getContext());
                thumbX = thumbX - bmpSuspend.getWidth() / 2;
                thumbY = thumbY - bmpSuspend.getHeight() / 2;

                // Drawn with the white paint rather than iconLayout.iconPaint, unlike the thumb
                // for states 0 and 4.
                canvas.drawBitmap(bmpSuspend, thumbX, thumbY, paint);
            }
            break;

            case 3:
                // State 3 shows a full coloured ring with the install tip string in place of a
                // percentage.
                canvas.drawArc(arcRect, -90, 360f, false, paint);
                paint.setStrokeWidth(1f);
                paint.setColor(Color.WHITE);

                percentText = getContext().getResources().getString(R.string.recommend_install_tip_title);
                textSize = height / 7;
                paint.setTextSize(textSize);
                textWidth = (int) paint.measureText(percentText, 0, percentText.length());

                paint.setStyle(Style.FILL);

                canvas.drawText(percentText, width / 2 - textWidth / 2, height / 2 + textSize / 4, paint);
                break;
            default:
                break;
        }

    }

    /**
     * Copies the current state onto the RecommendItem held by a DrawerSpecialItem tag; any other
     * tag is left alone.
     */
    void notifyListener() {
        Object obj = getTag();
        if (obj instanceof DrawerSpecialItem) {
            DrawerSpecialItem specialItem = ((DrawerSpecialItem) obj);
            Object tag = specialItem.tag;
            if (tag instanceof RecommendManager.RecommendItem) {
                RecommendManager.RecommendItem recommendItem = (RecommendManager.RecommendItem) tag;
                recommendItem.setStatus(this.state);
            }
        }
    }

}
