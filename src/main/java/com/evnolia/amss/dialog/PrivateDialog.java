/*
 * Builds and shows a consent dialog that cannot be cancelled, using a reusable builder. The
 * setters store the message, the two button labels and the listener. create(activity) inflates
 * layout_dialog_hint, writes the message followed by fixed consent text with two clickable titles,
 * and shows the dialog. When the shown dialog's window detaches, the dialog field and the shared
 * instance are cleared together, so a later getInstace() starts from a new builder with no
 * leftover values.
 */
package com.evnolia.amss.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnolia.amss.R;

/**
 * The privacy-consent dialog. It cannot be cancelled, only answered with its two buttons; the
 * text links to the user agreement and the privacy policy. Each create() replaces the dialog
 * shown before.
 */
public class PrivateDialog {

    private static final String USER = "《用户协议》";
    private static final String TERMS = "《隐私政策》";
    /**
     * Shared builder. The detach callback in create resets it to null once the dialog it showed is
     * gone.
     */
    private static PrivateDialog instance;
    /**
     * Put in front of the fixed consent text. Set it before create, since it is read only there.
     */
    private String message;
    private String sure;
    private String cancle;
    private OnTipItemClickListener listener;
    private Dialog dialog;

    /**
     * Returns the shared builder, creating one when none exists or after the previous dialog was
     * dismissed. Values set on it stay until that reset.
     */
    public static PrivateDialog getInstace() {
        if (instance == null) {
            instance = new PrivateDialog();
        }
        return instance;
    }

    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    public PrivateDialog cancle(String cancle) {
        this.cancle = cancle;
        return this;
    }

    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void create(Activity activity) {
        // A still-visible earlier dialog is replaced. The field is nulled before dismiss, so the
        // old dialog's detach callback sees a mismatch and leaves the field and the shared
        // instance alone.
        if (dialog != null && dialog.isShowing()) {
            Dialog old = dialog;
            dialog = null;
            old.dismiss();
        }
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_hint, null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // Captured so the detach callback can tell whether the field still refers to this very
        // dialog rather than a newer one.
        final Dialog shown = dialog;
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == shown) {
                    dialog = null;
                    if (instance == PrivateDialog.this) {
                        instance = null;
                    }
                }
            }
        });

        // The link ranges are found by searching the built text and cover each full title,
        // brackets included. For example, USER spans its 6 characters.
        String text = message + "感谢您使用艾美瘦身！请您仔细阅读" + USER + "和" + TERMS
                + "，点击“同意”即表示您已阅读并同意全部条款。";
        SpannableString content = new SpannableString(text);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.userClick();
            }
        }, text.indexOf(USER), text.indexOf(USER) + USER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.termsClick();
            }
        }, text.indexOf(TERMS), text.indexOf(TERMS) + TERMS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(content);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. Without it the titles
        // show but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvSubmit = view.findViewById(R.id.tvSubmit);
        tvSubmit.setBackgroundResource(R.drawable.text_diolog_right_shape);
        tvSubmit.setText(sure);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing detaches the window, which runs the callback above and may clear this
                // builder as the shared instance before the listener is told.
                dialog.dismiss();
                listener.sureClick();
            }
        });
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(cancle);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancleClick();
            }
        });
        dialog.show();
    }

    /**
     * Callbacks for the two buttons and the two links. Each one is called without a null check, so
     * a listener must be set before create.
     */
    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        void userClick();

        void termsClick();
    }
}
