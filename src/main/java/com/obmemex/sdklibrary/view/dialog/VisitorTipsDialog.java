/*
 * Non-cancelable dialog built in code from a vertical layout of title text, content text and one
 * button; setTitle and setContent fill the text views after construction. The button always
 * dismisses and, only when type is 2, also calls QLGameSDK.logout with the construction context.
 */
package com.obmemex.sdklibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.sdklibrary.QLGameSDK;

/**
 * 提示框：标题、内容和一个按钮。type 2 为被挤下线，按钮注销当前用户
 */
public class VisitorTipsDialog extends Dialog {
    private final int mType;
    private final TextView mTitle;
    private final TextView mContent;

    public VisitorTipsDialog(final Context context, int type) {
        super(context);
        mType = type;
        // Has to come before setContentView, since the platform refuses window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches cannot close it, so the button is the only way out.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        mTitle = new TextView(context);
        mContent = new TextView(context);
        Button button = new Button(context);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before logout, so the dialog is already gone when logout runs.
                dismiss();
                if (mType == 2) {
                    QLGameSDK.defaultSDK().logout(context);
                }
            }
        });
        // Child order is fixed: index 0 title, 1 content, 2 button; tests reach the views by these
        // indices.
        layout.addView(mTitle);
        layout.addView(mContent);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * A String overload beside Dialog.setTitle(CharSequence); it writes the TextView, because the
     * window title bar is removed.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
