/*
 * Checks that the law list screen shows its title and loads the law dictionary page into its
 * WebView.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawListActivityTest {

    @Test
    public void showsTheLawDictionaryPage() {
        LawListActivity laws = ChatTools.start(LawListActivity.class, new Intent());
        assertEquals("法律法规", ((TextView) laws.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.site.example/activity/LawDict",
                shadowOf((WebView) laws.findViewById(R.id.wv_advert)).getLastLoadedUrl());
    }
}
