/*
 * Builds the app's modal dialogs on top of the AppCompat AlertDialog. Each create method follows
 * the same sequence: it shows the dialog, stretches the window to full screen with a transparent
 * background and its own dim level, installs a layout, and wires the views found in that layout to
 * the static handlers above. Results go back through Kotlin function callbacks: a Boolean, a
 * Boolean plus the typed text, or no value at all. Most handlers record the click with
 * ViewUtils.trackClick, dismiss the dialog and then invoke the callback. The edit, loading and
 * setting dialogs also tie extra work to dismissal: a keyboard listener, a rotation animator and a
 * hosted fragment.
 */
package app.feature.common.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_ad.template.AdNativeView;
import com.calsalix.lib_common.base.BaseWebViewFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import core.anim.transition.TransitionHelper;
import core.anim.transition.config.TransitionItem;
import core.anim.transition.property.ViewProperty;
import core.anim.transition.state.ViewAnimator;
import app.module.main.common.config.AppConfig;
import app.feature.common.report.AdReporter;
import app.ads.topon.nativead.NativeAdManager;
import app.lib.common.util.ViewUtils;
import app.lib.model.AdType;

public final class AlertDialogFactory {
    /**
     * Callers reach the create methods through this single shared instance. The click handlers are
     * static, so the lambdas wired in the create methods can call them without it.
     */
    public static final AlertDialogFactory INSTANCE = new AlertDialogFactory();

    /**
     * Handles the warning dialog's confirm button. The dialog is dismissed before the callback
     * reports true, so a callback that opens another dialog does so after this one has started
     * closing.
     */
    public static final void onConfirmClick(AlertDialog alertDialog, Function1 onResult, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onResult.invoke(Boolean.TRUE);
    }

    /**
     * Handles the edit dialog's close icon. Both steps need the EditText: when it is null, the
     * click is only tracked and the dialog stays open.
     */
    public static final void onEditCloseClick(EditText editText, AlertDialog alertDialog, Function2 onResult, View view) {
        ViewUtils.trackClick(view);
        if (editText != null) {
            KeyboardUtils.hideSoftInput(editText);
        }
        if (editText != null) {
            // The dismiss and the false result run 100 ms later through the EditText's message
            // queue, after the keyboard has been asked to hide. The callback still receives
            // whatever was typed.
            editText.postDelayed(() -> dismissWithCancelText(alertDialog, onResult, editText), 100);
        }
    }

    /**
     * Works like onEditCloseClick but reports true. A tap reaches it only while the confirm view
     * is clickable, which createEditDialog and its TextWatcher control.
     */
    public static final void onEditConfirmClick(EditText editText, AlertDialog alertDialog, Function2 onResult, View view) {
        ViewUtils.trackClick(view);
        if (editText != null) {
            KeyboardUtils.hideSoftInput(editText);
        }
        if (editText != null) {
            // Posted 100 ms after the hide request, like the close path. A null EditText means no
            // dismiss and no result.
            editText.postDelayed(() -> dismissWithConfirmText(alertDialog, onResult, editText), 100);
        }
    }

    /**
     * The loading dialog's rotation repeats forever, so it would keep running after the dialog is
     * gone unless it is ended here. end() also jumps the view to the animator's final value.
     */
    public static final void cancelAnimatorOnDismiss(ObjectAnimator animator, DialogInterface dialogInterface) {
        animator.end();
    }

    /**
     * Handles the warning dialog's cancel button: the dialog is dismissed first, then the callback
     * reports false.
     */
    public static final void onCancelClick(AlertDialog alertDialog, Function1 onResult, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onResult.invoke(Boolean.FALSE);
    }

    /**
     * Handles the cancel label of createConfirmDialog and has the same order as onCancelClick: the
     * click is tracked, the dialog dismissed, then false is reported.
     */
    public static final void onDismissCancelClick(AlertDialog alertDialog, Function1 onResult, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onResult.invoke(Boolean.FALSE);
    }

    /**
     * Handles the tips dialog's confirm button. onClose runs only from this button and never on a
     * back-press dismissal.
     */
    public static final void onTipConfirmClick(AlertDialog alertDialog, Function0 onClose, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onClose.invoke();
    }

