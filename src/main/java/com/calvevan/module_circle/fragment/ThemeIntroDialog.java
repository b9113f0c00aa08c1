/*
 * Shows a theme's intro text in an alert dialog with a custom style, dimming the screen behind it.
 * newInstance puts the text in the arguments, onCreateDialog inflates the layout and fills its
 * text view from them, and onStart darkens the window once the dialog exists.
 */
package com.calvevan.module_circle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevan.module_circle.R;

public class ThemeIntroDialog extends DialogFragment {
    public static ThemeIntroDialog newInstance(String themeIntro) {

        Bundle args = new Bundle();
        args.putString("theme_intro", themeIntro);
        ThemeIntroDialog fragment = new ThemeIntroDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from getActivity(), so this only works while the fragment is
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.StudycircleCommonDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_theme_intro, null);
        TextView introTv = (TextView) view.findViewById(R.id.tv_theme_intro);
        introTv.setText(getArguments().getString("theme_intro"));
        builder.setView(view);
        return builder.create();
    }
    @Override
    public void onStart() {
        super.onStart();

        // The window is only available from onStart on, after onCreateDialog has built the dialog.
        // Its attributes are changed and then written back with setAttributes so the 0.8 dim takes
        // effect.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.8f;
        window.setAttributes(windowParams);
    }
}
