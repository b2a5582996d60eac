/*
 * Shows the license page bundled in the app's assets. It first tries to inflate a WebView layout
 * and load the asset file into it. If that inflation throws, it inflates a TextView layout
 * instead, reads the same asset line by line and renders the text as HTML.
 */
package obdalor.jlptv2listening.screen;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import obdalor.jlptn3listening.R;

public class LicenseActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        findViewById(R.id.closeButton).setOnClickListener((view) -> onBackPressed());
        FrameLayout wrapper = findViewById(R.id.webViewWrapper);
        View webView;
        try {
            // Any exception during inflation is caught and turned into null, which selects the
            // text fallback below.
            webView = LayoutInflater.from(this).inflate(R.layout.layout_license_webview, wrapper, false);
        } catch (Exception e) {
            webView = null;
        }
        if (webView != null) {
            // Both branches clear the wrapper before adding, so only the chosen view is ever shown
            // in it.
            wrapper.removeAllViews();
            wrapper.addView(webView);
            ((WebView) webView).loadUrl("file:///android_asset/license.html");
        } else {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_license_text_view, wrapper, false);
            wrapper.removeAllViews();
            wrapper.addView(textView);
            StringBuilder stringBuilder = new StringBuilder();
            // If opening the asset fails, the text stays empty; if reading fails partway, the
            // lines read so far are still rendered.
            try (InputStream inputStream = getAssets().open("license.html")) {
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line).append("\n");
                }
            } catch (Exception ignored) {
                // show whatever could be read
            }
            // The appended newlines count as plain whitespace in HTML, so line breaks come only
            // from the markup itself.
            textView.setText(Html.fromHtml(stringBuilder.toString()));
        }
    }
}