    // Shifts the dialog content up by a quarter of the soft keyboard height.
    public static final void onSoftInputChanged(View view, int keyboardHeight) {
        // Runs on each keyboard height change that KeyboardUtils reports for the edit dialog's
        // window, including the change back to 0 when the keyboard closes.
        Log.d("AlertDialogFactory::", "onSoftInputChanged: height: " + keyboardHeight);
        if (view != null) {
            // Example: an 800 px keyboard gives a translationY of -200, and a height of 0 animates
            // the view back to 0. A null view, which happens when the layout has no cl_parent,
            // skips the move.
            view.animate().translationY(-keyboardHeight / 4f).start();
        }
    }

    /**
     * Handles the privacy dialog's accept button: the click is tracked, the dialog dismissed, then
     * true is reported.
     */
    public static final void onAcceptClick(AlertDialog alertDialog, Function1 onResult, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onResult.invoke(Boolean.TRUE);
    }

    /**
     * Runs on every dismissal of the edit dialog, whether from a button, back or an outside touch.
     * It undoes the soft-input registration made in createEditDialog, so the closed dialog's
     * content is no longer moved.
     */
    public static final void onEditDismiss(AlertDialog alertDialog, DialogInterface dialogInterface) {
        Log.d("AlertDialogFactory::", "createEditDialog: dismiss!");
        if (alertDialog.getWindow() != null) {
            Window window = alertDialog.getWindow();
            // Skipped when the dialog has no window, which matches the guard around the
            // registration.
            KeyboardUtils.unregisterSoftInputChangedListener(window);
        }
    }

    /**
     * Unlike most handlers, this one runs the callback before the dismiss and records no click.
     */
    public static final void onDownloadCloseClick(Function0 onClose, AlertDialog alertDialog, View view) {
        onClose.invoke();
        alertDialog.dismiss();
    }

