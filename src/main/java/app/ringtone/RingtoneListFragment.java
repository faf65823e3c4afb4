/*
 * Lists audio files queried for this fragment's position and title, and drives a bottom sheet for
 * the tapped item. onCreateView builds the views and a MediaPlayer, then starts LoadRingtonesTask.
 * That task fills the shared ringtones list off the main thread and installs an adapter wired to
 * ItemClickListener. A tap prepares the item for preview, stores it in selectedRingtone and binds
 * the sheet's actions. The contact action's result returns through onActivityResult, which writes
 * the selected item as that contact's custom ringtone, and setDefaultRingtone makes an item the
 * system default.
 */
package app.ringtone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.RingtoneAdapter;
import audio.PermissionUtils;
import audio.Song;
import audio.SongLoader;
import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.mainApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RingtoneListFragment extends Fragment implements View.OnClickListener {
    /**
     * Position used when the arguments lack the someInt key.
     */
    public static final int DEFAULT_POSITION = 0;
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;
    public LoadRingtonesTask loadTask;
    public ImageView albumArtView, phoneRingtoneIcon, playStopButton;
    public TextView songTitleView, albumNameView, defaultRingtoneLabel;
    public MediaPlayer mediaPlayer;
    /**
     * Item last tapped; read by onActivityResult and cleared once a contact ringtone is written,
     * so a later result without a new tap writes nothing.
     */
    public Song selectedRingtone = null;
    public View bottomSheetView, editView, deleteView, setRingtoneView, setContactRingtoneView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout emptyView;
    /**
     * ItemClickListener looks items up here by the index held in the clicked view's tag.
     */
    public List<Song> ringtones = new ArrayList<>();
    public int position;
    public String title;

    public RingtoneListFragment() {
    }

    /**
     * Makes the song the system default for the tone type given in requestCode, expected to be a
     * RingtoneManager TYPE_ constant; any other value still reaches setActualDefaultRingtoneUri
     * but shows no toast. Without write-settings permission it only shows a dialog and returns, so
     * the caller has to try again after permission is granted.
     */
    public static void setDefaultRingtone(RingtoneListFragment ringtoneListFragment, Song contactRingtoneSong, Activity activity, int requestCode) {
        if (!PermissionUtils.canWriteSettings(activity)) {

            int theme = AlertDialog.resolveDialogTheme(activity, 0);
            // The dialog theme wraps the activity so the hand-built AlertParams inflate with
            // dialog styling.
            Context context = new ContextThemeWrapper(activity, AlertDialog.resolveDialogTheme(activity, theme));
            AlertController.AlertParams builder = new AlertController.AlertParams(context);
            // Set the alert dialog title
            builder.mTitle = "Permission require";
            // Set the alert dialog message
            builder.mMessage = "System permission required to change the ringtone, \n\nPlease allow permission and try again.";
            builder.mIconId = com.draritro.ringtonemaker.R.mipmap.ic_launcher;
            // Set a positive button and its click listener on alert dialog
            builder.mPositiveButtonText = context.getText(android.R.string.yes);
            // Yes hands the fragment to FragmentWriteSettingsListener; No has no listener, so it
            // only dismisses the dialog.
            builder.mPositiveButtonListener = new FragmentWriteSettingsListener(ringtoneListFragment);

            builder.mNegativeButtonText = context.getText(android.R.string.no);
            builder.mNegativeButtonListener = null;

            // Finally, make the alert dialog using builder
            AlertDialog dialog = new AlertDialog(context, theme);
            // The params are applied straight to the dialog's controller, and the dialog can then
            // be cancelled by back press or by a touch outside it.
            builder.apply(dialog.alertController);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
            // Only a non-null key listener is installed; these params never set one, so this
            // branch is skipped.
            DialogInterface.OnKeyListener keyListener = builder.mOnKeyListener;
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }

            // Display the alert dialog on app interface
            dialog.show();

            return;
        }

        // The system setting stores the URI built by toUri from the song's source and id, not the
        // file path.
        RingtoneManager.setActualDefaultRingtoneUri(
                activity, requestCode, ringtoneListFragment.toUri(contactRingtoneSong));
        switch (requestCode) {
            case RingtoneManager.TYPE_RINGTONE:
                Toast.makeText(activity, "Default ringtone changed successfully.", Toast.LENGTH_LONG).show();
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                Toast.makeText(activity, "Default notification tone changed successfully.", Toast.LENGTH_LONG).show();
                break;
            case RingtoneManager.TYPE_ALARM:
                Toast.makeText(activity, "Default alarm changed successfully.", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Once the default is written, an ad is shown when PermissionUtils.isUnlocked is false;
        // this reads the static mainApp.mainActivity, which must not be null here.
        if (!PermissionUtils.isUnlocked()) {
            mainApp.mainActivity.isResumed = true;
            mainApp.mainActivity.showAd(ringtoneListFragment.getActivity(), mainApp.mainActivity.adPlacement, true);
        }
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //if there is no error
        if (resultCode == Activity.RESULT_OK && requestCode == 3452) {

            FragmentActivity activity = getActivity();
            Uri contactData = data.getData();
            // Queries the picked contact URI with all columns; only the first row is read, and the
            // cursor is closed whether or not a row came back.
            Cursor cursor = activity.getContentResolver().query(contactData, null, null, null, null);
            if (cursor.moveToFirst()) {

                @SuppressLint("Range")
                int id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(id);
                // Logs the name and id at error level for every pick, even when nothing is then
                // written.
                Log.e("contact", "  name: " + name + "  Contact Id: " + contactId);

                // Without a selected item the pick is only logged and the contact is left
                // unchanged.
                if (selectedRingtone != null) {

                    Uri oldRingtoneUri = Uri.parse(selectedRingtone.path);
                    Uri newRingtoneUri = toUri(selectedRingtone);
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);

                    Uri cont = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);

                    // building record and storing the changes
                    ContentValues values = new ContentValues();
                    // The contact's custom ringtone is the toUri form of the song, the same URI
                    // setDefaultRingtone stores.
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newRingtoneUri.toString());
                    activity.getContentResolver().update(cont, values, null, null);

                    Toast.makeText(activity, "Ringtone set for contact " + name, Toast.LENGTH_LONG).show();
                    bottomSheetView.setVisibility(View.GONE);

                    // Cleared so a later pick result cannot reapply this song without a new tap.
                    selectedRingtone = null;
                    if (!PermissionUtils.isUnlocked()) {
                        mainApp.mainActivity.isResumed = true;
                        mainApp.mainActivity.showAd(getActivity(), mainApp.mainActivity.adPlacement, true);
                    }

                }

            }

            cursor.close();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null, as newInstance ensures; a missing someInt falls back to
        // DEFAULT_POSITION and a missing someTitle leaves title null.
        this.position = bundle.getInt("someInt", DEFAULT_POSITION);
        this.title = bundle.getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_list_fragment, container, false);

        bottomSheetView = view.findViewById(R.id.bottom_sheet2);
        bottomSheetView.setOnClickListener(this);
        // The sheet starts hidden and is shown only by an item tap.
        bottomSheetView.setVisibility(View.GONE);

        albumArtView = view.findViewById(R.id.imgAlbumArt);
        songTitleView = view.findViewById(R.id.txtSongTitle);
        albumNameView = view.findViewById(R.id.txtAlbumName);
        editView = view.findViewById(R.id.viewEdit);
        deleteView = view.findViewById(R.id.viewDelete);
        view.findViewById(R.id.imgClose).setOnClickListener(this);

        setRingtoneView = view.findViewById(R.id.viewSetRingtone);
        setContactRingtoneView = view.findViewById(R.id.viewSetContactRingtone);

        playStopButton = view.findViewById(R.id.imgPlayStopButton);
        // Each new view gets its own player, released in onDestroyView; the click handlers reuse
        // it between items by resetting it.
        mediaPlayer = new MediaPlayer();

        phoneRingtoneIcon = view.findViewById(R.id.imgPhoneRingtone);
        defaultRingtoneLabel = view.findViewById(R.id.txtDefaultRingtone);

        recyclerView = view.findViewById(R.id.recyclerViewTop);

        //define at how many column recyclerview should be displayed
        int gridColumnCount = 1;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), gridColumnCount);
        recyclerView.setLayoutManager(layoutManager);

        emptyView = view.findViewById(R.id.toDoEmptyView);

        swipeRefreshLayout = view.findViewById(R.id.pullToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getActivity().getResources().getColor(R.color.colorPrimary));

        // Until the task finishes, the spinner runs and the empty view stands in for the list;
        // onPostExecute decides which of the two stays visible.
        LoadRingtonesTask adPlacement = new LoadRingtonesTask(getActivity());
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        loadTask = adPlacement;
        adPlacement.execute();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing gets paused, reset and its sheet hidden, so coming back
        // needs a new tap to preview again; an idle or paused player is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.reset();
            bottomSheetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets its own player in onCreateView.
        mediaPlayer.release();
    }

    public final Uri toUri(Song ringtoneSong) {
        return Uri.parse(ringtoneSong.source + "/" + ringtoneSong.id);
    }

    /**
     * Builds a fresh fragment carrying the two arguments onCreate reads; the instance it is called
     * on is left unchanged.
     */
    public RingtoneListFragment newInstance(int someInt, String someTitle) {
        RingtoneListFragment ringtoneListFragment = new RingtoneListFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        ringtoneListFragment.setArguments(args);
        return ringtoneListFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; clicks on the sheet itself also reach this method and
        // are ignored.
        if (v.getId() == R.id.imgClose) {
            bottomSheetView.setVisibility(View.GONE);
            // Reset the media player
            if (mediaPlayer != null) {
                // Reset returns the player to idle, so the next item tap can set a new data
                // source.
                mediaPlayer.reset();
            }
        }
    }

    /**
     * Runs the song query off the main thread and shows the result on the main thread; the string
     * returned by doInBackground is not used.
     */
    public class LoadRingtonesTask extends AsyncTask<String, Void, Object> {
        public LoadRingtonesTask(Context context) {
        }

        @Override
        public Object doInBackground(String... voids) {
            // Replaces the ringtones field with the query result, so the list that onPreExecute
            // emptied is discarded.
            ringtones = SongLoader.querySongs(getActivity(), position, title);

            return "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Empties the current list on the main thread before the query starts.
            ringtones.clear();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public void onPostExecute(Object o) {

            // A null or empty result keeps the empty view in place of the list; a non-empty one
            // gets a new adapter that sends row taps to ItemClickListener.
            if (ringtones != null && ringtones.size() > 0) {
                adapter = new RingtoneAdapter(ringtones, ringtones.size(), new ItemClickListener(), getActivity());
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * Handles taps on list rows: opens the sheet for the tapped item, prepares it for preview and
     * rebinds every sheet action to that item.
     */
    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only taps on the row's mainTop view are handled.
            if (view.getId() == R.id.mainTop) {

                RingtoneListFragment ringtoneListFragment = RingtoneListFragment.this;
                ringtoneListFragment.bottomSheetView.setVisibility(View.VISIBLE);
                // The activity's static sheet behavior is collapsed only when both it and
                // mainApp.mainActivity are set.
                if (mainApp.mainActivity != null && MainActivity.sheetBehavior != null) {
                    MainActivity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                FragmentActivity activity = ringtoneListFragment.getActivity();
                // The tag must be an Integer index into ringtones; another type fails the cast and
                // an out-of-range value fails the lookup.
                int clickedPosition = (int) view.getTag();
                Song clickedRingtoneSong = ringtoneListFragment.ringtones.get(clickedPosition);

                // The play button stays hidden until prepare succeeds; if loading the file throws
                // IOException it stays hidden and the error is only printed.
                ringtoneListFragment.playStopButton.setVisibility(View.GONE);

                //reset mediaplayer
                if (ringtoneListFragment.mediaPlayer != null) {
                    try {
                        // The player is brought back to idle before setDataSource, which it
                        // accepts only in that state; prepare then loads the file synchronously on
                        // the main thread.
                        if (ringtoneListFragment.mediaPlayer.isPlaying()) {
                            ringtoneListFragment.mediaPlayer.stop();
                            ringtoneListFragment.mediaPlayer.reset();
                        } else
                            ringtoneListFragment.mediaPlayer.reset();

                        ringtoneListFragment.mediaPlayer.setDataSource(clickedRingtoneSong.path);
                        ringtoneListFragment.mediaPlayer.prepare();

                        ringtoneListFragment.playStopButton.setVisibility(View.VISIBLE);
                        ringtoneListFragment.playStopButton.setImageResource(R.drawable.icn_play_button);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //set selected ringtone
                ringtoneListFragment.selectedRingtone = clickedRingtoneSong;

                //set ringtone title and album name
                ringtoneListFragment.songTitleView.setText(clickedRingtoneSong.title);
                ringtoneListFragment.albumNameView.setText(clickedRingtoneSong.album);
                // Both action views are hidden first so that only the branch for the item's type
                // shows them again.
                ringtoneListFragment.setRingtoneView.setVisibility(View.GONE);
                ringtoneListFragment.setContactRingtoneView.setVisibility(View.GONE);

                //find ringtone image
                if (clickedRingtoneSong.alarm == 1) {
                    ringtoneListFragment.albumArtView.setImageResource(R.drawable.icn_alarm);
                    ringtoneListFragment.phoneRingtoneIcon.setImageResource(R.drawable.icn_phone_alarm);
                    ringtoneListFragment.defaultRingtoneLabel.setText("Default \nAlarm");
                    ringtoneListFragment.setRingtoneView.setVisibility(View.VISIBLE);
                } else if (clickedRingtoneSong.music == 1) {
                    // Album art is looked up by album name and turned into a string for Glide.
                    String imageUri = "" + mainApp.getAlbumArtUri(clickedRingtoneSong.album);

                    // A detached fragment has no activity, so the load stops here with this
                    // message instead of inside Glide.
                    Objects.requireNonNull(activity,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");

                    // Loads into albumArtView with a placeholder, caching on disk while skipping
                    // the memory cache, and cross-fades the result in.
                    com.bumptech.glide.RequestBuilder<Drawable> image = com.bumptech.glide.Glide.get(activity).requestManagerRetriever.get(activity)
                            .load(imageUri)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.icn_music_placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true)
                            );

                    image.thumbnail(0.5f);

                    // Set the transition options on the request
                    DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                    transitionOptions.crossFade();
                    image.transition(transitionOptions);

                    // Load the image into the ImageView
                    image.into(ringtoneListFragment.albumArtView);
                } else if (clickedRingtoneSong.notification == 1) {
                    ringtoneListFragment.albumArtView.setImageResource(R.drawable.icn_notification);
                    ringtoneListFragment.phoneRingtoneIcon.setImageResource(R.drawable.icn_phone_notification);
                    ringtoneListFragment.defaultRingtoneLabel.setText("Default \nNotification");
                    ringtoneListFragment.setRingtoneView.setVisibility(View.VISIBLE);
                } else if (clickedRingtoneSong.ringtone == 1) {
                    ringtoneListFragment.setRingtoneView.setVisibility(View.VISIBLE);
                    ringtoneListFragment.setContactRingtoneView.setVisibility(View.VISIBLE);
                    ringtoneListFragment.albumArtView.setImageResource(R.drawable.icn_ringtone);
                    ringtoneListFragment.phoneRingtoneIcon.setImageResource(R.drawable.icn_phone_ringtone);
                    ringtoneListFragment.defaultRingtoneLabel.setText("Default \nRingtone");
                }

                // Listeners are rebuilt on every tap so each one holds the item just tapped; the
                // delete listener also gets the item's list index.
                ringtoneListFragment.playStopButton.setOnClickListener(new PlayPauseListener(ringtoneListFragment));

                ringtoneListFragment.setRingtoneView.setOnClickListener(
                        new RingtoneOptionClickListener(ringtoneListFragment, clickedRingtoneSong, activity));
                ringtoneListFragment.setContactRingtoneView.setOnClickListener(
                        new ContactPickClickListener(ringtoneListFragment, activity));

                ringtoneListFragment.editView.setOnClickListener(new EditRingtoneClickListener(ringtoneListFragment, clickedRingtoneSong));
                ringtoneListFragment.deleteView.setOnClickListener(
                        new DeleteRingtoneClickListener(ringtoneListFragment, activity, clickedRingtoneSong, clickedPosition));

            }
        }
    }
}
