/*
 * Fills a three-column grid with every video path the media store returns and lets the user choose
 * between a two-pane and a four-pane player. The paths live in the static list
 * Multivid_SUtil.videoPath, and the marked positions and chosen count live in Multivid_VUtil, so
 * the players read the same state. Loading waits on the media permission: if it is already granted
 * the list loads in onCreate, otherwise it loads from the permission result.
 */
package com.torbeno.onscreen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the device's videos in a grid. The user chooses two or four, marks that many and starts
 * the matching player.
 */
public class Multivid_HomeActivity extends AppCompatActivity implements CustomItemClickListener {
    /**
     * Created in onCreate; loadVideos and chooseVideos both notify it, so neither may run before
     * onCreate has set it.
     */
    Multivid_VidAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multivid_home);

        RecyclerView rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new GridLayoutManager(this, 3));
        // loadVideos refills this same list object in place, clearing it and adding to it, and
        // never assigns a new list, so the reference passed here stays the one that gets filled.
        adapter = new Multivid_VidAdapter(Multivid_SUtil.videoPath, this, this);
        rvVideos.setAdapter(adapter);

        findViewById(R.id.btnTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideos(2);
            }
        });
        findViewById(R.id.btnFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideos(4);
            }
        });
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        // Android 13 reads videos with its own media permission.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        // When the permission is already granted the grid loads at once; otherwise the request
        // uses code 1 and loading happens in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and only the first result is read because a single
        // permission is requested. An empty result array, as from a cancelled request, or a denial
        // leaves the grid empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    public void loadVideos() {
        Multivid_SUtil.videoPath.clear();
        // The marks are dropped too, since they are positions in the old list and could point at
        // other videos or past its end once it is reloaded.
        Multivid_VUtil.pathPos.clear();
        // Only the DATA column is projected, so column 0 of each row is a file path; with no
        // selection or sort order, the grid keeps whatever order the provider returns.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        // A null cursor leaves the list empty, but the adapter is still notified below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Multivid_SUtil.videoPath.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    public void chooseVideos(int count) {
        // Switching the count drops every mark, including marks made under the old count. The
        // redraw then clears their overlays, so a four-pane choice never starts with two stale
        // picks.
        Multivid_VUtil.videos = count;
        Multivid_VUtil.pathPos.clear();
        adapter.notifyDataSetChanged();
    }

    public void play() {
        // The players read exactly this many entries of pathPos.
        if (Multivid_VUtil.pathPos.size() == Multivid_VUtil.videos) {
            // Any count other than 2 opens the four-pane player. The buttons only ever set 2 or 4.
            // For example, with the count at 2 and one video marked, this branch is skipped and
            // the toast reads "Select 2 Videos".
            startActivity(new Intent(this, Multivid_VUtil.videos == 2
                    ? Multivid_TwoVideoActivity.class : Multivid_FourVideoActivity.class));
        } else {
            Toast.makeText(this, "Select " + Multivid_VUtil.videos + " Videos", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
    }
}
