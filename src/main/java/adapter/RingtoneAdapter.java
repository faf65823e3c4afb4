/*
 * Fills a RecyclerView with one row per song from a list. onCreateViewHolder inflates the row
 * layout, Holder looks up its image and two text views once, and onBindViewHolder writes a song's
 * title and album and picks the icon. The row and its image both carry their adapter position as a
 * tag and share one click listener, so the listener reads the tag to learn which song was tapped.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.ringtonemaker.R;

import java.util.List;

import audio.Song;

/**
 * One row a song: its type's image and its title and album. The row and its image hand their
 * clicks to the listener, tagged with the row's position.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.Holder> {

    /**
     * Read by position in onBindViewHolder, so it must hold at least count songs.
     */
    public final List<Song> songs;
    /**
     * The row count reported to RecyclerView through getItemCount; it is not compared with
     * songs.size().
     */
    public final int count;
    public final View.OnClickListener listener;
    public final Context context;

    public RingtoneAdapter(List<Song> songs, int count, View.OnClickListener listener, Context context) {
        this.songs = songs;
        this.count = count;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ringtone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.title);
        holder.album.setText(song.album);
        // The first flag equal to 1 wins, in the order alarm, music, notification, so a song with
        // alarm 1 and music 1 shows the alarm icon; a song with none of them set gets the ringtone
        // icon.
        if (song.alarm == 1) {
            holder.image.setImageResource(R.drawable.icn_alarm);
        } else if (song.music == 1) {
            holder.image.setImageResource(R.drawable.icn_music_placeholder);
        } else if (song.notification == 1) {
            holder.image.setImageResource(R.drawable.icn_notification);
        } else {
            holder.image.setImageResource(R.drawable.icn_ringtone);
        }
        // The tags are set on each bind because a recycled row is bound again at a new position.
        holder.itemView.setTag(position);
        holder.image.setTag(position);
        holder.itemView.setOnClickListener(listener);
        holder.image.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView album;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.txtRowTitle);
            album = itemView.findViewById(R.id.txtRowAlbum);
        }
    }
}
