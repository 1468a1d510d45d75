/*
 * Shows video thumbnails from a list of path strings and lets the user mark up to
 * Multivid_VUtil.videos of them. The selection lives outside the adapter, in the static list
 * Multivid_VUtil.pathPos of adapter positions. Binding reads that list to show or hide the tick
 * overlay, and tapping the thumbnail adds or removes the position. Tapping elsewhere on the row
 * goes to the supplied listener instead.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Multivid_VidAdapter extends RecyclerView.Adapter<Multivid_VidAdapter.FileHolder> {
    ArrayList<String> fileList;
    Context context;
    CustomItemClickListener listener;
    /**
     * Screen pixel size, read once at construction and used to scale every cell from a 1080 by
     * 1920 reference layout.
     */
    int width, height;

    public Multivid_VidAdapter(ArrayList<String> fileList, Context context, CustomItemClickListener customItemClickListener) {
        this.fileList = fileList;
        this.context = context;
        this.listener = customItemClickListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    public FileHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FileHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.multividvideo_icon, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull final FileHolder holder, final int position) {
        Glide.with(context).load(Uri.parse(this.fileList.get(position)).getPath()).into(holder.imageView);

        // Hidden first because holders are recycled, then shown only if this position is in the
        // shared list.
        holder.ivSelect.setVisibility(View.GONE);
        for (int i = 0; i < Multivid_VUtil.pathPos.size(); i++) {
            if (Multivid_VUtil.pathPos.get(i) == position) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            }
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's visibility serves as this row's selected flag, so it must stay in
                // step with pathPos.
                if (holder.ivSelect.getVisibility() != View.GONE) {
                    holder.ivSelect.setVisibility(View.GONE);
                    for (int i = 0; i < Multivid_VUtil.pathPos.size(); i++) {
                        if (Multivid_VUtil.pathPos.get(i) == position) {
                            Multivid_VUtil.pathPos.remove(i);
                        }
                    }
                } else {
                    // Once the list reaches the cap, new picks are refused: the overlay stays
                    // hidden and a message is shown.
                    if (Multivid_VUtil.pathPos.size() < Multivid_VUtil.videos) {
                        holder.ivSelect.setVisibility(View.VISIBLE);
                        Multivid_VUtil.pathPos.add(position);
                    } else {
                        Toast.makeText(context, "Select only " + Multivid_VUtil.videos + " Videos", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uses the position captured at bind time.
                listener.onItemClick(view, position);
            }
        });

        // Multiplying before dividing keeps integer precision: a 720 by 1280 screen gives
        // 300*720/1080 = 200 by 244*1280/1920 = 162, and all three views get that size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300 * width / 1080, 244 * height / 1920);
        holder.imageView.setLayoutParams(params);
        holder.ivSelect.setLayoutParams(params);
        holder.row_bg.setLayoutParams(params);
    }

    public int getItemCount() {
        return this.fileList.size();
    }

    public class FileHolder extends RecyclerView.ViewHolder {
        Multivid_Roundcorner imageView;
        ImageView ivSelect;
        ImageView row_bg;
        RelativeLayout relLay;

        public FileHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.picture);
            ivSelect = view.findViewById(R.id.ivSelect);
            row_bg = view.findViewById(R.id.row_bg);
            relLay = view.findViewById(R.id.relLay);
        }
    }
}
