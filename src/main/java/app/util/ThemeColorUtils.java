package app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public class ThemeColorUtils {
    public static int resolveThemeColor(View v, int value) {
        return k6.b_2.c(v.getContext(), value, v.getClass().getCanonicalName());
    }

    /**
     * transparentColor's alpha is scaled and rounded before d0.a_2.b uses it, so 255 × 0.5 = 127.5
     * gives 128.
     */
    public static int blendColorAlpha(int resolvedColor, int transparentColor, float transparentAlpha) {
        int color = d0.a_2.e(transparentColor, Math.round(Color.alpha(transparentColor) * transparentAlpha));
        return d0.a_2.b(color, resolvedColor);
    }
    /**
     * defaultData is used when the attribute resolves to null.
     */
    public static int resolveAttrData(Context context, int colorAttr, int defaultData) {
        TypedValue typedValue = k6.b_2.a(context, colorAttr);
        if (typedValue != null) {
            return typedValue.data;
        }
        return defaultData;
    }
}
