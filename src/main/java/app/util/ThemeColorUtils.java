/*
 * Resolves theme attributes to colors or raw data and blends a partly transparent color over
 * another, using the Material and AndroidX color helpers.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeColorUtils {
    /**
     * Throws when the attribute is missing from the view's theme, naming the view's class in the
     * message.
     */
    public static int resolveThemeColor(View v, int value) {
        return MaterialAttributes.resolveOrThrow(v.getContext(), value, v.getClass().getCanonicalName());
    }

    /**
     * transparentColor's alpha is scaled and rounded before ColorUtils.compositeColors uses it, so 255 × 0.5 = 127.5
     * gives 128.
     */
    public static int blendColorAlpha(int resolvedColor, int transparentColor, float transparentAlpha) {
        int color = ColorUtils.setAlphaComponent(transparentColor, Math.round(Color.alpha(transparentColor) * transparentAlpha));
        return ColorUtils.compositeColors(color, resolvedColor);
    }
    /**
     * Returns defaultData when the attribute does not resolve in the context's theme, otherwise
     * the raw TypedValue data.
     */
    public static int resolveAttrData(Context context, int colorAttr, int defaultData) {
        TypedValue typedValue = MaterialAttributes.resolve(context, colorAttr);
        if (typedValue != null) {
            return typedValue.data;
        }
        return defaultData;
    }
}
