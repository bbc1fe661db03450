/*
 * A title bar that inflates the layout_header layout into itself and sets itself up from the
 * HeaderSimple XML attributes. The four-argument constructor first runs initView, which fills the
 * view fields and registers this object as their click listener. It then reads the attributes,
 * applies text, colors, icons and visibility, recycles the TypedArray and finally chooses the
 * background. Taps on the left text or icon, the right text or icon and the function icon all
 * arrive at onClick, which forwards each tap to one of three OnHeaderClickListener slots. The
 * public setters change the text or visibility of single child views after construction.
 */
package melon.south.com.mainlibrary.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obvavo.watermelon.util.AppUtils;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public class HeaderSimpleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Filled once by initView; none of the methods below checks these fields for null, so the
     * layout must provide all eight ids.
     */
    private ImageView ivBg;
    private LanguageTextView tvLeft, tvTitle, tvRight;
    private ImageView ivLeft, ivRight;
    private ImageView ivFunc;
    private RelativeLayout rlTitle;


    /**
     * One listener per zone, replaced on each setter call; while a slot is null, taps in that zone
     * do nothing.
     */
    private OnHeaderClickListener mLeftClickListener;
    private OnHeaderClickListener mRightClickListener;
    private OnHeaderClickListener mFuncClickListener;

    /**
     * Every constructor delegates to the four-argument one, so views built in code and views
     * inflated from XML go through the same setup.
     */
    public HeaderSimpleView(Context context) {
        this(context, null);
    }

    public HeaderSimpleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HeaderSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Must run before the attribute pass, because the code below writes to the views that
        // initView looks up.
        initView();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderSimple);

        // Defaults: the background image, the left icon and the title are shown, while the left
        // text, right text, right icon and function icon start hidden unless an attribute says
        // otherwise.
        boolean bgVis = a.getBoolean(R.styleable.HeaderSimple_bgVisible, true);
        // -1 marks "no color given"; as an int it equals opaque white (0xFFFFFFFF), so an explicit
        // white is handled the same as no value.
        int titleBackground = a.getColor(R.styleable.HeaderSimple_titleBackground, -1);

        String leftTxt = a.getString(R.styleable.HeaderSimple_leftText);
        int leftTxtColor = a.getColor(R.styleable.HeaderSimple_leftTextColor, context.getResources().getColor(R.color.white));
        boolean leftTxtGone = a.getBoolean(R.styleable.HeaderSimple_leftTextGone, true);
        Drawable leftSrc = a.getDrawable(R.styleable.HeaderSimple_leftSrc);
        boolean leftSrcGone = a.getBoolean(R.styleable.HeaderSimple_leftSrcGone, false);

        String rightText = a.getString(R.styleable.HeaderSimple_rightText);
        int rightTextColor = a.getColor(R.styleable.HeaderSimple_rightTextColor, context.getResources().getColor(R.color.white));
        boolean rightTextGone = a.getBoolean(R.styleable.HeaderSimple_rightTextGone, true);
        Drawable rightSrc = a.getDrawable(R.styleable.HeaderSimple_rightSrc);
        boolean rightSrcGone = a.getBoolean(R.styleable.HeaderSimple_rightSrcGone, true);

        String titleText = a.getString(R.styleable.HeaderSimple_titleText);
        int titleTextColor = a.getColor(R.styleable.HeaderSimple_titleTextColor, context.getResources().getColor(R.color.white));
        // getDimension returns pixels, which is why setTextSize below uses COMPLEX_UNIT_PX; the
        // plain setTextSize(float) would read the value as sp and scale it again.
        float titleTextSize = a.getDimension(R.styleable.HeaderSimple_titleTextSize, context.getResources().getDimension(R.dimen.font_title_aux));
        boolean titleTextGone = a.getBoolean(R.styleable.HeaderSimple_titleTextGone, false);

        Drawable funcSrc = a.getDrawable(R.styleable.HeaderSimple_funcSrc);
        boolean funcSrcGone = a.getBoolean(R.styleable.HeaderSimple_funcSrcGone, true);

        boolean titleGone = a.getBoolean(R.styleable.HeaderSimple_titleLayoutGone, false);

        // getString returns null for a missing attribute; both null and empty become an empty
        // string.
        tvLeft.setText(TextUtils.isEmpty(leftTxt) ? "" : leftTxt);
        tvLeft.setTextColor(leftTxtColor);

        tvTitle.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        tvRight.setText(TextUtils.isEmpty(rightText) ? "" : rightText);
        tvRight.setTextColor(rightTextColor);

        // An icon is replaced only when an attribute supplied a drawable; otherwise the image from
        // layout_header stays.
        if (leftSrc != null)
            ivLeft.setImageDrawable(leftSrc);

        if (rightSrc != null)
            ivRight.setImageDrawable(rightSrc);

        if (funcSrc != null)
            ivFunc.setImageDrawable(funcSrc);

        ivBg.setVisibility(bgVis ? View.VISIBLE : View.GONE);

        tvLeft.setVisibility(leftTxtGone ? View.GONE : View.VISIBLE);
        ivLeft.setVisibility(leftSrcGone ? View.GONE : View.VISIBLE);

        tvRight.setVisibility(rightTextGone ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(rightSrcGone ? View.GONE : View.VISIBLE);

        rlTitle.setVisibility(titleGone ? View.GONE : View.VISIBLE);
        tvTitle.setVisibility(titleTextGone ? View.GONE : View.VISIBLE);

        ivFunc.setVisibility(funcSrcGone ? View.GONE : View.VISIBLE);

        // Called only after the last attribute read, because a recycled TypedArray must not be
        // read again.
        a.recycle();

        // With no titleBackground, the bg_toolbar drawable is used; otherwise the given color
        // fills the header.
        if(titleBackground == -1){
            setBackgroundResource(R.drawable.bg_toolbar);
        }else {
            setBackgroundColor(titleBackground);
        }

    }

    /**
     * Hides the whole title container, not only the title text.
     */
    public void setTitleGone(boolean gone){
        rlTitle.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setLeftTextViewGone(boolean gone){
        tvLeft.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setLeftImageViewGone(boolean gone){
        ivLeft.setVisibility(gone ? GONE : VISIBLE);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated layout to this RelativeLayout and returns
        // this, so the findViewById calls below search the header itself.
        View view = inflater.inflate(R.layout.layout_header, this);

        ivBg = view.findViewById(R.id.ivBg);
        tvLeft = view.findViewById(R.id.ltv_left);
        ivLeft = view.findViewById(R.id.iv_left);
        tvTitle = view.findViewById(R.id.ltv_title);
        tvRight = view.findViewById(R.id.ltv_right);
        ivRight = view.findViewById(R.id.iv_right);
        rlTitle = view.findViewById(R.id.rl_title);
        ivFunc = view.findViewById(R.id.iv_func);

        // The text and the icon on each side share one listener slot; see onClick.
        tvLeft.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivFunc.setOnClickListener(this);

        // Example: a toolbar height of 56 px plus a status bar height of 24 px gives an 80 px tall
        // background image at full width.
        int height = AppUtils.INSTANCE.getToolbarHeight(getContext()) + AppUtils.INSTANCE.getStatusBarHeight(getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ivBg.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so the text and the icon on one side fire the same listener, and
        // the listener cannot tell which of them was tapped.
        int id = v.getId();
        if (id == R.id.ltv_left || id == R.id.iv_left) {
            if (mLeftClickListener != null)
                mLeftClickListener.onHeaderClick();
        } else if (id == R.id.ltv_right || id == R.id.iv_right) {
            if (mRightClickListener != null)
                mRightClickListener.onHeaderClick();
        } else if (id == R.id.iv_func) {
            if (mFuncClickListener != null)
                mFuncClickListener.onHeaderClick();
        }
    }

    /**
     * Null and empty both end up as an empty string.
     */
    public void setTitleText(String text) {
        text = TextUtils.isEmpty(text) ? "" : text;
        tvTitle.setText(text);
    }

    /**
     * res is a string resource id, which the TextView resolves.
     */
    public void setTitleText(int res) {
        tvTitle.setText(res);
    }


    public void setRightText(String text) {
        text = TextUtils.isEmpty(text) ? "" : text;
        tvRight.setText(text);
    }

    public void setRightText(int res) {
        tvRight.setText(res);
    }

    /**
     * Changes only the right text; ivRight keeps its current visibility.
     */
    public void setRightGone(boolean gone){
        tvRight.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * Acts on the left icon only, the same as setLeftImageViewGone; tvLeft is untouched.
     */
    public void setLeftGone(boolean gone){
        ivLeft.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * Takes View visibility constants directly, so INVISIBLE keeps the space that GONE would free.
     */
    public void setLeftVisible(int iconVisibility,int textVisibility){
        ivLeft.setVisibility(iconVisibility);
        tvLeft.setVisibility(textVisibility);
    }

    public void setLeftText(String text) {
        text = TextUtils.isEmpty(text) ? "" : text;
        tvLeft.setText(text);
    }

    public void setLeftText(int res) {
        tvLeft.setText(res);
    }

    public void setOnHeaderLeftClickListener(OnHeaderClickListener mLeftClickListener) {
        this.mLeftClickListener = mLeftClickListener;
    }

    public void setOnHeaderRightClickListener(OnHeaderClickListener mRightClickListener) {
        this.mRightClickListener = mRightClickListener;
    }

    public void setOnHeaderFuncClickListener(OnHeaderClickListener mFuncClickListener) {
        this.mFuncClickListener = mFuncClickListener;
    }

    /**
     * A callback with no arguments; the setter it is passed to decides which zone it answers.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

    /**
     * Goes through tvRight's click handling, which reaches onClick with the ltv_right id and calls
     * the right listener if one is set.
     */
    public void performRightClick(){
        tvRight.performClick();
    }
}
