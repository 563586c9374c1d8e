package lt.talnetor.spanner;

/**
 * A style that Spanner applies to a piece of text. Each call gives a new span object, because
 * Android keeps one range per span object.
 */
public interface Span {
    Object build();
}
