/*
 * Lists the ".jpg"-ending files from a folder on external storage in a two-column grid, lets the
 * user select them and delete them together, opens one in a preview, and shows an adaptive banner
 * ad. SandLoadTask fills sandFilePaths in the background and only then builds gridAdapter.
 * selectedPositions holds indexes into that list and is shared by the adapter, the select-all
 * button, back handling and deletion. After a deletion, and whenever the screen restarts, the
 * activity finishes and relaunches itself, so the folder is read again.
 */
package cah.phto.beachsandart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MySandCreationActivity extends AppCompatActivity {
    /**
     * Indexes into sandFilePaths, not file paths; the list is replaced with a new one on
     * select-all, on deselect-all and in onPreExecute.
     */
    ArrayList<Integer> selectedPositions;
    ArrayList<String> sandFilePaths;
    ImageView backButton,selectAllButton,deleteAllButton;
    GridView imageGrid;
    SandGridAdapter gridAdapter;
    TextView infoText;
    private AdView bannerAdView;
    private FrameLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sand_creation);

        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner));
        adContainer.addView(bannerAdView);
        loadBannerAd();

        selectedPositions=new ArrayList<>();
        selectAllButton = findViewById(R.id.selectall);
        imageGrid = findViewById(R.id.image_list);
        infoText=findViewById(R.id.info_txt);

        new SandLoadTask().execute();


        backButton=findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        selectAllButton =findViewById(R.id.selectall);
        selectAllButton.setOnClickListener(view -> {
            onSelectAllClicked(view);

        });

        deleteAllButton=findViewById(R.id.btndeleteall);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deleteString="";
                // Exactly one selected photo picks the singular wording.
                if (selectedPositions.size()==1){
                    deleteString="Do you want to delete all of the sand art photo?";
                }else {
                    deleteString="Do you want to delete all of the sand art photos?";
                }

                AlertDialog.Builder dialog=new AlertDialog.Builder(MySandCreationActivity.this);
                dialog.setMessage(deleteString);
                dialog.setPositiveButton("Yes", (dialog1, which) -> {
                    boolean allDeleted = true;
                    for (int i=0;i<selectedPositions.size();i++){
                        File file = new File(sandFilePaths.get(selectedPositions.get(i)));
                        // The &= operator does not short-circuit, so a failed delete still lets
                        // the remaining files be tried. Example: with three files where the second
                        // fails, allDeleted becomes false and the third is still deleted.
                        allDeleted &= file.delete();
                    }
                    Toast.makeText(MySandCreationActivity.this, allDeleted ? "Deleted" : "Could not delete every photo", Toast.LENGTH_SHORT).show();
                    // Finishing and relaunching the same intent with no animations reloads the
                    // grid from the folder and clears the selection.
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);

                });
                dialog.setNegativeButton("No", (dialog1, which) -> {

                });

                dialog.show();
            }
        });

    }

    /**
     * Toggles between none and all. Example with three photos and one selected: the sizes differ,
     * so the selection becomes [0, 1, 2]. A second tap finds 3 == 3 and clears it.
     */
    private void onSelectAllClicked(View view) {
        if (selectedPositions.size()==sandFilePaths.size()){
            selectedPositions=new ArrayList<Integer>();
            selectAllButton.setImageResource(R.mipmap.ic_unselect);
            deleteAllButton.setVisibility(View.GONE);
        }else{
            selectedPositions=new ArrayList<Integer>();
            for (int j=0;j<sandFilePaths.size();j++){
                selectedPositions.add(j);
            }
            deleteAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setImageResource(R.mipmap.ic_select_all);
        }
        gridAdapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed(){
        // Back only undoes a full selection. With part of the photos selected, or none, it
        // finishes the screen.
        if (selectedPositions.size()>0 ){
        if (selectedPositions.size()==sandFilePaths.size()){
            selectedPositions=new ArrayList<Integer>();
            selectAllButton.setImageResource(R.mipmap.ic_unselect);
            deleteAllButton.setVisibility(View.GONE);

            gridAdapter.notifyDataSetChanged();// undo previous selection and keep current page
        }else {
            finish();
        }
        }
        else {
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SandLoadTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog loadingDialog=null;
        @Override
        protected Boolean doInBackground(Void... voids) {
            // The folder is the external storage root plus the folder_name string resource.
            String filePath= Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.folder_name);
            sandFilePaths = new ArrayList<String>();
            File selectedFolder = new File(filePath);
            if (selectedFolder.exists()) {
                String[] list = selectedFolder.list();
                for (int i = 0; i < list.length; i++) {
                    File file = new File(selectedFolder.getPath() + "/" + list[i]);
                    // A plain suffix match on the name: a name ending in "JPG" is not matched, and
                    // the dot is not checked.
                    if (file.getName().endsWith("jpg")) {
                        sandFilePaths.add(file.getPath());
                    }
                }
                // Paths are put in descending string order, which also fixes the grid indexes that
                // selectedPositions refers to.
                Collections.sort(sandFilePaths, Collections.reverseOrder());

            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // An empty or missing folder hides select-all and shows the info text instead of the
            // grid.
            if (sandFilePaths.size()>0){
            selectAllButton.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            }else {
               selectAllButton.setVisibility(View.GONE);
               infoText.setVisibility(View.VISIBLE);
            }

            // The adapter is built here on the main thread, after the background work has filled
            // sandFilePaths.
            gridAdapter = new SandGridAdapter(MySandCreationActivity.this,sandFilePaths); //GridView 어댑터의 인스턴스를 생성한다.
            imageGrid.setAdapter(gridAdapter);
        }

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                // Clears any earlier selection before the list is reloaded, because the old
                // indexes would point into the previous list.
                selectedPositions=new ArrayList<Integer>();
                loadingDialog=new ProgressDialog(MySandCreationActivity.this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.show();
            }
        }
    }


    /**
     * Binds each path to a thumbnail and a selection icon. On every bind it also refreshes the
     * activity's delete and select-all buttons from selectedPositions.
     */
    public class SandGridAdapter extends BaseAdapter{
        ArrayList<String> paths=new ArrayList<String>();
        private final Context context;
        private LayoutInflater inflater;
        int columnWidth;
        SandGridAdapter(Context context,ArrayList<String> paths){
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Copies the paths at construction, so later changes to the list passed in do not
            // reach this adapter.
            this.paths.addAll(paths);


            Resources r = context.getResources();
            DisplayMetrics displayMetrics = r.getDisplayMetrics();
            this.columnWidth = displayMetrics.widthPixels / 2;

        }
        public float dpToPx(float dp) {
            // densityDpi / 160 is the px per dp. Example: 12 dp at 480 dpi gives 12 * 3 = 36 px.
            return (dp * (getResources().getDisplayMetrics().densityDpi / 160f));
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

       private class ViewHolder {
            ImageView thumbnail;
            ImageView selectionIcon;
        }

        @Override
        public View getView( final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.image_view, null);
                holder = new ViewHolder();
                holder.thumbnail = view.findViewById(R.id.mainbg);
                holder.selectionIcon = view.findViewById(R.id.selectionimg);
                float pixels = getResources().getDisplayMetrics().widthPixels / 2;
                // Half the screen width minus 12 dp. Example: 1080 px at 480 dpi gives 540 - 36 =
                // 504 px.
                int height = (int) (pixels - dpToPx(12));

                // Multiplying and dividing by 720 leaves the value unchanged; the height is set
                // only when a cell is inflated, and recycled cells keep it.
                holder.thumbnail.getLayoutParams().height = height * 720 / 720;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

                    // Runs on every bind, including recycled cells, so each cell shows the image
                    // for its current position.
                    Glide.with(getBaseContext()).load(paths.get(position)).into(holder.thumbnail);


            if (selectedPositions.size()>0)
                deleteAllButton.setVisibility(View.VISIBLE);
            else {
                deleteAllButton.setVisibility(View.GONE);
            }
            if (selectedPositions.contains(position))
                holder.selectionIcon.setImageResource(R.drawable.ic_select);
            else
                holder.selectionIcon.setImageResource(R.drawable.ic_unselect_umg);

            if (selectedPositions.size()==sandFilePaths.size())
                selectAllButton.setImageResource(R.mipmap.ic_select_all);
            else
                selectAllButton.setImageResource(R.mipmap.ic_unselect);

            holder.selectionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPositions.contains(position)){
                        // Boxing is needed here: remove(position) with an int would remove the
                        // element at that index rather than the value equal to position.
                        selectedPositions.remove(Integer.valueOf(position));
                    }else {
                        selectedPositions.add(position);
                    }
                    if (selectedPositions.size()>0)
                        deleteAllButton.setVisibility(View.VISIBLE);
                    else
                        deleteAllButton.setVisibility(View.GONE);
                    // Rebinding every cell updates every selection icon and the select-all icon.
                    notifyDataSetChanged();
                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached again on each bind, so the captured position
                    // matches the cell's current item; this screen finishes once the preview
                    // opens.
                    Intent i = new Intent(context, PhotoPreviewActivity.class);
                    i.putExtra("ImagePath", paths.get(position));
                    context.startActivity(i);
                    finish();
                }
            });
            return view;
        }

    }
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Relaunching on every return to this screen rereads the folder, so files added or removed
        // elsewhere are picked up.
        finish();

        startActivity(getIntent());
    }

    /**
     * Converts the screen width to dp for getCurrentOrientationAnchoredAdaptiveBannerAdSize.
     * Example: 1080 px at density 2.75 gives 392.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        // Apply the ad size to the adView
        bannerAdView.setAdSize(adSize);
        // Start loading the ad
        bannerAdView.loadAd(adRequest);
    }

    // Each finish or restart destroys this instance; its banner goes with it.
    @Override
    protected void onDestroy() {
        bannerAdView.destroy();
        super.onDestroy();
    }

}
