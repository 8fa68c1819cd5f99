// Stand-in for the Umeng share SDK (no registry serves it): shares through the platform's app with
// an Android share intent.
package com.umeng.socialize.media;

import android.content.Intent;

/** A web page to share: link, title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The share intent that hands this page to an app. */
    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (description == null ? "" : description + "\n") + url);
        if (thumb != null) intent.putExtra(Intent.EXTRA_STREAM, thumb.uri);
        return intent;
    }
}
