package melon.south.com.templatelibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A vertical section whose first child is its header and whose other children are its content.
 * Tapping the header hides or shows the content; onContentLayoutHideChange hears true when the
 * content is hidden and false when it is shown.
 */
public class FoldLayout extends LinearLayout {
    private Function1<? super Boolean, Unit> onContentLayoutHideChange;
    private boolean contentHidden = false;

    public FoldLayout(Context context) {
        this(context, null);
    }

    public FoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View header = getHeaderLayout();
        if (header != null) {
            header.setOnClickListener(v -> {
                if (contentHidden) show(); else hide();
            });
        }
    }

    public View getHeaderLayout() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public Function1<? super Boolean, Unit> getOnContentLayoutHideChange() {
        return onContentLayoutHideChange;
    }

    public void setOnContentLayoutHideChange(Function1<? super Boolean, Unit> listener) {
        onContentLayoutHideChange = listener;
    }

    public void hide() {
        setContentHidden(true);
    }

    public void show() {
        setContentHidden(false);
    }

    private void setContentHidden(boolean hidden) {
        contentHidden = hidden;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(hidden ? GONE : VISIBLE);
        }
        if (onContentLayoutHideChange != null) onContentLayoutHideChange.invoke(hidden);
    }
}
