/*
 * Text view that replaces its selection menu with a translate item and a lookup item, and passes
 * the selected text to a TextSelectionListener. It registers itself as its own selection action
 * mode callback at inflation, so its menu comes up when text is selected.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import obdalor.jlptn3listening.R;

import explain.TextSelectionListener;

public class JLPTTextView extends AppCompatTextView implements ActionMode.Callback {
    public TextSelectionListener listener;

    public JLPTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TextViewCompat.setCustomSelectionActionModeCallback(this, this);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start with the inflated items.
        mode.getMenuInflater().inflate(R.menu.text_select_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed on refresh.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_translate) {
            // The selection is read before finish() ends the action mode. The translate item
            // reports it through onTranslate and the lookup item through onLookup.
            CharSequence selText = getText().subSequence(getSelectionStart(),getSelectionEnd());
            mode.finish();
            // With no listener set, the selection is dropped after the mode closes.
            if (listener != null) {
                listener.onTranslate(selText.toString());
            }
            return true;
        } else if (item.getItemId() == R.id.action_lookup) {
            CharSequence selText = getText().subSequence(getSelectionStart(),getSelectionEnd());
            mode.finish();
            if (listener != null) {
                listener.onLookup(selText.toString());
            }
            return true;
        }

        // Items other than these two are left unhandled here.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    public void setListener(TextSelectionListener listener){
        this.listener = listener;
    }
}
