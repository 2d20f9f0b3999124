package go.x_android.gojni;

public final class R {
    private R() {}
}
