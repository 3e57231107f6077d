/*
 * Runs a camera capture screen. onCreate builds the views, makes the shared CameraManager the
 * preview surface's callback, reports a "pop" stat, registers the activity and two event
 * receivers, and clears the capture directory. onResume reopens the camera through resumeCamera
 * unless startCapture has paused it, and onPause stops the preview and releases the camera. Clicks
 * and the back key are gated by a frozen flag that freezeUi sets before scheduling an
 * UnfreezeTask. Direction panels slide through animateTransition, and the photo, zoom and
 * animation helper classes reach back in through the public static accessors at the end.
 */
package com.daldato.launcher.eastereggs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.daldato.dxhome.R;
import com.daldato.launcher.eastereggs.gif.GifDrawable;
import com.daldato.launcher.eastereggs.gif.GifImageView;
import com.daldato.launcher.exported.ResumeCameraTask;
import com.daldato.launcher.exported.MediaMountedReceiver;
import com.daldato.launcher.exported.ZoomSeekBarListener;
import com.daldato.launcher.exported.CaptureCallback;
import com.daldato.launcher.exported.PhotoTakenCallback;
import com.daldato.launcher.exported.NextPhotoCallback;
import com.daldato.launcher.exported.PermissionResultCallback;
import com.daldato.launcher.exported.SlideAnimationListener;
import com.daldato.launcher.exported.DelayedHideTask;
import com.daldato.launcher.exported.UnfreezeTask;
import com.daldato.launcher.exported.GifFinishReceiver;
import com.daldato.launcher.exported.CameraManager;
import com.daldato.launcher.exported.EggsFlowController;
import com.daldato.launcher.exported.CaptureCallbackInterface;
import com.daldato.launcher.exported.CaptureConfig;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.AppContext;
import com.daldato.library.events.EventSource;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫彩蛋界面入口
 */
public class EggsCaptureActivity extends Activity implements View.OnClickListener{
    //扫描图片的控件
    private SurfaceView previewSurface;
    /**
     * Holder of previewSurface; initViews adds the CameraManager to it as a callback, so the
     * surface's lifecycle events reach the camera code.
     */
    private SurfaceHolder surfaceHolder;
    //缩放扫描进度条
    private SeekBar progressSeekBar;
    //说明图界面的三个按钮
    private ImageButton eggLookButton, takePicButton, rollCameraButton;

    //GIf
    private GifImageView backgroundGif;

    //最大缩放级别
    private int maxZoom = 0;
    //摄像头ID
    private int cameraId = 1;
    //上次两指距离的平方
    private float lastFingerDistance = -1;

    //四个方向说明
    private View cameraDirectionView;
    /**
     * Panel shown by the change_direction button and hidden again by phone_cancel or the back key.
     */
    private View takePicDirectionView;
    /**
     * Angle-picking panel with the four turned photos; picture_ok and picture_before leave it and
     * reset its images.
     */
    private View pictureDirectionView;
    /**
     * Intro picture; while it is visible the capture buttons and the seek bar stay disabled until
     * egg_act_now succeeds.
     */
    private View descriptionPicture;
    //立即加入
    private ImageButton actNowButton;
    /**
     * Cleared the first time pictureDirectionView leaves in animateTransition; only that first
     * time is the panel made invisible at once instead of waiting for the delayed task.
     */
    private boolean firstDirectionShow = true;
    //seekbar父布局
    private View seekbarLayout;

    //图片说明控制按钮部分
    private ImageButton phoneTurnLeftButton,phoneTurnRightButton,phoneCancelButton,phoneNextButton;
    /**
     * picture_ok starts disabled and dark, and is enabled only by selectPictureView or by
     * refreshOkButton with a mark to show.
     */
    private ImageButton pictureOkButton,pictureBeforeButton;
    private ImageButton changeDirectionButton;
    /**
     * The four ImageViews map in order to the angles 0, 90, 180 and 270 in selectPictureView.
     */
    private ImageView pictureImage1,pictureImage2,pictureImage3,pictureImage4;
    /**
     * Selection marks over the four pictures; the code keeps at most one of them visible.
     */
    private ImageView selectMark1,selectMark2,selectMark3,selectMark4;

    //截图
    private Bitmap capturedBitmap1,capturedBitmap2,capturedBitmap3,capturedBitmap4;
    //感谢view
    private View blessView = null;
    /**
     * Obtained once in initViews; other methods call CameraManager.getInstance again with the same
     * three arguments.
     */
    private CameraManager cameraManager;

