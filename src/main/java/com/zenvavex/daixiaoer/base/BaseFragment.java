/*
 * Base of the screens shown inside a BaseActivity: it keeps the host as listener, wires the
 * optional top bar (back button, title, title extension) once the view exists, and calls
 * onViewRefresh whenever the fragment resumes or is shown again. Back is shared with the host:
 * onBackPress lets a subclass consume it before the activity pops or finishes.
 */
package com.zenvavex.daixiaoer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.daixiaoer.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the context, so these fragments can only attach to a
     * BaseActivity; any other host makes the cast throw ClassCastException.
     */
    protected BaseActivity listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(R.id.top_back);
        // Layouts without R.id.top_back get no back handler and initTop then receives null for the
        // back view; the title views can be null in the same way.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onBackPress())
                        listener.onBack();
                }
            });
        }
        initTop(back, (TextView) view.findViewById(R.id.top_title), (TextView) view.findViewById(R.id.top_title_ext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onHiddenChanged so the refresh also runs when a hidden fragment is shown
        // again through show/hide, which does not call onResume.
        onViewRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            onViewRefresh();
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this fragment as a click listener receive those clicks in
        // onClickback.
        onClickback(v);
    }

    public abstract void initTop(View back, TextView title, TextView titleExt);

    public abstract void initPrompt(RelativeLayout layout, ImageView img, TextView title, RelativeLayout close);

    public abstract void onClickback(View view);

    public abstract void onViewRefresh();

    /**
     * Returning true means the fragment consumed Back; both the top back button and
     * BaseActivity.onBackPressed check it first.
     */
    public boolean onBackPress() {
        return false;
    }

    public void toast(int resId, int duration) {
        Toast.makeText(getContext(), resId, duration).show();
    }

    public void toast(String msg, int duration) {
        Toast.makeText(getContext(), msg, duration).show();
    }
}
