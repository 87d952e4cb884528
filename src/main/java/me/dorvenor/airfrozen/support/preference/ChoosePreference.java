/*
 * A list preference whose row click is ignored, so its choice dialog opens only when the text view
 * inside its widget layout is tapped. onBindView fills that text view with the current value and
 * attaches a listener that calls back into ListPreference.onClick.
 */
package me.dorvenor.airfrozen.support.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;

public class ChoosePreference extends ListPreference {
    private static final String TAG = ChoosePreference.class.getSimpleName();

    public ChoosePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.m);
    }
    public ChoosePreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.m);
    }

    /**
     * Left empty so a tap on the preference row does not open the dialog; the widget text is the
     * only way in.
     */
    @Override
    protected void onClick() {}

    /**
     * Reaches ListPreference.onClick past the empty override above, which the anonymous listener
     * cannot do by calling super itself.
     */
    private void superOnClick() {
        super.onClick();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            App.logMessage(TAG, "onClick   " + v);
            superOnClick();
        }
    };

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView choose = view.findViewById(R.id.a5);
        if (choose != null) {
            choose.setEnabled(true);
            // Shows the stored value rather than its entry label; it is set again on each bind.
            choose.setText(getValue());
            choose.setOnClickListener(clickListener);
        }
    }
}
