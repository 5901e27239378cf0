/*
 * Shows a privacy page bundled in the app's assets in a WebView with JavaScript enabled. Both the
 * back icon and system back just finish the screen.
 */
package cah.phto.beachsandart;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PolicyActivity extends AppCompatActivity
{
        ImageView backButton;
        WebView webView;

        @Override
        public void onBackPressed()
        {
                // Finishing returns to whichever activity launched this one.
                finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_policy);

                backButton = findViewById(R.id.settingback);
                webView = findViewById(R.id.webViewprivacy);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("file:///android_asset/privacyoption.html");

                backButton.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                onBackPressed();
                        }
                });
        }
}
