/*
 * Builds a password login form: a logo, a password field with a drawn underline and a login button
 * grouped in a row, plus a footer link with id 7, and reports taps to the listener as numbered
 * events. initViews and initFooter build the views, and onViewClick turns clicks on ids 6, 7 and
 * 1001 into listener events. Typing enables the button only while the field has text, and both a
 * button tap and the keyboard's Done go through the id 6 branch. onOrientationChange rearranges
 * the same views: landscape puts the row to the right of the logo, and portrait stacks logo, field
 * and button in a 240 dp column. The fixed ids 1, 4, 5, 6 and 7 tie the RelativeLayout rules and
 * the click switch together.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.ui.widget.login.watcher.InputWatcher;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.ViewUtils;
import com.evlato.sdk.widget.BaseLoginView;
import com.evlato.sdk.widget.CustomEditText;
import com.evlato.sdk.widget.SubmitButton;

/**
 * 密码登录界面
 */
public class PwdLoginView extends BaseLoginView {

    /**
     * Its height is 140 dp in landscape and wraps its content in portrait.
     */
    private RelativeLayout container;
    /**
     * Holds the field, the divider and the button, stacked by BELOW rules and placed relative to
     * logoView.
     */
    private RelativeLayout inputRow;
    private ImageView logoView;
    private EditText passwordInput;
    private View divider;
    /**
     * Its enabled state is set by the text watcher and checked by the Done handler before it
     * submits.
     */
    private SubmitButton loginButton;

