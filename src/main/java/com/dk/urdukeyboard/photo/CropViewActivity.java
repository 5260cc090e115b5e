/*
 * Lets the user pick a gallery image, crop it into a portrait and a landscape version, optionally
 * apply a grayscale or vintage filter, and save both files as the keyboard background through the
 * default shared preferences. Control runs through onActivityResult: the gallery result stages the
 * picked image in two cache files, the portrait crop works on a copy of one, and its result starts
 * the landscape crop on the other. The filters read and rewrite those cache files, and normal()
 * writes back the unfiltered bitmaps kept from the crop results. Touching the done view down calls
 * savePreferences, which copies the cache files to their final locations, stores the paths and
 * finishes with result code 2. The isNormal, isGrayScale and isVintage flags make a filter button
 * refuse to run again while its effect is marked as applied.
 */
package com.dk.urdukeyboard.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.effect.Effects;
import com.dk.urdukeyboard.effect.IImageFilter;
import com.dk.urdukeyboard.effect.Image;
import com.dk.urdukeyboard.utils.AdsHandling;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class CropViewActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Both come from the default shared preferences; savePreferences writes every key through
	 * editor, not through mSharedPreferences.
	 */
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Decoded from the saved portrait path so the earlier keyboard image shows until a new crop
	 * result arrives.
	 */
	Bitmap savedPortraitBitmap = null;
	/**
	 * Holds the picked image unchanged; the portrait cache file is refilled from it before each
	 * portrait crop and by normal() when no landscape crop result exists.
	 */
	public static final String PORTRAIT_PHOTO_FILE_NAME_EXTRA = "photo_portrait_extra.jpg";
	public static final String PORTRAIT_PHOTO_FILE_NAME = "photo_portrait.jpg";
	public static final String LANDSCAPE_PHOTO_FILE_NAME = "photo_landscape.jpg";

	public static final String TAG = "CropViewActivity";

	/**
	 * These codes tell the results apart in onActivityResult; the crop codes also drive the cancel
	 * handling there.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_CROP_IMAGE_LANDSCAPE = 4;
	public static final int REQUEST_CODE_GALLERY = 1;
	/**
	 * Final destinations that savePreferences copies the cache files to and stores in preferences.
	 */
	private File mFileLandscape;
	private File mFilePortrait;

	private ImageView mLandscape;
	private ImageView mPortrait;
	ImageView normal, done, grayScale, vintage;
	/**
	 * Decoded from the crop results; ProcessImageTask filters these, so vintage always starts from
	 * the unfiltered crop.
	 */
	Bitmap bitmapPortrait, bitmapLand;
	/**
	 * Same references as the crop-result bitmaps, kept so normal() can redraw and rewrite the
	 * unfiltered images.
	 */
	private Bitmap tempBitmapPortrait, tempBitmapLand;

	/**
	 * All start false; a crop result updates the icons but leaves these flags unchanged.
	 */
	private boolean isNormal;
	private boolean isVintage;
	private boolean isGrayScale;

	private Bitmap grayScaleBitmap, grayScaleBitmapLand;
	Drawable drawable;
	/**
	 * Gates the filters and the save; it is set only by a successful crop result and cleared by a
	 * cancelled portrait crop.
	 */
	Boolean isImageSelected = false;
	/**
	 * Static and assigned in onCreate; the filters, crops and save all read and write these cache
	 * files.
	 */
	static File tempFilePortrait;
	static File tempFileLandscape, filePortraitExt;
	String savedPortraitPath;
	Boolean customThemePref;
	File savedPortraitFile;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_view_activity);
		AdsHandling.getInstance().showSplashAds(CropViewActivity.this);
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(CropViewActivity.this);
		editor = mSharedPreferences.edit();
		// The gallery opens at once on creation, before the views below are wired, so every
		// request result is handled by the fully built activity.
		openGallery();

		findViewById(R.id.choose_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();

			}
		});

		// An empty default means no saved image; setSavedImageInBackground then shows the default
		// background.
		savedPortraitPath = mSharedPreferences.getString("portraitPreferance", "");
		customThemePref = mSharedPreferences.getBoolean("customTheme", false);

		drawable = getResources().getDrawable(
				R.drawable.default_background);
		// savedPortraitPath and savedPortraitFile must be set before setSavedImageInBackground,
		// which reads both.
		savedPortraitFile = new File(savedPortraitPath);
		mPortrait = findViewById(R.id.croppedImageView);
		mLandscape = findViewById(R.id.landscape_view);
		done = findViewById(R.id.done);
		setSavedImageInBackground();
		// The three working files sit in the app cache directory and are overwritten on every
		// pick.
		File cacheDir = getBaseContext().getCacheDir();
		tempFilePortrait = new File(cacheDir.getPath() + "/"
				+ PORTRAIT_PHOTO_FILE_NAME);
		tempFileLandscape = new File(cacheDir.getPath() + "/"
				+ LANDSCAPE_PHOTO_FILE_NAME);
		filePortraitExt = new File(cacheDir.getPath() + "/"
				+ PORTRAIT_PHOTO_FILE_NAME_EXTRA);

		// With external storage mounted the final files go to its root, otherwise to the app files
		// directory; takePicture makes the same choice for its output Uri.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFilePortrait = new File(Environment.getExternalStorageDirectory(), PORTRAIT_PHOTO_FILE_NAME);
            mFileLandscape = new File(Environment.getExternalStorageDirectory(), LANDSCAPE_PHOTO_FILE_NAME);
        } else {

            mFilePortrait = new File(getFilesDir(), PORTRAIT_PHOTO_FILE_NAME);
            mFileLandscape = new File(getFilesDir(), LANDSCAPE_PHOTO_FILE_NAME);
        }

		normal = findViewById(R.id.normal);
		grayScale = findViewById(R.id.grayscale_filter);
		vintage = findViewById(R.id.vintage_filter);
		normal.setOnClickListener(this);
		grayScale.setOnClickListener(this);
		vintage.setOnClickListener(this);

		// Saving happens on ACTION_DOWN; returning true consumes the gesture, so the view keeps
		// receiving the rest of it, including ACTION_UP.
		done.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				// Masking strips the pointer-index bits, so multi-touch variants of down and up
				// match these cases.
				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					savePreferences();
					done.setImageResource(R.drawable.done);
					break;

				case MotionEvent.ACTION_UP:
					done.setImageResource(R.drawable.done);
					break;
				}
				return true;
			}
		});

	}

	private void setSavedImageInBackground() {
		// Both checks are needed: the path is empty when nothing was saved, and the file may have
		// been deleted since it was stored.
		if (!savedPortraitPath.equals("") && savedPortraitFile.exists()) {
			savedPortraitBitmap = BitmapFactory.decodeFile(savedPortraitPath);
			mPortrait.setImageBitmap(savedPortraitBitmap);
		} else {
			mPortrait.setImageResource(R.drawable.default_background);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views after the worker thread sends its message.
	 */
	private Handler grayScaleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// grayScaleBitmap was assigned by the worker thread before it sent the message that
			// runs this.
			mPortrait.setImageBitmap(grayScaleBitmap);
			progressDialog.dismiss();

			FileOutputStream out = null;
			try {
				// The filtered portrait replaces the cache file, so a later save copies the
				// filtered image; write errors are swallowed.
				out = new FileOutputStream(tempFilePortrait);
				grayScaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();

			} catch (Exception e) {
			}

			// The landscape half runs here on the main thread after the dialog is already
			// dismissed.
			grayScaleLandscape();

		}

	};

	/**
	 * Grayscales whatever is currently in the landscape cache file, so it stacks on top of a
	 * filter already written there, then writes the result back and marks grayscale as the applied
	 * effect.
	 */
	private void grayScaleLandscape() {
		grayScaleBitmapLand = null;
		Bitmap bitmap = BitmapFactory.decodeFile(tempFileLandscape.getPath());
		grayScaleBitmapLand = doGreyscale(bitmap);
		mLandscape.setImageBitmap(grayScaleBitmapLand);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tempFileLandscape);
			grayScaleBitmapLand
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
		}

		grayScale.setImageResource(R.drawable.grayscale_sel);
		vintage.setImageResource(R.drawable.vintage);
		normal.setImageResource(R.drawable.normal_eff);
		isNormal = false;
		isGrayScale = true;
		isVintage = false;

	}

	public void savePreferences() {

		// Without a crop result the cache files may hold an uncropped or stale image, so nothing
		// is copied.
		if (isImageSelected) {
			String sourcePortrait = tempFilePortrait.getAbsolutePath();
			String sourceLandscape = tempFileLandscape.getAbsolutePath();

			String destinationPortrait = mFilePortrait.getPath();
			String destinationLandscape = mFileLandscape.getPath();
			// A failed copy stores no path and shows no success.
			if (!copyPortraitFile(sourcePortrait, destinationPortrait)
					|| !copyLandscapeFile(sourceLandscape, destinationLandscape)) {
				showMessage("Picture could not be saved, try again");
				return;
			}
			mSharedPreferences = getPreferences(Activity.MODE_PRIVATE);
			// Keys read back by onCreate on the next launch; both are overwritten on every save.
			editor.putString("portraitPreferance", mFilePortrait.getPath());
			editor.putString("landscapePreferance", mFileLandscape.getPath());
			editor.putBoolean("customTheme", true);
			// LatinIME draws its background from these two keys.
			editor.putString("custom_theme", mFilePortrait.getPath());
			editor.putBoolean("theme_saved", true);

			// commit writes synchronously, so the values are stored before finish() returns
			// control.
			editor.commit();

			showMessage("Picture set to keyboard succeessfully");
			Intent i = new Intent();
			i.putExtra("PATH_PORTRAIT", mFilePortrait.getPath());
			i.putExtra("PATH_LANDSCAPE", mFileLandscape.getPath());
			// Result code 2 with both paths as extras tells the caller which files now hold the
			// background.
			setResult(2, i);
			finish();

		} else {
			showMessage("You don't have select an image, first choose an image");
		}

	}

	/**
	 * The camera writes to mFilePortrait when external storage is mounted, otherwise to the
	 * content provider's Uri; a missing camera activity is only logged.
	 */
	private void takePicture() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFilePortrait);
			} else {
				mImageCaptureUri = InternalStorageContentProviders.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "cannot take picture", e);
		}
	}

	/**
	 * The picker returns a content Uri in data.getData(), handled under REQUEST_CODE_GALLERY.
	 */
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	private void startPortraitCrop() {
		try {
			// Refilling from the extra copy makes every portrait crop start from the picked image,
			// including the retry after a cancelled landscape crop; an IOException only prints and
			// starts no crop.
			copyFile(filePortraitExt, tempFilePortrait);
			startCrop(tempFilePortrait, REQUEST_CODE_CROP_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates missing parent directories and the destination, then copies source.size() bytes from
	 * position 0; opening the FileOutputStream truncates any older content first.
	 */
	public static void copyFile(File sourceFile, File destFile)
			throws IOException {
		if (!destFile.getParentFile().exists())
			destFile.getParentFile().mkdirs();

		if (!destFile.exists()) {
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;

		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			// Both channels are closed even when the transfer throws, and the IOException still
			// reaches the caller.
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled portrait crop restores the saved keyboard image, reopens the gallery and
		// clears isImageSelected; a cancelled landscape crop restores the portrait temp file from
		// the extra copy.
		if (resultCode != RESULT_OK) {
			if (requestCode == REQUEST_CODE_CROP_IMAGE) {
				setSavedImageInBackground();
				openGallery();
				isImageSelected = false;
			}
			if (requestCode == REQUEST_CODE_CROP_IMAGE_LANDSCAPE) {
				startPortraitCrop();
			}

			return;
		}

		// A gallery pick only stages files; isImageSelected becomes true, and the filters and save
		// become usable, only after one of the crop result codes arrives.
		switch (requestCode) {
		// Any failure here is only logged and no crop starts, so isImageSelected stays as it was.
		case REQUEST_CODE_GALLERY:
			InputStream inputStream;

			try {
				// The Uri is opened twice because a stream can be read only once and two cache
				// files need a copy.
				inputStream = getContentResolver().openInputStream(
						data.getData());
				InputStream inputStream2 = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						filePortraitExt);
				FileOutputStream fileOutputStream2 = new FileOutputStream(
						tempFileLandscape);
				copyStream(inputStream, fileOutputStream);
				copyStream(inputStream2, fileOutputStream2);
				fileOutputStream.close();
				fileOutputStream2.close();
				inputStream.close();
				inputStream2.close();
				// Both streams are fully copied and closed before the crop reads the files.
				startPortraitCrop();
			} catch (Exception e) {
				Log.e(TAG, "Error while creating temp file", e);

			}

			break;
		// The crop activity wrote its result into tempFilePortrait, the same file it read.
		case REQUEST_CODE_CROP_IMAGE:
			bitmapPortrait = BitmapFactory.decodeFile(tempFilePortrait
					.getPath());
			mPortrait.setImageBitmap(bitmapPortrait);
			tempBitmapPortrait = bitmapPortrait;
			isImageSelected = true;
			grayScale.setImageResource(R.drawable.grayscale);
			vintage.setImageResource(R.drawable.vintage);
			normal.setImageResource(R.drawable.normal_sel);
			// Chains the landscape crop right after the portrait one.
			startLandscapeCrop();
			break;
		case REQUEST_CODE_CROP_IMAGE_LANDSCAPE:

			// Likewise the landscape crop wrote back into tempFileLandscape.
			bitmapLand = BitmapFactory.decodeFile(tempFileLandscape.getPath());
			mLandscape.setImageBitmap(bitmapLand);
			tempBitmapLand = bitmapLand;
			grayScale.setImageResource(R.drawable.grayscale);
			vintage.setImageResource(R.drawable.vintage);
			normal.setImageResource(R.drawable.normal_sel);
			isImageSelected = true;
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; the caller closes both streams.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}

	}

	/**
	 * Builds a new bitmap of the same size and config, pixel by pixel. Example: R=200, G=100, B=50
	 * gives 59.8 + 58.7 + 5.7 = 124.2, truncated to 124, so the pixel becomes (A, 124, 124, 124)
	 * with alpha kept.
	 */
	public static Bitmap doGreyscale(Bitmap bmpOriginal) {
		int width, height;

		Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(),
				bmpOriginal.getHeight(), bmpOriginal.getConfig());
		int A, R, G, B;
		width = bmpOriginal.getWidth();
		height = bmpOriginal.getHeight();
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				// get pixel color
				int pixel = bmpOriginal.getPixel(x, y);
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				// The weights add up to 1, so gray stays within 0..255; the int cast truncates
				// toward zero.
				int gray = (int) (0.299 * R + 0.587 * G + 0.114 * B);

				// set new pixel color to output bitmap
				bmpGrayscale.setPixel(x, y, Color.argb(A, gray, gray, gray));
			}
		}
		return bmpGrayscale;
	}

	/**
	 * Views other than the three filter buttons are ignored, as the switch has no default.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal:
			normal();
			break;
		case R.id.grayscale_filter:
			grayScaleEffect();
			break;
		case R.id.vintage_filter:
			vintageEffect();
		}

	}

	/**
	 * Restores both temp files from the unfiltered bitmaps kept in memory since the crop results
	 * (or from the picked image, without a landscape crop), undoing on disk whatever filter ran
	 * before.
	 */
	private void normal() {
		if (isImageSelected) {

			if (!isNormal) {
				grayScale.setImageResource(R.drawable.grayscale);
				vintage.setImageResource(R.drawable.vintage);
				normal.setImageResource(R.drawable.normal_sel);
				isNormal = true;
				isGrayScale = false;
				isVintage = false;
				// These are the crop-result bitmaps, so this redraw does not depend on what the
				// filters wrote to disk.
				mPortrait.setImageBitmap(tempBitmapPortrait);
				mLandscape.setImageBitmap(tempBitmapLand);
				FileOutputStream out = null;
				try {
					// Rewriting the cache file is what makes a later save store the unfiltered
					// image; errors are swallowed.
					out = new FileOutputStream(tempFilePortrait);
					tempBitmapPortrait.compress(Bitmap.CompressFormat.PNG, 100,
							out);
					out.flush();
					out.close();

				} catch (Exception e) {
				}
				FileOutputStream out2 = null;
				try {
					if (tempBitmapLand == null) {
						// No landscape crop result yet: the landscape file goes back to the
						// picked image.
						copyFile(filePortraitExt, tempFileLandscape);
					} else {
						out2 = new FileOutputStream(tempFileLandscape);
						tempBitmapLand.compress(Bitmap.CompressFormat.PNG, 100,
								out2);
						out2.flush();
						out2.close();
					}

				} catch (Exception e) {
				}

			} else {
				showMessage("Effect Already Applied");
			}
		} else {
			showMessage("First Select an Image From Gallery");
		}
	}

	/**
	 * Decoding and grayscaling run on a worker thread behind a progress dialog; grayScaleHandler
	 * then shows the portrait, writes it and does the landscape.
	 */
	private void grayScaleEffect() {
		if (isImageSelected) {
			if (!isGrayScale) {

				progressDialog = ProgressDialog.show(CropViewActivity.this, "",
						"Applying..");
				new Thread() {
					@Override
					public void run() {
						grayScaleBitmap = null;

						// Reads the cache file rather than bitmapPortrait, so grayscale applies on
						// top of any filter already written there.
						Bitmap bitmap = BitmapFactory
								.decodeFile(tempFilePortrait.getPath());
						grayScaleBitmap = doGreyscale(bitmap);
						grayScaleHandler.sendEmptyMessage(0);
					}
				}.start();

			} else {
				showMessage("Effect Already Applied");
			}

		} else {
			showMessage("First Select an Image From Gallery");
		}

	}

	/**
	 * Filters one of the crop-result bitmaps in the background, then shows the result in the given
	 * view and writes it to that orientation's cache file.
	 */
	public class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {

		private IImageFilter filter;
		ImageView imageView;
		private Activity activity = null;
		private int orientation; // =0 for portrait =1 for landscape

		public ProcessImageTask(Activity act, IImageFilter filter,
								ImageView imageView, int orientation) {
			this.filter = filter;

			this.activity = act;
			this.imageView = imageView;
			this.orientation = orientation;
		}

		@Override
		public Bitmap doInBackground(Void... arg) {
			Image img = null;
			try {
				if (orientation == 0)
					img = new Image(bitmapPortrait);
				else
					img = new Image(bitmapLand);
				// With no filter, the image is returned unprocessed.
				if (filter != null) {
					img = this.filter.process(img);
					img.copyPixelsFromBuffer();
					img.getImage();
				}

				return img.getImage();

			} catch (Exception e) {
				if (img != null && img.destImage.isRecycled()) {
					img.destImage.recycle();
					img.destImage = null;
					System.gc(); // request garbage collection
				}
			} finally {
				if (img != null && img.image.isRecycled()) {
					img.image.recycle();
					img.image = null;
					System.gc(); // request garbage collection
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// On a null result the views, files, flags and dialog are left as they are.
			if (result == null)
				return;

			super.onPostExecute(result);
			this.imageView.setImageBitmap(result);
			FileOutputStream out = null;
			try {
				// orientation 0 writes the portrait cache file, anything else the landscape one.
				if (orientation == 0) {
					out = new FileOutputStream(tempFilePortrait);
				} else {
					out = new FileOutputStream(tempFileLandscape);
				}
				result.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (FileNotFoundException e) {
				Log.d(TAG, "File not found: " + e.getMessage());
			} catch (IOException e) {

				Log.d(TAG, "Error accessing file: " + e.getMessage());
			}

			grayScale.setImageResource(R.drawable.grayscale);
			normal.setImageResource(R.drawable.normal_eff);
			vintage.setImageResource(R.drawable.vintage_sel);

			// isVintage is set by vintageHandler, not here.
			isNormal = false;
			isGrayScale = false;
			// The portrait and the landscape task both call dismiss on the same dialog, shown once
			// by vintageEffect.
			progressDialog.dismiss();

		}

	}

	/**
	 * The worker thread starts the portrait task and messages vintageHandler, which starts the
	 * landscape task on the main thread and marks vintage as applied.
	 */
	private void vintageEffect() {
		if (isImageSelected) {
			if (!isVintage) {
				progressDialog = ProgressDialog.show(CropViewActivity.this, "",
						"Applying..");
				new Thread() {
					@Override
					public void run() {

						Effects.VintageFilter vintage = new Effects.VintageFilter();
						ImageView imageview = mPortrait;

						new ProcessImageTask(CropViewActivity.this, vintage,
								imageview, 0).execute();
						// Sent right after execute, without waiting for the portrait result.
						vintageHandler.sendEmptyMessage(0);
					}
				}.start();

			} else {
				showMessage("Effect Already Applied");
			}

		} else {
			showMessage("First Select an Image From Gallery");
		}

	}

	private Handler vintageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Effects.VintageFilter vintage = new Effects.VintageFilter();
			ImageView imageview = mLandscape;
			new ProcessImageTask(CropViewActivity.this, vintage, imageview, 1)
					.execute();

			// Set as soon as the landscape task starts, before either filtered image arrives.
			isVintage = true;
		}

	};

	/**
	 * Appending "" turns a null text into the string "null" instead of passing null to the toast.
	 */
	public void showMessage(String text) {
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(CropViewActivity.this, text + "", duration);
		toast.show();
	}

	/**
	 * Shared by both copy methods; each overwrites it with its own destination before copying.
	 */
	String destination = "";

	/**
	 * Copies in 1444-byte chunks. If the source is missing nothing is copied and true is still
	 * returned; false comes only from an exception.
	 */
	public boolean copyPortraitFile(String srFile, String dtFile) {

		destination = dtFile;
		try {
			File f1 = new File(srFile);
			if (f1.exists()) {

				InputStream in = new FileInputStream(srFile);
				OutputStream out = new FileOutputStream(destination);

				byte[] buf = new byte[1444];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}

				in.close();
				out.close();
			}
			// Asks the media scanner to index the destination; the completion callback does
			// nothing.
			MediaScannerConnection.scanFile(CropViewActivity.this,
					new String[]{(new File(destination)).toString()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});

			return true;
		} catch (Exception e) {

			return false;
		}
	}

	/**
	 * Same steps as copyPortraitFile, including true for a missing source.
	 */
	public boolean copyLandscapeFile(String srFile, String dtFile) {

		destination = dtFile;
		try {
			File f1 = new File(srFile);
			if (f1.exists()) {

				InputStream in = new FileInputStream(srFile);
				OutputStream out = new FileOutputStream(destination);

				byte[] buf = new byte[1444];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}

				in.close();
				out.close();
			}
			MediaScannerConnection.scanFile(CropViewActivity.this,
					new String[]{(new File(destination)).toString()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});

			return true;
		} catch (Exception e) {

			return false;
		}
	}

	/**
	 * Crops the landscape cache file in place; the result arrives as
	 * REQUEST_CODE_CROP_IMAGE_LANDSCAPE.
	 */
	private void startLandscapeCrop() {
		startCrop(tempFileLandscape, REQUEST_CODE_CROP_IMAGE_LANDSCAPE);
	}

	/**
	 * Asks the device's crop activity to crop the file in place: it reads the image from the Uri
	 * and writes the cropped one back to the same file (EXTRA_OUTPUT).
	 */
	private void startCrop(File file, int requestCode) {
		try {
			Uri uri = Uri.fromFile(file);
			// Without an activity for this action the exception is only logged and no result
			// arrives, so the pick-and-crop flow stops there.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "cannot crop image", e);
		}
	}

}
