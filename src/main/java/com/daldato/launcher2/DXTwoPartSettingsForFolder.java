/*
 * Lets the user choose which apps belong to an app-drawer folder. A horizontal top row holds the
 * folder's apps and a bottom grid holds apps not in any folder. onCreate reads the intent, builds
 * the header, then the top and bottom grids, then the counts. A tap in either grid removes the app
 * from its list and animates it toward the other one. onAnimationEnd then inserts it, using the
 * moving item, direction and insertion index saved by onItemClick. OK writes the title and the top
 * list to LauncherModel and refreshes the drawer.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles its own button clicks, grid item clicks and DXAnimationView completion callbacks; the
 * last finishes a move that onItemClick begins.
 */
public class DXTwoPartSettingsForFolder extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DXAnimationListener {

    /*
     * UI
     */
    Button mOk;

    Button mCancel;

    TextView mTopText;

    TextView mBottomText;

    GridView mTopGrid;

    GridView mBottomGrid;

    LinearLayout mTopLinearLayout;

    EditText mTitleEditor;

    ImageView mSaveButton;

    TextView mTitleText;

    ImageView mTitleEditImage;

    TextView mNullTextView;

    HorizontalScrollView mHoriTopView;

    ImageView mRemoveButton;

    /*
     * Data
     */
    float mDensity = -1;

    /**
     * Adapter over mBottomDataList with notify-on-change turned off, so every list edit is
     * followed by an explicit notifyDataSetChanged call.
     */
    DXAppListAdapter mBottomAppsAdapter;

    /**
     * Apps not in any folder, kept sorted by APP_NAME_COMPARATOR so that binarySearch in
     * onItemClick finds where a returning app belongs.
     */
    ArrayList<ApplicationInfo> mBottomDataList = null;

    DXAppListAdapter mTopAppsAdapter;

    /**
     * Apps in this folder; added items go to index 0, so after a move this list is no longer in
     * name order.
     */
    ArrayList<ApplicationInfo> mTopDataList = null;

    /**
     * Value of the start_function extra; 2 is the only value for which onCreate builds the views
     * and OK saves a folder.
     */
    int mFunction = 1;

    LauncherModel mModel;

    /**
     * -1 means no existing folder: the top list starts empty and title saves are not written to
     * the database.
     */
    int mFolderId = -1;

    /**
     * 3 starts a new folder with the title editor already open; 4 edits an existing folder whose
     * title comes from the intent.
     */
    int mFolderType = -1;

    String mFolerTitle = null;

    /**
     * Set from resources in every onCreate and used whenever no title is supplied.
     */
    public static String DEFAULT_FOLDER_TITLE;

    /**
     * True while the title editor is shown; grid taps and button clicks first save the pending
     * title.
     */
    boolean mIsEditTitle = false;

    // Used for animation status
    ApplicationInfo mMovingItemInfo = null;

    /**
     * Slot in the sorted bottom list where an app leaving the top row is reinserted once its
     * animation ends.
     */
    int mBottomInsertIndex;

    /**
     * 1 moves to the top, -1 to the bottom; at 0, onAnimationEnd only refreshes the text.
     */
    int mMoveDirection = 0;

    /**
     * Screen position of the first top-row cell, -1 until measured; static, so a value measured
     * once is reused by later instances.
     */
    static int sTopFirstX = -1;

    static int sTopFirstY = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DEFAULT_FOLDER_TITLE = this.getString(R.string.user_folder_default_name);
        setDensity();
        setContentView(R.layout.two_part_settings);