    public PwdLoginView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // The base setup runs before this form is appended by the final addView.
        super.initViews();
        container = new RelativeLayout(context);
        // These starting sizes match the landscape branch of onOrientationChange.
        RelativeLayout.LayoutParams container_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 140));
        container.setLayoutParams(container_params);
        container.setPadding(0, DimenUtils.dpToPx(context, 10), 0, DimenUtils.dpToPx(context, 15));
        container.setGravity(Gravity.CENTER_VERTICAL);

        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 1 anchors inputRow, through RIGHT_OF here and BELOW in portrait.
        logoView.setId(1);
        logo_params.addRule(RelativeLayout.CENTER_VERTICAL);
        logo_params.leftMargin = DimenUtils.dpToPx(context, 23);
        logoView.setLayoutParams(logo_params);

        // getIdentifier looks up the drawable by name in the host package and returns 0 if it is
        // absent, and setBackgroundResource(0) then clears the background; portrait switches to
        // icon_logo.
        int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable",
                context.getPackageName());
        logoView.setBackgroundResource(logoResId);
        String value = ConfigManager.getInstance().getString("hide_logo");
        // Only the exact value "1" hides the logo, and GONE takes it out of the layout entirely.
        if (!TextUtils.isEmpty(value) && value.equals("1")) {
            logoView.setVisibility(View.GONE);
        }
        container.addView(logoView);

        // 输入框组
        inputRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputRow_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputRow_params.addRule(RelativeLayout.CENTER_VERTICAL);
        inputRow_params.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        inputRow.setLayoutParams(inputRow_params);
        inputRow.setPadding(DimenUtils.dpToPx(context, 29), 0, DimenUtils.dpToPx(context, 29), 0);

        passwordInput = new CustomEditText(context);
        RelativeLayout.LayoutParams pwd_params = new RelativeLayout.LayoutParams(
                DimenUtils.dpToPx(context, 200), DimenUtils.dpToPx(context, 40));
        // Id 4 is the anchor for the divider's BELOW rule.
        passwordInput.setId(4);
        passwordInput.setLayoutParams(pwd_params);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextSize(15);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTextColor(0xFFA3A3A3);
        // setBackground exists from API 16 on, and older devices need the deprecated call; a null
        // background removes the field's default background, so the divider view draws the line
        // instead.
        if (Build.VERSION.SDK_INT >= 16) {
            passwordInput.setBackground(null);
        } else {
            passwordInput.setBackgroundDrawable(null);
        }
        // Without this flag, the keyboard in landscape could open a full-screen editor and cover
        // the dialog.
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputRow.addView(passwordInput);

        divider = new View(context);
        RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 200),
                DimenUtils.dpToPx(context, 1));
        divider_params.addRule(RelativeLayout.BELOW, passwordInput.getId());
        divider_params.topMargin = DimenUtils.dpToPx(context, -10);
        divider.setLayoutParams(divider_params);
        divider.setId(5);
        divider.setBackgroundColor(0xffdedede);
        inputRow.addView(divider);

        loginButton = new SubmitButton(context);
        // It starts disabled, in the same colour the watcher uses for empty text.
        loginButton.setEnabled(false);
        loginButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 200),
                DimenUtils.dpToPx(context, 40));
        btn_params.addRule(RelativeLayout.BELOW, divider.getId());
        btn_params.topMargin = DimenUtils.dpToPx(context, 20);
        // Id 6 is the onViewClick case that sends the login bundle.
        loginButton.setId(6);
        loginButton.setLayoutParams(btn_params);
        loginButton.setText("登录");
        loginButton.setTextColor(0xFFFFFFFF);
        loginButton.setOnClickListener(this);

        passwordInput.addTextChangedListener(new InputWatcher(passwordInput, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change first disables the button and then enables it again if the text is
                // non-empty, so clearing the field disables it; for example "a" enables it and ""
                // disables it, and spaces alone count as text.
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(s)) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundColor(0xFFFF686B);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard runs the login button's click handler, so it submits the
                // same bundle as a tap, and only while the button is enabled.
                if (actionId == EditorInfo.IME_ACTION_DONE && loginButton.isEnabled()) {
                    loginButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });
        inputRow.addView(loginButton);
        container.addView(inputRow);
        addView(container);
    }

    @Override
    protected void initFooter() {
        // The base footer is built first, and this link's layout is appended after it.
        super.initFooter();
        //忘记密码按钮
        RelativeLayout footLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footLayout.setLayoutParams(params);

        TextView forgetPwdBtn = new TextView(context);
        RelativeLayout.LayoutParams mode_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mode_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        forgetPwdBtn.setLayoutParams(mode_params);
        forgetPwdBtn.setText("忘记密码");
        forgetPwdBtn.setTextSize(15);
        // Id 7 sends taps to the forget-password case and anchors the underline below.
        forgetPwdBtn.setId(7);
        forgetPwdBtn.setOnClickListener(this);
        footLayout.addView(forgetPwdBtn);

        View divider = new View(context);
        // This is a fixed 60 dp line under the link, aligned to its left edge, so it does not
        // follow the text's width.
        RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 60), DimenUtils.dpToPx(context, 1));
        divider_params.addRule(RelativeLayout.BELOW, forgetPwdBtn.getId());
        divider_params.addRule(RelativeLayout.ALIGN_LEFT, forgetPwdBtn.getId());
        divider.setLayoutParams(divider_params);
        divider.setBackgroundColor(0xffdedede);
        footLayout.addView(divider);
        addView(footLayout);
    }


    @Override
    public void onOrientationChange(int orientation) {
        super.onOrientationChange(orientation);
        LinearLayout.LayoutParams container_params = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Java picks the ViewGroup.LayoutParams constructor here, which copies only width and
        // height, so rules and margins from the previous orientation are dropped and each branch
        // sets them again; the three casts below keep their existing rules.
        RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams input_params = new RelativeLayout.LayoutParams(inputRow.getLayoutParams());
        RelativeLayout.LayoutParams pwd_params = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams divider_param = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        RelativeLayout.LayoutParams btn_params = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        // Landscape puts back the values initViews set.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            container_params.height = DimenUtils.dpToPx(context, 140);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, DimenUtils.dpToPx(context, 10), 0, DimenUtils.dpToPx(context, 15));
            logo_params.addRule(RelativeLayout.CENTER_VERTICAL);
            logo_params.leftMargin = DimenUtils.dpToPx(context, 23);
            logo_params.topMargin = 0;
            int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable",
                    context.getPackageName());
            logoView.setBackgroundResource(logoResId);
            input_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            String value = ConfigManager.getInstance().getString("hide_logo");
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                // With the logo hidden, the row is centred in the container instead of placed to
                // the right of the logo.
                input_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                input_params.addRule(RelativeLayout.CENTER_VERTICAL);
                input_params.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
            }
            inputRow.setPadding(DimenUtils.dpToPx(context, 29), 0, DimenUtils.dpToPx(context, 29), 0);
            int inputWidth = DimenUtils.dpToPx(context, 200);
            pwd_params.width = inputWidth;
            pwd_params.topMargin = 0;
            // Index 2 is the right-hand drawable, which is kept while the left one is cleared,
            // removing the icon that portrait adds.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DimenUtils.dpToPx(context, 8));
            divider_param.width = inputWidth;
            btn_params.width = inputWidth;
            btn_params.topMargin = DimenUtils.dpToPx(context, 20);
        } else {
            // Portrait stacks the logo above a centred column.
            container_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DimenUtils.dpToPx(context, 20));
            logo_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logo_params.leftMargin = 0;
            logo_params.topMargin = DimenUtils.dpToPx(context, 5);
            int logoResId = context.getResources().getIdentifier("icon_logo", "drawable",
                    context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            // A 240 dp column, with zero padding, lets the MATCH_PARENT field, divider and button
            // fill its full width.
            input_params.width = DimenUtils.dpToPx(context, 240);
            input_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            input_params.addRule(RelativeLayout.BELOW, logoView.getId());
            inputRow.setPadding(0, 0, 0, 0);
            pwd_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pwd_params.topMargin = DimenUtils.dpToPx(context, 40);

            // ResUtils loads the left icon by the name "pwd".
            Drawable pwdLeftIcon = ResUtils.getDrawable(context, "pwd");
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(pwdLeftIcon, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DimenUtils.dpToPx(context, 8));
            divider_param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_params.topMargin = DimenUtils.dpToPx(context, 36);
        }
        // Each view gets its params set again, so the rebuilt objects replace the old ones and the
        // ones edited in place trigger a new layout.
        container.setLayoutParams(container_params);
        logoView.setLayoutParams(logo_params);
        inputRow.setLayoutParams(input_params);
        passwordInput.setLayoutParams(pwd_params);
        divider.setLayoutParams(divider_param);
        loginButton.setLayoutParams(btn_params);
    }

    @Override
    protected void onViewClick(View view) {
        // With no listener set, every case does nothing, and the keyboard also stays open.
        int id = view.getId();
        switch (id) {
            case 7:
                if (listener != null) {
                    ViewUtils.hideKeyboard(context, view);
                    // The forget-password event carries no bundle.
                    listener.onEvent(103, null);
                }
                break;
            case 6: {
                Bundle bundle = new Bundle();
                // The text is trimmed, so "  abc " is sent as "abc", and a field of only spaces
                // enables the button yet sends an empty string.
                bundle.putString("account_pwd", passwordInput.getText().toString().trim());
                bundle.putInt("account_type", 4);
                if (listener != null) {
                    ViewUtils.hideKeyboard(context, view);
                    listener.onEvent(101, bundle);
                }
            }
            break;
            case 1001: {
                if (listener != null) {
                    ViewUtils.hideKeyboard(context, view);
                    Bundle bundle = new Bundle();
                    // This case uses the listener's two-code form, with 12, 13 and an empty
                    // bundle.
                    listener.onEvent(12, 13, bundle);
                }
            }
            break;
        }
    }

}
