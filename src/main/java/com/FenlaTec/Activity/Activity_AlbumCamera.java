/*
 * Lets the user pick up to three images from the gallery or the system camera, keeps them as
 * compressed JPEG bytes, and uploads them as one hair catalog entry. Each image goes through
 * ImageSet, which adds both a map entry and a thumbnail with a delete button, and these two must
 * stay in step. Upload runs in two steps. UploadImage sends the image map, and this activity's
 * onSuccess then joins the returned image ids and sends them through UploadHairCatalogTag with its
 * own callback, which closes the screen on success. mImageUri must be set before the camera
 * launches and is kept across recreation.
 */
package com.FenlaTec.Activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_Thumbnail;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Utility.Utitlity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Activity_AlbumCamera extends Activity_Base implements View.OnClickListener, HTTPConection.ResponseCallback {
	private ImageView	m_ImageView;
	private LinearLayout m_LayoutThumbnail;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private final int REQUEST_CAMERA = 1;
	private final int REQUEST_GALLERY = 2;
	/**
	 * MediaStore row that the camera app writes the full-size photo into, and that
	 * onActivityResult reads back.
	 */
	private Uri mImageUri;
	/**
	 * Holds this activity so the anonymous callbacks can reach it, since this inside them means
	 * the callback.
	 */
	private Activity_Base m_Activity;
	/**
	 * Keys are counter strings, values are JPEG bytes, and the map's size is the count checked
	 * against the limit of three.
	 */
	private HashMap<String, byte[]> m_ImageList = new HashMap<String, byte[]>();
	/**
	 * Only ever increases, so keys stay unique after deletions: adding 1 and 2, deleting "1", then
	 * adding gives key "3".
	 */
	private int m_sImageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumcamera);
		
		m_Activity = this;
		// The camera's output Uri outlives an activity recreated while the camera app is in front.
		if (null != savedInstanceState) {
			// Restores the Uri saved in onSaveInstanceState, so a camera result still finds its
			// file after the activity is recreated.
			mImageUri = savedInstanceState.getParcelable("mImageUri");
		}
		
		findViewById(R.id.button_camera).setOnClickListener(this);
		m_LayoutThumbnail = (LinearLayout)findViewById(R.id.layout_thumbnail);
		m_ImageView	= (ImageView)findViewById(R.id.image);
		// Shown on every onCreate, including each recreation.
		new AlertDialog.Builder(this)
		.setTitle(MultiLanguageManager.GetInstance().GetText("7118"))
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		})
		.show();
		
		findViewById(R.id.button_upload).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageUri", mImageUri);
	}

	@Override
	public void onClick(View v) {
		// The upload button starts an upload, and any other clicked view, which is the camera
		// button, goes to image picking.
		if(v.getId() == R.id.button_upload) {
			// With no images there is nothing to send, so a message is shown instead.
			if(0 == m_ImageList.size()) {
				new AlertDialog.Builder(this)
				.setTitle(MultiLanguageManager.GetInstance().GetText("7121"))
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {				
						dialog.dismiss();
					}
				})
				.show();	
			} else {
				UploadImage(); 
			}	
		} else {
			// Limits the screen to three images, counted from the map, so deleting a thumbnail
			// frees a slot.
			if(3 <= m_ImageList.size()) {
				new AlertDialog.Builder(this)
				.setTitle(MultiLanguageManager.GetInstance().GetText("7118"))
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {				
						dialog.dismiss();
					}
				})
				.show();
			} else {
				// The positive button opens the gallery and the negative button opens the camera.
				new AlertDialog.Builder(this)
				.setTitle(MultiLanguageManager.GetInstance().GetText("100117"))
				.setPositiveButton(MultiLanguageManager.GetInstance().GetText("7072"), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intent, REQUEST_GALLERY);
								dialog.dismiss();
							}
						})
				.setNegativeButton(MultiLanguageManager.GetInstance().GetText("7075"), 
						new DialogInterface.OnClickListener() {
							
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Camera cam = null;
								Camera.CameraInfo camInfo = new Camera.CameraInfo();
								// Looks through the cameras for a front-facing one, and
								// Camera.open() with no index falls back to the first back-facing
								// camera.
								for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++) {
									camInfo = new Camera.CameraInfo();
									Camera.getCameraInfo(camNo, camInfo);
						
								    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
								    {
								    	cam = Camera.open(camNo);
								    } 
								}
						
								// Without a front camera, the first back-facing camera is opened.
								if (null == cam)    
								{   
									cam = Camera.open();    
								}
							    // Released before the capture intent, since a camera held here
							    // could not be opened by the camera app.
							    cam.release();
								// 指定拍照流程結束時欲回傳的圖片檔名及位置
								ContentValues values = new ContentValues();
								// Titles the new image with the current time in milliseconds.
								String filename = System.currentTimeMillis() + ".jpg";
								values.put(MediaStore.Images.Media.TITLE, filename);
								values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
								// Passing this Uri as EXTRA_OUTPUT makes the camera save the full
								// image there rather than returning a small bitmap in the result
								// intent.
								mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								
								// 開啟系統內建拍照功能
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
								startActivityForResult(intent, REQUEST_CAMERA);
							}
						})
				.show();	
			}
		}
		

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// With EXTRA_OUTPUT set, the photo is read back from mImageUri through its file path
			// rather than from data.
			if(REQUEST_CAMERA == requestCode && resultCode == RESULT_OK){
				String strImagePath = getPath(mImageUri);
				Bitmap image = BitmapFactory.decodeFile(strImagePath);
				
				ImageSet(image);
			}
			
			// A gallery pick returns a content Uri in data, and it is decoded from a stream. An
			// IOException is only logged and adds no image.
			if(REQUEST_GALLERY == requestCode && resultCode == RESULT_OK){
				try {
					// 由URI取得影像
					InputStream stream = getContentResolver().openInputStream(data.getData());
					Bitmap image = BitmapFactory.decodeStream(stream);
					stream.close();
					
					ImageSet(image);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
	}
	
	/**
	 * Passes the image to Utitlity.resize with 1024 by 1024, shows the result large, compresses it
	 * as JPEG at quality 60 for upload, and adds a thumbnail for it.
	 */
	private void ImageSet(Bitmap _image) {
		Bitmap reimage = Utitlity.resize(_image, 1024, 1024);
		m_ImageView.setImageBitmap(reimage);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		reimage.compress(Bitmap.CompressFormat.JPEG, 60, bos);
		
		// The pre-increment makes the first key "1".
		final String strFileName = "" +  ( ++m_sImageCount );
		m_ImageList.put(strFileName, bos.toByteArray());
		final Adapter_Thumbnail imageThumbnail = new Adapter_Thumbnail(this);
		imageThumbnail.setImageBitmap(reimage);
		// The captured strFileName ties this thumbnail to its map entry, so deleting it removes
		// the bytes and the view together.
		imageThumbnail.setOnClickEvent(new Adapter_Thumbnail.onClickEvent() {
			
			@Override
			public void onClickThumbnail(ImageView _image) {
				BitmapDrawable drawable = (BitmapDrawable)_image.getDrawable();
				Bitmap bmp = drawable.getBitmap();
				m_ImageView.setImageBitmap(bmp);
			}
			
			@Override
			public void onClickDeleteButton(ImageView _image) {
				m_ImageList.remove(strFileName);
				m_LayoutThumbnail.removeView(imageThumbnail.getView());
			}
		});
		
		m_LayoutThumbnail.addView(imageThumbnail.getView());
	}
	
	
	
	/**
	 * Sends the whole map, and the dialog stays up until the tag request ends or either request
	 * fails.
	 */
	private void UploadImage() {
		API_Stylist api = new API_Stylist();
		api.SetDelegate(this);
		api.UploadHairCatalogImage(m_ImageList);
		super.ShowDialog();
	}
	
	/**
	 * Returns the DATA column of the first row the resolver gives for the Uri.
	 */
	private String getPath(Uri uri){
		ContentResolver contentResolver = getContentResolver();
		String[] columns = { MediaStore.Images.Media.DATA };
		Cursor cursor = contentResolver.query(uri, columns, null, null, null);
		if(cursor == null)
			cursor = contentResolver.query(uri, columns, null, null, null);
        cursor.moveToFirst();
        String strImagePath = cursor.getString(0);
        cursor.close();
        return strImagePath;
    }

	@Override
	public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// Joins the returned ids with commas: ids a, b, c give "a,b,c", and an empty array gives
		// "".
		CustomJsonArray imageID = new CustomJsonObject(_stData.m_strResult).getJSONArray("imageId");
		String strImageID = "";
		for(int i = 0; i < imageID.length(); i++) {
			strImageID += (0 == i ? "" : ",") + imageID.getString(i);
		}
		
		API_Stylist api = new API_Stylist();
		// A separate callback keeps the tag response from coming back into this onSuccess and
		// starting another tag upload.
		api.SetDelegate(new HTTPConection.ResponseCallback() {
			
			@Override
			public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
				Toast.makeText(m_Activity, MultiLanguageManager.GetInstance().GetText("7119"), Toast.LENGTH_SHORT).show();
				m_Activity.DismissDialog();
				// Closing returns to Activity_Album, whose onResume reloads the catalog.
				finish();
			}
			
			@Override
			public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
				Toast.makeText(m_Activity, MultiLanguageManager.GetInstance().GetText("7120"), Toast.LENGTH_SHORT).show();
				// On failure the screen stays open with its images kept, so the upload can be
				// started again.
				m_Activity.DismissDialog();
			}
			
			@Override
			public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
				
			}
		});
		
		api.UploadHairCatalogTag(strImageID, "　", "　", null, 0);
	}

	@Override
	public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// Failure of the image upload step, before any tag request is sent.
		Toast.makeText(this, MultiLanguageManager.GetInstance().GetText("7120"),Toast.LENGTH_SHORT).show();
		super.DismissDialog();
	}

	@Override
	public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
		
	}
}
