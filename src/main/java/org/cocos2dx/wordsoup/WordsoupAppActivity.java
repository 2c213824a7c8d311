/*
 * Supplies the inherited activity with this app's main layout resource and its web view's ID.
 */
package org.cocos2dx.wordsoup;

import app.host.AppActivity;

public class WordsoupAppActivity extends AppActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getWebViewId() {
        return R.id.webview;
    }
}
