/*
 * Shows camera 0's preview on a SurfaceView and lets the user take one photo with the shoot
 * button. Surface callbacks own the camera: it is opened on create, given a preview size and
 * started on change, and released on destroy. Accelerometer readings arrive only between onResume
 * and onPause, and the latest x and y choose the photo's rotation. The picture callback then
 * decodes the JPEG, downsamples it and rotates it. It writes the image into a DCIM subfolder,
 * registers it with MediaStore and finishes the activity with the file path, or as cancelled if
 * saving throws.
 */
package com.FenlaTec.Custom;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.FenlaTec.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class CustomCamera extends Fragment implements SensorEventListener
{
	View rootView_;
	SurfaceView surfaceView_;

	private ImageButton shootBtn;

	/**
	 * Kept from the previous photo, or 90 at first, when no branch in the picture callback
	 * matches, such as when x and y are both 0 or equal in size.
	 */
	private float degree = 90;
	/**
	 * Filled with the rotated JPEG bytes after each successful save.
	 */
	private byte[] bin;
	private String path;
	private String dataName;
	private static final int PREVIEW_WIDTH = 640;
	private static final int PREVIEW_HEIGHT = 480;

	private Camera camera_;
	private int[] previews;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	/**
	 * Last accelerometer x and y, written by onSensorChanged and read when a picture arrives.
	 */
	private double x;
	private double y;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		rootView_ = inflater.inflate(R.layout.customcamera, container, false);

		surfaceView_ = (SurfaceView)rootView_.findViewById(R.id.surface_view);

	    mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		shootBtn = (ImageButton)rootView_.findViewById(R.id.shoot_btn);

		shootBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// camera_ is null before surfaceCreated and after surfaceDestroyed, so a tap then
				// does nothing.
				if (camera_ != null)
				{
			    	// Disabled until the save's finally block re-enables it, so a second capture
			    	// can't start mid-save.
			    	shootBtn.setEnabled(false);
			    	camera_.takePicture(shutterListener_, null, pictureListener_);
				}
			}
		});

		SurfaceHolder holder = surfaceView_.getHolder();
        holder.addCallback(surfaceListener_);
 
		return rootView_;
	}

    /**
     * Turns the screen rotation into degrees and combines it with the sensor mount angle. Back
     * camera: mount 90, screen 90 gives (90−90+360)%360 = 0. Front camera: mount 270, screen 0
     * gives 270, which the mirror step turns into (360−270)%360 = 90.
     */
    public void setCameraDisplayOrientation(int cameraId) {
       Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
       Camera.getCameraInfo(cameraId, cameraInfo);
       int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
       int degrees = 0;
       int result;
       switch (rotation) {
           case Surface.ROTATION_0: degrees = 0; break;
           case Surface.ROTATION_90: degrees = 90; break;
           case Surface.ROTATION_180: degrees = 180; break;
           case Surface.ROTATION_270: degrees = 270; break;
       }
       if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
           result = (cameraInfo.orientation + degrees) % 360;
           result = (360 - result) % 360;  // compensate the mirror
       } else {  // back-facing
           result = (cameraInfo.orientation - degrees + 360) % 360;
       }
       camera_.setDisplayOrientation(result);
    }

	@Override
    public void onSensorChanged(SensorEvent event) {
       x = event.values[0];
       y = event.values[1];
    }

	@Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

	@Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

	@Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    private SurfaceHolder.Callback surfaceListener_ = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			// The id opened here must match the id passed to setCameraDisplayOrientation below.
			camera_ = Camera.open(0);
			try {
				camera_.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}

	        setCameraDisplayOrientation(0);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			camera_.release();
			camera_ = null;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// The preview is stopped before the parameters change and restarted after. The size
			// used is the first entry of the supported list, whatever surface width and height are
			// passed in.
			camera_.stopPreview();
			Camera.Parameters params = camera_.getParameters();
			List<Camera.Size> list = params.getSupportedPreviewSizes();
			Camera.Size size = list.get(0);
			params.setPreviewSize(size.width, size.height);
    	    camera_.setParameters(params);
	        camera_.startPreview();
		}
	};

	private Camera.ShutterCallback shutterListener_ = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};

	private Camera.PictureCallback pictureListener_ = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
				try {
					String sddir = Environment.getExternalStoragePublicDirectory(
					        Environment.DIRECTORY_DCIM).getPath()+"/bramo_auction";

					// Names the file from the current time in milliseconds.
					dataName = "photo_"
							+ String.valueOf(Calendar.getInstance()
									.getTimeInMillis()) + ".jpg";

					path = sddir + "/" + dataName;
					File file = new File(sddir);
					// mkdir creates only the last folder level, inside the public DCIM directory.
					if (!file.exists()) {
						file.mkdir();
					}
					// pick the rotation from the accelerometer reading
					if (y > 0 && Math.abs(x) < Math.abs(y)) {
						degree = 90;
					} else if (x < 0 && Math.abs(y) < Math.abs(x)) {
						degree = 180;
					} else if (y < 0 && Math.abs(y) > Math.abs(x)) {
						degree = 270;
					} else if (x > 0 && Math.abs(x) > Math.abs(y)) {
						degree = 0;
					}
					Log.d("InfoActivity", "x=" + x + "  y=" + y + " degree="
							+ degree);
					// If any step of the save throws, the catch below skips the RESULT_OK path.
					saveDataToSdCard(data, path);

				} catch (Exception e) {
					// A failed save finishes the activity as cancelled, with no path.
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().finish();
					return;
				}
				// Reached only when the save succeeded, so path names the written file.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("PATH", path);
		        intent.putExtras(bundle);
			    getActivity().setResult(Activity.RESULT_OK, intent);
			    getActivity().finish();
			}
		}
	};

	private void saveDataToSdCard(byte[] data, String path) throws Exception {

		// A bounds-only decode fills outWidth and outHeight without allocating pixels, which is
		// enough to pick a sample size.
		BitmapFactory.Options bmfOptions = new BitmapFactory.Options();
		bmfOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(data, 0, data.length, bmfOptions);

		// Integer division by 1200. For example, 3264×2448 gives 3264/1200 = 2, so inSampleSize 2
		// decodes about 1632×1224. A width of 1199 with a height of 1300 uses the height:
		// 1300/1200 = 1. Below 1200 on both sides, the scale stays 1.
		int scale = 1;
		if (bmfOptions.outWidth >= 1200 || bmfOptions.outHeight >= 1200) {
			if (bmfOptions.outWidth >= 1200) {
				scale = bmfOptions.outWidth / 1200;
			} else {
				scale = bmfOptions.outHeight / 1200;
			}
		}

		Matrix mat = new Matrix();
		mat.postRotate(degree);
		bmfOptions.inJustDecodeBounds = false;
		bmfOptions.inSampleSize = scale;
		int count = 0;
		// Loops only to retry the decode after an out-of-memory error. Every other path ends at
		// the return or by throwing.
		while (true) {
			Bitmap resizeBitmap;
			try {
				resizeBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, bmfOptions);
				int sw = resizeBitmap.getWidth();
				int sh = resizeBitmap.getHeight();
				// Applies the rotation from the matrix, with filtering, producing a new rotated
				// bitmap.
				resizeBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, sw, sh,
						mat, true);
			} catch (OutOfMemoryError e) {
				// free memory and retry the decode, giving up after 5 attempts
				System.gc();
				// Gives up after five out-of-memory failures, writing no file, and throws so the
				// caller reports no photo.
				if (++count >= 5)
					throw new Exception(e);
				continue;
			}
			FileOutputStream fileOutputStream = null;
			ByteArrayOutputStream os = null;
			try {
				// The file is written first, then registered, then compressed again into memory
				// for bin. The bitmap is recycled only after both compressions.
				fileOutputStream = new FileOutputStream(path);
				resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
				registAndroidDB(path);
				os = new ByteArrayOutputStream();
				resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				this.bin = os.toByteArray();

				resizeBitmap.recycle();
			} catch (Exception e) {
				// a failed write is passed on to the caller
				throw e;
			} finally {
				if (fileOutputStream != null) {
					fileOutputStream.close();
					// os is null if the file opened but compress failed earlier, so it is closed
					// only when set.
					if (os != null)
						os.close();
					// Reached only when the file stream was opened, so a failure to open the file
					// leaves the shoot button disabled.
					shootBtn.setEnabled(true);
				}
			}
			return;
		}
	}

	/**
	 * Adds a MediaStore row giving the JPEG MIME type and the file path, so other image apps can
	 * find the new file.
	 */
	private void registAndroidDB(String path) {
		ContentValues values = new ContentValues();
		ContentResolver contentResolver = getActivity().getContentResolver();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATA, path);
		contentResolver.insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
