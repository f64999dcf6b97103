package per.goweii.anylayer;

import android.content.Context;

/** Stand-in for AnyLayer 3.x (com.github.goweii:AnyLayer, not served here): entry point for dialog layers. */
public final class AnyLayer {
    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
