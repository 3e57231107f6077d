/*
 * Shows one installed module's name and preview image, and lets the user go back, delete it or
 * apply it. The module id and key come from the launching intent. Both must be non-empty and must
 * resolve through ThemeManager, or the screen closes before any view is set up. The same id and
 * key build the on-disk preview path, and the decoded bitmap is held until onDestroy recycles it.
 * Tapping the preview slides the header and bottom bars in or out together.
 */
package com.baidu.dx.personalize.common.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.LockServiceUtil;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.module.ThemeItem;
import com.nd.hilauncherdev.theme.module.ThemeManager;

public class LocalModuleDetailActivity extends HiActivity implements View.OnClickListener {
    
    /**
     * Holds this activity so that listeners and helper methods can load dialogs, resources and
     * animations from it.
     */
    Context context;
    
    private ImageView previewView;
    
    private String previewPath;
    
    private ConfirmDialog confirmDialog;
    
    /**
     * Kept so onDestroy can recycle it; null when the file was absent or could not be decoded.
     */
    private Bitmap previewBitmap;
    
    private Button applyButton;
    
    private View headerView;
    
    private View bottomView;
    
    String moduleId;
    String moduleKey;
    
    private ThemeItem module;
    
    private View deleteView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalize_local_module_detail_activity);
        
        context = this;
        
        // A missing or empty extra ends the activity at once, and the return keeps initViews from
        // running on a finishing screen.
        moduleId = getIntent().getStringExtra("moduleId");
        moduleKey = getIntent().getStringExtra("moduleKey");
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(moduleKey))
        {
            finish();
            return;
        }
        module = ThemeManager.getInstance().getModuleById(moduleId);
        
        // initViews reads the module's names, so an id that ThemeManager does not know also closes
        // the screen.
        if(module == null){
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        TextView nameView = (TextView) findViewById(R.id.local_module_detail_title);
        // The Chinese name is used when ShopUtils reports Chinese, and the English name otherwise.
        if (ShopUtils.isZh()) {
            nameView.setText(module.getName());
        } else {
            nameView.setText(module.getEnName());
        }
        headerView = findViewById(R.id.local_module_detail_header);
        bottomView = findViewById(R.id.local_module_detail_bottom);
        deleteView = findViewById(R.id.local_module_detail_delete);
        applyButton = (Button) findViewById(R.id.btn_apply);
        previewView = (ImageView) findViewById(R.id.local_module_preview);
        
        previewView.setOnClickListener(this);
        
        // The key appears twice with each @ turned into a directory separator, and spaces in the
        // id become underscores. For key a@b and id my mod the result is MODULE_DIR +
        // a/b/my_mod/a/b/preview.jpg, the same layout the grid uses for its thumbnails.
        previewPath = LauncherPaths.MODULE_DIR + moduleKey.replace("@", "/")
                + "/" + moduleId.replace(" ", "_") + "/"
                + moduleKey.replace("@", "/") + "/preview.jpg";
        previewBitmap = BitmapFactory.decodeFile(previewPath);
        // decodeFile returns null for a missing or unreadable file, and the image view then keeps
        // whatever the layout gives it.
        if(previewBitmap != null){
            previewView.setImageBitmap(previewBitmap);
        }
        findViewById(R.id.back).setOnClickListener(this);
        deleteView.setOnClickListener(this);
        applyButton.setOnClickListener(this);

    }
    
    private void toggleHeaderAndBottom(){
        // Both bars come in only when neither is visible. If either one shows, both are animated
        // out, so a mixed state always ends hidden. INVISIBLE keeps their layout space, so the
        // preview does not move.
        if (headerView.getVisibility() != View.VISIBLE
                && bottomView.getVisibility() != View.VISIBLE) {
            headerView.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.push_top_in));
            headerView.setVisibility(View.VISIBLE);
            bottomView.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_in));
            bottomView.setVisibility(View.VISIBLE);
        } else {
                headerView
                        .startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.push_top_out));
                headerView.setVisibility(View.INVISIBLE);
                bottomView
                        .startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.push_bottom_out));
                bottomView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.btn_apply) {
            // Applying needs the lock app; without it the user is offered the install dialog
            // instead.
            if (!LockServiceUtil.isLockAppInstalled(context)) {
                LockServiceUtil.showInstallDialog(context);
            } else {
                confirmDialog = new ConfirmDialog(context, context.getResources()
                        .getString(R.string.apply_theme), context.getResources()
                        .getString(R.string.apply_theme_msg), new ApplyClickListener(this),
                        null);
                
            }
        } else if (id == R.id.local_module_detail_delete) {
            showDeleteDialog();
        } else if (id == R.id.local_module_preview) {
            toggleHeaderAndBottom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // A dialog still showing when the activity dies would leak its window, so it is dismissed
        // here.
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        
        // Recycling frees the bitmap's pixel memory at once, and nulling the field keeps the
        // recycled bitmap from being used again.
        if(previewBitmap != null){
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }
    
    public void showDeleteDialog(){
 
        // The confirmation uses the lock screen's delete title and message strings; what happens
        // on confirm is left to DeleteClickListener.
        DialogHelper.createDialog(context, context.getString(R.string.lock_delete_lock_title), 
                context.getString(R.string.lock_delete_lock_msg),
                new DeleteClickListener(this))
        .show();
    }

    /**
     * Combines the id from the intent with the key passed in. Any failure is printed and otherwise
     * ignored, so the screen stays open.
     */
    final void applyModule(String moduleKey) {
        try {
            ThemeShopV3LauncherExAPI.applyModule(this, moduleId, moduleKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