    //存储appContext
    private Context appContext = null;

    //恢复打开相关
    private boolean resumeOpenPending = false;

    //防止短时间内连续点击
    private boolean frozen= false;
    /**
     * Milliseconds freezeUi uses when it is given a time of 0 or less, as onClick and the back key
     * do.
     */
    private int freezeDelay=600;
    /**
     * Posted by resumeCamera on each unpaused call, the first one included.
     */
    private Runnable resumeRunnable = new ResumeCameraTask(this);
    /**
     * Cleared before the takepic button starts a capture, so repeated taps start no second
     * takePicture; setCanTakePhoto sets it again.
     */
    private boolean canTakePhoto = true;
    /**
     * Picture angle in degrees, -1 until it is first set; refreshOkButton reloads it from
     * cameraManager.getPictureOrientation.
     */
    private int orientation = -1;

    /**
     * Set to the outgoing view's height on each transition; the local of the same name in
     * initViews shadows it and does not write it.
     */
    public int viewHeight = 0;
    private boolean pendingPictureFlag = false;
    
    private CaptureConfig captureConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egg_capture_activity);
        //初始化三个区域的管理者 摄像头
        appContext = getApplicationContext();
        captureConfig = CaptureConfig.getInstance();
        // appContext must be set before initViews, which passes it to CameraManager.getInstance.
        initViews();
        // Reports the JSON {"show":"pop"} under the "spring" key; a JSONException only skips the
        // report.
        JSONObject jb = new JSONObject();
        try {
            jb.put("show", "pop");
            StatsReporter.report("spring", jb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key is spelled as it stands, and onDestroy unregisters the same string, so the two
        // must stay identical.
        ObjectRegistry.getInstance().register("EggCaptureActiviy", this);
        // Both receivers are field initializers, which run during construction, so they are
        // already non-null here although declared lower in the class.
        EventSource.register(gifFinishReceiver, "GifExcuteFinish");
        //注册媒体装载事件
        EventSource.register(mediaMountedReceiver, Intent.ACTION_MEDIA_MOUNTED);
        //清除照相生成的文件
        ThemeFileManager.deleteRecursively(new File(CaptureConfig.captureDir));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DebugConfig.DEBUG) {
            Log.i("WDF", "onResume");
        }
        // resumeCamera does nothing at all while paused is set by startCapture.
        resumeCamera();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The preview is stopped before the camera is released; resumeCamera opens it again on the
        // next resume.
        CameraManager cm = CameraManager.getInstance(appContext,previewSurface, seekbarLayout);
        cm.stopPreview();
        cm.releaseCamera();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      CameraManager cm = CameraManager.getInstance(appContext,previewSurface, seekbarLayout);
        if (!cm.isCameraOpen()) {//如果捕获未打开，do nothing
            // Returning true consumes the event, so nothing else handles touches while no camera
            // is open.
            return true;
        }
        //非扫描状态下 do nothing
        if(previewSurface ==  null || previewSurface.getVisibility() == View.INVISIBLE || previewSurface.getVisibility() == View.GONE) {
            return true;
        }
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches for whichever
        // finger goes down.
        switch(event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:	
                if (DebugConfig.DEBUG) {
                    Log.i("WDF", "ACTION_MOVE ");
                }
                Camera cameraInstance = cm.getCamera();
                // Each two-finger ACTION_MOVE steps the zoom by exactly one level.
                // lastFingerDistance is set only on ACTION_POINTER_DOWN, so the steps continue
                // while the fingers stay farther apart, or closer, than when the second finger
                // landed. For example, a start at 100 px apart (10000 squared) followed by a
                // spread to 120 px (14400) adds one level per move event until maxZoom.
                if (cameraInstance != null && (event.getPointerCount() == 2)) {// 当是多点触屏时,缩小和放大
                    Camera.Parameters params = cameraInstance.getParameters();
                    int count = params.getZoom();
                    // The maximum is read on every move, and the seek bar's maximum is matched to
                    // it so its progress values equal zoom levels.
                    maxZoom = params.getMaxZoom();
                    progressSeekBar.setMax(maxZoom);
                    if (DebugConfig.DEBUG) {
                        Log.i("WDF", "count =  " + count + ",max zoom =" + maxZoom);
                    }
                    // A value above 0 needs a recorded two-finger touchdown; the initial -1, or
                    // the -1 from fingerDistance for another pointer count, leaves the zoom
                    // unchanged.
                    if (lastFingerDistance > 0) {
                        float distance = fingerDistance(event);
                        // Comparing squared distances keeps the same order as comparing real
                        // distances, since both are nonnegative.
                        if ((distance - lastFingerDistance > 0) && (count < maxZoom))// 只在小于最大视野时，支持放大
                        {
                            count++;
                            params.setZoom(count);
                            progressSeekBar.setProgress(count);
                            cm.setZoom(count);
                        } else
                            if (((distance - lastFingerDistance > 0)) && (count > maxZoom)) {
                                params.setZoom(maxZoom);
                                progressSeekBar.setProgress(maxZoom);
                                cm.setZoom(maxZoom);
                            } else
                                if ((distance - lastFingerDistance < 0) && (count > 0))// 只在大于最小视野时，支持缩小
                                {
                                    count--;
                                    params.setZoom(count);
                                    progressSeekBar.setProgress(count);
                                    cm.setZoom(count);
                                } else
                                    if (((distance - lastFingerDistance < 0)) && (count < 0)) {
                                        params.setZoom(0);
                                        progressSeekBar.setProgress(0);
                                        cm.setZoom(0);
                                    }
                        // The parameters are applied even when no branch changed the zoom.
                        try {
                            cameraInstance.setParameters(params);// 设置相机参数
                            if (DebugConfig.DEBUG) {
                                Log.d("WDF", "Preview " + "width = " + params.getPreviewSize().width + "height = " + params.getPreviewSize().height);
                                Log.d("WDF", "surface " + "width = " + previewSurface.getWidth() + "height = " + previewSurface.getHeight());
                            }
                        } catch (Exception e) {// 部分设备设置参数时会抛出异常
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the starting squared distance; with three or more pointers this stores
                // -1, which turns zooming off until the next touchdown with exactly two.
                lastFingerDistance = fingerDistance(event);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /*
     * 获取两点之间距离的平方
     */
    private float fingerDistance(MotionEvent event) {
        if (DebugConfig.DEBUG) {
            Log.i("WDF", "Point num =  " + event.getPointerCount());
        }
        // Returns the squared distance and skips the square root: points (0,0) and (30,40) give
        // 2500, not 50. Any pointer count other than 2 gives -1.
        return (event.getPointerCount() == 2) ? ((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event
                .getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))) : -1;
    }

    //初始化view
    @SuppressLint("NewApi") private void initViews() {
        // Makes the first resumeCamera call after creation skip its own openCamera call and only
        // post resumeRunnable; resumeCamera then clears the flag.
        resumeOpenPending = true;
        //是否显示说明图 开始界面
        descriptionPicture =  findViewById(R.id.egg_description_picture);
        //事件监听
        actNowButton = (ImageButton) findViewById(R.id.egg_act_now);
        actNowButton.setOnClickListener(this);

        previewSurface = (SurfaceView) findViewById(R.id.image_surface);
        previewSurface.setVisibility(View.VISIBLE);
        surfaceHolder = previewSurface.getHolder();
        //扫描部分View
        seekbarLayout = findViewById(R.id.egg_seekbar_layout);
        progressSeekBar = (SeekBar)findViewById(R.id.progress);
        // The manager is handed the surface and the seek bar layout here, and later getInstance
        // calls in this class pass the same three values.
        cameraManager = CameraManager.getInstance(appContext,previewSurface, seekbarLayout);
        surfaceHolder.addCallback(cameraManager);
        cameraId = cameraManager.getCameraId();

        //说明图界面的三个按钮
        eggLookButton = (ImageButton) findViewById(R.id.egg_look);
        eggLookButton.setOnClickListener(this);
        takePicButton = (ImageButton) findViewById(R.id.takepic);
        takePicButton.setOnClickListener(this);
        rollCameraButton = (ImageButton) findViewById(R.id.roll_camare);

        int version = Build.VERSION.SDK_INT;
        //低于2.3或只有一个摄像头时不能切换
        if(version > 8 && Camera.getNumberOfCameras() < 2 || version < 9) {
            rollCameraButton.setImageResource(R.drawable.egg_capture_rollcamera_dark);
            rollCameraButton.setClickable(false);
        } else {
            rollCameraButton.setOnClickListener(this);
        }

        //三个说明按钮
        takePicDirectionView = findViewById(R.id.egg_take_pic_direction);

        changeDirectionButton = (ImageButton) findViewById(R.id.change_direction);
        changeDirectionButton.setOnClickListener(this);

        cameraDirectionView = findViewById(R.id.camera_direction);
        cameraDirectionView.setOnClickListener(this);

        pictureDirectionView = findViewById(R.id.picture_direction);
        pictureDirectionView.setOnClickListener(this);

        //各个控制按钮的监听
        phoneTurnLeftButton = (ImageButton) findViewById(R.id.phone_turn_left);
        phoneTurnLeftButton.setOnClickListener(this);
        phoneTurnRightButton = (ImageButton) findViewById(R.id.phone_turn_right);
        phoneTurnRightButton.setOnClickListener(this);
        phoneCancelButton = (ImageButton) findViewById(R.id.phone_cancel);
        phoneCancelButton.setOnClickListener(this);
        phoneNextButton = (ImageButton) findViewById(R.id.phone_next);
        phoneNextButton.setOnClickListener(this);
        pictureOkButton = (ImageButton) findViewById(R.id.picture_ok);
        pictureOkButton.setOnClickListener(this);
        // Starts disabled and dark until a picture is chosen.
        pictureOkButton.setClickable(false);
        pictureOkButton.setBackgroundResource(R.drawable.egg_capture_ok_dark);
        pictureBeforeButton = (ImageButton) findViewById(R.id.picture_before);
        pictureBeforeButton.setOnClickListener(this);
        pictureImage1 = (ImageView) findViewById(R.id.picture_image1);
        pictureImage1.setOnClickListener(this);
        pictureImage2= (ImageView) findViewById(R.id.picture_image2);
        pictureImage2.setOnClickListener(this);
        pictureImage3 = (ImageView) findViewById(R.id.picture_image3);
        pictureImage3.setOnClickListener(this);
        pictureImage4 = (ImageView) findViewById(R.id.picture_image4);
        pictureImage4.setOnClickListener(this);
        selectMark1 = (ImageView) findViewById(R.id.egg_picture_image1_select);
        selectMark2 = (ImageView) findViewById(R.id.egg_picture_image2_select);
        selectMark3 = (ImageView) findViewById(R.id.egg_picture_image3_select);
        selectMark4 = (ImageView) findViewById(R.id.egg_picture_image4_select);
        // No angle is selected at first.
        selectMark1.setVisibility(View.INVISIBLE);
        selectMark2.setVisibility(View.INVISIBLE);
        selectMark3.setVisibility(View.INVISIBLE);
        selectMark4.setVisibility(View.INVISIBLE);

        backgroundGif = (GifImageView) findViewById(R.id.egg_image_background);

        try {
            // The GIF's intrinsic size drives the view's size; maxHeight is the screen height
            // minus fixed dp bands and the bless drawable's height.
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.egg_index_gif);
            int w = gifFromResource.getIntrinsicWidth();
            int h = gifFromResource.getIntrinsicHeight();
            int maxWidth = ScreenUtils.getScreenWidth();
            int maxHeight = ScreenUtils.getScreenHeight()  - ScreenUtils.dpToPx(77) - getResources().getDrawable(R.drawable.egg_capture_bless).getIntrinsicHeight() - ScreenUtils.dpToPx(10) - ScreenUtils.dpToPx(36);

                RelativeLayout.LayoutParams  gifLayoutParams = (RelativeLayout.LayoutParams) backgroundGif.getLayoutParams();
            // A GIF that would be too tall at screen width is scaled to that height, keeping its aspect ratio. For
            // example, w=480, h=800 and maxHeight=600 give a width of 600*480/800 = 360. Otherwise
            // it fills the screen width: w=480, h=300 on a 720 px wide screen gives a height of
            // 450. The multiplication comes before the integer division so precision is kept.
            if(maxWidth * h / w > maxHeight) {
                gifLayoutParams.width = maxHeight *  w/ h;
                gifLayoutParams.height = maxHeight;
            }else {
                gifLayoutParams.width = maxWidth;
                gifLayoutParams.height = maxWidth * h/w;
            }
            // Pixel space left under the GIF after the 36 dp and 77 dp bands; below 46 px the
            // bless view is hidden.
            int viewHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(36) - ScreenUtils.dpToPx(77) - gifLayoutParams.height ;
            backgroundGif.setLayoutParams(gifLayoutParams);
            if(viewHeight < 46){
                blessView = findViewById(R.id.egg_capture_bless);
                blessView.setVisibility(View.INVISIBLE);
            }
            Logger.info("W: " + gifFromResource.getIntrinsicWidth() +"                  H:" + gifFromResource.getIntrinsicHeight());
        } catch(Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        progressSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        //当显示说明图时，禁用其他按钮的点击
        if(descriptionPicture.getVisibility() == View.VISIBLE) {
            eggLookButton.setClickable(false);
            takePicButton.setClickable(false);
            rollCameraButton.setClickable(false);
            changeDirectionButton.setClickable(false);
            progressSeekBar.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        // The flow controller hears of the finish before the activity ends; the back key path
        // finishes through here too.
        EggsFlowController.getInstance().onCaptureFinished();
        super.finish();
    }
    //重置已经显示的捕获图片
    private void refreshCapturedImages(){
        //重置四张图片
        resetImageView(pictureImage1,capturedBitmap1);
        resetImageView(pictureImage2,capturedBitmap2);
        resetImageView(pictureImage3,capturedBitmap3);
        resetImageView(pictureImage4,capturedBitmap4);

    }
    /**
     * The placeholder is set before recycling, so the view stops referencing the bitmap, since
     * drawing a recycled bitmap fails. The bitmap fields keep pointing at the recycled bitmaps
     * until setCapturedImages replaces them.
     */
    private void resetImageView(ImageView imageView, Bitmap bitmap) {
        if(imageView != null) {
            imageView.setImageResource(R.drawable.egg_capture_imageview);
        }
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 暂停相机恢复，并交给流程控制器处理
     */
    private void startCapture(Activity activity) {
        // Paused first, so that onResume calls made while the flow controller works do not reopen
        // the camera.
        setPaused(true);
        EggsFlowController.getInstance().start(activity,new PermissionResultCallback(this));
    }
    @Override
    public void onClick(View v) {
        // Frozen clicks are dropped. Any handled click ends with freezeUi(v, 0), except a takepic
        // tap while preview is off, which returns early.
        if(!frozen) {
            if(v.getId() == R.id.takepic) {
                // Static flag on CameraManager, read directly.
                if(!CameraManager.previewActive) {//预览关闭时，不允许拍照
                    return;
                }
                if(canTakePhoto) {
                    canTakePhoto = false;
                    Camera mCamera = cameraManager.getCamera();
                    if(mCamera != null) {
                        mCamera.takePicture(null, null, pictureCallback);
                    }
                }
            } else if(v.getId() == R.id.egg_act_now) {
                // SD card state is checked before camera failure, and "join" is reported in every
                // case.
                if(AppContext.isSdCardMounted()) {
                    if (cameraManager.isOpenFailed()) {
                        ToastUtils.showText(getResources().getString(R.string.egg_open_camera_error), 500);
                    } else {
                        descriptionPicture.setVisibility(View.INVISIBLE);

                        eggLookButton.setClickable(true);
                        takePicButton.setClickable(true);
                        rollCameraButton.setClickable(true);
                        changeDirectionButton.setClickable(true);
                        progressSeekBar.setEnabled(true);
                    }
                } else {
                    ToastUtils.showText(getResources().getString(R.string.egg_capture_index_toast), 500);
                }
                reportClick("join");
            } else if(v.getId() == R.id.roll_camare){
                // Toggles between camera ids 0 and 1, reopens with the orientation saved for the
                // new id, and stores that id in the manager.
                cameraId = cameraManager.getCameraId();
                cameraId = cameraId == 1?0:1;
                cameraManager.openCamera(cameraId,cameraManager.getOrientation(cameraId));
                orientation = cameraManager.getOrientation(cameraId);
                cameraManager.setCameraId(cameraId);
            } else if(v.getId() == R.id.change_direction) {
                // The transitions triggered here freeze the UI for 1000 ms first, so the
                // freezeUi(v, 0) at the end of onClick finds frozen set and neither disables v nor
                // shortens the freeze.
                transitionViews(cameraDirectionView, takePicDirectionView);
            } else if(v.getId() == R.id.phone_cancel){
                transitionViews(takePicDirectionView, cameraDirectionView);
            } else if(v.getId() == R.id.phone_next) {
                // The panel changes only when a camera exists to shoot with.
                Camera mCamera = cameraManager.getCamera();
                if(mCamera != null) {
                    mCamera.takePicture(null, null, nextPictureCallback);
                    transitionViews(pictureDirectionView, cameraDirectionView);
                }
            } else if(v.getId() == R.id.picture_ok) {
                // Marks the current camera's choice as confirmed and applies selectedAngle as the
                // picture orientation.
                setPictureOkFlag(true);
                transitionViewsAndReset(takePicDirectionView, pictureDirectionView);
                CameraManager cm = CameraManager.getInstance(appContext,previewSurface, seekbarLayout);
                cm.setPictureOrientation(selectedAngle);
                orientation = selectedAngle;
            } else if(v.getId() == R.id.phone_turn_left) {
                rotateLeft();
            } else if(v.getId() == R.id.phone_turn_right) {
                rotateRight();
            } else if(v.getId() == R.id.picture_before) {
                transitionViewsAndReset(cameraDirectionView, pictureDirectionView);
            } else if(v.getId() == R.id.picture_image1 || v.getId() == R.id.picture_image2
                    || v.getId() == R.id.picture_image3 || v.getId() == R.id.picture_image4) {
                selectPictureView(v.getId());
            } else if(v.getId() == R.id.egg_look) {
                //查看彩蛋
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(appContext, GifManagerActivity.class));
                startActivity(intent);
            }

            freezeUi(v, 0);
        }
    }

    /**
     * Camera id 0 uses pictureOkFrontFlag, and any other id uses pictureOkBackFlag.
     */
    private boolean pictureOkFrontFlag = false;
    private boolean pictureOkBackFlag = false;
    private boolean getPictureOkFlag() {
        if(cameraManager.getCameraId() == 0){
            return pictureOkFrontFlag;
        }else {
            return pictureOkBackFlag;
        }
    }
    private void setPictureOkFlag(boolean value)  {
        if(cameraManager.getCameraId() == 0) {
            pictureOkFrontFlag = value;
        }else {
            pictureOkBackFlag = value;
        }
    }

    /**
     * The incoming flag counts only if the current camera's ok flag is set. The mark follows the
     * manager's picture orientation: for example, flag true with 180 shows selectMark3 and enables
     * OK. Any angle outside 0/90/180/270 disables OK.
     */
    private void refreshOkButton(boolean flag){
        flag = getPictureOkFlag() == true?flag : false;
        View selectImage = null;
        orientation = cameraManager.getPictureOrientation();   
        if(orientation == 0) {
            selectImage = selectMark1;
        } else if(orientation == 90) {
            selectImage = selectMark2;
        } else if(orientation == 180) {
            selectImage = selectMark3;
        }else if(orientation == 270) {
            selectImage = selectMark4;
        }
        //做移位动画时，使得不显示任何图片
        selectMark1.setVisibility(View.INVISIBLE);
        selectMark2.setVisibility(View.INVISIBLE);
        selectMark3.setVisibility(View.INVISIBLE);
        selectMark4.setVisibility(View.INVISIBLE);

        if(selectImage == null || !flag) {
            pictureOkButton.setClickable(false);
            pictureOkButton.setBackgroundResource(R.drawable.egg_capture_ok_dark);
        }else {
            selectImage.setVisibility(View.VISIBLE);
            pictureOkButton.setClickable(true);
            pictureOkButton.setBackgroundResource(R.drawable.egg_ok_selector);
        }
    }
    /**
     * Angle chosen in selectPictureView and applied by picture_ok; it stays 0 until a picture is
     * tapped.
     */
    private int selectedAngle = 0;
    /**
     * Every tap enables OK and leaves only the tapped picture's mark visible, mapping pictures 1
     * to 4 to 0, 90, 180 and 270 degrees.
     */
    private void selectPictureView(int v) {
        selectMark1.setVisibility(View.INVISIBLE);
        selectMark2.setVisibility(View.INVISIBLE);
        selectMark3.setVisibility(View.INVISIBLE);
        selectMark4.setVisibility(View.INVISIBLE);
        pictureOkButton.setClickable(true);
        pictureOkButton.setBackgroundResource(R.drawable.egg_ok_selector);
        if(v == R.id.picture_image1){
            selectMark1.setVisibility(View.VISIBLE);
            selectedAngle = 0;
        } else if(v == R.id.picture_image2) {
            selectMark2.setVisibility(View.VISIBLE);
            selectedAngle = 90;
        }else if(v == R.id.picture_image3) {
            selectMark3.setVisibility(View.VISIBLE);
            selectedAngle = 180;
        }else if(v == R.id.picture_image4) {
            selectMark4.setVisibility(View.VISIBLE);
            selectedAngle = 270;
        }
    }

    /**
     * Sends {"click": pop} under "spring", even if put failed.
     */
    private void reportClick(String pop) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("click", pop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report("spring", jb.toString());
    }

    private void transitionViews(final View from, final View to){
        animateTransition(from, to, false);
    }
    private void transitionViewsAndReset(final View from, final View to){
        animateTransition(from, to, true);
    }
    /**
     * Freezes for 1000 ms unless already frozen. The `to` view becomes visible and slides down by
     * its own height over 400 ms after a 100 ms offset, and SlideAnimationListener receives the
     * flag. A `to` view that has 0 height gets no animation, is made invisible, and is reset when
     * the flag is set. `from` goes to a DelayedHideTask.
     */
    private void animateTransition(final View from, final View to, final boolean flag){
        if(from ==null && to == null) return ;
        freezeUi(null, 1000);
        viewHeight = from.getHeight();
        int toViewHeight = to.getHeight();
        if(DebugConfig.DEBUG) {
            Logger.debug("EggsCaptureActivity:startAnimation heightVto:" + viewHeight + ";heightVfrom:" + toViewHeight);
        }
        if(to != null) {
            if(toViewHeight == 0) {
                if(flag)
                    refreshCapturedImages();
                to.setVisibility(View.INVISIBLE);
                if(flag)
                    refreshOkButton(false);
            }else {
                TranslateAnimation  ta = new TranslateAnimation(0, 0, 0, toViewHeight);
                ta.setDuration(400);
                ta.setStartOffset(100);
                to.setVisibility(View.VISIBLE);
                to.startAnimation(ta);
                ta.setAnimationListener(new SlideAnimationListener(this, flag, to));
            }
        }
        if(from != null) {
            // Only the first exit of the picture panel hides it at once.
            if(from.equals(pictureDirectionView) && firstDirectionShow) {
                if(DebugConfig.DEBUG) {
                    Logger.debug("EggsCaptureActivity:mPictureDirection heightVto mflagFirstp:" + viewHeight);
                }
                firstDirectionShow = false;
                from.setVisibility(View.INVISIBLE);
            }
            // 600 ms is later than the 100 ms offset plus the 400 ms slide, so the task runs after
            // the animation ends.
            TaskExecutor.executeDelayed(new DelayedHideTask(this, from), 600);
        }
    }

    /**
     * Steps the saved angle back by 90 with wraparound, 0→270 and 90→0, then reopens the camera at
     * that angle and saves it for this camera id.
     */
    public void rotateLeft(){
        cameraId = cameraManager.getCameraId();
        rotation = CameraManager.getInstance(appContext,previewSurface, seekbarLayout).getOrientation(cameraId);
        rotation = (rotation == 0)?270: (rotation - 90);
        CameraManager cm = CameraManager.getInstance(getApplicationContext(),previewSurface, seekbarLayout);
        cm.openCamera(cameraId, rotation);
        cm.saveOrientation(cameraId,rotation);
    }
    private int rotation = 90;
    /**
     * Steps forward by 90 with wraparound, 270→0 and 0→90, then reopens the camera and saves the
     * angle as rotateLeft does.
     */
    public void rotateRight(){
        cameraId = cameraManager.getCameraId();
        rotation = CameraManager.getInstance(appContext,previewSurface, seekbarLayout).getOrientation(cameraId);
        rotation = (rotation == 270)?0: (rotation + 90);
        CameraManager cm = CameraManager.getInstance(getApplicationContext(),previewSurface, seekbarLayout);
        cm.openCamera(cameraId, rotation);
        cm.saveOrientation(cameraId,rotation);
    }
    /**
     * HOME reports exit code 2 to the flow controller. BACK is consumed while frozen, otherwise it
     * freezes for 600 ms, so the 1000 ms freeze inside a transition is skipped, and then it closes
     * the open panel or finishes. Both keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_HOME) {
            EggsFlowController.getInstance().onCaptureExit(2);
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(frozen) {
                return true;
            }
            freezeUi(null, 0);
            if(descriptionPicture.getVisibility() == View.VISIBLE) {
                //说明页返回
                reportClick("back");
            }
            //显示了方向指示图
            if(cameraDirectionView.getVisibility() == View.VISIBLE) {
                // Hidden at once before the transition, which then treats it as `to`.
                cameraDirectionView.setVisibility(View.INVISIBLE);
                transitionViews(takePicDirectionView, cameraDirectionView);
            } else if(pictureDirectionView.getVisibility() == View.VISIBLE){
                transitionViewsAndReset(cameraDirectionView, pictureDirectionView);
            } else {
                //正常返回
                finish();
            }
        }
        return false;
    }
    /**
     * A call while already frozen only logs, so the first freeze's length holds and a later v is
     * not disabled. The same v is given to the UnfreezeTask.
     */
    private void freezeUi(View v, int time){
        if(frozen){
            if(DebugConfig.DEBUG) {
                Logger.debug("EggsCaptureActivity:freezing now ");
            }
        }else {
            frozen = true;
            if(time <=0){
                time = freezeDelay;
            }
            if(DebugConfig.DEBUG) {
                Logger.debug("EggsCaptureActivity:freezing start v" + v + " time:" + time);
            }
            if(v != null) {
                v.setEnabled(false);
            }
            TaskExecutor.executeDelayed(new UnfreezeTask(this, v), time);
        }
    }
    /**
     * Set by startCapture and read by resumeCamera; setPaused lets other classes clear it.
     */
    private boolean paused = false;
    
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Callbacks are built at construction and hold this activity.
     */
    public CaptureCallbackInterface captureCallback = new CaptureCallback(this);
    Camera.PictureCallback pictureCallback = new PhotoTakenCallback(this);
    private Camera.PictureCallback nextPictureCallback = new NextPhotoCallback(this);

    /**
     * Unregisters the same key and the two receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObjectRegistry.getInstance().unregister("EggCaptureActiviy");
        EventSource.unregister(gifFinishReceiver);
        EventSource.unregister(mediaMountedReceiver);
    }

    private GifFinishReceiver gifFinishReceiver = new GifFinishReceiver(this, null);
    /**
     * Opening errors are printed and swallowed so onResume carries on. resumeOpenPending is
     * cleared after the first unpaused call, so later calls open the camera themselves with the
     * saved orientation.
     */
    public void resumeCamera() {
        if(!paused){
            TaskExecutor.post(resumeRunnable);
            try {
                if(!resumeOpenPending){
                    CameraManager cm = CameraManager.getInstance(appContext,previewSurface, seekbarLayout);
                    int cameraId = cm.getCameraId();
                    cm.openCamera(cameraId, cm.getOrientation(cameraId));
                    if (DebugConfig.DEBUG) {
                        Log.i("WDF", "onResume open Camera");
                    }
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
            resumeOpenPending = false;
        }
    }

    private BroadcastHandler mediaMountedReceiver = new MediaMountedReceiver(this);

    // Accessors used by the helper classes in the exported package
    public static void setFrozen(EggsCaptureActivity activity, boolean frozen) {
        activity.frozen = frozen;
    }

    /**
     * Lets the photo callbacks allow the next takepic capture.
     */
    public static void setCanTakePhoto(EggsCaptureActivity activity, boolean can) {
        activity.canTakePhoto = can;
    }

    public static CameraManager getCameraManager(EggsCaptureActivity activity) {
        return activity.cameraManager;
    }

    /**
     * Resets the four placeholders and recycles the bitmaps held.
     */
    public static void refreshCapturedImages(EggsCaptureActivity activity) {
        activity.refreshCapturedImages();
    }

    /**
     * Entry point for helpers, such as the slide listener, to refresh the OK button.
     */
    public static void refreshOkButton(EggsCaptureActivity activity, boolean flag) {
        activity.refreshOkButton(flag);
    }

    /**
     * Passes the activity as both target and argument, which startCapture hands to the flow
     * controller.
     */
    public static void startCapture(EggsCaptureActivity activity) {
        activity.startCapture(activity);
    }

    /** The angle page's four turned photos, in the order of its pictures. */
    public static void setCapturedImages(EggsCaptureActivity activity, Bitmap[] bitmaps) {
        // The old bitmaps are recycled before the new ones are stored. The array needs at least
        // four entries; index 0 goes to the 0-degree picture.
        activity.refreshCapturedImages();
        activity.capturedBitmap1 = bitmaps[0];
        activity.capturedBitmap2 = bitmaps[1];
        activity.capturedBitmap3 = bitmaps[2];
        activity.capturedBitmap4 = bitmaps[3];
        activity.pictureImage1.setImageBitmap(bitmaps[0]);
        activity.pictureImage2.setImageBitmap(bitmaps[1]);
        activity.pictureImage3.setImageBitmap(bitmaps[2]);
        activity.pictureImage4.setImageBitmap(bitmaps[3]);
    }
}