        mOk = (Button)findViewById(R.id.ok);
        mCancel = (Button)findViewById(R.id.cancel);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        LauncherApplication app = (LauncherApplication)getApplication();
        mModel = app.getModel();
        // Neither grid can be filled without the full app list, so the activity closes at once.
        if (!mModel.mAllAppsLoaded) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            // No intent: create a new folder
            mFolderType = 3;
            mFolerTitle = DEFAULT_FOLDER_TITLE;
            initViewForFolderSeetings();
            setTopGridViewForFolderSettings();
            setBottomGridViewForFolderSettings();
            updateText();
        } else {
            // An absent extra defaults to 2, so an intent without it still opens folder editing.
            mFunction = intent.getIntExtra("start_function", 2);
            Log.i("XXL", "DXTwoPartSettings mFunction = " + mFunction);
            if (mFunction == 2) {
                mFolderId = intent.getIntExtra("folder_id", -1);
                // An absent type counts as an existing folder (4); for any other type folder_title
                // is ignored and the default title is used.
                mFolderType = intent.getIntExtra("folder_start_type", 4);
                if (mFolderType == 4) {
                    mFolerTitle = intent.getStringExtra("folder_title");
                }
                if (mFolerTitle == null) {
                    mFolerTitle = DEFAULT_FOLDER_TITLE;
                }
                // Order matters: the grid setups use mNullTextView, which
                // initViewForFolderSeetings finds, and updateText reads both adapters, so it runs
                // last.
                initViewForFolderSeetings();
                setTopGridViewForFolderSettings();
                setBottomGridViewForFolderSettings();
                updateText();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Focus starts in the bottom grid, so key navigation begins among the apps that can be
        // added.
        mBottomGrid.setFocusable(true);
        mBottomGrid.requestFocus();
        mBottomGrid.setFocusableInTouchMode(true);
    }

    /**
     * Finds the header views and wires the title toggle: the pencil image opens the editor, and
     * the save image closes it and stores the title.
     */
    private void initViewForFolderSeetings() {
        mHoriTopView = (HorizontalScrollView)findViewById(R.id.hori_top_view);

        mRemoveButton = (ImageView)findViewById(R.id.delete_img);
        mRemoveButton.setVisibility(View.INVISIBLE);
        mNullTextView = (TextView)findViewById(R.id.null_text);
        mTopText = (TextView)findViewById(R.id.top_using_text);
        mTopText.setVisibility(View.INVISIBLE);
        mBottomText = (TextView)findViewById(R.id.bottom_using_text);
        mTitleEditImage = (ImageView)findViewById(R.id.text_edit);
        mTitleEditor = (EditText)findViewById(R.id.title_edit);
        mSaveButton = (ImageView)findViewById(R.id.text_ok);
        mTitleText = (TextView)findViewById(R.id.only_text_view);
        mTitleText.setClickable(false);
        mTitleText.setPressed(false);
        mTitleEditor.setText(mFolerTitle);
        // Type 4 starts with the plain title shown; type 3 opens the editor straight away, since a
        // new folder needs a name.
        if (mFolderType == 4) {
            mIsEditTitle = false;
        } else if (mFolderType == 3) {
            mIsEditTitle = true;
            // showTitleEdit
            mTitleEditor.setVisibility(View.VISIBLE);
            mSaveButton.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.INVISIBLE);
            mTitleEditImage.setVisibility(View.INVISIBLE);
        }
        View.OnClickListener editTitleListener = new View.OnClickListener() {
            public void onClick(View v) {
                mIsEditTitle = true;
                // showTitleEdit
                mTitleEditor.setVisibility(View.VISIBLE);
                mSaveButton.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.INVISIBLE);
                mTitleEditImage.setVisibility(View.INVISIBLE);
                mTitleEditor.setText(mFolerTitle);
                mTitleEditor.setFocusable(true);
                mTitleEditor.requestFocus();
                mTitleEditor.setFocusableInTouchMode(true);
            }
        };
        mTitleEditImage.setOnClickListener(editTitleListener);
        View.OnClickListener onSaveFolderTitleListener = new View.OnClickListener() {
            public void onClick(View v) {
                mIsEditTitle = false;
                saveAndShowTitle();
            }
        };
        mSaveButton.setOnClickListener(onSaveFolderTitleListener);
    }

    /**
     * The header is the title followed by the top_using_text format filled with the folder's app
     * count; the empty hint shows only when the folder has no apps.
     */
    private void updateText() {
        // update top text
        String topText = getResources().getString(R.string.top_using_text);
        mTitleText.setText(mFolerTitle + String.format(topText, mTopAppsAdapter.getCount()));
        // update bottom text
        String text = getResources().getString(R.string.bottom_using_text);
        mBottomText.setText(String.format(text, (mBottomAppsAdapter.getCount())));
        if (mTopAppsAdapter.getCount() > 0) {
            mNullTextView.setVisibility(View.GONE);
        } else {
            mNullTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the editor text as the title and switches back to display mode. An existing folder's
     * title is written to the database now, even if Cancel is pressed later. Finally the keyboard
     * is hidden.
     */
    private void saveAndShowTitle() {
        mFolerTitle = mTitleEditor.getText().toString();
        mTitleText.setText(mFolerTitle);
        // hiddeTitleEdit
        mTitleEditor.setVisibility(View.INVISIBLE);
        mSaveButton.setVisibility(View.INVISIBLE);
        mTitleText.setVisibility(View.VISIBLE);
        mTitleEditImage.setVisibility(View.VISIBLE);
        updateText();
        if (mFolderId != -1) {
            LauncherModel.updateFolderDateBase(this, mFolderId, mFolerTitle);
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitleEditor.getWindowToken(), 0);
    }

    private void setBottomGridViewForFolderSettings() {
        mBottomGrid = (GridView)findViewById(R.id.bottom_grid);
        mBottomGrid.setOnItemClickListener(this);

        if (mModel.mAllAppsLoaded) {
            // Sorted here so that the later binarySearch returns a correct insertion point.
            mBottomDataList = mModel.getNotinFolderApps();
            Collections.sort(mBottomDataList, LauncherModel.APP_NAME_COMPARATOR);
            mBottomAppsAdapter = new DXAppListAdapter(this, mBottomDataList);
            mBottomAppsAdapter.setNotifyOnChange(false);
            mBottomGrid.setAdapter(mBottomAppsAdapter);
            mBottomGrid.setSelector(R.drawable.btn_default_bg_ex);
        }
    }

    private void setTopGridViewForFolderSettings() {
        mTopGrid = (GridView)findViewById(R.id.top_grid);
        mTopGrid.setVerticalScrollBarEnabled(false);
        mTopGrid.setOnItemClickListener(this);

        mTopLinearLayout = (LinearLayout)findViewById(R.id.top_view_linearlay);

        if (mModel.mAllAppsLoaded) {
            // A new folder with no id starts empty; an existing one loads its apps and sorts them
            // by name.
            if (mFolderId == -1) {
                mTopDataList = new ArrayList<ApplicationInfo>();
            } else {
                mTopDataList = mModel.getFolderApps(this, mFolderId);
                Collections.sort(mTopDataList, LauncherModel.APP_NAME_COMPARATOR);
            }

            mTopAppsAdapter = new DXAppListAdapter(this, mTopDataList);
            mTopAppsAdapter.setNotifyOnChange(false);
            mTopGrid.setAdapter(mTopAppsAdapter);
            mTopGrid.setSelector(R.drawable.btn_default_bg_ex);

            // The top grid is a single row: one column per app, inside a container widened to fit,
            // so the HorizontalScrollView scrolls it.
            int count = mTopAppsAdapter.getCount();
            modifyLockedAppWidth(count);
            mTopGrid.setNumColumns(count);
        }
        if (mTopAppsAdapter.getCount() > 0) {
            mNullTextView.setVisibility(View.GONE);
        } else {
            mNullTextView.setVisibility(View.VISIBLE);
        }
    }

    // Sizes the top row to hold count items of 78dp each
    private void modifyLockedAppWidth(int count) {
        // Example: at density 2.0 each cell is 156px, so five apps make a 780px row; zero apps
        // give zero width.
        int width = (int)(78 * mDensity);
        LinearLayout layout = mTopLinearLayout;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * count,
                FrameLayout.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(params);
    }

    public void setDensity() {
        // -1 marks the density as not yet read, so the display is queried only once.
        if (mDensity == -1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            mDensity = metrics.density;
        }
    }

    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        if (mIsEditTitle) {
            saveAndShowTitle();
        }

        // Measures the first top cell if it is not yet known; while the top row is empty the
        // location stays -1.
        initTopFirstLoc();
        boolean mIsNeedFouceMatchView = false;
        if (a == mBottomGrid) {
            // Bottom to top: the app leaves the bottom list now. It joins the top list in
            // onAnimationEnd, or right away when no top location is known.
            mMovingItemInfo = (ApplicationInfo)mBottomAppsAdapter.getItem(position);
            mBottomDataList.remove(mMovingItemInfo);
            mBottomAppsAdapter.notifyDataSetChanged();
            // animation
            if (sTopFirstX != -1) {
                mMoveDirection = 1;
                mIsNeedFouceMatchView = true;
                DXAnimationView animationView = new DXAnimationView(this, v, this, mBottomGrid);
                animationView.doAnimation(sTopFirstX, sTopFirstY);
            } else {
                addViewToTop(mMovingItemInfo);
            }
        } else if (a == mTopGrid) {
            // The insertion slot is found before the app leaves the top list. A binarySearch
            // result of -3 means not found with insertion point 2, since -(-3+1) = 2.
            mMovingItemInfo = (ApplicationInfo)mTopAppsAdapter.getItem(position);
            mBottomInsertIndex = Collections.binarySearch(mBottomDataList, mMovingItemInfo,
                    LauncherModel.APP_NAME_COMPARATOR);
            if (mBottomInsertIndex < 0) {
                // See binarySearch() method
                mBottomInsertIndex = -(mBottomInsertIndex + 1);
            }
            mTopDataList.remove(mMovingItemInfo);
            mTopAppsAdapter.notifyDataSetChanged();
            // animation
            int bottomfirstVisiblePosition;
            int bottomlastVisiblePosition;
            // The animation target depends on whether the insertion slot is among the bottom
            // grid's visible children.
            bottomfirstVisiblePosition = mBottomGrid.getFirstVisiblePosition();
            bottomlastVisiblePosition = mBottomGrid.getLastVisiblePosition();
            int locX = 0;
            int locY = 0;
            if (mBottomInsertIndex >= bottomfirstVisiblePosition) {
                if (mBottomInsertIndex <= bottomlastVisiblePosition) {
                    // target is visible in the bottom grid
                    mMoveDirection = -1;
                    mIsNeedFouceMatchView = true;
                    int pos[] = new int[2];
                    // Visible slot: the target is the screen position of the child now occupying
                    // that slot.
                    mBottomGrid.getChildAt(mBottomInsertIndex - bottomfirstVisiblePosition)
                            .getLocationOnScreen(pos);
                    locX = pos[0];
                    locY = pos[1];
                } else {
                    // A slot just past the existing children gets no animation and is inserted
                    // directly.
                    if (mBottomInsertIndex == mBottomGrid.getChildCount()) {
                        // no animation so addViewToBottom
                        addViewToBottom(mMovingItemInfo, mBottomInsertIndex);
                    } else {
                        // target is below the visible area
                        mMoveDirection = -1;
                        mIsNeedFouceMatchView = true;
                        // Slot below view: x is its column in a four-column layout, e.g. index 6
                        // on a 480px grid gives 480*(6%4)/4 = 240; y is half a cell above the
                        // grid's bottom.
                        locX = mBottomGrid.getWidth() * (mBottomInsertIndex % 4) / 4;
                        locY = mBottomGrid.getBottom() - v.getHeight() / 2;
                    }
                }
            } else {
                // target is above the visible area
                mMoveDirection = -1;
                mIsNeedFouceMatchView = true;
                // Slot above view: same column for x, with y at the grid's top edge.
                locX = mBottomGrid.getWidth() * (mBottomInsertIndex % 4) / 4;
                locY = mBottomGrid.getTop();
            }
            if (mIsNeedFouceMatchView) {
                DXAnimationView animationView2 = new DXAnimationView(this, v, this, mTopGrid);
                animationView2.doAnimation(locX, locY);
            }
        }
        // After an animated move, onAnimationEnd refreshes the counts once the item has landed.
        if (!mIsNeedFouceMatchView) {
            updateText();
        }
    }

    /**
     * Inserts at the sorted slot computed in onItemClick and resizes the top row, which has just
     * lost an app.
     */
    public void addViewToBottom(ApplicationInfo item, int index) {
        mBottomDataList.add(index, item);
        mBottomAppsAdapter.notifyDataSetChanged();
        int count = mTopAppsAdapter.getCount();
        modifyLockedAppWidth(count);
        mTopGrid.setNumColumns(count);
    }

    /**
     * New members go first and the row scrolls back to its start, so the added app is in view.
     */
    public void addViewToTop(ApplicationInfo item) {
        mTopDataList.add(0, item);
        mTopAppsAdapter.notifyDataSetChanged();
        int count = mTopAppsAdapter.getCount();
        modifyLockedAppWidth(count);
        mTopGrid.setNumColumns(count);
        mHoriTopView.scrollTo(0, 0);
    }

    private void initTopFirstLoc() {
        if (sTopFirstX == -1 && mTopGrid.getChildCount() > 0) {
            int pos[] = new int[2];
            View view = (android.view.View)mTopGrid.getChildAt(0);
            view.getLocationOnScreen(pos);
            sTopFirstX = pos[0];
            sTopFirstY = pos[1];
        }
    }

    public void onClick(View view) {
        // A pending title is saved first, so the OK path sees the latest mFolerTitle.
        if (mIsEditTitle) {
            saveAndShowTitle();
        }
        if (view == mOk) {
            if (mFunction == 2) {
                if (mFolderType == 3) {
                    // New folder: created in the model with the chosen apps as its contents.
                    DrawerUserFolderInfo info = new DrawerUserFolderInfo();
                    info.title = mFolerTitle;
                    mModel.addDrawerUserFolder(info, mTopDataList);
                } else {
                    // update the database only if the title changed
                    String editText = mTitleEditor.getText().toString().trim();
                    if (!editText.equals(mFolerTitle)) {
                        mFolerTitle = editText;
                        LauncherModel.updateFolderDateBase(this, mFolderId, mFolerTitle);
                    }
                    mModel.updateDrawerUserFolder(mFolderId, mTopDataList, mFolerTitle);
                }
                // The drawer is rebuilt so that it shows the new folder contents.
                mModel.refreshDrawer();
            } else {
                mModel.refreshDrawer();
            }
            finish();
        }
        // Closes without saving folder membership; a title already saved for an existing folder
        // stays in the database.
        if (view == mCancel) {
            if (mFunction == 2) {
            }
            finish();
        }
    }

    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
        // Finishes the move recorded in onItemClick, using the saved item and, for the bottom, its
        // saved slot.
        if (mMoveDirection == 1) {
            // addtotop
            addViewToTop(mMovingItemInfo);
        } else if (mMoveDirection == -1) {
            // addToBottom
            addViewToBottom(mMovingItemInfo, mBottomInsertIndex);
        }
        updateText();
    }

}
