/*
 * Lets the user place a photo inside a decorative card and set the result as the system wallpaper,
 * either two screens wide for scrolling or one screen wide, centred between translucent white side
 * panels. onCreate decodes and rotates the photo, loads the card catalogue from built-in defaults
 * and an XML resource, and shows one of two card grids depending on the scrolling mode. Picking a
 * card applies it, and switching mode re-applies that mode's first card; either way the photo is
 * refitted. The apply button starts a background task, and renderWallpaper composes photo and card
 * onto a bitmap scaled from a 720-pixel design width, saves it and sets it. A static drawable
 * cache is shared by all instances and cleared when any of them is destroyed.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.AnimationUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhotoImageActivity extends Activity implements View.OnClickListener, CommonSlidingView.OnItemClickListener {
    /**
     * Size of the current card bitmap, set by applyCard and used to draw the crop outline.
     */
    int cropWidth;
    int cropHeight;
    /**
     * Size of the decoded photo after EXIF rotation; their ratio decides the scrolling mode and
     * how the photo is fitted.
     */
    int imageWidth;
    int imageHeight;
    FrameLayout photoLayout;
    PhotoView photoView;
    RelativeLayout.LayoutParams photoLayoutParams = null;
    PhotoCard cardItem;
    CardItemView verticalCardView;
    CardItemView horizontalCardView;
    ImageView cardImageView;
    List verticalCards = new ArrayList();
    List horizontalCards = new ArrayList();
    /**
     * Maps a drawable resource name to a WeakReference of its Drawable; created by the first
     * onCreate and cleared, not reset, in onDestroy.
     */
    private static HashMap drawableCache;
    private boolean isMaskDefault;
    /**
     * True for the two-screen scrolling wallpaper; set from the photo's orientation in loadPhoto
     * and changed by the mode buttons.
     */
    private boolean isRolling = true;
    /**
     * False on the models matched by isSpecialDevice, which keeps the wallpaper single-screen.
     */
    private boolean scrollEnabled = true;
    float zoomScale = 1.0F;
    float minZoomScale = 1.0F;
    private String photoPath;

    private Bitmap originalBitmap;
    private Bitmap cardBitmap;
    private Bitmap cropFrameBitmap;
    private Matrix imageMatrix;
    private int screenWidth;
    private int screenHeight;
    private int rotation = 0;
    /**
     * Reference width for renderWallpaper, which scales the photo matrix by output width divided
     * by this value.
     */
    int designWidth = 720;
    int designHeight = 1024;
    private ImageView cropFrameView;

    private ProgressDialog progressDialog;
    private boolean isApplied;
    boolean needsRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per process and kept across instances.
        if (drawableCache == null) {
            drawableCache = new HashMap();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myphone_wp_cropimage_new);

        int[] screenSize = DisplayUtils.getScreenSize();
        this.screenWidth = screenSize[0];
        this.screenHeight = screenSize[1];

        this.photoPath = getIntent().getStringExtra("photoPath");
        // Without a photo path nothing below runs; if decoding fails, loadPhoto finishes the
        // activity and no view is wired.
        if ((this.photoPath != null) && (!"".equals(this.photoPath))) {
            if (loadPhoto()) {
                this.cardItem = new PhotoCard();
                this.photoView = (PhotoView) findViewById(com.baidu.dx.notify.R.id.image);
                this.cardImageView = ((ImageView) findViewById(R.id.photo_card));
                this.cropFrameView = ((ImageView) findViewById(R.id.rectangle));
                AnimationUtil.prepareView(this.photoView);
                this.photoView.setVisibility(View.INVISIBLE);
                this.photoView.setImageBitmap(this.originalBitmap);
                this.photoLayout = ((FrameLayout) findViewById(R.id.photo_layout));
                this.photoLayoutParams = ((RelativeLayout.LayoutParams) this.photoLayout.getLayoutParams());
                findViewById(com.baidu.dx.notify.R.id.discard).setOnClickListener(this);
                findViewById(com.baidu.dx.notify.R.id.wallpaper_apply).setOnClickListener(this);
                findViewById(com.baidu.dx.notify.R.id.crop_wp_scroll).setOnClickListener(this);
                findViewById(com.baidu.dx.notify.R.id.crop_wp_not_scroll).setOnClickListener(this);
                this.verticalCardView = ((CardItemView) findViewById(R.id.verticalcard_sliding_view));
                this.verticalCardView.setEndlessScrolling(false);
                this.verticalCardView.setOnItemClickListener(this);
                this.horizontalCardView = ((CardItemView) findViewById(R.id.horizontalcard_sliding_view));
                this.horizontalCardView.setEndlessScrolling(false);
                this.horizontalCardView.setOnItemClickListener(this);
                // Cards must be loaded before setupCardViews copies them into the grids.
                loadCardData();
                setupCardViews();
            }
        }
    }

    private void setupCardViews() {
        int iconSize = getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.app_icon_size);
        // Cells are 1.5 times the launcher icon size in both directions, e.g. 72-pixel icons give
        // 108-pixel cells.
        int rowHeight = (int) (iconSize * 1.5f);
        int cellWidth = (int) (iconSize * 1.5f);
        List horizontalLayouts = new ArrayList();
        GridLayoutConfig horizontalLayout = new GridLayoutConfig(cellWidth, rowHeight,
                4, 1, new ArrayList());
        horizontalLayouts.add(horizontalLayout);
        horizontalLayout.getDataList().addAll(this.horizontalCards);

        this.horizontalCardView.setDataList(horizontalLayouts);
        this.horizontalCardView.reLayout();

        List verticalLayouts = new ArrayList();
        GridLayoutConfig verticalLayout = new GridLayoutConfig(cellWidth, rowHeight,
                4, 1, new ArrayList());
        verticalLayouts.add(verticalLayout);
        verticalLayout.getDataList().addAll(this.verticalCards);
        this.verticalCardView.setDataList(verticalLayouts);
        this.verticalCardView.reLayout();

        // Shows the grid for the current mode and posts selection of its first card, then sets the
        // mode icons.
        updateCardView();
        updateScrollIcons();
    }

    /**
     * Draws the outline shown in place of a card image for the default mask: a 2-pixel stroke from
     * (1, 1) to (cropWidth, cropHeight) on a bitmap one pixel larger each way, so the right and
     * bottom edges are not clipped.
     */
    final void drawCropFrame() {
        cropFrameBitmap = Bitmap.createBitmap(cropWidth + 1,
                cropHeight + 1, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(cropFrameBitmap);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.rgb(133, 85, 211));
        p.setStrokeWidth(2.0f);
        c.drawRect(new RectF(1.0f, 1.0f, cropWidth, cropHeight), p);
        this.cropFrameView.setImageBitmap(cropFrameBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.baidu.dx.notify.R.id.wallpaper_apply:
                showApplyProgress();
                // Rendering runs off the UI thread. The progress dialog shown here is dismissed in
                // onDestroy, or when the apply fails.
                ThreadUtil.execute(new ApplyWallpaperTask(this));
                break;
            case com.baidu.dx.notify.R.id.crop_wp_scroll:
                // On models without scrolling a toast explains why, and the mode stays
                // single-screen.
                if (!this.scrollEnabled) {
                    Toast.makeText(this, R.string.editor_filter_htcone_no_roll, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // When already rolling nothing changes, so the current card is kept.
                    if (!isRolling) {
                        setRolling(true);
                    }
                }
                break;
            case com.baidu.dx.notify.R.id.crop_wp_not_scroll:
                if (isRolling) {
                    setRolling(false);
                    // The explanation dialog appears once, only for a landscape photo on a device
                    // that can scroll; the first-use flag is cleared only when the dialog is
                    // shown.
                    if (LauncherSettings.getInstance().isPhotoWallpaperFirst() && this.scrollEnabled && this.imageWidth > this.imageHeight) {
                        showPresentationDialog();
                        LauncherSettings.getInstance().setPhotoWallpaperFirst(false);
                    }
                }
                break;
            case com.baidu.dx.notify.R.id.discard:
                finish();
                break;
            default:
        }
    }

    /**
     * Switches to the given card: hides the photo, decodes the card drawable at screen size, takes
     * its size as the crop size, and shows either the card image or, for the "mask_default" card,
     * the crop outline. The photo is refitted by a task posted on the card view, so it runs after
     * this call returns.
     */
    void applyCard(PhotoCard cardInfo) {
        if (cardImageView == null)
            this.cardImageView = ((ImageView) findViewById(R.id.photo_card));
        this.photoLayout.setVisibility(View.INVISIBLE);
        this.cardItem = cardInfo;
        int st = getDrawableResId(getApplicationContext(), cardInfo.getResName());
        this.cardBitmap = BitmapUtils.decodeResource(getApplicationContext().getResources(), st, this.screenWidth, this.screenHeight);
        // These sizes come from the decoded bitmap, not from the card's declared cardWidth and
        // cardHeight.
        this.cropWidth = this.cardBitmap.getWidth();
        this.cropHeight = this.cardBitmap.getHeight();
        if ("mask_default".equals(cardInfo.getMaskName())) {
            this.isMaskDefault = true;
            this.cardImageView.setVisibility(View.INVISIBLE);
            this.cropFrameView.setVisibility(View.VISIBLE);
        } else {
            this.isMaskDefault = false;
            this.cardImageView.setVisibility(View.VISIBLE);
            this.cropFrameView.setVisibility(View.INVISIBLE);
        }
        this.cardImageView.setImageBitmap(this.cardBitmap);
        this.cardImageView.post(new CardUpdateTask(this));
    }

    /**
     * Fits the photo to the current card and fades it in over 500 ms. In the matrix values,
     * entries 0 and 4 are the x and y scale, and 2 and 5 are the x and y translation.
     */
    final void showPhoto() {
        this.imageMatrix = this.photoView.getImageMatrix();
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        float scale;
        // When the card's aspect ratio exceeds the photo's width over height, the photo is scaled
        // to the card width and centred vertically; otherwise it is scaled to the card height and
        // centred horizontally. Half the overflow is subtracted from the card offset: a photo
        // scaled to 2560 wide on a 1440-wide card at offset 0 gets an x translation of -560.
        if (this.cardItem.getAspectRatio() > (float) this.imageWidth / (float) this.imageHeight) {
            scale = this.cardItem.getCardWidth() / this.imageWidth;
            values[0] = scale;
            values[2] = this.cardItem.getOffsetX();
            values[4] = scale;
            float overflowY = (this.imageHeight * values[0] - this.cardItem.getCardHeight()) / 2.0F;
            values[5] = (this.cardItem.getOffsetY() - overflowY);
            Matrix matrix = new Matrix();
            matrix.setValues(values);
            this.photoView.setBaseMatrix(matrix);
            this.photoView.setImageMatrix(matrix);
        } else {
            scale = this.cardItem.getCardHeight() / this.imageHeight;
            values[0] = scale;
            float overflowX = (this.imageWidth * scale - this.cardItem.getCardWidth()) / 2.0F;
            values[2] = (this.cardItem.getOffsetX() - overflowX);
            values[4] = scale;
            values[5] = this.cardItem.getOffsetY();
            Matrix matrix = new Matrix();
            matrix.setValues(values);
            this.photoView.setBaseMatrix(matrix);
            this.photoView.setImageMatrix(matrix);
        }
        this.photoView.setVisibility(View.VISIBLE);
        this.photoLayout.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        set.addAnimation(alphaAnimation);
        set.setDuration(500L);
        this.photoLayout.startAnimation(set);
    }

    /**
     * Decodes the photo with the screen size as the target and applies the EXIF rotation; returns
     * false, after calling finish, when decoding fails.
     */
    private boolean loadPhoto() {
        boolean flag = false;
        if (isSpecialDevice()) {
            this.scrollEnabled = false;
            isRolling = false;
        }
        rotation = PhotoFileUtils.getExifRotation(this.photoPath);

        this.originalBitmap = BitmapUtils.decodeFile(this.photoPath, this.screenWidth, this.screenHeight);
        if (this.originalBitmap == null) {
            finish();
        } else {
            // A rotated copy replaces the decoded bitmap, so for 90 or 270 degrees width and
            // height swap before the mode check below.
            if (rotation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);

                this.originalBitmap = Bitmap.createBitmap(this.originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            }

            this.imageWidth = this.originalBitmap.getWidth();
            this.imageHeight = this.originalBitmap.getHeight();
            // A landscape photo, e.g. 1600x1200, selects the two-screen scrolling mode; a portrait
            // or square photo selects single-screen. Skipped on models where scrolling is
            // disabled, which stay single-screen.
            if (scrollEnabled) {
                if (imageWidth > imageHeight)
                    isRolling = true;
                else
                    isRolling = false;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * True when the model string contains the listed model or the BuildUtils check passes; an
     * exception while reading the model counts as no match.
     */
    private boolean isSpecialDevice() {
        boolean flag = false;
        boolean htcone;
        try {
            htcone = BuildUtils.getModel().contains("HTC D610t");
        } catch (Exception e) {
            htcone = false;
        }

        if (htcone || BuildUtils.isHtcOne()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * The icons are updated first to show the new mode, then updateCardView swaps the grids and
     * re-applies that grid's first card, so a mode change always resets to the default card.
     */
    private void setRolling(boolean isRolling) {
        this.needsRefresh = true;
        this.isRolling = isRolling;
        updateScrollIcons();
        updateCardView();
    }

    private void updateCardView() {
        if (this.isRolling) {
            this.verticalCardView.setVisibility(View.GONE);
            this.horizontalCardView.setVisibility(View.VISIBLE);
            this.horizontalCardView.setCurrentScreen(0);
            // Posted so the selection runs after the visibility and screen change; the selector
            // selects cell (0, 0) and applies card 0, which loadCardData always makes the built-in
            // default.
            this.horizontalCardView.post(new HorizontalCardSelector(this));
        } else {
            this.verticalCardView.setVisibility(View.VISIBLE);
            this.horizontalCardView.setVisibility(View.GONE);
            this.verticalCardView.setCurrentScreen(0);
            this.verticalCardView.post(new VerticalCardSelector(this));
        }
    }

    private void updateScrollIcons() {
        // When scrolling is disabled, loadPhoto has left isRolling false, so the condition still
        // holds and the single-screen icon shows as pressed.
        if ((this.scrollEnabled) || (!this.isRolling)) {
            if (isRolling) {
                ((ImageView) findViewById(R.id.scroll_item_image)).setImageResource(R.drawable.edit_mode_wallpaper_roll_yes_pressed);
                ((ImageView) findViewById(R.id.noscroll_item_image)).setImageResource(R.drawable.edit_mode_wallpaper_roll_no_normal);
            } else {
                ((ImageView) findViewById(R.id.scroll_item_image)).setImageResource(R.drawable.edit_mode_wallpaper_roll_yes_normal);
                ((ImageView) findViewById(R.id.noscroll_item_image)).setImageResource(R.drawable.edit_mode_wallpaper_roll_no_pressed);
            }
        }
    }

    private void showApplyProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(com.baidu.dx.notify.R.string.wallpaper_apply_loading));
        // Cancelable, so the user can close it while rendering continues; onDestroy treats a
        // non-null dialog as a sign that an apply was started.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    /**
     * Composes the wallpaper at the launcher's desired height: first the photo, using its
     * on-screen matrix scaled up, then the card, unless the default mask is in use, stretched to
     * the full width.
     */
    final void renderWallpaper() {
        int phoneHeight = WallpaperManager.getInstance(this).getDesiredMinimumHeight();
        int wallpaperWidth = this.screenWidth;
        // Scrolling output is two screens wide, e.g. 2160 for a 1080-wide screen.
        if (this.isRolling)
            wallpaperWidth = this.screenWidth * 2;
        float fillScale = (float) phoneHeight / this.screenHeight;

        Bitmap finalWallpaper = Bitmap.createBitmap(wallpaperWidth, phoneHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalWallpaper);

        Matrix newImageMatrix = new Matrix();
        Matrix lastImageMatrix = this.photoView.getImageMatrix();
        float[] imageValues = new float[9];
        lastImageMatrix.getValues(imageValues);
        // With a 2160-wide output, widthScale is 2160 / 720 = 3, which multiplies the x scale and
        // both translations. The y scale is then set equal to the x scale, so the photo keeps its
        // proportions.
        float widthScale = (float) wallpaperWidth / designWidth;
        imageValues[0] = (widthScale * imageValues[0]);
        imageValues[2] = (widthScale * imageValues[2]);
        imageValues[4] = imageValues[0];
        imageValues[5] = (widthScale * imageValues[5]);
        lastImageMatrix.setValues(imageValues);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(this.originalBitmap, lastImageMatrix, paint);

        if (!this.isMaskDefault) {
            Matrix newCardMatrix = new Matrix();
            Matrix lastCardMatrix = this.cardImageView.getImageMatrix();
            float[] cardValues = new float[9];
            lastCardMatrix.getValues(cardValues);
            // The card is scaled from its own width to the output width and placed at the origin,
            // with its translation reset to 0.
            float cardScale = (float) wallpaperWidth / this.cardBitmap.getWidth();
            cardValues[0] = cardScale;
            cardValues[2] = 0.0F;
            cardValues[4] = cardScale;
            cardValues[5] = 0.0F;
            lastCardMatrix.setValues(cardValues);
            canvas.drawBitmap(this.cardBitmap, lastCardMatrix, null);
            // When the desired height exceeds the screen height, e.g. 2160 against 1920, the band
            // from 1920 down is filled with the card's bottom-right pixel colour, with its alpha
            // dropped.
            if (fillScale > 1.0F) {
                int iColor = this.cardBitmap.getPixel(this.cardBitmap.getWidth() - 1, this.cardBitmap.getHeight() - 1);
                paint.setColor(Color.rgb(Color.red(iColor), Color.green(iColor), Color.blue(iColor)));
                canvas.drawRect(0.0F, this.screenHeight, wallpaperWidth, phoneHeight, paint);
            }
        }
        try {
            if (!this.isRolling) {
                // 非滚动壁纸：居中放置，两侧加半透明白色遮罩
                Rect rect = new Rect(this.screenWidth / 2, 0, this.screenWidth / 2 + this.screenWidth, phoneHeight);
                Bitmap single = Bitmap.createBitmap(this.screenWidth * 2, phoneHeight, Bitmap.Config.ARGB_8888);
                Canvas singleCanvas = new Canvas(single);
                singleCanvas.drawBitmap(finalWallpaper, null, rect, null);
                paint.setColor(Color.argb(150, 255, 255, 255));
                singleCanvas.drawRect(0.0F, 0.0F, this.screenWidth / 2, phoneHeight, paint);
                singleCanvas.drawRect(this.screenWidth / 2 + this.screenWidth, 0.0F, this.screenWidth * 2, phoneHeight, paint);
                saveWallpaper(single);
            } else {
                saveWallpaper(finalWallpaper);
            }
            // Reached only when no exception escapes the drawing and saving above.
            this.isApplied = true;
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was set: the progress closes and the screen stays.
            this.progressDialog.dismiss();
        }
    }

    private void saveWallpaper(Bitmap wallpaper) throws IOException {
        try {
            // Each save creates a new file named by timestamp and mode suffix. The order is: write
            // the file, broadcast the mode, then set the system wallpaper. An exception stops the
            // remaining steps and is logged and passed on.
            File wallpaperDir = new File(ChannelLauncher.getWallpaperDir());
            if ((wallpaperDir == null) || (!wallpaperDir.exists())) {
                wallpaperDir.mkdirs();
            }
            String path = wallpaperDir.getAbsolutePath() + "/";

            if (!this.isRolling) {
                path = path + System.currentTimeMillis() + "dx_single.jpg";
            } else {
                path = path + System.currentTimeMillis() + "dx_roll.jpg";
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The bitmap is encoded fully into memory before the file is written, so the copy
            // starts only after encoding has finished.
            wallpaper.compress(Bitmap.CompressFormat.PNG, 100, os);
            FileUtil.copyStreamToFile(new ByteArrayInputStream(os.toByteArray()), path);

            Intent intent = new Intent("com.nd.android.pandahome.wallpaper_edit");
            // Receivers of the broadcast learn through this extra which mode was applied.
            intent.putExtra("isWallpaperRolling", isRolling);
            sendBroadcast(intent);

            WallpaperManager wpm = WallpaperManager.getInstance(this);
            wpm.setBitmap(wallpaper);
            // The statistics label records the mode: "1" for scrolling and "0" for single-screen.
            if (isRolling)
                StatisticsReporter.submitEventLabel(getApplicationContext(), 15010502, "1");
            else
                StatisticsReporter.submitEventLabel(getApplicationContext(), 15010502, "0");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void showPresentationDialog() {
        DialogHelper.createConfirmDialog(this, getResources().getString(R.string.soft_update_dialog_title), getResources().getString(R.string.wallpaper_Presentation), new PresentationConfirmListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null dialog means apply was started; the success toast needs the wallpaper set.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            if (this.isApplied)
                Toast.makeText(getApplicationContext(), getResources().getString(com.baidu.dx.notify.R.string.myphone_wallpaper_set_success), Toast.LENGTH_SHORT).show();
        }

        // The cache is static, so destroying any instance empties it for all of them; loadDrawable
        // then reloads entries on demand.
        if (drawableCache != null) {
            drawableCache.clear();
        }

        // After this, nothing may draw originalBitmap or cardBitmap. The render of a started apply
        // may still draw them (its progress can be cancelled), so they are then left to the collector.
        if (this.progressDialog == null) {
            BitmapUtils.recycle(this.originalBitmap);
            BitmapUtils.recycle(this.cardBitmap);
        }
        System.gc();
    }

    @Override
    public void onItemClick(View view, int position, int index, int row,
                  CommonSlidingItem item) {
        // Ignores clicks with no item, a missing or empty list, or a position past the end, e.g.
        // position 3 in a 3-card list.
        if ((item == null)
                || (item.getDataList() == null)
                || (position > item.getDataList().size() - 1)
                || (item.getDataList().size() == 0))
            return;
        SlidingItem slidingItem = (SlidingItem) item
                .getDataList().get(position);
        if ((slidingItem instanceof PhotoCard)) {
            // The click goes to the grid of the current mode, since only that grid is visible.
            if (this.isRolling) {
                this.horizontalCardView.selectItem(row, index);
                applyCard((PhotoCard) slidingItem);
            } else {
                this.verticalCardView.selectItem(row, index);
                applyCard((PhotoCard) slidingItem);
            }
        }
    }

    /**
     * Rebuilds both card lists. Each starts with a built-in "mask_default" card, 720x1280 for
     * portrait and 1440x1280 for landscape, so index 0 of each list is always that default; cards
     * from the XML follow in document order.
     */
    public void loadCardData() {
        this.verticalCards.clear();
        this.horizontalCards.clear();

        PhotoCard card = new PhotoCard();

        card.setResName("verticalcard1");
        card.cardWidth = 720.0F;
        card.cardHeight = 1280.0F;

        card.offsetX = 0.0F;
        card.offsetY = 0.0F;
        card.imageHeight = 1280.0F;
        card.imageWidth = 720.0F;

        card.setMaskName("mask_default");
        this.verticalCards.add(card);

        card = new PhotoCard();
        card.setResName("horizontalcard1");
        card.cardWidth = 1440.0F;
        card.cardHeight = 1280.0F;

        card.offsetX = 0.0F;
        card.offsetY = 0.0F;
        card.imageHeight = 1280.0F;
        card.imageWidth = 1440.0F;

        card.setMaskName("mask_default");
        this.horizontalCards.add(card);

        XmlResourceParser parser;
        parser = getResources().getXml(R.xml.photocard_info);
        try {
            // Reads each card element's attributes by position: 0 resource name, 1 and 2 card
            // width and height, 3 and 4 offsets, 5 image height, 6 image width, 7 mask name, and 8
            // "true" for the portrait list. Any other value at position 8 puts the card in the
            // landscape list.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("card")) {
                        card = new PhotoCard();
                        card.setResName(parser.getAttributeValue(0));
                        card.cardWidth = Integer.valueOf(parser.getAttributeValue(1)).intValue();
                        card.cardHeight = Integer.valueOf(parser.getAttributeValue(2)).intValue();

                        card.offsetX = Integer.valueOf(parser.getAttributeValue(3)).intValue();
                        card.offsetY = Integer.valueOf(parser.getAttributeValue(4)).intValue();
                        card.imageHeight = Integer.valueOf(parser.getAttributeValue(5)).intValue();
                        card.imageWidth = Integer.valueOf(parser.getAttributeValue(6)).intValue();

                        card.setMaskName(parser.getAttributeValue(7));
                        if ("true".equals(parser.getAttributeValue(8)))
                            this.verticalCards.add(card);
                        else
                            this.horizontalCards.add(card);
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) ;

                if (parser.getEventType() == XmlPullParser.TEXT) ;

                parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no drawable has that name, as getIdentifier does, and -1 only if the lookup
     * throws.
     */
    public int getDrawableResId(Context context, String resName) {
        int resId = -1;
        try {
            resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        } catch (Exception ex) {
        }
        return resId;
    }

    /**
     * Returns the cached drawable while its weak reference still holds it; otherwise loads it by
     * name, falls back to mask_default when loading throws, and caches a new weak reference.
     * drawableCache must already exist, and only onCreate creates it.
     */
    public static Drawable loadDrawable(Context context, String resName) {
        WeakReference reference = null;
        int resId = 0;
        if (drawableCache.containsKey(resName)) {
            reference = (WeakReference) drawableCache.get(resName);
        }
        Drawable drawable = null;
        if (reference != null)
            drawable = (Drawable) reference.get();
        if (drawable == null) {

            try {
                resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                drawable = context.getResources().getDrawable(resId);
            } catch (Exception ex) {
                drawable = context.getResources().getDrawable(R.drawable.mask_default);
            }
            drawableCache.put(resName, new WeakReference(drawable));
        }
        return drawable;
    }
}
