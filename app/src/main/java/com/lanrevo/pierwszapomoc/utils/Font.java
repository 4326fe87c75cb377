package com.lanrevo.pierwszapomoc.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Font {

    private static final String OSWALD_REGULAR_PATH = "fonts/Oswald-Regular.ttf";
    private static final String OSWALD_BOLD_PATH = "fonts/Oswald-Bold.ttf";
    private static final String OSWALD_LIGHT_PATH = "fonts/Oswald-Light.ttf";

    private Typeface oswaldRegular;
    private Typeface oswaldBold;
    private Typeface oswaldLight;

    private static Font font;

    public static Font getInstance(Context context) {
        if (font == null) {
            font = new Font();
            font.oswaldRegular = Typeface.createFromAsset(context.getAssets(), OSWALD_REGULAR_PATH);
            font.oswaldBold = Typeface.createFromAsset(context.getAssets(), OSWALD_BOLD_PATH);
            font.oswaldLight = Typeface.createFromAsset(context.getAssets(), OSWALD_LIGHT_PATH);
        }

        return font;
    }

    public void setOswaldRegular(TextView... views) {
        for (TextView t : views) {
            t.setTypeface(oswaldRegular);
        }
    }

    public void setOswaldBold(TextView... views) {
        for (TextView t : views) {
            t.setTypeface(oswaldBold);
        }
    }

    public void setOswaldLight(TextView... views) {
        for (TextView t : views) {
            t.setTypeface(oswaldLight);
        }
    }

}
