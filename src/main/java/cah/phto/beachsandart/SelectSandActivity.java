/*
 * Presents fifteen image thumbnails under a banner ad. Tapping one opens DrawOnSandActivity with
 * that thumbnail's zero-based index as the "position" extra and closes this screen. onCreate
 * builds the AdView and loads the banner before wiring the views, and onDestroy releases that same
 * AdView. The thumbnail listeners differ only in the index they pass to openDrawing.
 */
package cah.phto.beachsandart;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SelectSandActivity extends AppCompatActivity
{
        /**
         * Sixteen views: the back icon plus fifteen thumbnails, each assigned once in onCreate.
         */
        ImageView backButton,firstSand,secondSand,thirdSand,fourSand,fiveSand,sixSand,sevenSand,eightSand,nineSand,tenSand,elevenSand,twelveSand,thirteenSand,fourteenSand,fifteenSand;
        private FrameLayout adContainer;
        private AdView adView;

        /**
         * Gives the dp width the adaptive banner needs. For example, 720 px at density 2.0 gives
         * 360 dp, and a fractional result such as 411.4 is truncated to 411.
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

        /**
         * Relies on adView already having its unit id and being in the container. The size is
         * applied before the request is sent.
         */
        private void loadBannerAd() {
                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder().build();
                // Get the ad size.
                AdSize adSize = createAdSize();

                // Set the adaptive ad size to the ad view.
                adView.setAdSize(adSize);

                // Start loading the ad into the ad view.
                adView.loadAd(adRequest);
        }

        @Override
        protected void onDestroy() {
                // Frees the banner created in onCreate before the activity is torn down.
                adView.destroy();
                super.onDestroy();
        }

        /**
         * pos is the zero-based index of the tapped thumbnail, from 0 for the first to 14 for the
         * fifteenth. finish() removes this screen from the back stack, so leaving the drawing
         * screen does not return here.
         */
        public void openDrawing(int pos)
        {
                Intent intent=new Intent(SelectSandActivity.this,DrawOnSandActivity.class);
                intent.putExtra("position",pos);
                startActivity(intent);
                finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_select_sand);

                adContainer = findViewById(R.id.ad_view_container);
                // The ad view is created in code rather than declared in the layout, so it gets
                // its unit id and joins the container before loadBannerAd runs.
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.banner));
                adContainer.addView(adView);

                loadBannerAd();

                // The back icon calls the inherited onBackPressed, which finishes this screen.
                backButton=findViewById(R.id.back);
                backButton.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                onBackPressed();
                        }
                });

                // The first thumbnail sends index 0, and each following listener adds one.
                firstSand=findViewById(R.id.first_sand);
                firstSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(0);
                        }
                });

                // Second thumbnail, index 1.
                secondSand=findViewById(R.id.second_sand);
                secondSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(1);
                        }
                });

                thirdSand=findViewById(R.id.third_sand);
                thirdSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(2);
                        }
                });

                // Fourth thumbnail, index 3: the id names count from one, while the index counts
                // from zero.
                fourSand=findViewById(R.id.four_sand);
                fourSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(3);
                        }
                });

                fiveSand=findViewById(R.id.five_sand);
                fiveSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(4);
                        }
                });

                sixSand=findViewById(R.id.six_sand);
                sixSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(5);
                        }
                });

                // Seventh thumbnail, passing 6.
                sevenSand=findViewById(R.id.seven_sand);
                sevenSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(6);
                        }
                });

                eightSand=findViewById(R.id.eight_sand);
                eightSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(7);
                        }
                });

                nineSand=findViewById(R.id.nine_sand);
                nineSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(8);
                        }
                });

                // Tenth thumbnail, passing 9. Nothing checks these literals, so a wrong value
                // would open a different choice without any error.
                tenSand=findViewById(R.id.ten_sand);
                tenSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(9);
                        }
                });

                elevenSand=findViewById(R.id.eleven_sand);
                elevenSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(10);
                        }
                });

                // Twelfth thumbnail, passing 11.
                twelveSand=findViewById(R.id.twelve_sand);
                twelveSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(11);
                        }
                });

                thirteenSand=findViewById(R.id.thirteen_sand);
                thirteenSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(12);
                        }
                });

                fourteenSand=findViewById(R.id.fourteen_sand);
                fourteenSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(13);
                        }
                });

                // The fifteenth thumbnail passes 14, the largest index this screen sends, so
                // DrawOnSandActivity gets values from 0 to 14 from here.
                fifteenSand=findViewById(R.id.fifteen_sand);
                fifteenSand.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                openDrawing(14);
                        }
                });
        }
}
