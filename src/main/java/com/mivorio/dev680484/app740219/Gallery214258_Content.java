package com.mivorio.dev680484.app740219;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the photos listed in R.array.Gallery214258_photo_files. The options and
 * context menus offer a captions toggle, share and set-as-wallpaper, each gated by its enabled
 * flag.
 */
public class Gallery214258_Content extends MivorioActivity
	implements ViewPager.OnPageChangeListener
{
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	
	// State variables
	int pendingIndex = -1;
	
	private boolean applyIntentIndex = true;
	/**
	 * Fixed when the activity is constructed. Wallpaper options appear only when
	 * DeviceCheck.isRestricted() returns false.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	private boolean wallpaperPending = false;
	/**
	 * Field initialisers run in textual order, so captionsEnabled must stay declared above this
	 * line or captionsShown starts as false.
	 */
	private boolean captionsShown = captionsEnabled;
	
	/**
	 * Created in onCreate and handed to every page fragment by getItem. It stays null until then.
	 */
	private AsyncBitmapLoader bitmapLoader = null;
	
	private Uri copyAssetToStorage(int index, boolean forWallpaper) 
	{
		String assetPath = getPhotoAssetPath(index);
		
		// Check there's a valid path
		if (assetPath != "")
		{
			Uri sourceUri = Uri.parse(assetPath);
			
			// Check that we could parse the URI
			if (sourceUri != null)
			{
				// Get the file name and its extension
				String fileName = sourceUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String name;
				
				// Check for wallpaper
				if (forWallpaper)
				{
					// Check the file details are okay
			        if ((fileName == null) || ("".equals(fileName)))
			        {
			        	// Dummy file details
			        	fileName = "wallpaper";
			        	extension = ".jpg";
			        }
			        else
			        {
			        	// Pick parts from the actual file name
			        	extension = fileName.substring(fileName.lastIndexOf("."));
			        	// Wallpaper copies keep the source extension but are always named
			        	// "wallpaper". With uniqueFileUri, repeated sets give wallpaper.jpg, then
			        	// wallpaper1.jpg, wallpaper2.jpg, and so on.
			        	fileName = "wallpaper";
			        }
					
					name = fileName;
				}
				else
				{
					// Check the file details are okay
			        if ((fileName == null) || ("".equals(fileName)))
			        {
			        	// Dummy file details
			        	fileName = "image";
			        	extension = ".jpg";
			        }
					
					name = fileName;
				}
				
				// Get reference to the destination folder on public storage
				File destFolder;
				// getExternalStoragePublicDirectory exists from API 8. Older devices build the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// Get the public pictures directory
					destFolder = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
						File.separator + "Army Wallpapers");
				}
				else
				{
					// Create the destination folder
					destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Army Wallpapers");
				}
				
				// Create the directory if not present
				if (!destFolder.exists())
				{
					destFolder.mkdirs();
				}
				
				// Pick a unique file URI
				String destUriStr = destFolder.getAbsolutePath();
				if (destUriStr != null)
				{
					destUriStr = uniqueFileUri(destUriStr, name, extension);
				}
				
				Uri destUri = null;
				File destFile = null;
				// Check we got a valid uri
				if (destUriStr != null)
				{
					// Build the destination uri
					destUri = Uri.parse(destUriStr);
					if (destUri != null)
					{
						// Build the destination file
						destFile = new File(destUri.getPath());
					}
				}
				
				// Do the actual copy if we got a file
				if (destFile != null)
				{
					// Open the source asset file
					try
					{
						AssetFileDescriptor sourceFd = 
							getResources().getAssets().openFd(assetPath);
						copyAssetStream(sourceFd, destFile);
						
						// Tell the media scanner to add the file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
						
					} 
					catch (IOException e)
					{
						e.printStackTrace();
						// Leave no partial file, so the caller's existence check fails
						destFile.delete();
					}
				}
				
				return destUri;
			}
		}
		
		return null;
	}
	
	private static String uniqueFileUri(String basePath, String fileName, String extension)
	{
		// Build the return file path
		File resultFile;
		String testName = (fileName + extension);
		int attempt = 0;
		resultFile = new File(basePath, testName);
		
		// Keep trying until we get a file that doesn't exist
		while (resultFile.exists())
		{
			attempt++;
			testName = (fileName + attempt + extension);
			resultFile = new File(basePath, testName);
		}
		
		// Build a string URI
		return ("file://" + basePath + File.separator + testName);
	}
	
	/**
	 * Pushes the caption state to the fragment at position. Positions outside 0..getCount()-1 are
	 * ignored, such as position+1 on the last page.
	 */
	private void updatePhotoState(int position, boolean captionsOn, boolean animCaptions)
	{
		if ((position >= 0) && (position < pagerAdapter.getCount()))
		{
			// Is the photo fragment available?
			PhotoViewerFragment photoFrag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (photoFrag != null)
			{
				photoFrag.updateState(captionsOn, animCaptions);
			}
		}
	}
	
	/**
	 * Copies in 8 KB chunks. IOExceptions are logged and rethrown to the caller.
	 */
	private static void copyAssetStream(AssetFileDescriptor source, File destFile) throws IOException
	{
		InputStream in = null;
	    OutputStream out = null;
	    
		try
		{
		    in = new BufferedInputStream(source.createInputStream());	
		    out = new BufferedOutputStream(new FileOutputStream(destFile));
		    
		    // Copy the bytes from in to out
		    byte[] buf = new byte[8192];
		    int len;
		    while ((len = in.read(buf)) != -1) 
		    {
		        out.write(buf, 0, len);
		    }
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
			    if (in != null)		in.close();
			    if (out != null)	out.close();
			    
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Returns a chooser that wraps an ACTION_SEND for the photo as served by the app's
	 * FileAssetProvider. Returns null when sharing is disabled or the index has no asset. The type
	 * is image/jpeg whatever the file's extension.
	 */
	private Intent createShareIntent(int position)
	{
		// Build the share intent
		Intent shareIntent = null;
		if (shareEnabled)
		{
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			
			// Work out the image path, try the content provider
			String photoPath = getPhotoAssetPath(position);
			if (photoPath != "")
			{
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev680484.app740219.provider.FileAssetProvider" + "/" + photoPath));
			}
			else
			{
				// Nothing to share without the image
				shareIntent = null;
			}
		}
		
		if (shareIntent != null)
		{
			// Pick a share application
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Maps a page index to its path under assets, such as "photo1.jpg" to
	 * "Gallery214258/gallery_740219_680484_214258/photo1.jpg". An out-of-range index gives "",
	 * which callers treat as no photo.
	 */
	private String getPhotoAssetPath(int index)
	{
		// Get the photo file paths
		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery214258_photo_files);
		if ((index >= 0) && (index < photoFiles.length) && (photoFiles[index] != ""))
		{
			return "Gallery214258/gallery_740219_680484_214258/" + photoFiles[index];
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Below API 9, unless SettingsHelper.supportsAttachData(), the asset is streamed straight into
	 * WallpaperManager. Otherwise the photo is copied to public storage, registered in the media
	 * store and offered to a chooser through ACTION_ATTACH_DATA.
	 */
	private void setAsWallpaper(int position)
	{  
		String photoPath;
		
		// Check if wallpaper is allowed
		if (wallpaperEnabled)
		{
			// Check if we should use the classic older wallpaper mode
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!SettingsHelper.supportsAttachData()))
			{
				// Try to get the photo path so we can set the wallpaper
				photoPath = getPhotoAssetPath(position);
				if (photoPath != "")
				{
					try
					{
						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast this
						// causes shows the success toast. Reset when the stream fails to open.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(is);
						}
						finally
						{
							is.close();
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				// Check wallpaper is  allowed otherwise
				if (wallpaperEnabled)
				{
					photoPath = getPhotoAssetPath(position);
					if (photoPath != "")
					{
						// Copy the source asset to public external storage
						Uri uri = copyAssetToStorage(position, wallpaperEnabled);
				    	File sourceFile = new File(uri.getPath());
				    	
			    		// Get the actual media database entry the URI refers to
			    		String path = sourceFile.getAbsolutePath();
			    		String[] cols = { MediaStore.Images.Media._ID };
			    		
			    		// Query the media database
			    		ContentResolver cr= getContentResolver();
			    		// Finds an existing media store row whose DATA column equals the copy's
			    		// absolute path.
			    		Cursor cur = cr.query(
			    				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			    				cols, 
			    				MediaStore.Images.ImageColumns.DATA  + "=? ", 
			    				new String[]{ path }, 
			    				null);
			    		
			    		// Try to get the picture URI from this path
			    		Uri attachUri = null;
			    		if ((cur != null) && (cur.moveToFirst()))
			    		{
			    			// Pick the URI from the media database
			    			int columnIndex = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			    			int imgId = cur.getInt(columnIndex);
			    			attachUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imgId));
			    		}		    		
			    		else if (sourceFile.exists())
			    		{
			    			// Insert the picture into the media database
			    			ContentValues values = new ContentValues();
			    			values.put(MediaStore.Images.Media.DATA, path);
			        		attachUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			    		}
			    		if (cur != null)
			    		{
			    			cur.close();
			    		}
			    		
			    		// If we got a URI we can attach it
			    		if (attachUri != null)
			    		{
			    			// Set the context intent data to the image URI
			    			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			    			intent.setDataAndType(attachUri, "image/*"); 
			    			intent.putExtra("mimeType", "image/*");
			    			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    			
			    			// Put up a chooser so we can set the wallpaper from the desired app
			    			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			    			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    			
			    			// Start up the activity
			    			try
			    			{
			    				startActivity(chooser);
			    			}
			    			// Couldn't launch wallpaper activity
			    			catch (ActivityNotFoundException e)
			    			{
			    				// Do we need to give the user clues?
			    				if (SettingsHelper.canOpenSettings())
			    				{
			    					SettingsHelper.openSettings(this);
			    				}			    			
								else
								{
									try
									{
										// Set the wallpaper directly from the asset
										if (photoPath != "")
										{
											try
											{
												wallpaperPending = true;
												InputStream is = getResources().getAssets().open(photoPath);
												try
												{
													WallpaperManager.getInstance(this).setStream(is);
												}
												finally
												{
													is.close();
												}
											}
											catch (IOException error)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException p)
									{
									}
			    				}
							}
						}
					}
				}
			}
		}
	}
	
	/***********************/
	/*** Runtime Permissions ***/
	/***************************/
	private int permissionRequestCode;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
	    switch (requestCode) 
	    {
			// Code 2 is the one requestWallpaperPermission uses. A grant retries on whichever page
			// is current when the result arrives.
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) 
				{
					// permission was granted
					setAsWallpaper(pager.getCurrentItem());
				} 
				
				return;
			}
	    }
	    
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * WRITE_EXTERNAL_STORAGE is needed because the non-legacy path copies the photo to public
	 * storage. If the permission is already held, the wallpaper is set now. Otherwise, either the
	 * rationale dialog or a direct request follows, with the result in onRequestPermissionsResult.
	 */
	private void requestWallpaperPermission()
	{
		permissionRequestCode = 2;
		
		// get current permission state
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result != PackageManager.PERMISSION_GRANTED) 
		{
			// not allowed yet, check if we should explain to the user
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
			{
				// show explanation dialog
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	    		{
					@Override
					public final void onClick(DialogInterface dialog, int whichButton)
					{
						switch (whichButton)
						{
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery214258_Content.this, 
										new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								break;
						}
					}
				};  
	    		// The same listener is attached twice. It acts only on BUTTON_POSITIVE.
	    		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} 
			else 
			{
				// request the permission
				ActivityCompat.requestPermissions(this, 
						new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
			}
		} 
		else 
		{
			// already allowed
			setAsWallpaper(pager.getCurrentItem());
		}
	}
	
	/************/
	/*** Main ***/
	/************/
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setupTheme();
		
		// Saved state overrides captionsEnabled so a rotation keeps the user's toggle. It must be
		// set before the adapter exists, because getItem passes captionsShown to new fragments.
		if (savedInstanceState != null)
		{
			this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);				
		}
		else
		{
			captionsShown = captionsEnabled;
		}
		
		bitmapLoader = AsyncBitmapLoader.create(this);

		// Listen for wallpaper change events
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(wallpaperSetReceiver, intentFilter);

		// Create an adapter for the view pager we'll use to display photos
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// 16dp in pixels, for example 32 px at density 2.0.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		// Do we need to apply an index from the activity's intent?
		if (applyIntentIndex)
		{
			// Was an index provided with the intent that we should handle
			int index = -1;
			Bundle data = this.getIntent().getExtras();
			if (data != null)
			{
				// Retrieve the index
				index = data.getInt("index_position", -1);
			}
			
			// Check we have a valid index
			if (index != -1)
			{
				// Jump to this page, no animation
				pager.setCurrentItem(index, false);
			}
		}
		
		// Display banner ad
		AdHelper.show(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.BANNER); 		
	}
	
	// Protected variables to allow access by the child implementation
	@Override public final int getThemeResId()
	{
		// Unpinned detail themes are swapped for their Pinned counterparts. Any other theme passes
		// through unchanged.
		int inTheme = super.getThemeResId();
		if (inTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (inTheme == R.style.DetailOverrides_UnpinnedNoImage)
		{
			return R.style.DetailOverrides_PinnedNoImage;
		}
		else
		{
			return inTheme;
		}
	}
	@Override protected final void inflateLayout()
	{
		setContentView(R.layout.photo_main);
	}
	@Override protected final boolean shouldShowAds()
	{
		return configHelper.isEnabled(this, "none");
	}
	@Override protected final boolean isAdEnabled()
	{
		return true;
	}
	@Override public final void onPageScrollStateChanged(int state)
	{
	}
	/**
	 * Updates both position and position + 1 with no animation. On the last page, position + 1 is
	 * out of range and updatePhotoState ignores it.
	 */
	@Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Keep the current photo's caption state updated
   		this.updatePhotoState(position, captionsShown, false);

   		// Update the next photo's caption state
   		this.updatePhotoState(position + 1, captionsShown, false);
	}
	@Override public final void onPageSelected(int position)
	{
		// Keep the selected photo's caption state updated
		this.updatePhotoState(position, captionsShown, false);
	}

	@Override protected final String getActivityTitle() { return getString(R.string.Gallery214258_activity_title); }
	@Override public final void loadAds()
	{
		super.loadAds();
		
		AdHelper.show(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.BANNER);
	}
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		// Re-use the global options menu
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		// Remove the captions option if captions are disabled
		if (menu != null)
		{
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			
			// Remove wallpaper option if wallpapers disabled
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		// Add share option if shares are enabled
		if (shareEnabled)
		{
			// Add the share option, will show in either menu
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * One PhotoViewerFragment per photo_files entry. The titles and captions arrays need at least
	 * as many entries, or getItem throws ArrayIndexOutOfBoundsException.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		// Tracks pointers to page view fragment instances
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override public Fragment getItem(int index)
		{
			Fragment result = null;
			
			// Get the shared resources
			Resources res = getResources();
			if (res != null)
			{
				String[] photoPaths = res.getStringArray(R.array.Gallery214258_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery214258_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery214258_photo_captions);
				
				// Are all the resource arrays valid?
				if (
						(photoPaths != null) && 
						(titles != null) && 
						(captions != null))
				{
					// Instantiate a new page view fragment
					result = PhotoViewerFragment.newInstance(
						"Gallery214258/gallery_740219_680484_214258/" + photoPaths[index],
						titles[index],
						captions[index],
						captionsShown,
						bitmapLoader);
				}
			}
			
			return result;
		}
		@Override public int getCount() 
		{
			return getResources().getStringArray(R.array.Gallery214258_photo_files).length;
		}
		/**
		 * Records each page's fragment after the super call. The old reference for that position
		 * is cleared first. The cast assumes every page is a PhotoViewerFragment.
		 */
		@Override public Object instantiateItem(ViewGroup container, int position)
		{
			// Store a weak reference to the page view fragment for later use
			Object result = super.instantiateItem(container, position);
			if (result != null)
			{
				PhotoViewerFragment currentFragment = (PhotoViewerFragment)result;
				
				// Clear out the last entry in the fragment refs collection
				WeakReference<Fragment> lastFragment = fragmentRefs.get(position);
				if (lastFragment != null)
				{
					lastFragment.clear();
				}
				
				// Now place the new index / fragment in the fragment refs collection
				fragmentRefs.put(position, new WeakReference<Fragment>(currentFragment));
			}
			
			return result;
		}
		@Override public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The key is kept, so fragmentRefs.get(position) stays non-null while its get()
			// returns null.
			super.destroyItem(container, position, object);
			
			// Clear out the last entry in the fragment refs collection
			WeakReference<Fragment> lastFragment = fragmentRefs.get(position);
			if (lastFragment != null)
			{
				lastFragment.clear();
			}
		}
	}
	
	private static MivorioActivity.ConfigHelper configHelper = new MivorioActivity.ConfigHelper();
	
	@Override protected final String getTrackingName() 
	{
		return "Photo";  
	}
	@Override public final String[] getClassNames() 
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	public void onBackPressed() 
	{
 		super.onBackPressed();
	}
	@Override public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		if (outState != null)
		{
			// Save the captions state
			outState.putBoolean("CaptionState", captionsShown);
		}
	}
	@Override protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Restore the captions state
		if (savedInstanceState != null)
		{
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);			
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override protected void onStart()
	{
		super.onStart();
	}
	@Override protected void onStop()
	{
		super.onStop();
	}
	@Override protected void onPause()
	{
		super.onPause();
	}
	@Override protected void onResume()
	{
		super.onResume();
	}
	@Override public void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(wallpaperSetReceiver);
	}
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The current page is updated with animation, and every other page with a live
			// fragment without it. Pages with no fragment pick up captionsShown when getItem
			// creates them.
			case R.id.captions:
				// Toggle captions visibility
				captionsShown = !captionsShown;
				
				// Update the current page's caption state
				int currentIndex = pager.getCurrentItem();
				updatePhotoState(currentIndex, captionsShown, true);
				
				// Loop through and update the remaining pages
				for (int index = 0; index < pagerAdapter.getCount(); index++)
				{
					// Look up the page's fragment, if it still exists
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(index);
					if (fragmentRef != null)
					{
						fragment = fragmentRef.get();
					}
					
					// If the page is not the current one
					PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
					if ((index != currentIndex) && (photoFragment != null))
					{
						// Update the page
						photoFragment.updateState(captionsShown, false);
					}
				}
				
				return true;
				
			case R.id.share: 
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
				
			case R.id.set_as_wallpaper: 
				requestWallpaperPermission();
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        // Add wallpaper menu item if wallpaper is allowed
        if (wallpaperEnabled)
        {
        	// Context items are told apart by group id: 1 for wallpaper, 3 for share. All item ids
        	// are 0, and onContextItemSelected switches on the group.
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        
        // Add share menu item if share is allowed
        if (shareEnabled)
        {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    @Override public boolean onContextItemSelected(MenuItem item) 
    {
    	boolean success = true;
    	int position = pager.getCurrentItem();			
		
    	if (position != -1)
    	{
    		switch (item.getGroupId())
    		{
    			case 1:
    				// Only if allowed
    				if (wallpaperEnabled)
    				{
    					requestWallpaperPermission();
    				}
    				break;
    			// Group 2 is accepted and ignored. No item with this group is added here.
    			case 2:
    				break;
    			
    			case 3:
    				// Only if allowed
    				if (shareEnabled)
    				{
    					Intent share = createShareIntent(position);
    					if (share != null)
    					{
    						// Pick a share application
    						startActivity(share);
    					}
    				}
    				break;
    			
    			default:
    				// Capture unknown
    				success = super.onContextItemSelected(item);
    				break;
    		}
    	}
    	else
    	{
    		// Capture invalid position
    		success = super.onContextItemSelected(item);
    	}
    	
    	return success;
    }
    
	/**
	 * ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The toast shows only while
	 * wallpaperPending is set, and clearing the flag makes it show once.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver 
	{
	    @Override public void onReceive(Context context, Intent intent) 
	    {
	    	if (wallpaperPending)
	    	{
	    		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	    		wallpaperPending = false;
	    	}
	    }
	}
}
