package com.mivorio.dev680484.app740219;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery214258
        extends MivorioActivity
        implements PhotoClickListener {

	/**
	 * Layout support values
	 */
	private static final int TYPE_LIST = 0;
	private static final int TYPE_GRID = 1;
	private int layoutType = TYPE_GRID;
	private int columnWidth = 0;
	/* The spanCount field represents the number of columns to span items. For the grid view its the number of columns. */
	private int spanCount = 0;

	/**
	 * Set whether 'set as wallpaper' menu item appears in context menu
	 */
	private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();

	/**
	 * Set whether 'share' menu item appears in context menu
	 */
	private static boolean shareEnabled = true;
	
	/** themeId value of "-1" makes onCreate look up the theme to use.
	 */
	int themeId = -1;

	private static MivorioActivity.ConfigHelper configHelper = new MivorioActivity.ConfigHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * Request code used when requesting permissions
	 */
	int permissionRequestCode;

	/**
	 * Used to hold the menu position when requesting file save permission
	 */
	private int pendingMenuPosition;


	private int lastPosition = -1;

	/**
	 * Records whether we have set a wallpaper directly.  Once we see that
	 * the wallpaper has changed, a confirmation is shown. See wallpaperReceiver
	 * and setAsWallpaper method.
	 */
	private boolean wallpaperPending = false;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Listen for wallpaper-changed event
		final IntentFilter wallpaper = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole activity lifetime and unregistered in onDestroy. The two calls
		// must stay paired.
		registerReceiver(wallpaperReceiver, wallpaper);
		
		// -1 means no theme was chosen yet, so it is looked up here.
		if (themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}
		// Show the content view with the theme we selected
		showContentView();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {

			// Compute the number of span cells (columns) for the grid, and the
			// maximum span for the given grid cell.
			//
			// Determine item layout size. Calculate the largest size
			// we can fit such that the spans (columns) fill the screen.
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Cells are square and at most a third of the shorter screen side. For example, on
			// 800x1280, min(266, 426) = 266, and 800 / 266 = 3 with a remainder, so spanCount
			// becomes 4 and columnWidth 800 / 4 = 200. On 1080x1920, 360 divides the width
			// exactly, so spanCount stays 3 and columnWidth 360.
			this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3); // maximum cell size (square)
			this.spanCount = display.getWidth() / this.columnWidth;
			// Round the column count up when the width is not an exact multiple, so the recomputed
			// columnWidth shrinks to fill the row instead of leaving a gap.
			if (spanCount < (display.getWidth() / (1.0 * this.columnWidth))) {
				spanCount++;
			}
			this.columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case TYPE_LIST :
					layoutManager = new LinearLayoutManager(this);
					break;
				case TYPE_GRID:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == TYPE_GRID) {
				// Spacing is added only in grid mode. List mode uses the plain
				// LinearLayoutManager.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// Show the ad (if any)
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdHelper.showAds(this, adContainer);
	}

	@Override
	protected final String getTrackingName() {
		return "Photo Index";
	}

	@Override
	protected final boolean shouldShowAds() {
		// Indicate whether to show ads on this content tab.
		return configHelper.isEnabled(this, "none");
	}

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isAdEnabled() {
		return false;
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery214258_activity_title);
	}


	/**
	 * Creates and shows the layout
	 */
	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Called after menu has been created to load ads
	 */
	@Override
	public final void loadAds() {
		super.loadAds();
		
		// Show the ad (if any)
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdHelper.showAds(this, adContainer);
	}

	private final class WallpaperReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the direct setStream paths set wallpaperPending, so wallpaper changes made by
			// other apps or through the chooser show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array means the request was cancelled
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingMenuPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A holder with no bound position gives RecyclerView.NO_POSITION. It is left to the
        // superclass.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group ids must match those added in PhotoViewHolder.onCreateContextMenu. Group 2 is
        // consumed without any action.
        switch (item.getGroupId()) {
            case 1:
				if (wallpaperEnabled) {
					// Check for permission to save the file before setting the wallpaper
					permissionRequestCode = 2;
					pendingMenuPosition = id;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String message = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int button) {
									switch (button) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery214258.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											break;
										case DialogInterface.BUTTON_NEUTRAL:
											break;
									}
								}
							};
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
									.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
							AlertDialog alert = alertBuilder.create();
							alert.show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
						// While the permission request is pending the item counts as handled; the
						// wallpaper is set later from onRequestPermissionsResult.
						return true;
					}
					setAsWallpaper(pendingMenuPosition);
				}
                break;
            case 2:
                break;
            case 3:
				if (shareEnabled) {
					// Share photo
					Intent share = shareEnabled  ?  createPhotoIntent(id, "image/jpeg") : null;
					if (share != null) {
						startActivity(share);
					}
				}
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }


	private void setAsWallpaper(int index) {
		// Request to set as wallpaper
		if (wallpaperEnabled) {
			// Below API 9 without attach-data support, the asset stream goes straight to
			// WallpaperManager. Otherwise the photo is copied to Pictures and handed to a "set as"
			// chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !SettingsHelper.supportsAttachData()) {
				String assetPath = photoAssetPath(index);
				if (assetPath != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast it causes is
						// recognised. It is cleared again if opening or setting the stream fails.
						wallpaperPending = true;
						InputStream fis = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(fis);
						} finally {
							fis.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled) {
				String assetPath = photoAssetPath(index);
				if (assetPath != "") {
					// With createIfMissing true the copy is saved as "wallpaper" plus the asset's
					// extension.
					Uri uri = saveToPictures(index, wallpaperEnabled);
					File dest = new File(uri.getPath());
					String filePath = dest.getAbsolutePath();
					// An existing media row for the same file path is reused. Only when none
					// exists and the file is present is a row inserted, so the chooser gets a
					// content URI.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] {MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[] {filePath}, null);
					Uri finalUri = null;
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						finalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (dest.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						finalUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
					// Prompt user to set as image
					if (finalUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(finalUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException ex) {
							if (SettingsHelper.canOpenSettings()) {
								SettingsHelper.openSettings(this);
							} else {
								// Fall back to setting the wallpaper directly
								try {
									if (assetPath != "") {
										try {
											wallpaperPending = true;
											InputStream fis = getResources().getAssets().open(assetPath);
											try {
												WallpaperManager.getInstance(this).setStream(fis);
											} finally {
												fis.close();
											}
										} catch (IOException iex) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									// Ignore
								}
							}
						}

					}
				}
			}
		}
	}

	/**
     * Creates a content intent for a photo.  This allows the user to share the photo using
     * a variety of mechanisms (email, phone, other 3rd party apps).
     * 
     * @param index  index for the photo
     * @return       share intent, can be null if there was an error
     */
    private Intent createPhotoIntent(int index, String mimeType) {
		// Request to share the photo
    	Intent intent = null;
    	if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType(mimeType);
			String assetPath = photoAssetPath(index);
			// The shared URI goes through the app's FileAssetProvider authority with the asset
			// path appended. A blank path yields a null intent, which the caller skips.
			if (assetPath != "") {
				Uri assetUri = Uri.parse("content://com.mivorio.dev680484.app740219.provider.FileAssetProvider/" + assetPath);
				intent.putExtra(Intent.EXTRA_STREAM, assetUri);
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			} else {
				intent = null;
			}
		}
    	return intent;
    }




	/**
	 * Save the photo to the Pictures folder on the device.
	 *
	 * @param index  index for the photo
	 * @return       URI of the saved file, or null if the photo has no asset path
	 */
	private Uri saveToPictures(int index, boolean createIfMissing) {
		String assetPath = photoAssetPath(index);
		if (assetPath == "") {
			return null;
		}
		Uri uri = Uri.parse(assetPath);
		if (uri == null) {
			return null;
		}

		String assetName = uri.getLastPathSegment();
		// The extension keeps its leading dot, for example ".jpg" from "photo.jpg".
		String assetExtension = assetName.substring(assetName.lastIndexOf(".")) ;
		// Wallpaper copies are always named "wallpaper". Other copies keep the asset name, or fall
		// back to "image.jpg" when the name is blank.
		if (createIfMissing) {
			if ( (assetName != null) && ( ! "".equals(assetName))) {
				assetExtension = assetName.substring(assetName.lastIndexOf("."));
				assetName = "wallpaper";
			} else {
				assetName = "wallpaper";
				assetExtension = ".jpg";
			}
		} else {
			if ( (assetName == null) || ( "".equals(assetName))) {
				assetName = "image";
				assetExtension = ".jpg";
			}
		}
		File destDir;
		// Both branches resolve to the same "Army Wallpapers" folder under Pictures. The older
		// branch builds the path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			destDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Army Wallpapers");
		} else {
			destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Army Wallpapers");
		}
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		String destUrl = destDir.getAbsolutePath();
		if (destUrl != null) {
			destUrl = uniqueFileUrl(destUrl, assetName, assetExtension);
		}
		File destFile = null;
		Uri destUri = null;
		if (destUrl != null) {
			destUri = Uri.parse(destUrl);
			if (destUri != null) {
				destFile = new File(destUri.getPath());
			}
		}
		if (destFile != null) {
			try {
				AssetFileDescriptor afd;
				afd = getResources().getAssets().openFd(assetPath);
				copyAsset(afd, destFile);
				// The media scanner broadcast makes the new file visible to MediaStore and gallery
				// apps.
				Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
				sendBroadcast(i);
				return destUri;
			} catch (IOException e) {
				e.printStackTrace();
				destFile.delete();
			}
		}
		// When the copy fails, the partial file is deleted and the intended destination URI is
		// still returned, so callers check that the file exists before using it.
		return destUri;

	}

	/**
	 * Generates a unique file URL in the given folder.
	 * The file name will be 'mask' + extension, or 'mask' + number + extension if
	 * the file already exists in the folder.
	 *
	 * @param fileFolder  destination folder for the file
	 * @param fileMask    file extension will be appended to this to make the filename
	 * @param extension   extension to use on file name
	 * @return unique file URL
	 */
	private static String uniqueFileUrl(String fileFolder, String fileMask, String extension) {
		int number = 0;
		String newFileName = fileMask + extension;
		File newFile = new File(fileFolder, newFileName);
		// Numbering starts at 1. If wallpaper.jpg and wallpaper1.jpg exist, the result ends in
		// wallpaper2.jpg.
		while (newFile != null && (newFile.exists() )) {
			number++;
			newFileName = fileMask + Integer.toString(number) + extension;
			newFile = new File(fileFolder, newFileName);
		}
		return "file://" + fileFolder + File.separator + newFileName;
	}

	/**
	 * Copies an asset into a file.
	 *
	 * @param afd  asset file descriptor.
	 * @param target  file to create.
	 * @throws IOException
	 */
	private static void copyAsset(AssetFileDescriptor afd, File target) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		int len = 0;
		try {
			// Copy in 8 KB chunks until read returns -1 at end of stream.
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));

			len = in.read(buf);
			while(len != -1) {
				out.write(buf, 0, len);
				len = in.read(buf);
			}
		} catch(IOException e) {
			e.printStackTrace();
			// Logged and rethrown, so saveToPictures sees the failure. Close errors in the finally
			// block propagate the same way.
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch(IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}

	@Override
	public final void onPhotoClick(int position) {
		// Start the photo content activity in response to the user taking an action.
		Class<?> phoneContentActivityClass = null;
		try {
			// The content activity is looked up by name. If it cannot be found, the click does
			// nothing.
			phoneContentActivityClass = Class.forName("com.mivorio.dev680484.app740219.Gallery214258_Content");
			Intent contentIntent = new Intent(this, phoneContentActivityClass);
			// CLEAR_TOP reuses an existing content activity in the back stack instead of stacking
			// another. index_position tells it which photo to show.
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", position);
			ActivityLauncher.launch(this, contentIntent);
		} catch (ClassNotFoundException e) {
			// Ignore
		}

	}

	/**
	 * Gets the full asset path for a photo file name.
	 *
	 * @param index  index for the photo
	 * @return       full path of the photo in an asset, or an empty string if the file name is blank
	 */
	private String photoAssetPath(int index) {
		// The index is an adapter position taken from Gallery214258_photo_index_files, so this
		// array must have the same entries in the same order. An index outside the array throws.
		String[] fileNames = getResources().getStringArray(R.array.Gallery214258_photo_files);
		String assetPath = "";
		if (fileNames[index] != "" ) {
			assetPath = "Gallery214258/gallery_740219_680484_214258/" + fileNames[index];
		}
		return assetPath;
	}

	/**
	 * The PhotoAdapter class is responsible for loading and caching thumbnails to display
	 * for the photo, and bind a recyclerview to the underlying data set.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		
		/**
		 * Thumbnails come from this array, while full photos come from Gallery214258_photo_files
		 * by the same position.
		 */
		int photoArrayRes = R.array.Gallery214258_photo_index_files;

		String[] fileNames;
		private AsyncBitmapLoader imageCache = null;
		// Layout Inflater
		private final LayoutInflater inflater;
		Resources resources;
		private int thumbSize; // thumbnail size (square)
		private PhotoClickListener clickListener;
		
		public PhotoAdapter(Context c, int columnWidth, PhotoClickListener listener) {
			inflater = LayoutInflater.from(c);
			imageCache = AsyncBitmapLoader.create(c);
			resources = c.getResources();
			fileNames = resources.getStringArray(photoArrayRes);
			thumbSize = columnWidth;
			clickListener = listener;
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			// get the pictureHolder for the current position
			PhotoViewHolder pictureHolder = (PhotoViewHolder) holder;

			if (pictureHolder != null && pictureHolder.thumbnail != null) {
				// Display the thumbnail for the photo
				// get the thumbnail by its location
				final String imageLocation = "Gallery214258/gallery_740219_680484_214258/" + fileNames[position];

				ImageLoadTask loadTask = new ImageLoadTask(pictureHolder.thumbnail, imageLocation);
				// The tag marks the location this view is waiting for. A cache hit sets the image
				// at once and clears the tag.
				pictureHolder.thumbnail.setTag(imageLocation);

				final BitmapDrawable image = imageCache.load(imageLocation, loadTask);
				if (image != null) {
					pictureHolder.thumbnail.setImageDrawable(image);
					pictureHolder.thumbnail.setTag(null);
				}
			}
		}

		// Create new views (invoked by the layout manager)
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// create a new view
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);

			PhotoViewHolder pictureHolder = new PhotoViewHolder(v, thumbSize, clickListener);
			return pictureHolder;
		}

		/**
		 * Provide a reference to the views for each data item
		 * Complex data items may need more than one view per item, and
		 * you provide access to all the views for a data item in a view holder
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private PhotoClickListener clickListener;
			public PhotoViewHolder(View v, int thumbSize, PhotoClickListener listener) {
				super(v);
				clickListener = listener;
				v.setOnClickListener(this);
				// The context menu is attached only when at least one of its items can appear. The
				// static flags are read when the holder is built.
				if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// The thumbnail is a square the size of one grid column, as computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}

			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					int position = this.getAdapterPosition(); // gets item position
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int activeMenuPosition = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position, and the group tells
					// onContextItemSelected which action was picked: 1 sets the wallpaper, 3
					// shares.
					menu.add(1, activeMenuPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, activeMenuPosition, 0, R.string.photo_context_menu_share);
				}

			}

		}
	}

}
