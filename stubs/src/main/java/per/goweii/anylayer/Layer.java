package per.goweii.anylayer;

import android.view.View;

/** Stand-in for AnyLayer 3.x's Layer (library not served here): a shown layer, its views and callbacks. */
public abstract class Layer {
    public abstract <V extends View> V getView(int id);

    public abstract void dismiss();

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }
}
