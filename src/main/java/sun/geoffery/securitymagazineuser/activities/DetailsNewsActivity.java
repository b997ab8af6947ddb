/*
 * Shows one article handed over in the intent, with its title in a text view and its HTML body
 * drawn by a web view.
 */
package sun.geoffery.securitymagazineuser.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import sun.geoffery.securitymagazineuser.R;
import sun.geoffery.securitymagazineuser.models.Article;

/**
 * An article of source 0, shown natively: its title and its HTML content.
 */
public class DetailsNewsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_news);
		// The starter must put a serialized Article under "obj", because the next lines read it
		// without a null check.
		Article article = (Article) getIntent().getSerializableExtra("obj");
		((TextView) findViewById(R.id.titleMainTxt)).setText(article.getTitle());
		((WebView) findViewById(R.id.infoWeb)).loadDataWithBaseURL(null, article.getContent(), "text/html", "utf-8", null);
	}
}
