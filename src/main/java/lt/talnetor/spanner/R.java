package lt.talnetor.spanner;

public final class R {
}
