/*
 * Runs the start screen: a five-second countdown behind a loading overlay ends by showing a start
 * interstitial or fading the overlay out. Meanwhile the camera and gallery buttons send a chosen
 * photo's path and URI to Editor. Each button click first checks the storage permissions; when
 * they are missing, MODE_SELECTED remembers which button was pressed so onRequestPermissionsResult
 * can carry out the same action once they are granted. The photo path lives in _SelectedImagePath,
 * written before another activity starts and read in onActivityResult. The ad manager singleton
 * calls back into interstitialClosed and nativeLoaded, which hide the overlay or place a native ad
 * in NativeHolder.
 */
package com.alvilio.sua.sticker;

import CustomComponents.CountDownTimer;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvilio.sua.sticker.promotion.PromoWall;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

public class Home extends Activity implements View.OnClickListener
        , AlvilioAdManager.OnInterstitialClosed
        , AlvilioAdManager.NativeListenerInterface
{

    /**
     * FIELDS
     */
    private final static int MODE_CAMERA = 0;
    /**
     * Also used as the request code for the gallery pick; onActivityResult switches on these two
     * constants.
     */
    private final static int MODE_GALLERY = 1;

    public static int _Counter;
    private ImageView _CameraButton;
    private ImageView _GalleryButton;
    private ImageView _MoreAppsButton;
    private Animation _AnimationPop1;
    private Animation _AnimationPop2;
    private Animation _AnimationPop3;
    private Animation _AnimationPopLogo;
    private Animation _AnimationPopLogo1;
    private RelativeLayout BannerLayout;
    private RelativeLayout NativeHolder;

    /**
     * Set only by a gallery pick; a camera result forwards whatever value an earlier gallery pick
     * left here, or null if there was none.
     */
    private Uri _ChosenImageUri;
    /**
     * Absolute path of the image given to Editor: either the camera's target file or the path that
     * getPath resolved from the gallery URI. It is saved in onSaveInstanceState.
     */
    private String _SelectedImagePath;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] and [1], and permissions[0]
     * and [1], as these two permissions in this order.
     */
    private static String[] PERMISSION_LIST = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code used by both permission requests and matched in onRequestPermissionsResult;
     * nothing here assigns it, so it holds the int default of zero.
     */
    private static int PERMISSION_REQUEST;

    /**
     * True once both storage permissions are granted, or always below API 23. The camera and
     * gallery buttons act directly only while it is true; otherwise they ask for permissions
     * first.
     */
    private boolean appIsUsable;
    AVLoadingIndicatorView avi;

    ImageLoader imageLoader;
    RelativeLayout loadingHolder;

    /**
     * INITIAL LOADING
     */
    CountDownTimer mCountDownTimer;
    NativeAd nativeAd;
    boolean finish = false;

    /**
     * Shows the spinner and starts a countdown of 5000 ms that ticks every 1000 ms. onTick only
     * logs, so all the work happens in onFinish.
     */
    private void initLoading(){
        avi = findViewById(R.id.avi);
        avi.show();
        loadingHolder = findViewById(R.id.loading_holder);

        mCountDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("Counter", "Value: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {

                // showStartInterstitial returns false when no ad is shown; then the overlay fades
                // out here over 500 ms. Otherwise interstitialClosed hides the overlay when the ad
                // closes.
                if(!AlvilioAdManager.getInstance().showStartInterstitial(Home.this)){
                    avi.hide();
                    loadingHolder.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A view at alpha 0 still takes up the layout; setting it to GONE once
                            // the fade ends removes it.
                            super.onAnimationEnd(animation);
                            loadingHolder.setVisibility(View.GONE);
                        }
                    });
                }
                Log.e("TICK", "FINISH");
            }
        }.start();
    }

    //*******************************************************************************
    //   PAUSE/RESUME
    //*******************************************************************************
    private int MODE_SELECTED = MODE_CAMERA;
    /**
     * Starts true and is cleared in onStop, which lets onResume tell a return from another screen
     * apart from a pause while Home stayed visible.
     */
    boolean showAppStart = true;
    boolean resumeCounter = false;
    boolean inFocus = true;
    boolean appStart = true;

    @Override
    protected void onPause() {
        super.onPause();
        inFocus = false;
        if(mCountDownTimer != null) {
            // Pausing keeps the time remaining; resumeCounter tells onResume to either resume or
            // cancel the countdown.
            mCountDownTimer.pause();
            resumeCounter = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inFocus = true;
        // onStop clears showAppStart, so a countdown paused by leaving Home goes on here; one
        // paused while Home stayed visible is cancelled.
        if(showAppStart && resumeCounter){
            // resumeCounter is set only when the timer exists, so this branch cannot see a null
            // timer.
            mCountDownTimer.cancel();
        }else if (mCountDownTimer != null && resumeCounter) {
            mCountDownTimer.resume();
        }
    }

    //*******************************************************************************
    //PERMISSIONS
    //*******************************************************************************
    private void requestPermissions(){
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
         ||ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_have_to));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The system request starts only after the user taps Ok.
                    ActivityCompat.requestPermissions(Home.this, PERMISSION_LIST, PERMISSION_REQUEST);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }else{
            ActivityCompat.requestPermissions(this, PERMISSION_LIST, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST){
            // An empty grantResults, as when the request is interrupted, matches neither branch
            // and changes nothing. Any single denial leaves the app unusable.
            if(grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)){
                appIsUsable = false;
                // When neither permission would show a rationale, the user has chosen not to be
                // asked again, so only the app's settings screen can grant them; the Settings
                // button opens that screen.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_have_to));
                    builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package: URI picks this app's own details page.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }else if(grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                Log.v("PERMISSION_TEST", "wams instantiate 1");
                appIsUsable = true;
                if(MODE_SELECTED == MODE_CAMERA){
                    openCamera();
                }else{
                    openGalleryForImage();
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    //PUBLIC OVERRIDE METHODS
    //------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Home may be recreated while the camera is in front; the photo's path comes back here.
        if(savedInstanceState != null) _SelectedImagePath = savedInstanceState.getString("selectedImagePath");

        NativeHolder = findViewById(R.id.main_native_ad_holder);

        AlvilioAdManager.getInstance().setContext(this, this);
        AlvilioAdManager.getInstance().setLogOnOf(true);
        AlvilioAdManager.getInstance().loadNativeAd(this);

        // Below API 23, storage permissions are granted at install. From API 23 on, both must be
        // granted at runtime before the buttons act directly.
        if(Build.VERSION.SDK_INT >= 23){
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
               ||ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                appIsUsable = false;
            }else{
                appIsUsable = true;
            }
        }else{
            appIsUsable = true;
        }
        BannerLayout = findViewById(R.id.adsdkContent);

        // init must run before setClikcListeners and setAnimations, because both use the three
        // button fields it fills.
        init();
        initImageLoader();
        setClikcListeners();
        setAnimations(100);

        TextView privacyPolicy = findViewById(R.id.privacy_policy_text);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, PrivacyPolicyActivity.class));
            }
        });

        initLoading();

    }

    private void init()
    {
        _CameraButton = findViewById(R.id.button_camera);
        _GalleryButton = findViewById(R.id.button_gallery);
        _MoreAppsButton = findViewById(R.id.button_more_apps);
    }

    /**
     * Sets up the global ImageLoader singleton with disc caching, images stretched to the exact
     * target size, RGB_565 bitmaps at two bytes per pixel, and a memory cache that holds weak
     * references.
     */
    private void initImageLoader()
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
    }

    private void setClikcListeners()
    {
        _CameraButton.setOnClickListener(this);
        _GalleryButton.setOnClickListener(this);
        _MoreAppsButton.setOnClickListener(this);
    }

    /**
     * Staggers the pop-in of the buttons. With toDelay 100, the gallery button starts at 250 ms,
     * the camera button at 375 ms and the more-apps button at 438 ms.
     */
    private void setAnimations(int toDelay)
    {
        _AnimationPop1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop);
        _AnimationPop2 = AnimationUtils.loadAnimation(this, R.anim.animation_pop);
        _AnimationPop3 = AnimationUtils.loadAnimation(this, R.anim.animation_pop);
        _AnimationPopLogo = AnimationUtils.loadAnimation(this, R.anim.animation_pop_logo);
        _AnimationPopLogo1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_logo);

        _AnimationPop1.setStartOffset(toDelay + 150);
        _GalleryButton.startAnimation(_AnimationPop1);
        _AnimationPopLogo1.setStartOffset(toDelay + 100);

        _AnimationPop2.setStartOffset(toDelay + 275);
        _CameraButton.startAnimation(_AnimationPop2);

        _AnimationPop3.setStartOffset(toDelay + 338);
        _MoreAppsButton.startAnimation(_AnimationPop3);
    }

    @Override
    public void onClick(View view)
    {
        // Replaces _AnimationPop1 with the click animation. openCamera and openGalleryForImage
        // play this field on their buttons, including when they run later from the permission
        // result.
        _AnimationPop1 = AnimationUtils.loadAnimation(this, R.anim.animation_click_pop);

        switch (view.getId())
        {
            case R.id.button_camera :
                // Without permissions, the chosen mode is stored so the grant handler opens the
                // same source.
                if(appIsUsable){
                    openCamera();
                }else{
                    MODE_SELECTED = MODE_CAMERA;
                    requestPermissions();
                }
                break;

            case R.id.button_gallery :
                if(appIsUsable){
                    openGalleryForImage();
                }else{
                    MODE_SELECTED = MODE_GALLERY;
                    requestPermissions();
                }
                break;

            case R.id.button_more_apps :
                _MoreAppsButton.startAnimation(_AnimationPop1);
                Intent intent = new Intent(this, PromoWall.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Picks from the external image collection; the result returns to onActivityResult with
     * request code MODE_GALLERY.
     */
    public void openGallery(Context context) {
        Intent openGallery = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openGallery.setType("image/*");
        startActivityForResult(openGallery, MODE_GALLERY);
    }

    /**
     * Creates the target file and records its path before starting the camera, because the camera
     * app writes the photo to EXTRA_OUTPUT and its result carries no path.
     */
    private void openCamera()
    {
        _CameraButton.startAnimation(_AnimationPop1);
        //Camera
        if (hasCamera(this))
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File photo = Helper.createImageFile();
            _SelectedImagePath = photo.getAbsolutePath();
            Log.v("FILE_TEST", _SelectedImagePath);

            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getString(R.string.app_id_string), photo) : Uri.fromFile(photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            startActivityForResult(intent, MODE_CAMERA);
        }
        else
        {
            Toast.makeText(this, getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
        }
    }

    private void openGalleryForImage()
    {
        final String mediaStorageState = Environment.getExternalStorageState();
        _GalleryButton.startAnimation(_AnimationPop1);
        //Gallery
        if (mediaStorageState.equals(Environment.MEDIA_MOUNTED))
        {
            openGallery(this);
        }
        else
        {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.external_storage_message) + mediaStorageState)
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    /**
     * Cancelled results do nothing. Both modes start Editor with the same three extras, and
     * requestCode tells Editor which source the image came from.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent;

        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case MODE_CAMERA :
                    try {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.messageSaved), Toast.LENGTH_LONG).show();

                        // Asks the media scanner to index the new photo file so it appears among
                        // the device's images.
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(_SelectedImagePath);
                        Uri contentUri = Uri.fromFile(f);
                        i.setData(contentUri);
                        sendBroadcast(i);

                        intent = new Intent(Home.this, Editor.class);
                        intent.putExtra("selectedImagePath", _SelectedImagePath);
                        intent.putExtra("imageUri", _ChosenImageUri);
                        intent.putExtra("requestCode", requestCode);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error while loading image!", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case MODE_GALLERY:
                    try {
                        // data holds the picked content URI, and getPath turns it into a file
                        // path.
                        _ChosenImageUri = data.getData();
                        _SelectedImagePath = getPath(_ChosenImageUri);
                        // A null path from getPath makes contains throw, and the catch below turns
                        // that into the error toast. A path containing "http" is refused with a
                        // toast instead of being passed to Editor.
                        if (!checkIfImageIsURL(_SelectedImagePath)) {
                            intent = new Intent(Home.this, Editor.class);
                            intent.putExtra("selectedImagePath", _SelectedImagePath);
                            intent.putExtra("requestCode", requestCode);
                            intent.putExtra("imageUri", _ChosenImageUri);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error while loading image!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    public String getPath(Uri uri) {
        String result;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            } else {
                result = null;
            }
        } catch (Exception ex) {
            result = uri.getPath();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * OTHER USUAL METHODS
     */
    protected boolean checkIfImageIsURL(String pImagePath)
    {
        // Any path containing the substring matches, so https URLs match too.
        return pImagePath.contains("http");
    }

    public static boolean hasCamera(Context context)
    {
        // FEATURE_CAMERA reports a back-facing camera.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Marks that Home has left the screen; see onResume.
        showAppStart = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the camera's target path if Home is destroyed while the camera app is open.
        outState.putString("selectedImagePath", _SelectedImagePath);
    }

    @Override
    public void onBackPressed()
    {
        // showExitInterstitial returns false when no ad is shown, and Home then finishes at once.
        // Otherwise interstitialClosed finishes it when given the exit code. The string resource
        // Exit must parse as an int, or parseInt throws.
        if(!AlvilioAdManager.getInstance().showExitInterstitial(Integer.parseInt(getString(R.string.Exit)), this)){
            finish();
        }
    }

    @Override
    public void interstitialClosed(int code) {
        // The integer resource Exit must hold the same number as the string Exit used in
        // onBackPressed. Any other code counts as the start ad, and closing it just removes the
        // loading overlay.
        if(code == getResources().getInteger(R.integer.Exit)){
            finish();
        }else{
            avi.hide();
            loadingHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Destroys the previous ad before replacing it, then fills a newly inflated view and makes it
     * the only child of NativeHolder.
     */
    @Override
    public void nativeLoaded(NativeAppInstallAd nai) {
        if(mNativeAppInstallAd != null){
            mNativeAppInstallAd.destroy();
        }
        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.native_ad_app_install, null);
        mNativeAppInstallAd = nai;

        Log.e("Native", "ID: " + mNativeAppInstallAd.toString());

        populateNativeAppInstallAdView(mNativeAppInstallAd, adView);
        if(NativeHolder != null){
            NativeHolder.removeAllViews();
            NativeHolder.addView(adView);
            NativeHolder.setVisibility(View.VISIBLE);
            Log.e("NATIVE", "ADDED!");
        }
    }

    /**
     * Keeps the ad currently shown so that the next nativeLoaded can destroy it.
     */
    NativeAppInstallAd mNativeAppInstallAd = null;

    /**
     * Binds the ad's assets to the view. setNativeAd comes last, after every asset view has been
     * registered on the ad view.
     */
    private void populateNativeAppInstallAdView(NativeAppInstallAd nai, NativeAppInstallAdView nativeAppInstallAdView) {
        VideoController videoController = nai.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = nativeAppInstallAdView.findViewById(R.id.mediaView);
        ImageView mainImageView = nativeAppInstallAdView.findViewById(R.id.imgMainImage);

        // Show the media view for video ads, otherwise the first image.
        if (videoController.hasVideoContent()) {
            nativeAppInstallAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            nativeAppInstallAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nai.getImages();
            // For an ad without video, the images list must have at least one entry.
            mainImageView.setImageDrawable(images.get(0).getDrawable());

        }

        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.txtTittle));

        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.txtBody));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.btnCTA));

        ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nai.getHeadline());
        ((TextView) nativeAppInstallAdView.getBodyView()).setText(nai.getBody());
        ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nai.getCallToAction());

        nativeAppInstallAdView.setNativeAd(nai);

    }
}
