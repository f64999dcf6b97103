/*
 * Setters only record options and return the layer for chaining; show() then inflates the content,
 * wires the outside-tap and click-to-dismiss handlers, and runs the data binder so that getView
 * can find the inflated views. Only after that does it create and show the dialog, so getView
 * returns null until show() has run.
 */
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AnyLayer 3.x's DialogLayer (library not served here): shows the content layout in a
 * full-screen translucent android.app.Dialog over a coloured background, with the options applied.
 */
public class DialogLayer extends Layer {
    public enum AnimStyle {
        ALPHA, BOTTOM
    }

    private final Context context;
    private int contentLayout;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private float blurPercent;
    private AnimStyle animStyle = AnimStyle.ALPHA;
    private int gravity = Gravity.CENTER;
    private int backgroundColor;
    private final List<Object[]> clickToDismiss = new ArrayList<>();
    private DataBinder dataBinder;
    private Dialog dialog;
    private View content;

    DialogLayer(Context context) {
        this.context = context;
    }

    public DialogLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public DialogLayer backgroundBlurPercent(float percent) {
        blurPercent = percent;
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        animStyle = style;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogLayer onClickToDismiss(OnClickListener listener, int... viewIds) {
        clickToDismiss.add(new Object[]{listener, viewIds});
        return this;
    }

    public DialogLayer bindData(DataBinder binder) {
        dataBinder = binder;
        return this;
    }

    @Override
    public <V extends View> V getView(int id) {
        return content == null ? null : content.findViewById(id);
    }

    public void show() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(context).inflate(contentLayout, root, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        root.addView(content);
        content.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        for (Object[] entry : clickToDismiss) {
            OnClickListener listener = (OnClickListener) entry[0];
            for (int id : (int[]) entry[1]) {
                getView(id).setOnClickListener(v -> {
                    listener.onClick(this, v);
                    dismiss();
                });
            }
        }
        if (dataBinder != null) {
            dataBinder.bindData(this);
        }
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        dialog.setCancelable(cancelableOnClickKeyBack);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (blurPercent > 0 && Build.VERSION.SDK_INT >= 31) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialog.getWindow().getAttributes().setBlurBehindRadius((int) (blurPercent * Math.min(dm.widthPixels, dm.heightPixels)));
        }
        if (animStyle == AnimStyle.BOTTOM) {
            content.setTranslationY(dm.heightPixels);
            content.animate().translationY(0);
        } else {
            content.setAlpha(0f);
            content.animate().alpha(1f);
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
