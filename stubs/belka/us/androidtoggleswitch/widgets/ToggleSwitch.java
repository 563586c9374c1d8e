// Stand-in for the Android-Toggle-Switch library's ToggleSwitch (not served by a registry).
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Toggle switch with one checked segment at a time.
 */
public class ToggleSwitch extends BaseToggleSwitch {

    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
