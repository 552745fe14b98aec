/*
 * Binds a list of video file paths to rows that show each file's name. Taps on a row, its share
 * button or its delete button go to the listener with the row's adapter position. The list is the
 * caller's own ArrayList, held by reference, so the caller changes it and then notifies the
 * adapter; getItemCount reads the list's current size.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import editor.photo.video.frame.besty.videojodnevalaapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the given list of video paths, a row each, with share and delete controls.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {

    /**
     * Click callbacks, each given the row's adapter position at the moment of the tap.
     */
    public interface OnrvgalleyItemClick {
        void OnGalleySetAsItemClick(int position);

        void OnGalleyImageItemClick(int position);

        void OnGalleyShareItemClick(int position);

        void OnGalleyDeleteItemClick(int position);
    }

    private Context context;
    private OnrvgalleyItemClick onrvgalleyItemClick;
    private ArrayList<String> videoList;

    public CreationAdapter(Context context, OnrvgalleyItemClick onrvgalleyItemClick, ArrayList<String> videoList) {
        this.context = context;
        this.onrvgalleyItemClick = onrvgalleyItemClick;
        this.videoList = videoList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_creation, parent, false));
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the file name is shown, so "/x/Join_1.mp4" shows "Join_1.mp4".
        holder.tv_name.setText(new File(this.videoList.get(position)).getName());
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Read at click time rather than taken from the bound position, so a row that
                // moved after a removal reports where it is now.
                int position = holder.getAdapterPosition();
                if (v.getId() == R.id.btn_share) {
                    onrvgalleyItemClick.OnGalleyShareItemClick(position);
                } else if (v.getId() == R.id.btn_delete) {
                    onrvgalleyItemClick.OnGalleyDeleteItemClick(position);
                } else {
                    // The only other view with this listener is the row itself.
                    onrvgalleyItemClick.OnGalleyImageItemClick(position);
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.btn_share.setOnClickListener(listener);
        holder.btn_delete.setOnClickListener(listener);
    }

    public int getItemCount() {
        return this.videoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        View btn_share;
        View btn_delete;

        /**
         * Looks the views up once, so binding does not search the layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.btn_share = itemView.findViewById(R.id.btn_share);
            this.btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
