/*
 * Lets the user crop an image handed over in the launching intent, and optionally turn it in
 * quarter turns, then returns the result to the caller. onCreate reads the options from the extras
 * and starts BitmapLoadRunnable under a progress dialog. setupImage either rotates the bitmap
 * first or shows it and runs the face detection step. Each rotation replaces sourceBitmap through
 * rotateBitmap and adds to rotatedBy, and finishRotation then resets the crop area. crop draws the
 * selected rectangle into a new bitmap, can clear everything outside a circle and fit the result
 * to the output size, then either returns it inline or saves it through saveOutput.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selrania.flirtodroid.crop.CropHighlight;
import com.selrania.flirtodroid.imaging.ActivityTracker;
import com.selrania.flirtodroid.imaging.TaskGroup;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropImage extends MonitoredActivity {
    /**
     * The bitmap being cropped. rotateBitmap replaces it with a turned copy, and crop and
     * onDestroy recycle it, so it must not be used after either.
     */
    Bitmap sourceBitmap;
    // Whether to run face detection on this image
    private boolean faceDetection = true;
    CropHighlight cropHighlight; // the highlighted crop area
    ContentResolver contentResolver;
    CropImageView imageView;
    int rotate; // rotation in degrees
    Uri outputUri = null;
    int maxSize; // maximum size used when decoding the image
    /**
     * decodeSampledBitmap sets this: an inSampleSize of 4 gives 0.25.
     */
    float sampleScale = 1.0F; // decoded bitmap pixels per pixel of the picture
    /**
     * Stays between -359 and 359 because rotateBitmap takes it modulo 360. applyRotation turns the
     * bitmap by rotate minus this value.
     */
    int rotatedBy; // rotation the source bitmap already has, in degrees
    private final TaskGroup tasks = new TaskGroup();
    final Handler handler = new Handler();
    boolean busy; // a rotation is running, so the crop area ignores touches
    boolean selectMode; // the user is to pick one of several crop areas
    Runnable onSwapped; // run by BitmapSwapTask once the shown bitmap is swapped
    boolean scale;
    boolean circleCrop;
    boolean scaleUpIfNeeded; // can we use upscaling on this image?
    Runnable pleaseWaitRunnable;
    boolean cropStarted; // prevent double cropping
    int aspectY;
    int aspectX;
    int outputY;
    int outputX;
    Bitmap.CompressFormat outputFormat;

    /**
     * Defaults are JPEG output, no circle crop and upscaling allowed; onCreate may change them
     * from the intent extras. pleaseWaitRunnable is the face detection step that showBitmap
     * starts.
     */
    public CropImage() {
        this.outputFormat = Bitmap.CompressFormat.JPEG;
        this.outputUri = null;
        this.circleCrop = false;
        this.scaleUpIfNeeded = true;
        this.pleaseWaitRunnable = new CropFaceDetectRunnable(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.contentResolver = getContentResolver();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layouts.activity_cropimage);
        this.imageView = (CropImageView) findViewById(ViewIds.image);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Only the presence of a circleCrop string matters, not its value.
            if (extras.getString("circleCrop") != null) {
                this.circleCrop = true;
                this.aspectX = 1;
                this.aspectY = 1;
            }

            this.outputUri = (Uri) extras.getParcelable("output");
            // The output format is read only when an output Uri is given. It must match the name
            // of a Bitmap.CompressFormat constant, or valueOf throws.
            if (this.outputUri != null) {
                String format = extras.getString("outputFormat");
                if (format != null) {
                    this.outputFormat = Bitmap.CompressFormat.valueOf(format);
                }
            }

            this.sourceBitmap = (Bitmap) extras.getParcelable("data");
            this.aspectX = extras.getInt("aspectX"); // aspect dimensions
            this.aspectY = extras.getInt("aspectY");
            this.outputX = extras.getInt("outputX"); // output size
            this.outputY = extras.getInt("outputY");
            this.rotate = extras.getInt("rotate", 0); // rotation in degrees
            this.scale = extras.getBoolean("scale", true); // Can we downscale?
            this.scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true); // Can we upscale?
            // Face detection stays on unless noFaceDetection is present and true.
            this.faceDetection = extras.containsKey("noFaceDetection") ? !extras.getBoolean("noFaceDetection") : true;
        }

        findViewById(ViewIds.rotateLeft).setVisibility(View.VISIBLE);
        findViewById(ViewIds.rotateRight).setVisibility(View.VISIBLE);

        // With at least 32 MB of heap, the decode size becomes the larger requested output side
        // instead of 500. For outputX 300 and outputY 200 that is 300.
        this.maxSize = 500;
        // 32 MB
        if (Runtime.getRuntime().maxMemory() >= 33554432) {
            maxSize = outputX > outputY ? outputX : outputY;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(ViewIds.discard).setOnClickListener(new CropCancelClickListener(this));
        findViewById(ViewIds.save).setOnClickListener(new CropActionClickListener(this));
        findViewById(ViewIds.rotateLeft).setOnClickListener(new RotateLeftClickListener(this));
        findViewById(ViewIds.rotateRight).setOnClickListener(new RotateRightClickListener(this));

        ViewUtils.runWithProgress(this, "please wait", new BitmapLoadRunnable(this), this.handler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bitmap is recycled and detached from the view before the view tree is torn down,
        // then a collection is requested to free bitmap memory sooner.
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
        }

        if (imageView != null) {
            imageView.setImageBitmapResetBase(null, true);
        }

        recycleViewTree(findViewById(ViewIds.root_crop));
        System.gc();
    }

    /**
     * Used when rotating runs out of memory. It returns the requested rotation to the caller as
     * action_rotate with extra_rotate, without a transition animation.
     */
    final void finishWithRotation() {
        Intent intent = new Intent();
        intent.setAction("action_rotate");
        intent.putExtra("extra_rotate", this.rotate);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    static void rotateAsync(CropImage image, int degrees) {
        // No rotation starts once the activity is finishing, because onDestroy recycles
        // sourceBitmap.
        if (!image.isFinishing()) {
            ViewUtils.runWithProgress(image, "please wait", new RotationRunnable(image, degrees), image.handler);
        }
    }

    static void showBitmap(CropImage image) {
        // Shows the current bitmap, then runs pleaseWaitRunnable, the CropFaceDetectRunnable built
        // in the constructor, under a progress dialog.
        image.imageView.setImageBitmapResetBase(image.sourceBitmap, true);
        ViewUtils.runWithProgress(image, "please wait", image.pleaseWaitRunnable, image.handler);
    }

    /**
     * Shows the loaded bitmap, first turning it by the rotation the caller asked for.
     */
    final void setupImage(int degrees) {
        // busy is set before an asynchronous rotation, so the crop area ignores touches until
        // finishRotation clears it.
        if (degrees != 0) {
            this.busy = true;
            rotateAsync(this, degrees);
        } else {
            showBitmap(this);
        }
    }

    /**
     * Turns the bitmap from the rotation it has to the one the rotate buttons set, which is one
     * quarter turn per tap.
     */
    final void applyRotation() {
        this.busy = true;
        // Example: with rotate at 180 and rotatedBy at 90, the bitmap turns a further 90 degrees.
        rotateAsync(this, this.rotate - this.rotatedBy);
    }

    /**
     * After a rotation: shows the turned bitmap with a new crop area and enables the rotate
     * buttons again.
     */
    final void finishRotation() {
        this.busy = false;
        if (isFinishing()) {
            return;
        }
        // The old crop areas fit the unrotated image, so they are dropped before the bitmap is
        // shown again.
        this.cropHighlight = null;
        this.imageView.cropHighlights.clear();
        showBitmap(this);
        findViewById(ViewIds.rotateLeft).setEnabled(true);
        findViewById(ViewIds.rotateRight).setEnabled(true);
    }

    static void rotateBitmap(CropImage image, int degrees) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // createBitmap with the matrix makes a new bitmap, so the old one is recycled only
            // after the copy exists.
            Bitmap rotated = Bitmap.createBitmap(image.sourceBitmap, 0, 0,
                    image.sourceBitmap.getWidth(), image.sourceBitmap.getHeight(), matrix, true);
            image.sourceBitmap.recycle();
            System.gc();
            image.sourceBitmap = rotated;
            // Example: 270 plus 180 gives 450 % 360 = 90. Java's remainder keeps the sign, so 0
            // plus -90 stays -90.
            image.rotatedBy = (image.rotatedBy + degrees) % 360;
        } catch (OutOfMemoryError e) {
            // If there is no memory for the copy, sourceBitmap is left unchanged and the activity
            // ends, returning the rotation to the caller instead.
            e.printStackTrace();
            image.finishWithRotation();
        }
    }

    static void crop(CropImage image) {
        // cropStarted lets crop run at most once, since sourceBitmap is recycled below. Without a
        // crop area nothing happens.
        if (!image.cropStarted && image.cropHighlight != null) {
            image.cropStarted = true;
            Rect cropRect = image.cropHighlight.getCropRect();
            int width = cropRect.width();
            int height = cropRect.height();
            // Circle cropping needs an alpha channel
            Bitmap cropped = Bitmap.createBitmap(width, height,
                    image.circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            // The crop rectangle of sourceBitmap is copied at its own size to fill the whole new
            // bitmap.
            Canvas canvas = new Canvas(cropped);
            Rect destRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(image.sourceBitmap, cropRect, destRect, null);
            if (image.circleCrop) {
                // Clear everything outside the circle
                Canvas circleCanvas = new Canvas(cropped);
                Path path = new Path();
                // The circle is centered in the bitmap with a radius of half the width. Clipping
                // with DIFFERENCE confines the CLEAR fill to the pixels outside the circle, which
                // makes them transparent.
                path.addCircle(width / 2.0F, height / 2.0F, width / 2.0F, Path.Direction.CW);
                circleCanvas.clipPath(path, Region.Op.DIFFERENCE);
                circleCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            Bitmap result;
            // Resizing happens only when both output sizes are set and the crop is larger on both
            // sides. Otherwise the crop is returned at its own size, so a smaller crop is never
            // enlarged here.
            if (image.outputX != 0 && image.outputY != 0
                    && cropped.getWidth() > image.outputX && cropped.getHeight() > image.outputY) {
                if (image.scale) {
                    result = ViewUtils.scaleAndCrop(new Matrix(), cropped, image.outputX, image.outputY, image.scaleUpIfNeeded);
                    // scaleAndCrop can return the bitmap it was given, so it is recycled only when a
                    // new one came back.
                    if (cropped != result) {
                        cropped.recycle();
                        System.gc();
                    }
                } else {
                    // Without scaling, the output is a centered window of the crop at full
                    // resolution. Example: a 400x300 crop into 200x200 gives dx 100 and dy 50, so
                    // the source is inset to its middle 200x200.
                    result = Bitmap.createBitmap(image.outputX, image.outputY, Bitmap.Config.RGB_565);
                    Canvas outputCanvas = new Canvas(result);
                    Rect srcRect = image.cropHighlight.getCropRect();
                    Rect dstRect = new Rect(0, 0, image.outputX, image.outputY);
                    int dx = (srcRect.width() - dstRect.width()) / 2;
                    int dy = (srcRect.height() - dstRect.height()) / 2;
                    srcRect.inset(Math.max(0, dx), Math.max(0, dy));
                    // A negative dx or dy would shrink the destination instead. In this branch the
                    // crop exceeds both output sides, so dx and dy are never negative and dstRect
                    // keeps its size.
                    dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
                    outputCanvas.drawBitmap(image.sourceBitmap, srcRect, dstRect, null);
                    cropped.recycle();
                    System.gc();
                }
            } else {
                result = cropped;
            }
            // The view lets go of sourceBitmap before it is recycled. result is always a different
            // bitmap, so it survives.
            image.imageView.setImageBitmapResetBase(null, true);
            image.sourceBitmap.recycle();
            if (result != null) {
                Bundle extras = image.getIntent().getExtras();
                // The result goes back inside the intent when the caller passed a data bitmap or
                // set return-data. Otherwise BitmapUpdateRunnable writes it out under a loading
                // dialog.
                if (extras != null && (extras.getParcelable("data") != null || extras.getBoolean("return-data"))) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", result);
                    image.setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(bundle));
                    image.finish();
                } else {
                    BitmapUpdateRunnable saveRunnable = new BitmapUpdateRunnable(image, result);
                    ViewUtils.runWithProgress(image,
                            image.getResources().getString(ResourceIds.loading), saveRunnable, image.handler);
                }
            }
        }
    }

    static void saveOutput(CropImage image, Bitmap bitmap) {
        Log.d("CropImage", "After crop bitmap Size: " + bitmap.getRowBytes() * bitmap.getHeight());
        // Without an output Uri nothing is written and no result is set here before finish.
        if (image.outputUri != null) {
            OutputStream stream = null;
            try {
                stream = image.contentResolver.openOutputStream(image.outputUri);
                if (stream != null) {
                    // The image is compressed at quality 70; PNG ignores the quality value.
                    bitmap.compress(image.outputFormat, 70, stream);
                }
            } catch (IOException e) {
                Log.e("CropImage", "Cannot open file: " + image.outputUri, e);
            } finally {
                ViewUtils.closeQuietly(stream);
            }
            Bundle bundle = new Bundle();
            // The result is RESULT_OK with the Uri as the intent action even when opening the
            // stream failed, since the IOException is only logged.
            image.setResult(RESULT_OK, new Intent(image.outputUri.toString()).putExtras(bundle));
        }
        Log.d("CropImage", "After compressed bitmap Size: " + bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.recycle();
        System.gc();
        image.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each pause releases this activity's TaskGroup through ActivityTracker.
        ActivityTracker.getInstance().release(tasks);
    }

    /**
     * Decodes uri scaled down by a power of two so that its longer side comes near reqSize, and
     * retries with smaller targets on OutOfMemoryError. Returns null when the stream cannot be
     * opened or read, or when the bounds pass finds no size.
     */
    final Bitmap decodeSampledBitmap(Uri uri, int reqSize) {
        Bitmap bitmap = null;
        InputStream in;
        while (true) {
            try {
                in = getContentResolver().openInputStream(uri);

                // Decode image size
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the dimensions. The stream is reopened for the real
                // decode because the bounds pass has consumed it.
                options.inJustDecodeBounds = true;
                options.inDither=true;
                options.inPurgeable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                BitmapFactory.decodeStream(in, null, options);
                in.close();

                // An outWidth or outHeight of -1 means the data could not be decoded, so the
                // method returns null.
                if (options.outWidth == -1 || options.outHeight == -1) {
                    break;
                }

                Log.d("CropImage", "Uri: " + uri.toString());
                Log.d("CropImage", "Free heap: " + Runtime.getRuntime().freeMemory());
                Log.d("CropImage", "Actual Image dimensions: " + options.outHeight + " x " + options.outWidth);

                // Find the correct scale value. It should be the power of 2.
                int widthTmp = options.outHeight > options.outWidth ? options.outHeight: options.outWidth;
                double scale = 1;
                if (widthTmp > reqSize) {
                    scale = widthTmp/(double)reqSize;
                }

                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // inSampleSize is the largest power of two not above floor(scale). Example: a 3000
                // px long side with reqSize 500 gives scale 6.0, so inSampleSize 4, sampleScale
                // 0.25 and a 750 px decode.
                int scaleMod = (int) Math.floor(scale);
                int scaleInt = (Integer.highestOneBit(scaleMod));
                if (scaleInt == 0) scaleInt = 1;
                this.sampleScale = 1.0F / scaleInt;
                sampleOptions.inSampleSize = scaleInt;
                sampleOptions.inDither = true;
                sampleOptions.inPurgeable = true;
                sampleOptions.inInputShareable = true;
                sampleOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                // Do the actual decoding
                in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
                in.close();

                break;
            } catch (FileNotFoundException e) { bitmap = null; break; } catch (IOException e) {
                bitmap = null;
                e.printStackTrace();
                break;
            } catch( OutOfMemoryError ofme ) {
                // Retry with a smaller target size
                if (reqSize > 100) {
                    reqSize -= 100;
                } else if (reqSize >= 10) {
                    reqSize -= 10;
                } else {
                    return null;
                }
            }
        }

        return bitmap;
    }

    /**
     * Recycles the view tree so the activity is not leaked.
     */
    private void recycleViewTree(View root) {
        // Clearing the background drawable callbacks drops their references to the views. Children
        // are visited before removeAllViews empties each group.
        if (root.getBackground() != null) {
            root.getBackground().setCallback(null);
        }

        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)root).getChildCount(); i++) {
                recycleViewTree(((ViewGroup)root).getChildAt(i));
            }
            ((ViewGroup)root).removeAllViews();
        }
    }
}
