/*
 * Lets the user crop the bitmap picked in DrawOnSandActivity with a square, circle or free frame
 * and hands the result back through a static field. The crop view opens in square mode with the
 * square button highlighted; each mode button highlights itself, dims the other two and switches
 * the crop mode. The done button stores the crop in croppedBitmap, returns RESULT_OK with an empty
 * intent and closes, so the caller reads the static field rather than the intent.
 */
package cah.phto.beachsandart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;

public class CircleCropActivity extends AppCompatActivity {
    /**
     * Written only when done is tapped; it keeps the last crop until the next one overwrites it.
     */
    public static Bitmap croppedBitmap;
    ImageView doneCropView, backView;
    CropImageView cropImageView;
    Button squareCropButton , circleCropButton, freeCropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_crop);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cropImageView = findViewById(R.id.cropimageview);
        // The source image comes from another activity's static field, so that field must be set
        // before this activity is launched.
        cropImageView.setImageBitmap(DrawOnSandActivity.pickedBitmap);
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

        doneCropView = findViewById(R.id.done_crop);
        doneCropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the crop from the frame as it is at the moment of the tap, in whichever
                // mode is selected.
                croppedBitmap = cropImageView.getCroppedBitmap();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        squareCropButton = findViewById(R.id.square_crop);
        // Square starts highlighted to match the SQUARE mode set on the crop view above.
        squareCropButton.setBackgroundResource(R.drawable.select_crop_back);
        squareCropButton.setTextColor(Color.parseColor("#ffffff"));
        // This listener uses circleCropButton and freeCropButton, which are assigned further down;
        // that works because clicks only arrive after onCreate has assigned all three.
        squareCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareCropButton.setBackgroundResource(R.drawable.select_crop_back);
                squareCropButton.setTextColor(Color.parseColor("#ffffff"));
                circleCropButton.setBackgroundResource(R.drawable.crop_back);
                circleCropButton.setTextColor(Color.parseColor("#5C3700"));


                freeCropButton.setBackgroundResource(R.drawable.crop_back);
                freeCropButton.setTextColor(Color.parseColor("#5C3700"));
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            }
        });

        circleCropButton = findViewById(R.id.circle_crop);
        circleCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleCropButton.setBackgroundResource(R.drawable.select_crop_back);
                circleCropButton.setTextColor(Color.parseColor("#ffffff"));

                squareCropButton.setBackgroundResource(R.drawable.crop_back);
                squareCropButton.setTextColor(Color.parseColor("#5C3700"));

                freeCropButton.setBackgroundResource(R.drawable.crop_back);
                freeCropButton.setTextColor(Color.parseColor("#5C3700"));
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
            }
        });

        freeCropButton = findViewById(R.id.free_crop);
       // Same pattern as the other two buttons, with FREE mode; all three buttons are restyled
       // together so that only one looks selected.
       freeCropButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               freeCropButton.setBackgroundResource(R.drawable.select_crop_back);
               freeCropButton.setTextColor(Color.parseColor("#ffffff"));

               squareCropButton.setBackgroundResource(R.drawable.crop_back);
               squareCropButton.setTextColor(Color.parseColor("#5C3700"));

               circleCropButton.setBackgroundResource(R.drawable.crop_back);
               circleCropButton.setTextColor(Color.parseColor("#5C3700"));


               cropImageView.setCropMode(CropImageView.CropMode.FREE);
           }
       });
    }
}
