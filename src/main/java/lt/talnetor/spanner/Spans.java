package lt.talnetor.spanner;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * The styles the app uses with Spanner.
 */
public class Spans {

    private Spans() {
    }

    public static Span bold() {
        return () -> new StyleSpan(Typeface.BOLD);
    }

    public static Span foreground(@ColorInt final int color) {
        return () -> new ForegroundColorSpan(color);
    }
}
