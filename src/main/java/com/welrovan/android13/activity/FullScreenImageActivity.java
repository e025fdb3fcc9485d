/*
 * Shows one image resource full screen and lets the user save it, set it as wallpaper, or share it
 * generally, to Instagram or to WhatsApp. onCreate reads the resource id and image name from the
 * intent and loads the bitmap with Glide into the bitmap field. Each button click sets the action
 * string and calls handleAction, which may first show an ad through the application's ad helper
 * and then dispatches on the action. Set and share write the bitmap into an app-private Wallpapers
 * folder and expose it through a FileProvider uri kept in the uri field. Save runs WallpaperSaver
 * on a new thread, after an EasyPermissions storage check on older platforms.
 */
package com.welrovan.android13.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.internal.ads.d_2;
import com.welrovan.android13.AppObject;
import com.style.launcher.android13.R;

import ads.AdHelper;

import app.launcher.ui.WallpaperSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import util.FileUtils;
import util.SessionUtils;

public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Null until Glide delivers the image, and saveWallpaper does nothing while it is null, so a
     * tap before loading produces no file and leaves uri null.
     */
    public Bitmap bitmap = null;
    /**
     * One of save_wallpaper, set_wallpaper, share_wallpaper, share_instagram or share_whatsapp,
     * set by the click and permission handlers before each handleAction call.
     */
    public String action;
    public String imageName;
    public Uri uri;
    /**
     * Requested for the save action under request code 10, which onPermissionsGranted checks to
     * resume the save.
     */
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public AppObject appObject;
    /**
     * This activity itself, assigned in onCreate and passed where the code needs the activity as
     * context or launcher.
     */
    public FullScreenImageActivity activity;

    public final void saveWallpaper(boolean isSetWallpaper) {
        // A share that follows an unloaded image or a failed save then finds no uri.
        this.uri = null;
        File file = null;
        if (this.bitmap != null) {
            // For an imageName of "sky.png" the file becomes Wallpapers/dummy.png, and for
            // "a.b.png" the extension taken is "b". Every save reuses the name "dummy", and the
            // content is always JPEG whatever the extension.
            String name = imageName;
            try {
                File wallpaperDir = new File(getFilesDir(), "Wallpapers");
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }
                // A null imageName or one without a dot throws here. The catch shows a toast,
                // finishes the activity and leaves uri null.
                file = new File(wallpaperDir, "dummy." + name.split("\\.")[1]);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // Quality 100 is the top JPEG quality; try-with-resources closes the stream
                    // even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                finish();
                e.printStackTrace();
                file = null;
            }
            if (file != null) {
                // The authority is the package name plus ".provider". It must match a FileProvider
                // configured to cover the Wallpapers folder, or getUriForFile throws, and this
                // call sits outside any try.
                this.uri = FileProvider.getUriForFile(this.activity, getPackageName() + ".provider", file);
                if (isSetWallpaper) {
                    try {
                        // ATTACH_DATA with an image uri lets the user pick an app to use the
                        // image; the read grant flag lets that app open the provider uri.
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setDataAndType(this.uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Request code 12 is matched in onActivityResult to show the success
                        // toast.
                        activity.startActivityForResult(Intent.createChooser(intent, "Set as:"), 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK returned for the code-12 chooser shows the toast; whether the chosen
        // app returns RESULT_OK depends on that app.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Wallpaper applied successfully", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onBackPressed() {
        // If an ad was shown during this visit, the caller gets result -1 (RESULT_OK), the saved
        // action count is reset, and the flag is cleared.
        if (this.appObject.adHelper.adShown) {
            setResult(-1);
            SessionUtils.saveActionCount(0, this.activity);
            this.appObject.adHelper.adShown = false;
        }
        finish();
        // Must come after finish to replace this activity's exit animation.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_instagram_share:
                this.action = "share_instagram";
                handleAction();
                break;
            case R.id.fab_save:
                // Asks only below Q and only when either permission is missing; from Q on, the
                // save runs without asking.
                if (!EasyPermissions.hasPermissions(this, PERMISSIONS) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    EasyPermissions.requestPermissions(this.activity, getString(R.string.rationale_storage), 10, PERMISSIONS);
                    break;
                } else {
                    this.action = "save_wallpaper";
                    handleAction();
                    break;
                }
            case R.id.fab_set_wallpaper:
                this.action = "set_wallpaper";
                handleAction();
                break;
            case R.id.fab_share:
                this.action = "share_wallpaper";
                handleAction();
                break;
            case R.id.fab_whatsapp_share:
                this.action = "share_whatsapp";
                handleAction();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        this.activity = this;
        this.appObject = (AppObject) getApplication();
        Window window = getWindow();
        // Lets the window extend past the screen decorations, so the image can draw under the
        // system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The stable fullscreen layout places content behind the status bar while the bar itself
        // stays visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d_2.w(getWindow());
        }
        // The resource id goes straight to Glide below; imageName later supplies the saved file's
        // extension.
        int resourceId = getIntent().getIntExtra("resource_id", -1);
        this.imageName = getIntent().getStringExtra("image_name");
        ImageView imageView = findViewById(R.id.iv_fullSize);
        // The load is tied to the application context rather than this activity, so
        // onResourceReady may still arrive after the activity is finished.
        Glide.with(this.activity.getApplicationContext()).asBitmap().load(resourceId).into(new CustomTarget<Bitmap>() {
            @Override
            public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                FullScreenImageActivity.this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public final void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
        findViewById(R.id.fab_save).setOnClickListener(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.fab_share).setOnClickListener(this);
        findViewById(R.id.fab_whatsapp_share).setOnClickListener(this);
        findViewById(R.id.fab_instagram_share).setOnClickListener(this);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After a permanent denial the system no longer shows the prompt, so the app settings
        // dialog is opened instead of the toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both permissions are rechecked because this callback can report a partial grant.
        if (requestCode == 10 && EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            this.action = "save_wallpaper";
            handleAction();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public final void handleAction() {
        // An ad is tried only when ads are enabled, the network is up, no ad is showing or was
        // shown this visit, and the action is not a save; showAdIfDue then applies its time
        // window.
        if (!HomeActivity.adsDisabled && FileUtils.isNetworkAvailable(this)) {
            AdHelper adHelper = this.appObject.adHelper;
            if (!adHelper.isShowingAd && !adHelper.adShown && !this.action.equals("save_wallpaper")) {
                this.appObject.showAdIfDue();
            }
        }
        // An action matching none of the strings leaves -1, which matches no case below, so
        // nothing runs.
        int ordinal = -1;
        switch (this.action) {
            case "save_wallpaper":
                ordinal = 2;
                break;
            case "set_wallpaper":
                ordinal = 0;
                break;
            case "share_wallpaper":
                ordinal = 1;
                break;
            case "share_instagram":
                ordinal = 3;
                break;
            case "share_whatsapp":
                ordinal = 4;
                break;
        }
        switch (ordinal) {
            case 0:
                saveWallpaper(true);
                break;
            case 1:
                // saveWallpaper runs synchronously here, so uri is already set, or null after a
                // failure, when shareImage reads it.
                saveWallpaper(false);
                FileUtils.shareImage(this, this.uri, (String) null);
                break;
            case 2:
                // Unlike the other actions, save does not call saveWallpaper and leaves uri
                // untouched; the work runs on a plain new thread.
                new Thread(new WallpaperSaver(this)).start();
                break;
            case 3:
                boolean installed = false;
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is not
                    // found, which leaves installed false.
                    getPackageManager().getApplicationInfo("com.instagram.android", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                if (installed) {
                    saveWallpaper(false);
                    FileUtils.shareImage(this, this.uri, "com.instagram.android");
                } else {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
            case 4: // Whatsapp Share
                boolean isAppInstalled = false;
                try {
                    getPackageManager().getApplicationInfo("com.whatsapp", 0);
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                if (isAppInstalled) {
                    saveWallpaper(false);
                    FileUtils.shareImage(this, this.uri, "com.whatsapp");
                } else {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