    /**
     * Reads the text only after the dismiss call. A null EditText or a null Editable yields "", so
     * the callback always gets a non-null string. Example: typing "abc" and confirming gives
     * (true, "abc").
     */
    public static final void dismissWithConfirmText(AlertDialog alertDialog, Function2 onResult, EditText editText) {
        alertDialog.dismiss();
        String input = "";
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                input = text.toString();
            }
        }
        // The result is true because this path comes from the confirm button.
        onResult.invoke(Boolean.TRUE, input);
    }

    /**
     * Called 300 ms after the edit dialog is created. A null field means no keyboard request.
     */
    public static final void showKeyboard(EditText editText) {
        if (editText != null) {
            KeyboardUtils.showSoftInput(editText);
        }
    }

    /**
     * Handles the ad confirm dialog's cancel button. The order is callback first, then dismiss,
     * with no click tracking, the same order as onAgreeClick.
     */
    public static final void onRejectClick(Function1 onResult, AlertDialog alertDialog, View view) {
        onResult.invoke(Boolean.FALSE);
        alertDialog.dismiss();
    }

    /**
     * Handles the confirm button of createConfirmDialog: the click is tracked, the dialog
     * dismissed, then true is reported.
     */
    public static final void onOkClick(AlertDialog alertDialog, Function1 onResult, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onResult.invoke(Boolean.TRUE);
    }

    /**
     * Reports false but still passes the current text, so a caller can keep the input when the
     * user closes the dialog with the icon. An empty or absent field gives "".
     */
    public static final void dismissWithCancelText(AlertDialog alertDialog, Function2 onResult, EditText editText) {
        alertDialog.dismiss();
        String input = "";
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                input = text.toString();
            }
        }
        onResult.invoke(Boolean.FALSE, input);
    }

    /**
     * Reached from the close icon with its view, and from the cancel listener with a null view,
     * which this method never reads. Precondition: the dialog's context must resolve to a
     * FragmentActivity, otherwise the cast below throws.
     */
    public static final void onSettingCloseClick(AlertDialog alertDialog, View view) {
        // The container is looked up inside the dialog's own view tree.
        FragmentContainerView fragmentContainerView = alertDialog.findViewById(R.id.fragment_setting);
        if (fragmentContainerView != null) {
            // The child views are cleared first, so nothing from the hosted fragment's view
            // remains attached under the container.
            fragmentContainerView.removeAllViews();
        }
        ViewParent parent = fragmentContainerView != null ? fragmentContainerView.getParent() : null;
        // Clearing the parent detaches the container itself, along with any siblings it has, from
        // the dialog layout.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        // The fragment is removed too: this FragmentManager puts no kept fragment into the next
        // dialog's container, so the next dialog inflates its own SettingFragment.
        FragmentManager fragmentManager = ((FragmentActivity) ActivityUtils.getActivityByContext(alertDialog.getContext())).getSupportFragmentManager();
        // The fragment is looked up by the container's id in the activity's support
        // FragmentManager, not in the dialog.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_setting);
        if (fragment != null) {
            // commitNowAllowingStateLoss applies the removal at once and does not throw if the
            // activity has already saved its state.
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        // The dismiss comes last. When this runs from the cancel listener, the dialog is already
        // being cancelled.
        alertDialog.dismiss();
    }

    /**
     * Handles the ad confirm dialog's confirm button: true is reported before the dismiss, and no
     * click is tracked.
     */
    public static final void onAgreeClick(Function1 onResult, AlertDialog alertDialog, View view) {
        onResult.invoke(Boolean.TRUE);
        alertDialog.dismiss();
    }

    /**
     * Handles the privacy dialog's decline button: the click is tracked, the dialog dismissed,
     * then false is reported.
     */
    public static final void onDeclineClick(AlertDialog alertDialog, Function1 onResult, View view) {
        ViewUtils.trackClick(view);
        alertDialog.dismiss();
        onResult.invoke(Boolean.FALSE);
    }

    /**
     * The dialog cannot be cancelled, so only the two buttons close it: accept reports true and
     * decline reports false. The two links open the policy pages without closing it.
     */
    public final AlertDialog createPrivacyDialog(Context context, Function1<? super Boolean, Unit> onResult) {
        AlertDialog create = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog's onCreate, which runs on the
        // first show, installs its own content. A layout set afterwards replaces that content and
        // keeps findViewById pointed at the given layout.
        create.show();
        Window window = create.getWindow();
        // getAttributes returns the window's layout params, which are changed here and applied by
        // the setAttributes call further down.
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            // The window fills the screen and the layout draws its own centred card over the dim.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            // A dim of 0.6 darkens the screen behind the dialog by 60 percent.
            window3.setDimAmount(0.6f);
        }
        create.setCanceledOnTouchOutside(false);
        // With both settings false, neither back nor an outside touch closes the dialog, so the
        // user has to choose a button.
        create.setCancelable(false);
        create.setContentView(R.layout.layout_public_dialog_splash);
        Window window4 = create.getWindow();
        if (window4 != null) {
            // The transparent window background leaves only the layout's own drawing and the dim
            // visible.
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView textView = create.findViewById(R.id.tv_agreement);
        TextView textView2 = create.findViewById(R.id.tv_yes);
        TextView textView3 = create.findViewById(R.id.tv_no);
        // Span offsets count UTF-16 characters from 0 with an exclusive end. The first span, 9 to
        // 15, covers the first bracketed title with its brackets, and the second, 16 to 22, covers
        // the second. Changing this text means moving both pairs of offsets.
        SpannableString spannableString = new SpannableString("3.您可查看完整版《隐私政策》和《用户协议》。");
        // Link on the privacy policy title
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the policy page with the context the dialog was built with, while the
                // dialog stays open.
                BaseWebViewFragment.Companion companion = BaseWebViewFragment.Companion;
                String privacyUrl = AppConfig.privacyPolicyUrl;
                companion.start(context, null, privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.linkColor = ColorUtils.getColor(R.color.primary_color);
                ds.setColor(ColorUtils.getColor(R.color.primary_color));
                ds.bgColor = 0;
                // The later write wins, so the link background is -1, which as an ARGB int is
                // opaque white.
                ds.bgColor = -1;
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Link on the user agreement title
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebViewFragment.Companion companion = BaseWebViewFragment.Companion;
                String registerUrl = AppConfig.userAgreementUrl;
                companion.start(context, null, registerUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.linkColor = ColorUtils.getColor(R.color.primary_color);
                ds.setColor(ColorUtils.getColor(R.color.primary_color));
                ds.bgColor = -1;
                ds.setUnderlineText(false);
                ds.drawableState = new int[0];
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(spannableString);
        }
        if (textView != null) {
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (textView2 != null) {
            // Accept and decline share the pattern of tracking the click, dismissing and then
            // reporting.
            textView2.setOnClickListener(v -> onAcceptClick(create, onResult, v));
        }
        if (textView3 != null) {
            textView3.setOnClickListener(v -> onDeclineClick(create, onResult, v));
        }
        return create;
    }

    /**
     * A spinner with no buttons that cannot be cancelled, so the caller has to keep the returned
     * dialog and dismiss it.
     */
    public final AlertDialog createLoadingDialog(Context context) {
        AlertDialog create = new AlertDialog.Builder(context).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            // A dim of 0 leaves the screen behind the spinner undimmed.
            window3.setDimAmount(0.0f);
        }
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.setContentView(R.layout.layout_public_loading_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (create.getWindow() != null) {
            Window window5 = create.getWindow();
            // The colour 0 is fully transparent in ARGB, so the full-screen window does not paint
            // over the status bar or navigation bar.
            BarUtils.setStatusBarColor(window5, 0);
            Window window6 = create.getWindow();
            BarUtils.setNavBarColor(window6, 0);
        }
        View findViewById = create.findViewById(R.id.iv_loading);
        if (findViewById != null) {
            // Example: at 1000 ms a turn, the view has rotated 90 degrees after 250 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById, "rotation", 0.0f, 360.0f).setDuration(1000L);
            // One turn every 1000 ms, linearly, until the animator is ended on dismiss.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // The dismiss listener is set only when iv_loading exists, which is exactly when an
            // animator was started.
            create.setOnDismissListener(di -> cancelAnimatorOnDismiss(animator, di));
        }
        return create;
    }

    /**
     * Neither back nor an outside touch closes it. Confirm reports true and cancel reports false,
     * in each case before the dismiss. The same activity serves as the dialog's context and as the
     * host for the native ad.
     */
    public final AlertDialog createConfirmAdDialog(Activity activity, final String message, final Function1<? super Boolean, Unit> onResult) {
        AlertDialog create = new AlertDialog.Builder(activity).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.6f);
        }
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.setContentView(R.layout.layout_public_edit_exit_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (create.getWindow() != null) {
            Window window5 = create.getWindow();
            BarUtils.setStatusBarColor(window5, 0);
            Window window6 = create.getWindow();
            BarUtils.setNavBarColor(window6, 0);
        }
        TextView textView = create.findViewById(R.id.tv_confirm);
        TextView textView2 = create.findViewById(R.id.tv_cancel);
        TextView textView3 = create.findViewById(R.id.tv_content);
        // fl_ad is the container that is later animated open. ad_native is the view that loads the
        // ad.
        final AdNativeView adNativeView = create.findViewById(R.id.ad_native);
        final View findViewById = create.findViewById(R.id.fl_ad);
        if (textView3 != null) {
            textView3.setText(message);
        }
        if (textView != null) {
            textView.setOnClickListener(v -> onAgreeClick(onResult, create, v));
        }
        if (textView2 != null) {
            textView2.setOnClickListener(v -> onRejectClick(onResult, create, v));
        }
        Log.d("AlertDialogFactory::", "createConfirmAdDialog: showVideoAd: " + AppConfig.isDebug);
        // The ad is requested only when AppConfig.isDebug is true and the layout has ad_native.
        // Otherwise fl_ad keeps the size and alpha it has in the layout.
        if (AppConfig.isDebug && adNativeView != null) {
            adNativeView.showWithDefaultId(activity, new NativeAdManager.NativeAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("AlertDialogFactory::", "onNativeShow: ");
                    // Reports the ad shown in adNativeView, with null as the first argument.
                    AdReporter.onAdShow(null, adNativeView.getCurrentAdInfo(), AdType.NATIVE);
                }

                // Expands the ad container to the rendered height, capped by the free screen space.
                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d("AlertDialogFactory::", "onRenderSuccess: width: " + width + ", height: " + height + "}");
                    View view = findViewById;
                    if (view != null) {
                        ViewAnimator viewAnimator = new ViewAnimator("show");
                        // Example: a 2400 px screen at a density of 3 gives 2400 - 810 = 1590. A
                        // rendered height of 1800 is capped to 1590, while 600 stays 600.
                        float maxHeight = (float) ScreenUtils.getScreenHeight() - SizeUtils.dp2px(270.0f);
                        viewAnimator.setValue(ViewProperty.HEIGHT, Math.min(maxHeight, height));
                        viewAnimator.setValue(ViewProperty.ALPHA, 1.0f);
                        // Animates the container's height and alpha to these targets with a
                        // default TransitionItem.
                        TransitionHelper.createTransition(view).build().play(viewAnimator, new TransitionItem());
                    }
                }

                @Override
                public void onAdClicked() {
                    Log.d("AlertDialogFactory::", "onNativeClick: ");
                    AdReporter.onAdClick(adNativeView.getCurrentAdInfo(), AdType.NATIVE);
                }
            });
        }
        return create;
    }

    /**
     * Back closes it because it is cancelable, but an outside touch does not, and no cancel
     * listener is set, so that path reports nothing. Only the buttons report: confirm gives true
     * and cancel gives false.
     */
    public final AlertDialog createWarningDialog(Context context, final String message, final Function1<? super Boolean, Unit> onResult) {
        AlertDialog create = new AlertDialog.Builder(context).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            // A dim of 0.5 is lighter than the 0.6 used by the privacy and confirm dialogs.
            window3.setDimAmount(0.5f);
        }
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(true);
        create.setContentView(R.layout.layout_public_warnning_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (create.getWindow() != null) {
            Window window5 = create.getWindow();
            BarUtils.setStatusBarColor(window5, 0);
            Window window6 = create.getWindow();
            BarUtils.setNavBarColor(window6, 0);
        }
        TextView textView = create.findViewById(R.id.tv_content);
        TextView textView2 = create.findViewById(R.id.tv_confirm);
        TextView textView3 = create.findViewById(R.id.tv_cancel);
        if (textView != null) {
            textView.setText(message);
        }
        if (textView2 != null) {
            // Both button labels get the bold style. The message text keeps the layout's style.
            ViewUtils.applyBoldStyle(textView2);
        }
        if (textView3 != null) {
            ViewUtils.applyBoldStyle(textView3);
        }
        if (textView2 != null) {
            textView2.setOnClickListener(v -> onConfirmClick(create, onResult, v));
        }
        if (textView3 != null) {
            textView3.setOnClickListener(v -> onCancelClick(create, onResult, v));
        }
        return create;
    }

    /**
     * confirmText and cancelText are the labels. As with the warning dialog, back closes it without
     * calling the callback.
     */
    public final AlertDialog createConfirmDialog(Context context, final String message, String confirmText, String cancelText, final Function1<? super Boolean, Unit> onResult) {
        // Shares the window setup, the dim of 0.6 and the cancel behaviour described in its doc
        // comment, and sets all three texts from the arguments.
        AlertDialog create = new AlertDialog.Builder(context).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.6f);
        }
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(true);
        create.setContentView(R.layout.layout_public_confirm_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (create.getWindow() != null) {
            Window window5 = create.getWindow();
            BarUtils.setStatusBarColor(window5, 0);
            Window window6 = create.getWindow();
            BarUtils.setNavBarColor(window6, 0);
        }
        TextView textView = create.findViewById(R.id.tv_content);
        TextView textView2 = create.findViewById(R.id.tv_confirm);
        TextView textView3 = create.findViewById(R.id.tv_cancel);
        if (textView != null) {
            textView.setText(message);
        }
        if (textView2 != null) {
            textView2.setText(confirmText);
        }
        if (textView3 != null) {
            textView3.setText(cancelText);
        }
        if (textView2 != null) {
            // The confirm label reports true after tracking the click and dismissing.
            textView2.setOnClickListener(v -> onOkClick(create, onResult, v));
        }
        if (textView3 != null) {
            // The cancel label reports false in the same order.
            textView3.setOnClickListener(v -> onDismissCancelClick(create, onResult, v));
        }
        return create;
    }

    /**
     * Only the close icon reacts, and onClose runs before the dismiss; back and outside touches
     * are ignored.
     */
    public final AlertDialog createDownloadDialog(Context context, final Function0<Unit> onClose) {
        // The dim of 0.2 is the lightest of the dimmed dialogs.
        AlertDialog create = new AlertDialog.Builder(context).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.2f);
        }
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.setContentView(R.layout.layout_public_download_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (create.getWindow() != null) {
            Window window5 = create.getWindow();
            BarUtils.setStatusBarColor(window5, 0);
            Window window6 = create.getWindow();
            BarUtils.setNavBarColor(window6, 0);
        }
        View findViewById = create.findViewById(R.id.iv_close);
        if (findViewById != null) {
            // Nothing is wired when the layout has no iv_close, which leaves a dialog that cannot
            // be closed from its own UI.
            findViewById.setOnClickListener(v -> onDownloadCloseClick(onClose, create, v));
        }
        return create;
    }

    /**
     * Precondition: the activity must be a FragmentActivity, because onSettingCloseClick looks up
     * the fragment in its support FragmentManager. The caller gets back the shown dialog.
     */
    public final AlertDialog createSettingDialog(FragmentActivity fragmentActivity) {
        AlertDialog create = new AlertDialog.Builder(fragmentActivity).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.6f);
        }
        // An outside touch or back closes it the way iv_close does.
        create.setCanceledOnTouchOutside(true);
        create.setCancelable(true);
        // Calls onSettingCloseClick with a null view, so back and outside touches run the same
        // fragment removal as the close icon.
        create.setOnCancelListener(dialog -> onSettingCloseClick(create, null));
        create.setContentView(R.layout.layout_public_setting_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window5 = create.getWindow();
        if (window5 != null) {
            // Clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the soft keyboard can be shown.
            window5.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (create.getWindow() != null) {
            Window window6 = create.getWindow();
            BarUtils.setStatusBarColor(window6, 0);
            Window window7 = create.getWindow();
            BarUtils.setNavBarColor(window7, 0);
        }
        ImageView imageView = create.findViewById(R.id.iv_close);
        if (imageView != null) {
            // The close icon is the third path into onSettingCloseClick.
            imageView.setOnClickListener(v -> onSettingCloseClick(create, v));
        }
        return create;
    }

    /**
     * hint is only the field's hint and decides whether confirm starts enabled; the field itself
     * starts empty.
     */
    public final AlertDialog createEditDialog(Context context, String hint, final Function2<? super Boolean, ? super String, Unit> onResult) {
        // Closing paths: the confirm button gives (true, text) and the close icon gives (false,
        // text), each after the keyboard hides and a 100 ms delay. Back and outside touches close
        // the dialog without a result.
        final AlertDialog create = new AlertDialog.Builder(context).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.6f);
        }
        // Outside touches and back also close it; onEditDismiss still runs then, but onResult is
        // not called.
        create.setCanceledOnTouchOutside(true);
        create.setCancelable(true);
        create.setContentView(R.layout.layout_public_edit_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window5 = create.getWindow();
        if (window5 != null) {
            // Clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the soft keyboard can be shown.
            window5.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (create.getWindow() != null) {
            Window window6 = create.getWindow();
            BarUtils.setStatusBarColor(window6, 0);
            Window window7 = create.getWindow();
            BarUtils.setNavBarColor(window7, 0);
        }
        final View findViewById = create.findViewById(R.id.cl_parent);
        if (create.getWindow() != null) {
            Window window8 = create.getWindow();
            // The listener receives the keyboard height and moves cl_parent. onEditDismiss
            // unregisters it, so the registration lasts only as long as the dialog.
            KeyboardUtils.registerSoftInputChangedListener(window8, keyboardHeight -> onSoftInputChanged(findViewById, keyboardHeight));
        }
        // Setting the dismiss listener here ties the unregistration to every way the dialog can
        // close.
        create.setOnDismissListener(di -> onEditDismiss(create, di));
        final TextView textView = create.findViewById(R.id.tv_confirm);
        final TextView textView2 = create.findViewById(R.id.tv_length);
        ImageView imageView = create.findViewById(R.id.iv_close);
        final EditText editText = create.findViewById(R.id.et_content);
        if (editText != null) {
            // LengthFilter caps the content at 15 characters. Example: pasting 20 characters keeps
            // the first 15 and the counter reads "15/15".
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                // Enables the confirm button only for non-empty input and shows the length counter.
                @Override
                public void afterTextChanged(Editable editable) {
                    boolean hasText = false;
                    if (editable != null) {
                        CharSequence charSequence = editable.toString();
                        // The input counts as present when it has at least one character, and a
                        // space counts.
                        if (charSequence != null && charSequence.length() > 0) {
                            hasText = true;
                        }
                    }
                    // A non-clickable view ignores taps even though it has a listener, and an
                    // alpha of 0.5 shows it as disabled.
                    if (hasText) {
                        if (textView != null) {
                            textView.setClickable(true);
                        }
                        if (textView != null) {
                            textView.setAlpha(1.0f);
                        }
                    } else {
                        if (textView != null) {
                            textView.setClickable(false);
                        }
                        if (textView != null) {
                            textView.setAlpha(0.5f);
                        }
                    }
                    // tv_length is written only when the text changes. Until then it shows
                    // whatever the layout holds.
                    if (textView2 != null) {
                        StringBuilder sb = new StringBuilder();
                        String text = editable != null ? editable.toString() : null;
                        if (text == null) {
                            text = "";
                        }
                        // Example: three typed characters set the counter to "3/15".
                        textView2.setText(sb.append(text.length()).append("/15").toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }
        if (editText != null) {
            // The keyboard is requested 300 ms after creation rather than at once.
            editText.postDelayed(() -> showKeyboard(editText), 300);
        }
        if (textView != null) {
            ViewUtils.applyBoldStyle(textView);
        }
        if (textView != null) {
            // setOnClickListener makes the view clickable, so the hint branch below has to run
            // after it for its setClickable(false) to hold.
            textView.setOnClickListener(v -> onEditConfirmClick(editText, create, onResult, v));
        }
        // The starting state depends only on the hint, because the field starts empty. With an
        // empty hint, confirm starts disabled until the user types.
        if (TextUtils.isEmpty(hint)) {
            if (textView != null) {
                textView.setClickable(false);
            }
            if (textView != null) {
                textView.setAlpha(0.5f);
            }
            if (editText != null) {
                // A null or empty hint is replaced by this fixed hint text.
                editText.setHint("请输入咕卡名称");
            }
        } else {
            if (textView != null) {
                textView.setClickable(true);
            }
            if (textView != null) {
                textView.setAlpha(1.0f);
            }
            if (editText != null) {
                // With a non-empty hint, confirm starts enabled even though the field is empty, so
                // confirming at once reports (true, "").
                editText.setHint(hint);
            }
        }
        if (imageView != null) {
            // The close icon goes through onEditCloseClick, which hides the keyboard before
            // dismissing.
            imageView.setOnClickListener(v -> onEditCloseClick(editText, create, onResult, v));
        }
        return create;
    }

    /**
     * setupContent receives the content TextView so the caller can fill it; it is skipped if the
     * layout has no tv_content.
     */
    public final AlertDialog createTipsDialog(Context context, Function1<? super TextView, Unit> setupContent, Function0<Unit> onClose) {
        // Back closes it because it is cancelable, but then onClose does not run. An outside touch
        // does nothing, and only the confirm button calls onClose.
        AlertDialog create = new AlertDialog.Builder(context).create();
        create.show();
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        Window window2 = create.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = create.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.5f);
        }
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(true);
        create.setContentView(R.layout.layout_public_tips_dialog);
        Window window4 = create.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (create.getWindow() != null) {
            Window window5 = create.getWindow();
            BarUtils.setStatusBarColor(window5, 0);
            Window window6 = create.getWindow();
            BarUtils.setNavBarColor(window6, 0);
        }
        TextView textView = create.findViewById(R.id.tv_content);
        TextView textView2 = create.findViewById(R.id.tv_confirm);
        if (textView != null) {
            // The callback runs before the confirm button is styled and wired, and while the
            // dialog is already showing.
            setupContent.invoke(textView);
        }
        if (textView2 != null) {
            ViewUtils.applyBoldStyle(textView2);
        }
        if (textView2 != null) {
            // Confirm tracks the click, dismisses the dialog and then calls onClose.
            textView2.setOnClickListener(v -> onTipConfirmClick(create, onClose, v));
        }
        return create;
    }
}
