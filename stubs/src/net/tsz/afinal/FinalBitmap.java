// Stand-in for afinal's net.tsz.afinal.FinalBitmap (image loader of the afinal library, not served
// by Maven Central). Only the members the code calls; loads through Glide, which the app already uses.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FinalBitmap {

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context.getApplicationContext());
    }

    /**
     * Loads the image at uri into imageView (an ImageView; other views are left as they are).
     */
    public void display(View imageView, String uri) {
        // Views that are not an ImageView are skipped here, whereas afinal's FinalBitmap sets the
        // loaded image as their background.
        if (imageView instanceof ImageView) {
            Glide.with(context).load(uri).into((ImageView) imageView);
        }
    }
}
