/*
 * Builds one photo page from its argument bundle, which keeps path, title, caption and caption
 * flag across recreation; the bitmap loader travels only in a field. onCreate reads the caption
 * flag, and onCreateView binds the texts and starts the photo load. updateState later toggles the
 * caption panel when the photo screen changes the setting.
 */
package com.mivorio.dev680484.app740219;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, with its title and caption over its foot. A long press on
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

	private AsyncBitmapLoader loader;
	private boolean captionsShown;
	private View captionPanel;

	/**
	 * Values go into the bundle so that the system can rebuild the page; the loader cannot go
	 * there, so a recreated page has none.
	 */
	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, AsyncBitmapLoader loader)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The flag comes from the arguments, which updateState never changes, so a restored page
		// returns with the flag it was made with.
		captionsShown = getArguments().getBoolean(ARG_CAPTIONS_SHOWN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(captionsShown ? View.VISIBLE : View.GONE);

		ImageView photo = view.findViewById(R.id.photo);
		registerForContextMenu(photo);
		// A page the system restored after recreation was not handed a loader
		if (loader == null)
		{
			loader = AsyncBitmapLoader.create(getActivity());
		}
		String path = args.getString(ARG_PATH);
		// The tag is set before load so that any callback load schedules finds its location on the
		// view.
		photo.setTag(path);
		BitmapDrawable image = loader.load(path, new ImageLoadTask(photo, path));
		if (image != null)
		{
			photo.setImageDrawable(image);
			// A cache hit is shown at once; clearing the tag makes any later callback for this
			// path fail the tag check and be dropped.
			photo.setTag(null);
		}
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set.
	 */
	public void updateState(boolean captionsOn, boolean animate)
	{
		captionsShown = captionsOn;
		// The panel is null until the first onCreateView; until then only the flag is stored, and
		// onCreateView applies it.
		if (captionPanel != null)
		{
			if (animate)
			{
				captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						captionsOn ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionPanel.setVisibility(captionsOn ? View.VISIBLE : View.GONE);
		}
	}
}
