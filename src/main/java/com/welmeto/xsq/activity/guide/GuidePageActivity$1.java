package com.welmeto.xsq.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalralor.androidxsq001.R;

class GuidePageActivity$1 implements ViewPager.PageTransformer {
    final GuidePageActivity activity;

    GuidePageActivity$1(GuidePageActivity activity) {
        this.activity = activity;
    }

    /**
     * p is the page's offset from centre: 0 centred, positive to the right, negative to the left,
     * 1 or -1 one full page away.
     */
    public void transformPage(View page, float p) {
        View view = page.findViewById(R.id.fas_txt);
        View button = page.findViewById(R.id.fgp_btn);
        int pW = view.getWidth();
        int pH = view.getHeight();
        // Incoming page: the text shifts by -width*p and fades to 1-p, e.g. p=0.5 on a 200px view
        // gives -100px and alpha 0.5.
        if(p > 0.0F && p <= 1.0F) {
            view.setTranslationX((float)(-pW) * p);
            float a = 1.0F - p;
            view.setAlpha(a);
            if(button != null) {
                button.setAlpha(a);
                button.setTranslationX((float)(-pW) * p);
                button.setTranslationY((float)pW * p);
            }
        } else if(p < -1.0F) {
            if(button != null) {
                button.setAlpha(1.0F);
            }
        } else if(p >= -1.0F && p < 0.0F) {
            view.setTranslationX((float)(-pW) * p);
            float a = 1.0F - -p;
            view.setAlpha(a);
        } else if(button != null) {
            button.setAlpha(1.0F);
        }

    }
}
