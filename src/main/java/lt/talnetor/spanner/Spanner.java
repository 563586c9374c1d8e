package lt.talnetor.spanner;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder that appends text together with the styles it should carry, so styled
 * text can be built in one chain: new Spanner("Total ").append("3", Spans.bold()).
 */
public class Spanner extends SpannableStringBuilder {

    public Spanner() {
        super();
    }

    public Spanner(CharSequence text) {
        super(text);
    }

    @Override
    public Spanner append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends text and applies each span to exactly that text.
     */
    public Spanner append(CharSequence text, Span... spans) {
        int start = length();
        super.append(text);
        if (spans != null) {
            for (Span span : spans) {
                setSpan(span.build(), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
}
